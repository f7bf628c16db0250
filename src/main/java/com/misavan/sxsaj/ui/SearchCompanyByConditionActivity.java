/*
 * Searches companies by name and lists the matches page by page. Every request, the first and each
 * new search included, is sent with "false", and the success callback handles only that value, so
 * all results come in through the append path. A search clears the list, goes back to page 1 and
 * keeps the typed text in companyname, which later page requests reuse. A tap on a row reads the
 * id shown in that row and opens the company detail screen.
 */
package com.misavan.sxsaj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.adapter.EditSearchAdapter;
import com.misavan.sxsaj.base.ModelActivity;
import com.misavan.sxsaj.util.GlobalHelper;

import customview.CustomListView;
import customview.FakeSearchView;

import alnelor.XutilWebAuthCallBack;

import helperutil.JsonUtil;
import helperutil.L;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

@ContentView(R.layout.activity_search_company_by_condition)
public class SearchCompanyByConditionActivity extends ModelActivity{
	protected static final String TAG = "SearchCompanyByConditionActivity";
	@ViewInject(R.id.wrapped_search)private FakeSearchView wrapped_search;
	@ViewInject(R.id.listview)private CustomListView mCustomListView;
	@ViewInject(R.id.nodatatv)private TextView nodatatv;

	private LinkedList<HashMap<String, String>> mData;
	private EditSearchAdapter baseadapter;
	private int pageindex=1;
	private int pagesize=10;
	/**
	 * companyname starts empty, so the first request sends an empty name filter.
	 */
	private String total,companyname="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTopTitle("企业查找");
		initListviewAndNoDataView();
		// The first page is sent as "false" because the callback ignores any other type.
		initHttpGet(pageindex, "false");
	}
	public void initHttpGet(int page,String isdropdown) {
		RequestParams requestparmas=new RequestParams();
		// Query holds Method Get_Company, the name filter, PID, rows and page; with pagesize 10,
		// the second page sends rows=10&page=2.
		requestparmas.addQueryStringParameter("Method", "Get_Company");
		requestparmas.addQueryStringParameter("companyname", companyname);
		requestparmas.addQueryStringParameter("PID", pid); 
		requestparmas.addQueryStringParameter("rows", pagesize+"");  
		requestparmas.addQueryStringParameter("page", page+"");  
		sendhttp(isdropdown,requestparmas,iOAuthCallBack);
	}
	private XutilWebAuthCallBack iOAuthCallBack=new XutilWebAuthCallBack() {
		@Override
		public void getOnSuccessIOAuthCallBack(String type, String result) {
			try {
				// Only the load-more type is handled; other values are dropped without updating
				// the list.
				if("false".equals(type)){
					updateListviewData(result);
					mCustomListView.onLoadMoreComplete();
				}
			} catch (Exception e) {
				L.d(TAG, e.toString());
			}
		}
		@Override
		public void getOnStartIOAuthCallBack(String methodname) {}
		@Override
		public void getOnLoadingIOAuthCallBack(String methodname) {}
		@Override
		public void getOnFailureIOAuthCallBack(String methodname, HttpException err, String msg) {
			GlobalHelper.shortTotastContent(getApplicationContext(), "加载异常");
			L.d(TAG,"错误信息:"+err.toString());
			// The list leaves its loading state, and a failed load-more page is asked for again.
			if(pageindex>1){
				pageindex--;
			}
			mCustomListView.onLoadMoreComplete();
		}
	};
	 public void initListviewAndNoDataView(){
		 mData = new LinkedList<HashMap<String,String>>();
		 baseadapter = new EditSearchAdapter(SearchCompanyByConditionActivity.this,mData);
		 mCustomListView.setAdapter(baseadapter);	
		 // Pull-to-refresh is turned off, so load-more and new searches are the only ways to
		 // fetch.
		 mCustomListView.setCanRefresh(false);
		 mCustomListView.setCanLoadMore(true);
		 mCustomListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// The page moves forward before the request; on failure the callback moves it
					// back, never below 1.
					pageindex++;
					initHttpGet(pageindex,"false");
				}
			});
		 mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// The uid is the tv_id text of the tapped row view, or "" when that text is
					// null.
					String s = ((TextView) view.findViewById(R.id.tv_id)).getText()==null?"":
						((TextView) view.findViewById(R.id.tv_id)).getText().toString();
					startActivity(new Intent(SearchCompanyByConditionActivity.this,CompanyDetailTabActivity.class).
	                        putExtra("uid", s).
	                        putExtra("pid", pid).
	                        putExtra("username", username));
				}
			});
		 wrapped_search.setOnSearchListener(new FakeSearchView.OnSearchListener() {
			@Override
			public void onSearch(FakeSearchView fakeSearchView,CharSequence constraint) {
				// The list is cleared before the request, so rows from the old name never mix with
				// the new results.
				mData.clear();
				baseadapter.notifyDataSetChanged();
				pageindex=1;
				// A null query becomes "", which searches with an empty name filter.
				companyname=constraint==null?"":constraint.toString();
				initHttpGet(pageindex, "false");
			}
		 });
	}
	 
	
	 
	 public void updateListviewData(String result){
			try {
				String returnmessage = JsonUtil.stringToJson(result, "rows");
				total=JsonUtil.stringToJson(result, "total");
				// A total of "" or "0" puts the no-data view in place of the list; any other total
				// shows the list again, so a later search can bring it back.
				if("".equals(total)||"0".equals(total)){
					nodatatv.setVisibility(View.VISIBLE);
					mCustomListView.setVisibility(View.GONE);
				}else{
					nodatatv.setVisibility(View.GONE);
					mCustomListView.setVisibility(View.VISIBLE);
					LinkedList<HashMap<String, String>> rtn = (LinkedList<HashMap<String, String>>) JsonUtil.fromJson(returnmessage,
							new TypeToken<LinkedList<HashMap<String, String>>>() {}.getType());
					if (rtn != null) {
						// An empty page means no more rows, so the list stops offering load-more.
						if (rtn.size() == 0) {
							GlobalHelper.shortTotastContent(getApplicationContext(), "数据加载完毕!");
							mCustomListView.onLoadfinish();
						} else {
							mData.addAll(rtn);
							baseadapter.notifyDataSetChanged();
						}
					}
				}
			} catch (JSONException e1) {
				L.d(TAG, e1.toString());
			}
		}
}
