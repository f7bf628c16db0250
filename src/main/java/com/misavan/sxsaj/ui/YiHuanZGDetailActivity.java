/*
 * Shows the hazard items of one inspection (TID) in a list and lets the user rectify or report
 * each one. The list and the report action go through sendhttp, whose replies arrive in
 * iOAuthCallBack. The rectification dialog collects measures, a remark, a radio choice and up to
 * four camera photos held in the static Bimp.tempSelectBitmap2. Post_InspectionTable submits these
 * through Remote_Calls, and myHandler routes the reply by its MethodName key. A successful report
 * or rectification reloads the list through getJianChaData.
 */
package com.misavan.sxsaj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.adapter.YiHuanZGDetailAdapter;
import com.misavan.sxsaj.base.ModelActivity;
import com.misavan.sxsaj.util.GlobalHelper;

import alnelor.NetActualize;
import alnelor.XutilWebAuthCallBack;
import alnelor.XutilsWebHelper;

import helperutil.FileUtil;
import helperutil.JsonUtil;
import helperutil.L;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.nereo.multi_image_selector.GalleryActivity;
import me.nereo.multi_image_selector.adapter.GridAdapter;
import me.nereo.multi_image_selector.utils.Bimp;
import me.nereo.multi_image_selector.utils.FileUtils;
import me.nereo.multi_image_selector.utils.ImageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/*
 * 一般隐患详情
 * 
 */
@ContentView(R.layout.activity_son_modelb)
public class YiHuanZGDetailActivity extends ModelActivity {

	/**
	 * Log tag for this activity.
	 */
	protected static final String TAG = "YiHuanZGDetailActivity";

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	private YiHuanZGDetailAdapter madapter;
	private ListView listview;
	private TextView nodatatv;
	private int Judge;
	private String uid;
	private String TID;
	/**
	 * Server method names read from string resources in onCreate: index 0 loads the list, 1
	 * rectifies, 2 reports. The callback compares the returned method name against these entries,
	 * so the order must stay fixed.
	 */
	public String[] localmethods = null;

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	// popupwindows
	private LinearLayout ll_popup;
	/**
	 * Bottom popup offering to take a photo; it is built once in init and reused by every
	 * rectification dialog.
	 */
	private PopupWindow pop = null;

	/**
	 * Photo grid inside the current rectification dialog, replaced each time dialogPic inflates a
	 * new dialog view.
	 */
	private GridView noScrollgridview;// 照片显示区域
	private GridAdapter adapter;// 照片适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to -1 when the extra is absent; only the value 1 makes both back paths reopen
		// CompanyDetailTabActivity with uid, pid and username.
		Judge = intent_this.getIntExtra("Judge", -1);
		TID = intent_this.getStringExtra("TID");
		uid = intent_this.getStringExtra("uid");
		pid = intent_this.getStringExtra("pid");
		username = intent_this.getStringExtra("username");

