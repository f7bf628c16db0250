/*
 * Lets an inspector record a safety inspection for one company and submit it to a web service.
 * onCreate reads the company, person and user name from the intent, builds the form, then requests
 * the company's latest inspection; that reply is kept and the hazard library is requested next,
 * and the library reply builds two check boxes per library entry, pre-checked from the kept
 * inspection. Photos come from the camera into the shared Bimp.tempSelectBitmap list shown in a
 * grid. Submit first checks that GPS is on, then packs the form, photos and checked rows as
 * name/value pairs and sends them through NetActualize, whose reply comes back through myHandler.
 */
package com.misavan.sxsaj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.misavan.sxsaj.R;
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
import java.util.Calendar;

import me.nereo.multi_image_selector.GalleryActivity;
import me.nereo.multi_image_selector.adapter.GridAdapter;
import me.nereo.multi_image_selector.utils.Bimp;
import me.nereo.multi_image_selector.utils.FileUtils;
import me.nereo.multi_image_selector.utils.ImageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Submission and the two loading requests use separate paths: loading goes through sendhttp and
 * iOAuthCallBack, submitting goes through Remote_Calls and myHandler.
 */
@ContentView(R.layout.activity_company_add_inspect)
public class AddInspectionActivity extends ModelActivity {

	private static final int SacnQRCode = 166; // 扫描二维码参数

	/**
	 * Both come from the intent in onCreate and are passed on again when the success path starts
	 * CompanyDetailTabActivity; uid is also sent as company_id in every request.
	 */
	private String uid;
	private String pid;

	private EditText zgcs;
	private TextView zgqx;
	private EditText jcry;
	private EditText jcrs;
	private EditText bz;

	public TextView send_message;
	protected static final String TAG = "AddInspectionFragment";

	private static final String LOG_TAG = "debug";

	private LinearLayout ll_popup;
	private PopupWindow pop = null;
	private GridView noScrollgridview;
	private GridAdapter adapter;
	private File mTmpFile;

	private static final int REQUEST_IMAGE = 10; // 图片选择
	private static final int REQUEST_CAMERA = 100; // 拍照中
	private static final int Choose_Photos = 200; // 选择照片
	public static Bitmap bimap; // 加图按钮背景更换

	private LinearLayout addcontent;

	private AlertDialog adddialog; // 提交对话框
	private AlertDialog scdialog;

	/**
	 * Stays null until the latest-inspection reply arrives; the row builder then skips
	 * pre-checking when it is still null.
	 */
	private JSONArray json_list2; // 最近检查中的隐患信息

	/**
	 * Order matters. Index 1 is requested first and its reply requests index 0, and the success
	 * callback tells replies apart by comparing the method name with indices 0, 1 and 2.
	 */
	private String[] localmethods = null; // 本地方法名

	/**
	 * Only the first check box's listener sets this to 10, and the library reply builds rows only
	 * while it is still -1, so rows are built at most once after any box has been touched.
	 */
	private int judgeid = -1; // 控件已被操作后置为10

	private boolean isQuenRen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Decoded on each onCreate and stored in a static field, so the last created instance's
		// bitmap is the one held.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);

		// 本地方法名
		localmethods = new String[] { gh
				.getResString(R.string.Get_HiddenLibrary_List),// 获取隐患库
				gh.getResString(R.string.LastCompanyInspectionInfo),// 获取最后检查信息
				gh.getResString(R.string.Add_InspectionTableNew),// 提交检查结果
				gh.getResString(R.string.Add_InspectionTableNewjhcs) };// 提交检查结果

