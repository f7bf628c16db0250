/*
 * Shows a company's stored details read-only. onCreate builds a label-to-view-id map, then
 * initinformation opens a loading dialog and asks the web service for the record matching the
 * "uid" extra, which it sends as CID. The reply comes back on myHandler, which closes the dialog
 * and hands the body to DealCompany_Information_ReturnMsg. That method parses the Result and Data
 * fields and, on success, passes a flat string map to initdata, which fills the labelled fields
 * and ticks the matching boxes. The map must exist before the reply arrives, because judgetext
 * reads it for every listed option.
 */
package com.misavan.sxsaj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ContentView;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.base.ModelActivity;
import com.misavan.sxsaj.util.GlobalHelper;

import alnelor.NetActualize;

import helperutil.JsonUtil;
import helperutil.L;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司的基本信息
 *
 */
@ContentView(R.layout.activity_company_information)
public class BasicInformationActivity extends ModelActivity {
	/**
	 * Parallel arrays: view basicinformation2[i] shows the reply value whose key is the text of
	 * string resource basicinformationtext2[i], so both arrays must keep the same length and
	 * order.
	 */
	public int[] basicinformation2 =GlobalHelper.basicinformation2;
	public int []basicinformationtext2 =GlobalHelper.basicinformationtext2;
	public int[] duochooicetext =GlobalHelper.duochooicetext;
	public int[] rbfclblists =GlobalHelper.rbfclblists;
	public int[] yxkjlblists =GlobalHelper.yxkjlblists;
	public int[] zybwhyslists =GlobalHelper.zybwhyslists;
	public int[] wxgylists =GlobalHelper.wxgylists;
	private  HashMap<String, Integer> duochoice;
	private AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Maps an option's label to the id of its CheckBox; it is filled here, before any request
		// goes out.
		duochoice=gh.viewidAndcontent();
		String uid=intent_this.getStringExtra("uid");
		setTopTitle(View.GONE);
		initinformation(uid);
	}
	private void initinformation(String uid) {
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
			Remote_Calls(MethodName.Get_Company_InformationByCID,
					R.string.Get_Company_InformationByCID, param_list);	
		} catch (Exception e) {
			GlobalHelper.longTotastContent(getApplicationContext(), "加载异常");
		}

	}
	private void initdata(HashMap<String, String> returndata) {
		TextView newedit;
		CheckBox newcb;
		for(int i=0;i<basicinformation2.length;i++){
			newedit=(TextView) findViewById(basicinformation2[i]);
			String name=getResources().getString(basicinformationtext2[i]);
			String content=returndata.get(name);
			// Positions 12 and 13 show 未评级 when their value is empty or absent; every other
			// position falls through to the branches below.
			if(("".equals(content)||content==null)&&(i==12||i==13)){
				newedit.setText("未评级");
			}else{
				// For the scale field only "False" shows 规模以下; any other value, an absent one
				// included, shows 规模以上.
				if(!("".equals(content)&&content==null)&&("企业规模类型".equals(name))){
					if(("False").equals(content)){
						newedit.setText("规模以下");
					}else{
						newedit.setText("规模以上");
					}
				}else{
					// An absent key shows 无数据, while an empty string reaches returntrueorfalse and
					// shows 无.
					if(content==null){
						newedit.setText("无数据");
					}else{
						newedit.setText(returntrueorfalse(content));
					}
					
				}
			}
			
		}
		
		// Every option box in the four groups is made read-only, so the page can only display the
		// stored choices.
		for(int viewid:rbfclblists){
			newcb=(CheckBox) findViewById(viewid);
			newcb.setEnabled(false);
		}
		for(int viewid:yxkjlblists){
			newcb=(CheckBox) findViewById(viewid);
			newcb.setEnabled(false);
		}
		for(int viewid:zybwhyslists){
			newcb=(CheckBox) findViewById(viewid);
			newcb.setEnabled(false);
		}
		for(int viewid:wxgylists){
			newcb=(CheckBox) findViewById(viewid);
			newcb.setEnabled(false);
		}
		// Multi-choice values are comma-separated labels: "a,b" ticks the boxes mapped to a and b.
		// Keys absent from the reply and labels with no mapped box are skipped.
		for(int i=0;i<duochooicetext.length;i++){
			String 	name=getResources().getString(duochooicetext[i]);
			String content=returndata.get(name);
			if(content==null){
				continue;
			}
			String[] arrcontent=content.split(",");
			for(String item:arrcontent){
				if("".equals(item)||item==null){
					continue;
				}else{
					if(judgetext(item)!=0){
						newcb=(CheckBox) findViewById(judgetext(item));
						newcb.setChecked(true);
					}
				}
			}
			
		}
	}
	/**
	 * Turns the service's "True" and "False" strings into 是 and 否, an empty string into 无, and
	 * passes any other value through unchanged.
	 */
	public String returntrueorfalse(String content){
		String recontent;
		switch(content){
		case "True":
			recontent = "是";
			break;
		case "False":
			recontent = "否";
			break;
		case "":
			recontent = "无";
			break;
		default:
			recontent = content;
			break;
		}
		return recontent;
		
	}

	/**
	 * Returns 0 when the label has no mapped id: unboxing the missing Integer throws, the
	 * exception is logged, and initdata treats 0 as no box.
	 */
	public int judgetext(String content){
		int viewid=0;
		try {
			viewid=duochoice.get(content);
		} catch (Exception e) {
			L.d(e.toString());
		}
		
		return viewid;
	}
	/**
	 * The message obtained from myHandler carries the local method name under "MethodName", so the
	 * handler can tell which call answered. The reply body is read back from its "Data" entry, and
	 * the remote method name is the text of the given string resource.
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
		Get_Company_InformationByCID

	}
	@SuppressLint("HandlerLeak")
	class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			if (msg.getData().get("MethodName") == MethodName.Get_Company_InformationByCID
					.toString()) {
				dialog.dismiss();
				DealCompany_Information_ReturnMsg(msg.getData().getString("Data"));

			}

		}
	}

	/**
	 * Only a Result of "True" fills the page. On "False" the Data field is shown as a toast, and
	 * any other Result does nothing. A JSON parse failure shows 获取数据异常.
	 */
	public void DealCompany_Information_ReturnMsg(String result) {
		
		String returndata;
		try {
			String returnresult = JsonUtil.stringToJson(result, "Result");
			 returndata = JsonUtil.stringToJson(result, "Data");
			if("True".equals(returnresult)){
				HashMap<String, String> rtn = (HashMap<String, String>) JsonUtil.fromJson(returndata,
						new TypeToken<HashMap<String, String>>() {
						}.getType());
				initdata(rtn);
			}else if("False".equals(returnresult)){
				
				GlobalHelper.longTotastContent(getApplicationContext(), returndata);
			}
			
		} catch (JSONException e) {
			
			GlobalHelper.longTotastContent(getApplicationContext(), "获取数据异常");
			e.printStackTrace();
		}
		
		
	}

}
