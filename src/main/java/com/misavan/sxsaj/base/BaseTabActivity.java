/*
 * Base TabActivity that builds its tabs from two parallel lists supplied by a subclass. onCreate
 * hides the window title, runs xUtils injection and caches the TabHost and launching intent. The
 * subclass then calls setListtabtext and setListcontent before initTab, which adds one tab per
 * intent labelled with the matching text. Title bar helpers set the title, right-hand text,
 * visibility and a back button that finishes the activity.
 */
package com.misavan.sxsaj.base;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.misavan.sxsaj.R;

import java.util.List;

public class BaseTabActivity extends TabActivity {

    private TabHost tabHost;
    private int resultCode;
    public Intent intent_this;
    /**
     * tab显示内容
     */
    private List<String> listtabtext=null;
    /**
     * tab内容的Intent
     */
    private List<Intent> listcontent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        ViewUtils.inject(this); //注入view和事件
        // Cached for initTab and buildTagSpec, which both add to this host.
        tabHost = getTabHost();
        intent_this = getIntent();
    }

    public void setBackButton(){
        TextView backbutton = (TextView) findViewById(R.id.title_bar).findViewById(R.id.title_left);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_left:

                        // Any code other than RESULT_OK (-1) is passed to setResult before
                        // finishing; the field's default 0 equals RESULT_CANCELED.
                        if (resultCode!=RESULT_OK){
                            setResult(resultCode);
                        }

                        finish();
                        break;
                }
            }
        });
    }

    public void setTopTitle(String title){
        TextView bartitle=(TextView)findViewById(R.id.title_bar).findViewById(R.id.title_content);
        bartitle.setText(title);
    }

    public void setRightTitle(String righttitle){
        TextView btnright=(TextView)findViewById(R.id.title_bar).findViewById(R.id.title_right);
        btnright.setText(righttitle);
    }

    /**
     * sfks takes a View visibility constant such as View.GONE.
     */
    public void settitleleftVisible(int sfks){
        TextView btnleft=(TextView)findViewById(R.id.title_bar).findViewById(R.id.title_left);
        btnleft.setVisibility(sfks);
    }

    //设置标题栏可见性
    public void settitleVisible(int sfks){
        RelativeLayout brst=(RelativeLayout)findViewById(R.id.title_bar);
        brst.setVisibility(sfks);
    }



    /**
     * 此处初始化tab
     * **/
    public void initTab(){
        // With no content list no tabs are added. listtabtext needs at least as many entries as
        // listcontent, or get(i) throws; for two intents the tags are tab_0 and tab_1.
        if(listcontent!=null){
            for (int i = 0; i < listcontent.size(); i++) {
                // Every tab uses the launcher icon whatever its content.
                tabHost.addTab(buildTagSpec("tab_" + i, listtabtext.get(i),
                        R.drawable.ic_launcher, listcontent.get(i)));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 此处加载tab.
     * @param tagName tab名
     * @param tagLable tab的提示文字
     * @param icon tab图标
     * @param content intent
     * @return 返回tabspec,tabhost加载时需要
     */
    private TabHost.TabSpec buildTagSpec(String tagName, String tagLable, int icon,
                                 Intent content) {

        // Builds the spec on the cached tabHost, so onCreate must have run first.
        return tabHost
                .newTabSpec(tagName)	// 设置Tab名称  
                .setIndicator(tagLable, getResources().getDrawable(icon)) // 设置Tab提示文字和图标  
                .setContent(content); // 设置Tab内容  
    }

    public List<String> getListtabtext() {
        return listtabtext;
    }

    public void setListtabtext(List<String> listtabtext) {
        this.listtabtext = listtabtext;
    }

    public List<Intent> getListcontent() {
        return listcontent;
    }

    /**
     * The list reference is kept as given and must be set before initTab; changing it later does
     * not alter tabs already added.
     */
    public void setListcontent(List<Intent> listcontent) {
        this.listcontent = listcontent;
    }
}
