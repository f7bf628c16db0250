/*
 * Lists companies from a paged server query and opens the chosen one in another screen. onCreate
 * prepares the list and fetches page 1. After that, load-more, search and the request callback
 * share pageindex, companyname and mData, and updateListviewData appends each page that loads
 * successfully. A search empties the list and restarts from page 1 with the new name. Clicking a
 * row reads its id and opens either a company detail screen or XQSInspectionActivity, depending on
 * the isSearch extra.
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

/**
 * 企业检查
 * 
 */
@ContentView(R.layout.activity_search_company_by_condition)
public class XQSSearchCompanyActivity extends ModelActivity {
	/**
	 * One-based number of the last page requested. It is advanced before a load-more request is
	 * sent, not after it succeeds.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	protected static final String TAG = "SearchCompanyByConditionActivity";
	private String companyname = "";
	private EditSearchAdapter baseadapter;
	private LinkedList<HashMap<String, String>> mData;
	@ViewInject(R.id.listview)
	private CustomListView mCustomListView;
	@ViewInject(R.id.wrapped_search)
	private FakeSearchView wrapped_search;
	@ViewInject(R.id.nodatatv)
	private TextView nodatatv;
	private String total;
	/**
	 * The success handler acts only on methodname "false", which is the same string every
	 * initHttpGet call in this class passes as isdropdown.
	 */
	private XutilWebAuthCallBack iOAuthCallBack = new XutilWebAuthCallBack() {
		@Override
		public void getOnSuccessIOAuthCallBack(String methodname, String result) {
			try {
				if ("false".equals(methodname)) {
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
		public void getOnFailureIOAuthCallBack(String methodname,
				HttpException err, String msg) {
			GlobalHelper.shortTotastContent(getApplicationContext(), "加载异常");
			L.d(TAG, "错误信息:" + err.toString());
			// The list leaves its loading state, and a failed load-more page is asked for again.
			if (pageindex > 1) {
				// For example, if loading page 3 fails, pageindex drops to 2 and the next
				// load-more asks for page 3 again; page 1 is never lowered.
				pageindex--;
			}
			mCustomListView.onLoadMoreComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTopTitle("企业查找");
		initListviewAndNoDataView();
		initHttpGet(pageindex, "false");

	}

	public void initHttpGet(int page, String isdropdown) {
		RequestParams requestparmas = new RequestParams();
		requestparmas.addQueryStringParameter("Method", "GetCompanyByShiQuX");
		requestparmas.addQueryStringParameter("companyname", companyname);
		requestparmas.addQueryStringParameter("PID", pid);
		requestparmas.addQueryStringParameter("rows", pagesize + "");// 每页10条数据
		requestparmas.addQueryStringParameter("page", page + "");// 从第几页开始
		sendhttp(isdropdown, requestparmas, iOAuthCallBack);
	}

	public void initListviewAndNoDataView() {
		mData = new LinkedList<HashMap<String, String>>();
		baseadapter = new EditSearchAdapter(this, mData);
		mCustomListView.setAdapter(baseadapter);
		// Pull-to-refresh is off, so new rows arrive only through load-more and searches.
		mCustomListView.setCanRefresh(false);
		mCustomListView.setCanLoadMore(true);
		mCustomListView
				.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// Pre-increment: from page 1 this requests page 2 and leaves pageindex at
						// 2, so the failure handler can step it back.
						initHttpGet(++pageindex, "false");
					}
				});
		// 监听
		mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String cid;
				TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
				// A null text gives an empty id instead of throwing when toString is called.
				if (tv_id.getText() == null) {
					cid = "";
				} else {
					cid = tv_id.getText().toString();
				}
				// With isSearch true, the id goes to CompanyDetailTabActivity as "uid" together
				// with pid and username. Otherwise it goes as "cid", the extra that
				// XQSInspectionActivity reads in onCreate.
				if (getIntent().getBooleanExtra("isSearch", false)) {
					startActivity(new Intent(XQSSearchCompanyActivity.this,
							CompanyDetailTabActivity.class).putExtra("uid", cid)
							.putExtra("pid", pid).putExtra("username",
									username));
				} else {
					startActivity(new Intent(XQSSearchCompanyActivity.this,
							XQSInspectionActivity.class).putExtra("cid", cid)
							.putExtra("pid", pid));
				}
			}
		});
		wrapped_search.setOnSearchListener(new FakeSearchView.OnSearchListener() {
			@Override
			public void onSearch(FakeSearchView fakeSearchView,
					CharSequence constraint) {
				// The old rows are cleared and the adapter refreshed before the request, so
				// results for the new name are not appended after those of the previous search.
				mData.clear();
				baseadapter.notifyDataSetChanged();
				pageindex = 1;
				companyname = (constraint == null ? "" : constraint.toString());
				initHttpGet(pageindex, "false");
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void updateListviewData(String result) {
		try {
			String returnmessage = JsonUtil.stringToJson(result, "rows");
			total = JsonUtil.stringToJson(result, "total");
			// An empty or zero total hides the list and shows the no-data text instead, and the
			// rows are not parsed.
			if ("".equals(total) || "0".equals(total)) {
				nodatatv.setVisibility(View.VISIBLE);
				mCustomListView.setVisibility(View.GONE);
			} else {
				nodatatv.setVisibility(View.GONE);
				mCustomListView.setVisibility(View.VISIBLE);
				LinkedList<HashMap<String, String>> rtn = (LinkedList<HashMap<String, String>>) JsonUtil.fromJson(
						returnmessage,
						new TypeToken<LinkedList<HashMap<String, String>>>() {
						}.getType());
				if (rtn != null) {
					// An empty page after a non-zero total is taken to mean every row has been
					// loaded, so the user gets a toast and the list's onLoadfinish is called
					// instead of anything being appended.
					if (rtn.size() == 0) {
						GlobalHelper.shortTotastContent(getApplicationContext(),
								"数据加载完毕!");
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
