/*
 * Shows web pages inside a WebView, with a side menu to switch between them, for a user whose pid
 * and login type come from the launch intent. onCreate picks the URL list for the login type,
 * loads entry 0 and builds the menu. A tap on a menu entry changes the title and calls setLoadUrl
 * with an index into that list. The "企业其他检查" page also shows a right-hand button, and returning
 * from the filter screen it opens reloads index 1 with the chosen month and type.
 */
package com.misavan.sxsaj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.adapter.LeftMenuAdapter;
import com.misavan.sxsaj.base.ModelActivity;
import com.misavan.sxsaj.util.LeftMenuTitleUtil;
import com.zbar.lib.CaptureActivity;

import customview.SlidingMenu;

import java.util.HashMap;
import java.util.LinkedList;

@ContentView(R.layout.activity_other_main)
public class OtherMainActivity extends ModelActivity {
	
    @ViewInject(R.id.webview)private WebView webview;
    @ViewInject(R.id.leftmenu)private View mleft;
    @ViewInject(R.id.left_title_list)private ListView left_title_list;
    @ViewInject(R.id.tv_name)private TextView tv_name;
    @ViewInject(R.id.introductiontv)private TextView introductiontv;
    @ViewInject(R.id.nodatatv)private TextView nodatatv;
    @ViewInject(R.id.id_menu)private SlidingMenu mMenu;
    
    private String logintype="";
    /**
     * Request code for the filter screen, matched in onActivityResult.
     */
    private static final int FILTERCON=90;
    private LinkedList<HashMap<String, String>> mdata;
    private LeftMenuAdapter mLeftMenuAdapter;
    /**
     * Base URLs, one per page index, to which returnurlstr appends pid.
     */
    private String[] ulrlists;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pid = intent_this.getStringExtra("pid");
		logintype = intent_this.getStringExtra("logintype");
		setLeftMoreTitle2();
		setTopTitle(LeftMenuTitleUtil.titles2[0]);
		setRightTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(OtherMainActivity.this,FilterConditionActivity.class),FILTERCON);
			}
		});
		// Must be set before initwebview, which loads entry 0 right away.
		ulrlists = LeftMenuTitleUtil.returnUrlLists(logintype);
		initwebview();
		initleftmenu();
	}
	public void initwebview(){
		// These named JavaScript bridges are removed before JavaScript is turned on below.
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibilityTraversal");
		webview.removeJavascriptInterface("accessibility");
		WebSettings webSettings = webview.getSettings(); 
		webSettings.setSavePassword(false); //不保存密码
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setAllowFileAccess(true);    
		webSettings.setBuiltInZoomControls(true);    
		webSettings.setUseWideViewPort(true);  
		webSettings.setLoadWithOverviewMode(true);  
		setLoadUrl(0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the filter screen, whatever its result code, reloads index 1 with
		// FilterConditionActivity's current static choices.
		switch (requestCode) {
		case FILTERCON:
			setLoadUrl(1);
			break;
		default:
			break;
		}
	}
	public void setLoadUrl(int index){
		webview.loadUrl(returnurlstr(index,pid));
		webview.setWebViewClient(new webViewClient ());  
	}  
	/**
	 * Joins base URL and id; index 1 also appends the filters, giving base + id + "&month=" +
	 * month + "&cklx=" + type. Without a URL list it returns "".
	 */
	public String returnurlstr(int index,String id){
		String url="";
		if(ulrlists !=null){
			if(index==1){
				url=ulrlists[index]+id+"&month="+FilterConditionActivity.choosemonth+"&cklx="+FilterConditionActivity.choosetype;
			}else{
				url=ulrlists[index]+id;
			}
		}
		return url;
	}
	private class webViewClient extends WebViewClient{  
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url){  
	    	view.loadUrl(url);  
	        return  true;    
	    }     
	}
	/**
     * 初始化侧滑菜单
     */
    private void initleftmenu(){
    	initLeftJianCha();
    	tv_name.setText(username);
		mdata = LeftMenuTitleUtil.initadapterdata2();
		mLeftMenuAdapter = new LeftMenuAdapter(this, mdata);
		left_title_list.setAdapter(mLeftMenuAdapter.setItemListener(mItemListener));
		introductiontv.setVisibility(View.GONE);
    }
    /**
     * Writes a login-type label into slot 5 of the shared static titles2 array; any other login
     * type leaves that slot unchanged. It runs before initadapterdata2 builds the menu data.
     */
    public void initLeftJianCha(){
		if(logintype.equals("乡镇用户")){
			LeftMenuTitleUtil.titles2[5]="乡镇检查";
		}
		if(logintype.equals("县市区用户")){
			LeftMenuTitleUtil.titles2[5]="区级检查";
		}
		if(logintype.equals("市级用户")){
			LeftMenuTitleUtil.titles2[5]="市级检查";
		}
    }
	private LeftMenuAdapter.ItemListener mItemListener = new LeftMenuAdapter.ItemListener() {
		@Override
		public void onDetailClick(String title) {
			
		}
		@Override
		public void onDetailClick2(int index, String title) {
			// Every tap closes the menu and clears the right-hand button text; only the filter
			// page sets that text again.
			toggleMenu();
			setRightTitle("");
			if("从未开展检查企业".equals(title)){
				setTopTitle(title);
				setLoadUrl(0);
			}else if("企业其他检查".equals(title)){
				setTopTitle(title);
				setRightTitle("选择筛选条件");
				setLoadUrl(1);
			}else if("网格检查统计".equals(title)){
				setTopTitle(title);
				setLoadUrl(2);
			}else if("当前月未检查企业".equals(title)){
				setTopTitle(title);
				setLoadUrl(3);
			}else if("逾期未完成整改企业".equals(title)){
				setTopTitle(title);
				setLoadUrl(4);
			}else if(index==5){
				readyGo(XQSSearchCompanyActivity.class);
			}else if("企业查询".equals(title)){
				Bundle bundle=new Bundle();
				bundle.putBoolean("isSearch", true);
				readyGo(XQSSearchCompanyActivity.class,bundle);
			}else if("扫一扫".equals(title)){
				readyGo(CaptureActivity.class);
			}else if("关于我们".equals(title)){
				readyGo(IntroductionInfoActivity.class);
			}else if("退出登录".equals(title)){
				// Logging out finishes this activity and ends the process.
				finish();
				System.exit(0);
			}
		}
	};
	public void toggleMenu() {
		mMenu.toggle();
	}
}
