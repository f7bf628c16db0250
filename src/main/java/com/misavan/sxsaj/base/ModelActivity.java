/*
 * Base for the main screen's sub-modules, extending BaseActivity. After super.onCreate has built
 * the settings helper, it reads the stored course id pid (default "0") and username, and keeps the
 * launching intent. Its helpers configure the shared title bar: title text or whole-bar
 * visibility, right-hand text, visibility and listener, and a back button that finishes the
 * activity. Some variants look inside the son_modela container, and a menu icon toggles the side
 * menu of MainActivity or OtherMainActivity. sendhttp hands a request and its callback to a fresh
 * XutilsWebHelper.
 */
package com.misavan.sxsaj.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.ui.MainActivity;
import com.misavan.sxsaj.ui.OtherMainActivity;

import alnelor.XutilWebAuthCallBack;
import alnelor.XutilsWebHelper;

/**
 * @Description:用于主Activity的子模块
 */
public class ModelActivity extends BaseActivity {

    public Intent intent_this;
    private int resultCode;
    public String pid;//课程id 0为所有pid
    public String username;//用户名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because systemsetting is created in BaseActivity.onCreate and is null
        // before it.
        super.onCreate(savedInstanceState);

        intent_this = getIntent();
        pid=systemsetting.getValue("pid", "0");
        username=systemsetting.getValue("username", "");
    }
    /** 响应请求结果
     * 参数说明：
     * requestCode：代表startActivityForResult(intent,requestCode)的requestCode；
     * resultCode：代表返回Activity的setResult(resultCode)的resultCode；
     * data：返回代表Activity的intent；
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the platform; subclasses override it to handle results from activities
        // they started.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setBackButton(){
        TextView backbutton = (TextView) findViewById(R.id.title_bar).findViewById(R.id.title_left);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_left:

                        // Any code other than RESULT_OK is reported to the caller; the field's
                        // default 0 is RESULT_CANCELED.
                        if (resultCode!=RESULT_OK){
                            setResult(resultCode);
                        }

                        finish();
                        break;
                }
            }
        });
    }

    public void setBackButton2(){
        // Searching inside son_modela first picks the title bar nested there rather than another
        // title_bar found earlier in the layout.
        TextView backbutton = (TextView) findViewById(R.id.son_modela).findViewById(R.id.title_bar).findViewById(R.id.title_left);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_left:

                        if (resultCode!=RESULT_OK){
                            setResult(resultCode);
                        }

                        finish();
                        break;
                }
            }
        });
    }

    public void setTopTitle2(String title){
        TextView bartitle=(TextView)findViewById(R.id.son_modela).findViewById(R.id.title_bar).findViewById(R.id.title_content);
        bartitle.setText(title);
    }

    public void setLeftMoreTitle(){
        Drawable drawable = ModelActivity.this.getResources().getDrawable(R.drawable.title_img);
        TextView bartitle=(TextView)findViewById(R.id.title_bar).findViewById(R.id.title_left);
        // Text is cleared so only the menu icon shows.
        bartitle.setText("");
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        bartitle.setCompoundDrawables(drawable, null , null, null);
        // The cast only works when the running activity is a MainActivity; in any other subclass a
        // click throws ClassCastException.
        bartitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) ModelActivity.this).toggleMenu();
            }
        });
    }

    public void setLeftMoreTitle2(){
        Drawable drawable = ModelActivity.this.getResources().getDrawable(R.drawable.title_img);
        TextView bartitle=(TextView)findViewById(R.id.title_bar).findViewById(R.id.title_left);
        bartitle.setText("");
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        bartitle.setCompoundDrawables(drawable, null , null, null);
        // Same as setLeftMoreTitle, but the click toggles OtherMainActivity's menu, so it suits
        // only that activity.
        bartitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OtherMainActivity) ModelActivity.this).toggleMenu();
            }
        });
    }

    public void setTopTitle(String title){
        TextView bartitle=(TextView)findViewById(R.id.title_bar).findViewById(R.id.title_content);
        bartitle.setText(title);
    }

    /**
     * This overload takes a View visibility constant and shows or hides the whole title bar, not
     * its text.
     */
    public void setTopTitle(int visible){
        View titlebar=findViewById(R.id.title_bar);
        titlebar.setVisibility(visible);
    }

    public void setRightTitle(String righttitle){
        TextView btnright=(TextView)findViewById(R.id.title_bar).findViewById(R.id.title_right);
        btnright.setText(righttitle);
    }

    public void settitleleftVisible(int sfks){
        TextView btnleft=(TextView)findViewById(R.id.title_bar).findViewById(R.id.title_left);
        btnleft.setVisibility(sfks);
    }

    public void settitlerightVisible(int sfks){
        TextView btnright=(TextView)findViewById(R.id.title_bar).findViewById(R.id.title_right);
        btnright.setVisibility(sfks);
    }

    public void setRightTitleListener(View.OnClickListener listener){
        TextView btnright=(TextView)findViewById(R.id.title_bar).findViewById(R.id.title_right);
        // Replaces any listener already set on the right-hand view.
        btnright.setOnClickListener(listener);
    }

    /**
     * 向服务器请求数据
     * @param methodname 回调中收到的方法名
     * @param needparams 请求需要的参数
     * @param iOAuthCallBack 回调函数
     */
    public void sendhttp(String methodname, RequestParams needparams,
                         XutilWebAuthCallBack iOAuthCallBack) {
        // A new helper is created for each call. The request goes to the shared service URL, and
        // the callbacks receive methodname.
        XutilsWebHelper xwhelper = new XutilsWebHelper(methodname);
        // Nothing is returned here; results reach the caller only through iOAuthCallBack.
        xwhelper.getGetCataJson(needparams, iOAuthCallBack);

    }
}
