/*
 * Shows a paged list of companies for the pid from the launch intent, beside a sliding side menu
 * used for navigation. onCreate builds the menu, then the list, then asks for page 1.
 * Pull-to-refresh and load-more both go through initHttpGet, and its "true"/"false" flag decides
 * in the shared callback whether rows replace the list or are appended. updateListviewData parses
 * the JSON reply into mdata, the same list the adapter draws from. A tap on a row opens the
 * company detail screen, and a tap on a menu entry opens a screen chosen by the entry's title.
 */
package com.misavan.sxsaj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.adapter.ASonModelAdapter;
import com.misavan.sxsaj.adapter.LeftMenuAdapter;
import com.misavan.sxsaj.base.ModelActivity;
import com.misavan.sxsaj.util.GlobalHelper;
import com.misavan.sxsaj.util.LeftMenuTitleUtil;
import com.zbar.lib.CaptureActivity;

import customview.CustomListView;
import customview.SlidingMenu;

import alnelor.XutilWebAuthCallBack;

import helperutil.ActivityManager;
import helperutil.JsonUtil;
import helperutil.L;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

@ContentView(R.layout.activity_main)
public class MainActivity extends ModelActivity{
	/**
	 * Page last requested, counted from 1: refresh sets it back to 1, load-more adds one, and a
	 * failed load-more takes one away.
	 */
	private int pageindex=1;
	private int pagesize=10;
	/**
	 * Raw "total" field of the last reply, kept as text; "" or "0" counts as no data.
	 */
	private String total;
	public  String TAG = this.getClass().getName();
	/**
	 * Backing list held by the adapter; rows are added to it in place, so the adapter shows them
	 * after notifyDataSetChanged.
	 */
	private LinkedList<HashMap<String, String>> mdata;
	private ASonModelAdapter adapter;
	@ViewInject(R.id.calllistview)private CustomListView mCustomListView;
    @ViewInject(R.id.tv_name)private TextView tv_name;
    @ViewInject(R.id.nodatatv)private TextView nodatatv;
    @ViewInject(R.id.leftmenu)private View mleft;
    @ViewInject(R.id.left_title_list)private ListView left_title_list;
    @ViewInject(R.id.id_menu)private SlidingMenu mMenu;
    @ViewInject(R.id.introductiontv)private TextView introductiontv;
    private LeftMenuAdapter mLeftMenuAdapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pid must be read before the first request, because every request sends it as PID.
		pid = intent_this.getStringExtra("pid");
        setLeftMoreTitle();
		setTopTitle("待查企业");
		// initleftmenu must run before initlistview: it briefly stores the menu items in mdata,
		// and initlistview then points mdata at a new empty list for the company adapter.
		initleftmenu();
		initlistview();
		// The first load takes the refresh path ("true"), so mdata is cleared before page 1 is
		// added.
		initHttpGet(pageindex,"true");
	}
	private void initlistview() {
		 mdata = new LinkedList<HashMap<String,String>>();
		 adapter = new ASonModelAdapter(MainActivity.this,mdata);
		 adapter.setListener(customeritemclick);
		 mCustomListView.setAdapter(adapter);
		 mCustomListView.setCanLoadMore(true);
		 mCustomListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Refresh starts over at page 1, and the success callback clears mdata before
					// adding the new rows.
					pageindex=1;
					initHttpGet(pageindex,"true");
				}
			});
		 mCustomListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// The page number moves forward before the request, so a failed request has to
					// undo it.
					pageindex++;
					initHttpGet(pageindex,"false");
				}
			});
	}
	/**
	 * Opens the detail screen with the row's uid plus this screen's pid and username; companyname
	 * is not passed on.
	 */
	private ASonModelAdapter.OnAModelItemClick customeritemclick = new ASonModelAdapter.OnAModelItemClick() {
        @Override
        public void onItemClick(String uid, String companyname) {
            Bundle bundle=new Bundle();
         	bundle.putString("uid", uid);
         	bundle.putString("pid", pid);
         	bundle.putString("username", username);
        	readyGo(CompanyDetailTabActivity.class,bundle);
        }
	};
	/**
	 * 加载数据
	 * @param page
	 * @param isdropdown
	 */
	public void initHttpGet(int page, String isdropdown) {
		// Query holds Method (from the Get_Bjdwjc string resource), PID, rows and page; for
		// example, the second load-more after a refresh sends rows=10&page=3.
		RequestParams requestparmas=new RequestParams();
		String method=getResources().getString(R.string.Get_Bjdwjc);
		requestparmas.addQueryStringParameter("Method",method);
		requestparmas.addQueryStringParameter("PID", pid);
		requestparmas.addQueryStringParameter("rows", pagesize+"");  
		requestparmas.addQueryStringParameter("page", page+"");
		// The callback compares its type argument with these same "true"/"false" strings.
		sendhttp(isdropdown,requestparmas,iOAuthCallBack);
	}
	/** 
     * 回调
     * **/
    private XutilWebAuthCallBack iOAuthCallBack=new XutilWebAuthCallBack() {
        @Override
        public void getOnSuccessIOAuthCallBack(String type, String result) {
        	try {
        		// "true" replaces the list, "false" appends to it, and any other value changes
        		// nothing; exceptions are only logged.
        		if("true".equals(type)){
        			mdata.clear();
        			updateListviewData(result);
        			mCustomListView.onRefreshComplete();
        		}else if("false".equals(type)){
        			updateListviewData(result);
        			mCustomListView.onLoadMoreComplete();
        		}
			} catch (Exception e) {
				L.d(TAG, e.toString());
			}
        }
        @Override
        public void getOnStartIOAuthCallBack(String methodname) {
        }
        @Override
        public void getOnLoadingIOAuthCallBack(String methodname) {
        }
        @Override
        public void getOnFailureIOAuthCallBack(String methodname, HttpException err, String msg) {
            GlobalHelper.shortTotastContent(getApplicationContext(), "加载异常");
        	L.d(TAG,"错误信息:"+err.toString());
        	// The list leaves its loading state, and a failed page is asked for again next time.
        	if("true".equals(methodname)){
        		mCustomListView.onRefreshComplete();
        	}else if("false".equals(methodname)){
        		pageindex--;
        		mCustomListView.onLoadMoreComplete();
        	}
        }
    };
    /**
     * 加载数据
     * @param result
     */
	public void updateListviewData(String result){
		try {
			String returnmessage = JsonUtil.stringToJson(result, "rows");
			total=JsonUtil.stringToJson(result, "total");
			// An empty or zero total shows a toast and skips parsing; the empty-list check below
			// then shows the no-data view if no rows are held.
			if("".equals(total)||"0".equals(total)){
				GlobalHelper.shortTotastContent(getApplicationContext(), "无数据");
			}else{
				LinkedList<HashMap<String, String>> rtn = (LinkedList<HashMap<String, String>>) JsonUtil.fromJson(returnmessage,
						new TypeToken<LinkedList<HashMap<String, String>>>() {}.getType());
				if (rtn != null) {
					// An empty page means there are no more rows: the list stops offering
					// load-more, and the method returns before the empty-list check.
					if (rtn.size() == 0) {
						GlobalHelper.shortTotastContent(getApplicationContext(), "数据加载完毕!");
						mCustomListView.onLoadfinish();
						adapter.notifyDataSetChanged();
						return;
					} else {
						mdata.addAll(rtn);
						adapter.notifyDataSetChanged();
					}
				}
			}
			// The no-data view appears only when no rows are held at all, for example when the
			// first load reports a total of 0.
			if(mdata.size()==0){
				nodatatv.setVisibility(View.VISIBLE);
				mCustomListView.setVisibility(View.GONE);
			}
		} catch (JSONException e1) {
			L.d(TAG, e1.toString());
		}
		
	}
	/**
	 * Entries are matched by their shown title, so these strings must equal the titles in the menu
	 * data.
	 */
	private LeftMenuAdapter.ItemListener mItemListener = new LeftMenuAdapter.ItemListener() {
        @Override
        public void onDetailClick(String title) {
        	Bundle bu=new Bundle();
        	if("添加企业".equals(title)){
        		readyGo(Company_Add_Activity.class,bu); 
        	}else if("待查企业".equals(title)){
        		// The entry for this screen only closes the menu.
        		mMenu.toggle();
        	}else if("复查企业".equals(title)){
        		readyGo(FuChaCompanyActivity.class);
        	}else if("通知公告".equals(title)){
        		bu.putString("tt_name", title);
        		readyGo(LawerAndTzggActivity.class,bu);
        	}else if("法律法规".equals(title)){
        		bu.putString("tt_name", title);
        		readyGo(LawerAndTzggActivity.class,bu);
        	}else if("企业查找".equals(title)){
        		readyGo(SearchCompanyByConditionActivity.class,bu);
        	}else if("扫一扫".equals(title)){
        		readyGo(CaptureActivity.class,bu); 
        	}else if("退出登录".equals(title)){
        		// Logging out finishes this activity and then ends the whole process.
        		finish();
        		System.exit(0);
        	}
        }
		@Override
		public void onDetailClick2(int index, String title) {
				
		}
    };
	/**
     * 初始化侧滑菜单
     */
    private void initleftmenu(){
    	tv_name.setText(username);
		mdata = LeftMenuTitleUtil.initadapterdata1();
		mLeftMenuAdapter = new LeftMenuAdapter(this, mdata);
		left_title_list.setAdapter(mLeftMenuAdapter.setItemListener(mItemListener));
		introductiontv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, IntroductionInfoActivity.class));
			}
		});
    }
	public void toggleMenu() {
		mMenu.toggle();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing this screen also finishes every activity that ActivityManager tracks.
		ActivityManager.finishAllActivity();
	}
}
