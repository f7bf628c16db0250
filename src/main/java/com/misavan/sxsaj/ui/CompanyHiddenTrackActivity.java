/*
 * Lists the hidden-danger rectification records of one company, identified by the "uid" extra,
 * which is sent as CID. Each onResume starts a fresh load: a new empty list and adapter replace
 * the old ones, a loading dialog opens, and the request goes out through NetActualize with
 * myHandler as the reply target. DealInspection_Table_ReturnMsg parses the reply and either fills
 * the list or shows the no-data text. Tapping a row opens the detail screen for that record's TID.
 */
package com.misavan.sxsaj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ContentView;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.adapter.YiHuanZGAdapter;
import com.misavan.sxsaj.base.ModelActivity;
import com.misavan.sxsaj.util.GlobalHelper;

import alnelor.NetActualize;

import helperutil.JsonUtil;
import helperutil.L;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公司隐患整改的列表activity
 *
 */
@ContentView(R.layout.activity_son_modelb)
public class CompanyHiddenTrackActivity extends ModelActivity {
	private ListView listview;
	private TextView nodatatv;
	private Dialog dialog;
	private  String uid;
	private  LinkedList<HashMap<String, String>> mdata;
	private  YiHuanZGAdapter madapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid=intent_this.getStringExtra("uid");
		setTopTitle(View.GONE);
		
		initlisview();
	}
	private void initlisview() {
		listview = (ListView) findViewById(R.id.listview);
		nodatatv=(TextView) findViewById(R.id.nodatatv);
		
	}
	
	
	@Override
	public void onResume() {
		// Loading on every resume refreshes the list after returning from a detail screen. Because
		// the data list and adapter are rebuilt first, rows are not appended twice.
		inityihuandata();
		super.onResume();
		
	}

	private void inityihuandata() {
		
		mdata = new LinkedList<HashMap<String, String>>();// 数据源
		madapter = new YiHuanZGAdapter(this, mdata);
		listview.setAdapter(madapter.setOnItemAllEvent(itemallevent));
		// Dismissed at the start of DealInspection_Table_ReturnMsg, so it closes whether parsing
		// succeeds or fails. One still open from a load that has not answered is closed first.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new AlertDialog.Builder(this)
				.setTitle("系统提示")
			    .setMessage("加载中...")
				.show();
		JSONArray param_list=new JSONArray();
		try {
			JSONObject param_item=new JSONObject();
		
			param_item.put("name", "CID");
			param_item.put("value", uid);
			param_list.put(param_item);	
			Remote_Calls(MethodName.Get_InspectionTableByCid,
					R.string.Get_InspectionTableByCid, param_list);	
		} catch (Exception e) {
			GlobalHelper.longTotastContent(getApplicationContext(), "加载异常");
		}

		
	}

	/**
	 * The message from myHandler carries the local method name so the handler can match the reply.
	 * The remote method name is the text of the string resource.
	 */
	private void Remote_Calls(MethodName Local_MethodName,
			int Remote_MethodName, JSONArray Param_List) {
		NetActualize net_obj = new NetActualize(getApplicationContext());
		myHandler handler = new myHandler();
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("MethodName", Local_MethodName.toString());
		message.setData(bundle);
		net_obj.Get_WebService_1_Connect(message, getApplicationContext()
				.getString(Remote_MethodName), Param_List);

	}
	enum MethodName {
		Get_InspectionTableByCid

	}
	@SuppressLint("HandlerLeak")
	class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.getData().get("MethodName") == MethodName.Get_InspectionTableByCid
					.toString()) {
				DealInspection_Table_ReturnMsg(msg.getData().getString("Data"));

			}
		}
	}

	public void DealInspection_Table_ReturnMsg(String result) {
		dialog.dismiss();
		try {
			// On success the Message field holds the JSON array of records; on failure it holds
			// the text shown in the toast.
			String returnreslut = JsonUtil.stringToJson(result, "Result");
			String returnmessage = JsonUtil.stringToJson(result, "Message");
			if ("True".equals(returnreslut)) {
				LinkedList<HashMap<String, String>> returndata=(LinkedList<HashMap<String, String>>) JsonUtil.fromJson(returnmessage, new TypeToken<LinkedList<HashMap<String, String>>>() {
				}.getType());
				// An empty or missing list hides the ListView and shows the no-data text. A non-True
				// result does the same after showing the message.
				if(returndata==null||returndata.isEmpty()){
					listview.setVisibility(View.GONE);
					nodatatv.setVisibility(View.VISIBLE);
				}else{
					listview.setVisibility(View.VISIBLE);
					nodatatv.setVisibility(View.GONE);
					if (returndata != null) {
						// Rows are appended to the list the adapter already holds, so
						// notifyDataSetChanged is enough to redraw.
						mdata.addAll(returndata);
						madapter.notifyDataSetChanged();
					}
				}
				

			} else {
				GlobalHelper.longTotastContent(getApplicationContext(), returnmessage);
				listview.setVisibility(View.GONE);
				nodatatv.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// A parse error only shows a toast; the list and no-data views keep whatever
			// visibility they had.
			L.d("错误信息:"+e.toString());
			GlobalHelper.longTotastContent(getApplicationContext(), "加载异常");
		}

	}

	/**
	 * A row tap hands back the record's TID, which the detail activity receives as the "TID"
	 * extra.
	 */
	private YiHuanZGAdapter.OnItemAllEvent itemallevent = new YiHuanZGAdapter.OnItemAllEvent() {

		@Override
		public void OnItemClickEvent(String tid) {
			startActivity(new Intent(CompanyHiddenTrackActivity.this,
					YiHuanZGDetailActivity.class).putExtra("TID", tid));

		}


	};
}