		View menu = findViewById(R.id.title_bar);
		TextView left = (TextView) menu.findViewById(R.id.title_left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.title_left:
					// 返回
					if (Judge == 1) {
						startActivity(new Intent(YiHuanZGDetailActivity.this,
								CompanyDetailTabActivity.class).putExtra("uid",
								uid).putExtra("pid", pid).putExtra("username",
								username));
					}
					// Finishes in every case, so with Judge 1 the company screen is started and
					// this one closes.
					finish();
					break;
				}
			}
		});

		// //////////////////////////////////////////////////////////////////
		// 服务器请求的方法名称
		localmethods = new String[] {
				getResources().getString(R.string.Get_HLTroubleListInfo),
				getResources().getString(R.string.Update_HL_InspectionZg),
				getResources().getString(R.string.Update_HL_InspectionSb) };

		// /////////////////////////////////////////////////////////////////
		// 其他设置
		setTopTitle("隐患详情");

		// ///////////////////////////////////////////////////////////////////
		// 加载
		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The photo list is a static shared list, so it is cleared here to keep its bitmaps from
		// lingering after this screen is gone.
		Bimp.tempSelectBitmap2.clear();
	}

	@Override
	public void onBackPressed() {
		// Same navigation as the title-bar back button, so both exits behave alike.
		if (Judge == 1) {
			startActivity(new Intent(YiHuanZGDetailActivity.this,
					CompanyDetailTabActivity.class).putExtra("uid", uid)
					.putExtra("pid", pid).putExtra("username", username));
		}
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		listview = (ListView) findViewById(R.id.listview);
		nodatatv = (TextView) findViewById(R.id.nodatatv);

		pop = new PopupWindow(YiHuanZGDetailActivity.this);

		View view = getLayoutInflater()
				.inflate(R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty background drawable is set so the focusable popup can be dismissed by touching
		// outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the dimmed area, Cancel, or after Photo all close the popup and stop the
		// slide-in animation started when it opened.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera is launched before the popup closes; its result comes back in
				// onActivityResult under REQUEST_CAMERA.
				showCameraAction();
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// ///////////////////////////////////////////////////////////////////////////////////////////////////
		getJianChaData();
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	private static final int Choose_Photos = 200;
	/**
	 * Request codes compared in onActivityResult; Choose_Photos is used for the gallery and
	 * REQUEST_CAMERA for the camera.
	 */
	private static final int REQUEST_CAMERA = 100;// 相机
	private static final int REQUEST_IMAGE = 10;// 多选照片
	private static final int SacnQRCode = 166;// 二维码扫描

	/**
	 * File the camera writes into. It is read when a photo is returned and deleted when capture is
	 * cancelled.
	 */
	private File mTmpFile;

	private void showCameraAction() {
		// 跳转到系统照相机
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Checks that some app can handle the capture intent before starting it, and shows a toast
		// otherwise.
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			// 设置系统相机拍照后的输出路径
			// 创建临时文件
			mTmpFile = FileUtils.createTmpFile(this);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mTmpFile));
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
		} else {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT)
					.show();
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////

	// 一般隐患适配回调函数
	private YiHuanZGDetailAdapter.OnItemAllEvent itemallevent = new YiHuanZGDetailAdapter.OnItemAllEvent() {

		// Runs when a row's rectify action fires. dialogPic must run first, because it inflates
		// my_dialog and resets the photos before the dialog is built around that view.
		@Override
		public void OnItemZGEvent(String title, final String tid) {

			// 这里取得一般隐患详情的id参数 tid
			dialogPic();

			AlertDialog.Builder myDialog = new AlertDialog.Builder(
					YiHuanZGDetailActivity.this).setTitle(title).setView(
					my_dialog).setPositiveButton("取消", null);

			myDialog.setNeutralButton("确认整改",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							EditText et_zgcs = (EditText) my_dialog
									.findViewById(R.id.et_zgcs);
							EditText et_bz = (EditText) my_dialog
									.findViewById(R.id.et_bz);
							RadioGroup sfzgrg = (RadioGroup) my_dialog
									.findViewById(R.id.sfzg);
							RadioButton rb = (RadioButton) my_dialog
									.findViewById(sfzgrg
											.getCheckedRadioButtonId());
							// Submission only goes ahead when both the measures and the remark are
							// non-empty; otherwise a toast asks for the missing data and nothing
							// is sent.
							String name = et_zgcs.getText().toString();
							if ("".equals(name)
									|| et_zgcs.getText().toString() == null
									|| "".equals(et_bz.getText().toString())
									|| et_bz.getText().toString() == null) {

								GlobalHelper.longTotastContent(
										getApplicationContext(),
										"有未填数据");
							} else {

								// The checked radio button's text is sent as the rectified answer.
								// Any exception while collecting or posting is only logged.
								try {
									Post_InspectionTable(tid, et_zgcs.getText()
											.toString(), et_bz.getText()
											.toString(),
											rb.getText().toString());
								} catch (Exception e) {
									L.d("activity", e.toString());
								}
							}
						}
					});
			myDialog.show();
		}

		// Asks for confirmation, then sends only trouble_id to the report method; the reply is
		// handled in the callback's localmethods[2] branch.
		@Override
		public void OnItemSBEvent(String title, final String tid) {

			// 这里取得一般隐患详情的id参数 tid

			AlertDialog.Builder myDialog = new AlertDialog.Builder(
					YiHuanZGDetailActivity.this).setTitle(title)
					.setMessage("是否上报？").setPositiveButton("取消", null);

			myDialog.setNegativeButton("上报隐患",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							RequestParams requestparmas = new RequestParams();
							// tid 参数
							requestparmas
									.addQueryStringParameter("trouble_id", tid);
							// Uses the shared sendhttp path, so the loading dialog and the failure
							// toast come from iOAuthCallBack.
							sendhttp(localmethods[2], requestparmas);

						}
					}).show();
		}
	};

	/**
	 * 得到检查数据
	 */
	public void getJianChaData() {
		// 保存一般隐患检查的数据
		mdata = new LinkedList<HashMap<String, String>>();

		// A new list and adapter are made on every call, so a reload after a successful submit
		// replaces the rows instead of appending to the old ones.
		madapter = new YiHuanZGDetailAdapter(this, mdata);
		listview.setAdapter(madapter.setOnItemAllEvent(itemallevent));
		RequestParams requestparmas = new RequestParams();
		requestparmas.addQueryStringParameter("TID", TID);
		sendhttp(localmethods[0], requestparmas);
	}

	/**
	 * 加载一般隐患列表
	 */
	public void getYHList() {
		// 设置提交参数
		JSONArray param_list = new JSONArray();
		try {
			// 设置提交检查表ID
			JSONObject param_item = new JSONObject();
			param_item.put("name", "TID");
			param_item.put("value", TID);
			param_list.put(param_item);
			// Takes the Remote_Calls path instead of sendhttp, so its reply is handled by
			// myHandler and DealHLTroubleList_ReturnMsg.
			Remote_Calls(MethodName.Get_HLTroubleListInfo,
					R.string.Get_HLTroubleListInfo, param_list);
		} catch (JSONException err) {
			err.printStackTrace();
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private AlertDialog dialog;
	/**
	 * Content view of the current rectification dialog; the confirm handler reads the text fields
	 * and radio group from it.
	 */
	private View my_dialog;

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	/*
	 * 对话框获取图片载的显示
	 */
	public void dialogPic() {

		// Each rectification dialog starts with no photos, because the photo list is shared across
		// dialogs and activities.
		Bimp.tempSelectBitmap2.clear();

		LayoutInflater inflater = getLayoutInflater();
		my_dialog = inflater.inflate(R.layout.my_dialog1,
				(ViewGroup) findViewById(R.id.my_dialog1));

		noScrollgridview = (GridView) my_dialog
				.findViewById(R.id.noScrollgridview);

		adapter = new GridAdapter(this, Bimp.tempSelectBitmap2);
		noScrollgridview.setAdapter(adapter);

		noScrollgridview
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int postion, long rowid) {
						judgeid = 10;

						// The grid position equal to the photo count, one past the last photo,
						// opens the capture popup. With two photos, positions 0 and 1 open the
						// gallery and position 2 opens the popup.
						if (postion == Bimp.tempSelectBitmap2.size()) {

							ll_popup.startAnimation(AnimationUtils
									.loadAnimation(
											YiHuanZGDetailActivity.this,
											R.anim.activity_translate_in));
							pop.showAtLocation(noScrollgridview,
									Gravity.BOTTOM, 0, 0);

						} else {

							Intent intent = new Intent(
									YiHuanZGDetailActivity.this,
									GalleryActivity.class);
							intent.putExtra("position", "1");
							intent.putExtra("ID", rowid);
							// The grid is refreshed under Choose_Photos on return, so it matches
							// the shared photo list afterwards.
							startActivityForResult(intent, Choose_Photos);
						}

					}
				});
	}

	private int judgeid = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				if (mTmpFile != null) {
					// Caps the photos at four. A fifth capture shows a toast and the file is kept
					// but not added.
					if (Bimp.tempSelectBitmap2.size() < 4) {
						ImageItem takePhoto = new ImageItem();
						File imagefile = mTmpFile;
						// The grid keeps only a 240 by 320 decode; the path is saved so upload can
						// decode again at 1024 by 768.
						Bitmap bm = Bimp.convertToBitmap(imagefile.getPath(),
								240, 320);
						takePhoto.setBitmap(bm);
						takePhoto.setImagePath(imagefile.getPath());
						takePhoto.setImageName(imagefile.getName());

						Bimp.tempSelectBitmap2.add(takePhoto);
					} else {
						GlobalHelper.longTotastContent(
								YiHuanZGDetailActivity.this.getApplicationContext(),
								"超出可选张数");
					}

				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				// On cancel or failure the empty temporary file is removed.
				if (mTmpFile != null && mTmpFile.exists()) {
					mTmpFile.delete();
				}
			}
			break;
		case Choose_Photos:
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	// 把照片转化为字符串
	public String getimageliststr() {
		// Each photo is decoded at 1024 by 768, turned into bytes, Base64-encoded, URL-encoded
		// twice, and joined with commas. Three photos give "a,b,c" and none gives an empty string.
		int photosum = Bimp.tempSelectBitmap2.size();
		String returnbitmapstr = "";
		try {
			// 循环得到对应的图片
			for (int i = 0; i < photosum; i++) {
				ImageItem imageitem = Bimp.tempSelectBitmap2.get(i);
				// Null entries are skipped, so they add no empty slot between commas.
				if (imageitem != null) {
					Bitmap bt = Bimp.convertToBitmap(imageitem.imagePath, 1024,
							768);
					byte[] byte_obj = FileUtil.BitmapToBytes(bt);
					String s = new String(Base64.encode(byte_obj));
					String imageurl = URLEncoder.encode(URLEncoder.encode(s));

					if (returnbitmapstr.length() == 0) {
						returnbitmapstr = imageurl;
					} else {
						returnbitmapstr = returnbitmapstr + "," + imageurl;
					}

				}
			}
		} catch (Exception e) {
			// On any failure the photos encoded so far are returned, so the upload may carry fewer
			// images than were picked.
			return returnbitmapstr;
		}

		return returnbitmapstr;

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void sendhttp(String method, RequestParams needparams) {
		// The method name is passed along so the callback can tell which request a reply belongs
		// to.
		XutilsWebHelper xwhelper = new XutilsWebHelper(method);
		xwhelper.getGetCataJson(method, needparams, iOAuthCallBack);
	}

	/**
	 * Parses the reply's Result field. Only the exact text "True" counts as success, and then the
	 * list is reloaded.
	 */
	public void DealInspectionSb_ReturnMsg(String result) {
		try {
			String returnreslut = JsonUtil.stringToJson(result, "Result");
			if ("True".equals(returnreslut)) {
				GlobalHelper.longTotastContent(getApplicationContext(), "上报成功");
				getJianChaData();
			} else {
				GlobalHelper.longTotastContent(this.getApplicationContext(),
						"上报失败");
			}

		} catch (JSONException err) {
			err.printStackTrace();
		}
	}

	/**
	 * Dismisses the "提交中" dialog that Post_InspectionTable stored in the activity's dialog field,
	 * then reloads on "True".
	 */
	public void DealInspectionZg_ReturnMsg(String result) {
		dialog.dismiss();
		try {
			String returnreslut = JsonUtil.stringToJson(result, "Result");
			if ("True".equals(returnreslut)) {
				GlobalHelper.longTotastContent(this.getApplicationContext(),
						"整改成功");
				getJianChaData();
			} else {
				GlobalHelper.longTotastContent(this.getApplicationContext(),
						"整改失败");
			}

		} catch (JSONException err) {
			err.printStackTrace();
		}
	}

	/**
	 * Shared callback for every sendhttp request. The start event stores a loading dialog in its
	 * own dialog field, and the success or failure event closes it.
	 */
	private XutilWebAuthCallBack iOAuthCallBack = new XutilWebAuthCallBack() {
		private AlertDialog dialog;

		@SuppressWarnings("unchecked")
		@Override
		public void getOnSuccessIOAuthCallBack(String methodname, String result) {
			// Relies on getOnStartIOAuthCallBack having run first for this request, since that is
			// where this field is set.
			dialog.dismiss();
			try {
				if (localmethods[0].equals(methodname)) {
					String returnreslut = JsonUtil.stringToJson(result,
							"Result");
					String returnmessage = JsonUtil.stringToJson(result,
							"Message");
					// On success Message holds a JSON array of string maps; a null or empty array
					// shows the no-data text instead of the list.
					if ("True".equals(returnreslut)) {
						listview.setVisibility(View.VISIBLE);
						nodatatv.setVisibility(View.GONE);

						LinkedList<HashMap<String, String>> returndata = (LinkedList<HashMap<String, String>>) JsonUtil
								.fromJson(returnmessage,
										new TypeToken<LinkedList<HashMap<String, String>>>() {
										}.getType());
						if (returndata == null || returndata.size() == 0) {
							listview.setVisibility(View.GONE);
							nodatatv.setVisibility(View.VISIBLE);
						} else {
							// The rows are appended to mdata, which the adapter displays, and the
							// adapter is then told to redraw.
							mdata.addAll(returndata);
							madapter.notifyDataSetChanged();
						}
					} else {
						// On failure the server's Message text is shown as the toast.
						GlobalHelper.longTotastContent(
								getApplicationContext(), returnmessage);
					}
				} else if (localmethods[2].equals(methodname)) {
					String returnreslut = JsonUtil.stringToJson(result,
							"Result");
					if ("True".equals(returnreslut)) {
						GlobalHelper.longTotastContent(
								getApplicationContext(), "上报成功");
						getJianChaData();
					} else {
						GlobalHelper.longTotastContent(
								getApplicationContext(), "上报失败");
					}
				}

			} catch (Exception err) {
				// Any parsing error ends in the "转化出错" toast, so a malformed reply leaves the list
				// as it was.
				L.d("错误信息:" + err.toString());
				GlobalHelper.longTotastContent(getApplicationContext(), "转化出错");
			}
		}

		@Override
		public void getOnStartIOAuthCallBack(String methodname) {
			dialog = new AlertDialog.Builder(YiHuanZGDetailActivity.this)
					.setTitle("系统提示").setMessage("加载中...").show();

		}

		@Override
		public void getOnLoadingIOAuthCallBack(String methodname) {

		}

		@Override
		public void getOnFailureIOAuthCallBack(String methodname,
				HttpException err, String msg) {
			// Checks for null because a failure may arrive without a start event having created
			// the dialog.
			if (dialog != null) {
				dialog.dismiss();
			}
			L.d("错误信息:" + err.toString());
			GlobalHelper.longTotastContent(getApplicationContext(), "加载失败");

		}
	};

	@SuppressWarnings("unchecked")
	public void DealHLTroubleList_ReturnMsg(String result) {
		try {
			String returnreslut = JsonUtil.stringToJson(result, "Result");
			String returnmessage = JsonUtil.stringToJson(result, "Message");
			if ("True".equals(returnreslut)) {
				listview.setVisibility(View.VISIBLE);
				nodatatv.setVisibility(View.GONE);
				LinkedList<HashMap<String, String>> returndata = (LinkedList<HashMap<String, String>>) JsonUtil
						.fromJson(returnmessage,
								new TypeToken<LinkedList<HashMap<String, String>>>() {
								}.getType());
				if (returndata == null || returndata.size() == 0) {
					listview.setVisibility(View.GONE);
					nodatatv.setVisibility(View.VISIBLE);
				} else {
					mdata.addAll(returndata);
					madapter.notifyDataSetChanged();
				}
			} else {
				GlobalHelper.longTotastContent(this.getApplicationContext(),
						returnmessage);
			}

		} catch (JSONException err) {
			err.printStackTrace();
		}
	}

	/**
	 * Rows shown by madapter; replaced by getJianChaData and filled by the list reply handlers.
	 */
	private List<HashMap<String, String>> mdata;

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	enum MethodName {
		Get_HLTroubleListInfo, Update_HL_InspectionZg, Update_HL_InspectionSb
	}

	/**
	 * Reads the reply text from the message Bundle's "Data" key and picks the handler by comparing
	 * its "MethodName" entry with each enum name.
	 */
	@SuppressLint("HandlerLeak")
	class myHandler extends Handler {
		// 覆盖handlermessage事件
		@Override
		public void handleMessage(Message msg) {
			if (msg.getData().get("MethodName") == MethodName.Get_HLTroubleListInfo
					.toString()) {
				DealHLTroubleList_ReturnMsg(msg.getData().getString("Data"));
			} else if (msg.getData().get("MethodName") == MethodName.Update_HL_InspectionZg
					.toString()) {
				DealInspectionZg_ReturnMsg(msg.getData().getString("Data"));
			} else if (msg.getData().get("MethodName") == MethodName.Update_HL_InspectionSb
					.toString()) {
				DealInspectionSb_ReturnMsg(msg.getData().getString("Data"));
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void Remote_Calls(MethodName Local_MethodName,
			int Remote_MethodName, JSONArray Param_List) {
		// Builds a message tagged with the local method name and passes it to NetActualize with
		// the remote name resolved from the string resource.
		NetActualize net_obj = new NetActualize(getApplicationContext());
		// Handler() binds to the looper of the calling thread, so this must be called from the UI
		// thread for the reply handlers to update views.
		myHandler handler = new myHandler();
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("MethodName", Local_MethodName.toString());
		message.setData(bundle);
		net_obj.Get_WebService_1_Connect(message,
				getApplicationContext().getString(Remote_MethodName),
				Param_List);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 提交隐患表信息
	 */
	private void Post_InspectionTable(String tid, String td_zgcs,
			String td_bz, String iszg) {
		// 设置提交参数
		JSONArray param_list = new JSONArray();
		try {
			JSONObject param_item;

			// 设置提交检查表ID
			param_item = new JSONObject();
			param_item.put("name", "trouble_id");
			param_item.put("value", tid);
			param_list.put(param_item);

			// 设置提交整改措施
			param_item = new JSONObject();
			param_item.put("name", "td_zgcs");
			param_item.put("value", td_zgcs);
			param_list.put(param_item);

			// 设置提交整改备注
			param_item = new JSONObject();
			param_item.put("name", "td_bz");
			param_item.put("value", td_bz);
			param_list.put(param_item);

			// 设置提交是否整改
			param_item = new JSONObject();
			param_item.put("name", "是否整改");
			param_item.put("value", iszg);
			param_list.put(param_item);

			// 设置提交图片
			param_item = new JSONObject();
			param_item.put("name", "Image");
			param_item.put("value", this.getimageliststr());
			param_list.put(param_item);

			// /////////////////////////////////////////////////////////////////////////////////////////////
			dialog = new AlertDialog.Builder(YiHuanZGDetailActivity.this)
					.setTitle("系统提示").setMessage("提交中...").show();// 注意消失

			Remote_Calls(MethodName.Update_HL_InspectionZg,
					R.string.Update_HL_InspectionZg, param_list);
		} catch (Exception err) {
			// If building the parameters fails, nothing is sent and no progress dialog is left
			// open.
			err.printStackTrace();
			Log.d("Informacation", "出错:" + err.getMessage());
		}
	}

}
