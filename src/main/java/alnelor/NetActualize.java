/*
 * Sends a named remote method call with name/value parameters to the shared static ServiceURL on a
 * background thread, and hands the reply text back through a Message the caller supplies.
 * Get_WebService_1_Connect stores the message, method name and parameter array in instance fields,
 * checks connectivity, then starts a thread running Call_RemotePost. Call_RemotePost reads those
 * same fields, posts the pairs built by Get_ParamJson, stores the reply under "Data" in the
 * message's Bundle and sends it to its target. Call_RemoteGet, Get_UrlPath and Get_ParamString
 * build the same call as a GET query string instead. The thread reads the fields only when it
 * runs, so one instance carries one request at a time.
 */
package alnelor;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class NetActualize {
	public static enum Port_Name {
		serviceURL_wzyisi_com,
		serviceURL_wgpc_wzsafety_gov_cn,
		serviceURL_203,
		serviceURL_ceshi_com,
		serviceURL_changxing,
		serviceURL_203_2
	}

	/**
	 * Static and shared by every instance. XutilsWebHelper.setPort writes it and both request
	 * paths read it at send time, so it must be set before any call.
	 */
	public static String ServiceURL = "";
	private Message Target_Message = null;
	private String MethodName = "";
	private JSONArray Param_List = null;
	public Context context_this = null;

	public NetActualize(Context context) {
		context_this = context;
	}

	public void Get_WebService_1_Connect(Message target_message,
			String methodname, JSONArray param_list) {
		Target_Message = target_message;
		MethodName = methodname;
		Param_List = param_list;
		// When offline only a long toast is shown: no thread starts, and the Message is never
		// sent, so the caller's handler receives nothing.
		if (NetHelper.isNetworkConnected(context_this) == false) {
			Toast.makeText(context_this, "网络没有开启，请开启网络", Toast.LENGTH_LONG)
					.show();
		} else {
			Thread th = new Thread(runable);
			th.start();
		}
	}

	Runnable runable = new Runnable() {
		@Override
		public void run() {
			Call_RemotePost();
		}
	};

	/**
	 * Trace: with ServiceURL U, method "M" and params [{name:"a",value:"1"}], Get_ParamString
	 * returns "a=1" and the result is U + "?Method=M&a=1".
	 */
	private String Get_UrlPath(String MethodName, JSONArray Param_List) {
		String param_string = "";
		String ConnectString = "";
		param_string = Get_ParamString(Param_List);

		// With no usable parameters Get_ParamString returns its initial "" literal unchanged, so
		// only the Method query is appended.
		if (param_string != "") {
			ConnectString = ServiceURL + "?Method=" + MethodName + "&"
					+ param_string;
		} else {
			ConnectString = ServiceURL + "?Method=" + MethodName;
		}
		return ConnectString;
	}

	/**
	 * The first pair is always ("Method", MethodName), followed by one pair per element's "name"
	 * and "value". A null list yields just that pair. A JSONException ends the loop, and the pairs
	 * added so far are still returned.
	 */
	private List<NameValuePair> Get_ParamJson(String MethodName,
			JSONArray Param_List) {
		List<NameValuePair> json_list = new ArrayList<NameValuePair>();
		try {
			json_list.add(new BasicNameValuePair("Method", MethodName));
			if (Param_List != null) {
				for (int i = 0; i < Param_List.length(); i++) {
					json_list.add(new BasicNameValuePair(Param_List
							.getJSONObject(i).getString("name"), Param_List
							.getJSONObject(i).getString("value")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_list;
	}

	/**
	 * Each element is appended as "&name=value". An element that fails to read is logged and
	 * skipped, unlike Get_ParamJson, which stops at the first failure. Example: [{a,1},{b,2}]
	 * builds "&a=1&b=2", and substring(1) drops the leading "&" to give "a=1&b=2".
	 */
	private String Get_ParamString(JSONArray Param_List) {
		String param_string = "";
		if (Param_List != null) {
			for (int i = 0; i < Param_List.length(); i++) {
				try {
					param_string += "&"
							+ Param_List.getJSONObject(i).getString("name")
							+ "="
							+ Param_List.getJSONObject(i).getString("value");
				} catch (Exception ce) {
					Log.d("Informacation", "参数不对:" + ce.toString());
				}
			}
			if (param_string != "") {
				param_string = param_string.substring(1, param_string.length());
			}
		}
		return param_string;
	}

	private void Call_RemoteGet() {
		try {
			String url_string = Get_UrlPath(MethodName, Param_List);
			String result_str = NetHelper.httpStringGet(url_string);
			// Reuses the message's own Bundle, so any data the caller already put there travels
			// alongside "Data".
			Bundle bnd = Target_Message.getData();
			bnd.putString("Data", result_str);
			Target_Message.setData(bnd);
			Target_Message.sendToTarget();
		} catch (Exception ce) {
			Log.d("Informacation", "地址出错，可能原因为:" + ce.getMessage());
		}
	}

	/**
	 * Runs on the worker thread. Any exception is only logged, and in that case the message is not
	 * sent.
	 */
	private void Call_RemotePost() {
		try {
			List<NameValuePair> PostParam = Get_ParamJson(MethodName,//参数方法
					Param_List);//参数列表
			String result_str = NetHelper.HttpPostData(ServiceURL, PostParam);
			Bundle bnd = Target_Message.getData();
			bnd.putString("Data", result_str);
			Target_Message.setData(bnd);
			// sendToTarget delivers the message to the Handler it was obtained from, so the reply
			// is processed on that handler's thread.
			Target_Message.sendToTarget();
		} catch (Exception ce) {
			Log.d("Informacation", "地址出错，可能原因为:" + ce.getMessage());
		}
	}
}