		// username must be read before findview, which copies it into the inspector field.
		uid = intent_this.getStringExtra("uid");
		pid = intent_this.getStringExtra("pid");
		username = intent_this.getStringExtra("username");
		findview();
		// Starts the chain: the reply to index 1 requests index 0, whose reply builds the hazard
		// rows.
		initinspection(localmethods[1]);

	}

	/**
	 * Shown from onResume and from the submit button whenever GlobalHelper.isOPen reports GPS off;
	 * submission is never started from this dialog itself.
	 */
	public void OpenGps() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("请打开GPS");
		dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 转到手机设置界面，用户设置GPS
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						// Request code 0 matches no case in onActivityResult, so returning from
						// settings only triggers onResume, which checks GPS again.
						startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
					}
				});
		dialog.setNeutralButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * The camera writes the full-size picture to mTmpFile; onActivityResult reads it back from
	 * that same field, so it must not be replaced between launch and result.
	 */
	@SuppressWarnings("deprecation")
	private void showCameraAction() {
		// 跳转到系统照相机
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without an app that can handle the capture intent no file is created and only a toast is
		// shown.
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

	/**
	 * 初始化控件
	 */
	private void findview() {
		// Builds the bottom popup for taking a photo, the photo grid, the form fields and the
		// submit button; must run after the content view is set and after username is read.
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);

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

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		adapter = new GridAdapter(this, Bimp.tempSelectBitmap);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int postion, long rowid) {
						// A position equal to the list size means the cell just past the last
						// photo was tapped, which opens the popup; any other position opens
						// GalleryActivity for that photo.
						if (postion == Bimp.tempSelectBitmap.size()) {
							ll_popup.startAnimation(AnimationUtils
									.loadAnimation(AddInspectionActivity.this,
											R.anim.activity_translate_in));
							pop.showAtLocation(noScrollgridview,
									Gravity.BOTTOM, 0, 0);
						} else {
							Intent intent = new Intent(AddInspectionActivity.this,
									GalleryActivity.class);
							intent.putExtra("position", "1");
							intent.putExtra("ID", rowid);// 传递唯一标示到下一个活动需要.
							// On return, onActivityResult only refreshes the grid, since the
							// gallery works on the same shared list.
							startActivityForResult(intent, Choose_Photos);
						}
					}
				});

		addcontent = (LinearLayout) findViewById(R.id.addcontent);

		// 控件
		zgqx = (TextView) findViewById(R.id.zgqx);
		jcry = (EditText) findViewById(R.id.jcry);
		// Prefills the inspector field with the user name from the intent; it stays editable.
		jcry.setText(username);
		jcrs = (EditText) findViewById(R.id.jcrs);
		zgcs = (EditText) findViewById(R.id.zgcs);
		bz = (EditText) findViewById(R.id.bz);

		zgqx.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN opens the picker so one touch does not open several dialogs;
				// returning false leaves the event to the view.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Calendar calendar = Calendar.getInstance();
					new DatePickerDialog(AddInspectionActivity.this,
							mDateSetListener, calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH)).show();
				}
				return false;
			}
		});
		
		submitbtn = (Button) findViewById(R.id.submitbtn);
		submitbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Submission is refused while GPS is off because the request includes the
					// longitude and latitude read from CompanyDetailTabActivity.
					if (!GlobalHelper.isOPen(AddInspectionActivity.this)) {
						OpenGps(); // 打开GPS
					} else {
						Post_Add_InspectionTable();// 处理上传
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 图片转换成字符串
	 * 
	 * @return
	 */
	public String getimageliststr() {
		// Each photo is reloaded from its path with the bounds 1024 and 768, turned into bytes,
		// Base64 encoded and URL-encoded twice, then joined with commas. Encoding turns any comma
		// inside the data into %2C, so a bare comma only separates photos. Null entries are
		// skipped and an empty list gives an empty string.
		int photosum = Bimp.tempSelectBitmap.size();
		String returnbitmapstr = "";
		for (int i = 0; i < photosum; i++) {
			ImageItem imageitem = Bimp.tempSelectBitmap.get(i);
			if (imageitem != null) {
				byte[] byte_obj = FileUtil.BitmapToBytes(Bimp
						.convertToBitmap(imageitem.imagePath, 1024, 768));
				String s = new String(Base64.encode(byte_obj));
				if (returnbitmapstr.length() == 0)
					returnbitmapstr = URLEncoder.encode(URLEncoder.encode(s));
				else
					returnbitmapstr += "," + URLEncoder.encode(URLEncoder.encode(s));
			}
		}
		return returnbitmapstr;
	}

	/**
	 * monthOfYear is zero-based, hence the +1; a month of 0 and a day of 5 give text ending in
	 * -1-5, with no zero padding.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			zgqx.setText(year + "-" +  (monthOfYear + 1) + "-" + dayOfMonth);
		}
	};

	private Button submitbtn;// 提交

	private String username;


	/**
	 * 请求本企业的最后检查信息或隐患库中的对象
	 */
	private void initinspection(String method) {
		// Both loading requests send only company_id; the method name alone decides which list the
		// server returns.
		RequestParams requestparams = new RequestParams(); // 参数
		requestparams.addQueryStringParameter("company_id", uid);
		sendhttp(method, requestparams); // 发送请求
	}

	/**
	 * 发送异步HTTP请求,第一个参数为请求的方法名,第二个参数为参数表
	 */
	public void sendhttp(String method, RequestParams needparams) {
		// The same method name is given to the helper and to the call so the success callback can
		// tell the replies apart by it.
		XutilsWebHelper xwhelper = new XutilsWebHelper(method);
		xwhelper.getPostCataJson(method, needparams, iOAuthCallBack); // 调用无额外Header请求
	}

	private XutilWebAuthCallBack iOAuthCallBack = new XutilWebAuthCallBack() {

		@Override    
		public void getOnStartIOAuthCallBack(String methodname) {
		}

		@Override
		public void getOnLoadingIOAuthCallBack(String methodname) {
		}

		@Override
		public void getOnSuccessIOAuthCallBack(String methodname, String result) {
			try {
				// The reply for index 2 is accepted but ignored. The reply for index 1 keeps the
				// latest inspection's open hazards, then the library is requested.
				if (localmethods[2].equals(methodname)) { // 提交检查结果
				} else if (localmethods[1].equals(methodname)) {// 获取最后检查信息
					json_list2 = new JSONArray(result);
					initinspection(localmethods[0]); // 隐患库
				} else if (localmethods[0].equals(methodname)) { // 隐患库
					ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					LinearLayout.LayoutParams weightedParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
					ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 1);

					// Parsing happens before the null check, so a reply that is not a JSON array
					// throws and is only logged by the catch below.
					JSONArray json_list = new JSONArray(result);

					if (result != null) {
						if (judgeid == -1) { // 控件已被操作过则不再重建列表
							for (int i = 0; i < json_list.length(); i++) {

								final LinearLayout choose_item = new LinearLayout(
										AddInspectionActivity.this);

								final String itemId = json_list
										.getJSONObject(i).getString("id"); // id
								
								// The whole library entry is stored on the row so submission can
								// read its id back from the tag.
								choose_item.setTag(json_list.getJSONObject(i));

								// 题序
								@SuppressWarnings("deprecation")
								TextView tv_item = new TextView(
										AddInspectionActivity.this);
								tv_item.setTextSize(16f);
								tv_item.setText((i + 1)
										+ ":"
										+ json_list.getJSONObject(i).getString(
												"content"));

								// 有无隐患
								final CheckBox cb_item1 = new CheckBox(
										AddInspectionActivity.this);
								cb_item1.setText("有无隐患");
								// 是否上报
								final CheckBox cb_item2 = new CheckBox(
										AddInspectionActivity.this);
								cb_item2.setText("是否上报");
								// 取出隐患，
								if (json_list2 != null) {
									// Each entry of the latest inspection whose library ID equals
									// this row's id locks the first box checked; a report status
									// of 2 or more also locks the second box checked. A status of
									// "3" on a matching entry therefore locks both boxes. A status
									// that is not a number throws and ends the whole build in the
									// catch.
									for (int j = 0; j < json_list2.length(); j++) {

										String hiddenId = json_list2
												.getJSONObject(j).getString(
														"隐患库ID");
										int reportStatus = Integer
												.parseInt(json_list2
														.getJSONObject(j)
														.getString("上报情况"));
										if (reportStatus >= 2
												&& itemId.equals(hiddenId)) {
											cb_item1.setChecked(true); // 有无隐患
											cb_item1.setEnabled(false);
											cb_item2.setChecked(true); // 是否上报
											cb_item2.setEnabled(false);

										} else if (itemId.equals(hiddenId)) { // 有隐患
											// The loop does not stop at a match, so a later
											// matching entry can still lock the first box but
											// never clears the second.
											cb_item1.setChecked(true);
			                                cb_item1.setEnabled(false);
										}
									}
								}
								// The listeners are attached after the pre-checking, so the locked
								// states above do not set judgeid. Clearing the first box while
								// the second is checked re-checks it and shows a toast.
								cb_item1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
										judgeid = 10;
										if (!isChecked) {
											if (cb_item2.isChecked()) {
												cb_item1.setChecked(true);
												GlobalHelper.longTotastContent(getApplicationContext(),"已选择是否上报则有无隐患也要选");// 提示
											}
										}
									}
								});

								// Checking the second box checks the first, which also fires the
								// first box's listener and sets judgeid.
								cb_item2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
										if (isChecked) {
											cb_item1.setChecked(true);
										}
									}
								});

								// 分隔符
								View tv_view = new View(
										AddInspectionActivity.this
												.getApplicationContext());
								tv_view.setBackgroundColor(Color
										.parseColor("#DBDBDB"));

								// 添加到布局中
								choose_item.addView(cb_item1, weightedParams);
								choose_item.addView(cb_item2, weightedParams);
								addcontent.addView(tv_item, itemParams);
								addcontent.addView(choose_item, itemParams);
								addcontent.addView(tv_view, dividerParams);
							}
						}
					}
				}
			} catch (Exception e) {
				L.d(TAG, e.toString());
			}
		}

		@Override
		public void getOnFailureIOAuthCallBack(String methodname,
				HttpException err, String msg) {
			GlobalHelper.shortTotastContent(getApplicationContext(), "加载异常"); // 提示
			L.d(TAG, "错误信息:" + err.toString());
		}
	};

	@Override
	public void onResume() {

		// Runs before super.onResume on every resume, so the dialog appears again after coming
		// back from settings with GPS still off.
		if (!GlobalHelper.isOPen(AddInspectionActivity.this)) {
			OpenGps(); // 打开GPS
		}
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(LOG_TAG, "onActivityResult: requestCode: " + requestCode
				+ ", resultCode: " + resultCode + ", data: " + data);
		switch (requestCode) {
		case Choose_Photos:
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;

		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				if (mTmpFile != null) {
					// Camera photos are added only while fewer than four are held, so the fifth is
					// refused with a toast; the small 240 by 320 bitmap is for the grid, while the
					// path is kept for full-size reloading on submit.
					if (Bimp.tempSelectBitmap.size() < 4) {
						ImageItem takePhoto = new ImageItem();
						File imagefile = mTmpFile;
						Bitmap bm = Bimp.convertToBitmap(imagefile.getPath(),
								240, 320);
						takePhoto.setBitmap(bm);
						takePhoto.setImagePath(imagefile.getPath());
						takePhoto.setImageName(imagefile.getName());
						Bimp.tempSelectBitmap.add(takePhoto);
					} else {
						GlobalHelper.longTotastContent(getApplicationContext(),
								"超出可选张数");
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				// A cancelled or failed capture removes the empty temporary file.
				if (mTmpFile != null && mTmpFile.exists()) {
					mTmpFile.delete();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 远程调用结果处理
	 */
	@SuppressLint("HandlerLeak")
	class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only the submit call's name is handled; the reply text is read from the Data entry
			// of the message bundle.
			if (msg.getData().get("MethodName") == MethodName.Add_InspectionTable_Remote
					.toString()) {
				DealAdd_Inspection_ReturnMsg(msg.getData().getString("Data"));
			}
		}
	}

	/**
	 * 提交信息 NetActualize
	 */
	private void Remote_Calls(MethodName Local_MethodName, int Remote_MethodName,
			JSONArray Param_List) {
		NetActualize net_obj = new NetActualize(this.getApplicationContext());
		// The handler is created here on the calling thread, so handleMessage, and through it the
		// dialog and activity calls in DealAdd_Inspection_ReturnMsg, run on that thread.
		myHandler handler = new myHandler();
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("MethodName", Local_MethodName.toString());
		message.setData(bundle);
		net_obj.Get_WebService_1_Connect(message,
				this.getApplicationContext().getString(Remote_MethodName), Param_List);
	}

	/**
	 * 处理返回的提交信息
	 * 
	 * @param result
	 */
	public void DealAdd_Inspection_ReturnMsg(String result) {
		try {
			// 解析返回结果
			String returnres = JsonUtil.stringToJson(result, "Result");
			String returnmsg = JsonUtil.stringToJson(result, "Message");
			// On "True" the server message is replaced by a local success text; on any other
			// result the server's Message is shown and the form stays open for another try.
			if ("True".equals(returnres)) {

				returnmsg = "添加成功";
				// 清空
				Bimp.tempSelectBitmap.clear();
				adapter.notifyDataSetChanged();
				// 界面返回处理
				finish();
				// The activity finishes and a fresh company detail screen is started with the same
				// uid, pid and username.
				startActivity(new Intent(this,
						CompanyDetailTabActivity.class).putExtra(
						"uid", uid).putExtra("pid", pid).putExtra("username", username));
			}
			// adddialog is created by Post_Add_InspectionTable just before the call that leads
			// here, and is dismissed on both the success and failure paths.
			adddialog.dismiss();
			GlobalHelper.longTotastContent(getApplicationContext(), returnmsg);// 提示
																	// 返回内容
		} catch (JSONException e) {
			GlobalHelper.longTotastContent(getApplicationContext(), "提交失败...");
			adddialog.dismiss();
		}
	}

	/**
	 * 提交数据
	 */
	private void Post_Add_InspectionTable() {
		// 所有隐患库内容名称集合
		JSONArray param_list = new JSONArray();
		try {
			// 企业id
			JSONObject param_item = new JSONObject();
			// Every field goes in as an object with name and value; the order of the list follows
			// the order of these put calls.
			param_item.put("name", "company_id");
			param_item.put("value", uid);
			param_list.put(param_item);
			JSONObject param_item1 = new JSONObject();
			param_item1.put("name", "sjlx");
			param_item1.put("value", "安卓");
			param_list.put(param_item1);
			// 人员编号
			JSONObject param_item2 = new JSONObject();
			param_item2.put("name", "personnel_id");
			param_item2.put("value", pid);
			param_list.put(param_item2);
			// 经度
			JSONObject param_item3 = new JSONObject();
			param_item3.put("name", "jd");
			param_item3.put("value", CompanyDetailTabActivity.Longitude);
			param_list.put(param_item3);
			// 纬度
			JSONObject param_item4 = new JSONObject();
			param_item4.put("name", "wd");
			param_item4.put("value", CompanyDetailTabActivity.Latitude);
			param_list.put(param_item4);
			// 整改措施
			JSONObject param_item5 = new JSONObject();
			param_item5.put("name", "td_zgcs");
			param_item5.put("value", zgcs.getText().toString());
			param_list.put(param_item5);
			// 隐患描述
			JSONObject param_item6 = new JSONObject();
			param_item6.put("name", "td_troublebz");
			param_item6.put("value", bz.getText().toString());
			param_list.put(param_item6);
			// 检查人员
			JSONObject param_item7 = new JSONObject();
			param_item7.put("name", "td_zfr");
			param_item7.put("value", jcry.getText().toString());
			param_list.put(param_item7);
			// 检查人数
			JSONObject param_item8 = new JSONObject();
			param_item8.put("name", "td_jcrs");
			param_item8.put("value", jcrs.getText().toString());
			param_list.put(param_item8);
			// 整改期限
			JSONObject param_item9 = new JSONObject();
			param_item9.put("name", "td_zgqx");
			param_item9.put("value", zgqx.getText().toString());
			param_list.put(param_item9);
			// 图片
			JSONObject param_item10 = new JSONObject();
			param_item10.put("name", "Image");
			// Photo encoding runs here on the calling thread, once per selected photo, before the
			// request is sent.
			param_item10.put("value", getimageliststr());
			param_list.put(param_item10);
			// 隐患库列表
			for (int i = 0; i < addcontent.getChildCount(); i++) {
				if (addcontent.getChildAt(i) instanceof LinearLayout) {
					LinearLayout hiddenlibrary_item = (LinearLayout) addcontent
							.getChildAt(i);
					CheckBox hiddenlibrary_item1 = (CheckBox) hiddenlibrary_item
							.getChildAt(0);// 有无隐患
					CheckBox hiddenlibrary_item2 = (CheckBox) hiddenlibrary_item
							.getChildAt(1);// 是否上报

					//有隐患 不上报
					if (hiddenlibrary_item1.isChecked() && !hiddenlibrary_item2.isChecked()) {
						// A row with a hazard that is not reported adds one pair whose name and
						// value are both the library id.
						JSONObject json_obj = (JSONObject) hiddenlibrary_item
								.getTag();
						JSONObject param_item11 = new JSONObject();
						param_item11.put("name", json_obj.getString("id"));
						param_item11.put("value", json_obj.getString("id"));
						param_list.put(param_item11);
					} else if (hiddenlibrary_item2.isChecked()) {//上报
						// A reported row adds two pairs, first with sfsb before the id and then
						// the plain id; for id 7 the names are sfsb7 and 7. Rows locked from the
						// latest inspection are sent too, since only the checked state is read.
						JSONObject json_obj = (JSONObject) hiddenlibrary_item
								.getTag();
						JSONObject param_item11 = new JSONObject();
						param_item11.put("name", "sfsb" + json_obj.getString("id"));
						param_item11.put("value", "sfsb" + json_obj.getString("id"));
						param_list.put(param_item11);
						JSONObject param_item12 = new JSONObject();
						param_item12.put("name", json_obj.getString("id"));// 隐患库唯一标识
						param_item12.put("value", json_obj.getString("id"));// 隐患
						param_list.put(param_item12);
					}
				}
			}
			// The progress dialog is shown before the call and is only dismissed in
			// DealAdd_Inspection_ReturnMsg.
			adddialog = new AlertDialog.Builder(this).setTitle("系统提示")
					.setMessage("提交中...").show();
			// The remote method name comes from the same string resource as index 3 of
			// localmethods.
			Remote_Calls(MethodName.Add_InspectionTable_Remote,
					R.string.Add_InspectionTableNewjhcs, param_list);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Informacation", "出错:" + e.getMessage());
			GlobalHelper.longTotastContent(getApplicationContext(), "提交失败...");
		}
	}

	/**
	 * 用于非UI线程标志,
	 */
	enum MethodName {
		/**
		 * Its toString is stored in the message bundle and compared again in myHandler.
		 */
		Add_InspectionTable_Remote  // 提交检查信息
	}
}
