/*
 * Pages through the server's "xxgg" notices ten rows at a time in a pull-to-refresh list, and
 * opens a detail screen for a tapped row. Pull-down resets to page 1 and sends the flag "true";
 * load-more bumps the page and sends "false". The callbacks compare their first argument with
 * these flags: "true" clears mdata before appending, so the list is replaced, while "false" only
 * appends. The adapter shares mdata, so notifyDataSetChanged is enough to redraw.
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
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.adapter.NewModelAdapter;
import com.misavan.sxsaj.base.ModelActivity;
import com.misavan.sxsaj.util.GlobalHelper;

import customview.CustomListView;

import alnelor.XutilWebAuthCallBack;

import helperutil.CommonUtil;
import helperutil.JsonUtil;
import helperutil.L;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

@ContentView(R.layout.activity_query_wei_cha)
public class LawerAndTzggActivity extends ModelActivity {
	public static String TAG = "QueryWeiChaActivity";
	private CustomListView mCustomListView;
	private TextView nodatatv;
	public LinkedList<HashMap<String, String>> mdata;
	private NewModelAdapter adapter;
	/**
	 * Holds the last page requested, counting from 1; it is raised before each load-more request
	 * and lowered again if that request fails.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	public String total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTopTitle(intent_this.getStringExtra("tt_name"));
		initlistview();
		initHttpGet(pageindex, "true");
	}

	private void initlistview() {
		// Both views live inside the included son_modela layout, so they are looked up through it.
		mCustomListView = (CustomListView) findViewById(R.id.son_modela).findViewById(R.id.listview);
		nodatatv = (TextView) findViewById(R.id.son_modela).findViewById(R.id.nodatatv);
		mdata = new LinkedList<HashMap<String, String>>();
		adapter = new NewModelAdapter(this, mdata);
		mCustomListView.setAdapter(adapter);
		mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's data map is read back from the tag on its newsitem1 view, not from
				// mdata by position.
				HashMap<String, String> content = (HashMap<String, String>) ((TextView) view.findViewById(R.id.newsitem1)).getTag();
				startActivity(new Intent(LawerAndTzggActivity.this, NewsDetailActivity.class).putExtra("内容", content.get("内容")).putExtra("标题", content.get("标题")).putExtra("发布时间", CommonUtil.stringToTime(content.get("发布时间"))));
			}
		});
		mCustomListView.setCanLoadMore(true);
		mCustomListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				pageindex = 1;
				initHttpGet(pageindex, "true");
			}
		});
		mCustomListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// Pre-increments so the request asks for the next page, e.g. page 2 after the
				// first load.
				initHttpGet(++pageindex, "false");
			}
		});
	}

	public void initHttpGet(int page, String isdropdown) {
		RequestParams requestparmas = new RequestParams();
		String method = getResources().getString(R.string.Get_InformationGGByPage);
		requestparmas.addQueryStringParameter("Method", method);
		requestparmas.addQueryStringParameter("type", "xxgg");
		requestparmas.addQueryStringParameter("rows", pagesize + "");
		requestparmas.addQueryStringParameter("page", page + "");
		sendhttp(isdropdown, requestparmas, iOAuthCallBack);
	}

	private XutilWebAuthCallBack iOAuthCallBack = new XutilWebAuthCallBack() {

		public void getOnStartIOAuthCallBack(String methodname) {
		}

		@Override
		public void getOnSuccessIOAuthCallBack(String type, String result) {
			try {
				// Clearing only after the response arrives keeps the old rows visible while a
				// refresh is running.
				if ("true".equals(type)) {
					mdata.clear();
					updateListviewData(result);
					mCustomListView.onRefreshComplete();
				} else if ("false".equals(type)) {
					updateListviewData(result);
					mCustomListView.onLoadMoreComplete();
				}
			} catch (Exception e) {
				L.d(TAG, e.toString());
			}
		}

		@Override
		public void getOnLoadingIOAuthCallBack(String methodname) {
		}

		@Override
		public void getOnFailureIOAuthCallBack(String methodname,
				HttpException err, String msg) {
			GlobalHelper.shortTotastContent(getApplicationContext(), "加载异常");
			L.d(TAG, "错误信息:" + err.toString());
			// The list leaves its loading state, and a failed page is asked for again next time.
			if ("true".equals(methodname)) {
				mCustomListView.onRefreshComplete();
			} else if ("false".equals(methodname)) {
				pageindex--;
				mCustomListView.onLoadMoreComplete();
			}
		}
	};

	/**
	 * Needs Result "True"; Message then holds a JSON array of string maps. A totalCount of "" or
	 * "0" shows "无数据" and adds nothing.
	 */
	public void updateListviewData(String result) {
		try {
			String returnresult = JsonUtil.stringToJson(result, "Result");
			String returnmessage = JsonUtil.stringToJson(result, "Message");
			if ("True".equals(returnresult)) {
				total = JsonUtil.stringToJson(result, "totalCount");
				if (!"".equals(total) && !"0".equals(total)) {
					LinkedList<HashMap<String, String>> rtn = (LinkedList<HashMap<String, String>>) JsonUtil.fromJson(returnmessage, new TypeToken<LinkedList<HashMap<String, String>>>() {
					}.getType());
					if (rtn != null) {
						// A non-zero total with an empty page means the end was passed, e.g.
						// totalCount "25" and page 4 of 10 rows. The list is told loading is
						// finished, and the method returns before the empty check below.
						if (rtn.size() == 0) {
							GlobalHelper.shortTotastContent(getApplicationContext(), "数据加载完毕!");
							mCustomListView.onLoadfinish();
							adapter.notifyDataSetChanged();
							return;
						}
						mdata.addAll(rtn);
						adapter.notifyDataSetChanged();
					}
				} else {
					GlobalHelper.shortTotastContent(getApplicationContext(), "无数据");
				}
				// The empty-state text replaces the list only when no rows are held at all.
				if (mdata.size() == 0) {
					nodatatv.setVisibility(View.VISIBLE);
					mCustomListView.setVisibility(View.GONE);
				}
			} else {
				// When Result is not "True", Message is shown as the error text.
				GlobalHelper.shortTotastContent(getApplicationContext(), returnmessage);
			}
		} catch (JSONException e) {
			L.d(TAG, e.toString());
		}
	}
}
