/*
 * Login screen. onCreate points the web helper at the production server and fills the user id and
 * saved password from settings. When the network is up, it also starts an update check whose
 * callbacks show the upgrade, progress and retry dialogs. A login click sends the id, password and
 * mapped role. On a "True" result the profile is saved to settings, the user goes to MainActivity
 * for "小网格用户" or to OtherMainActivity for any other role, and this screen closes.
 */
package com.misavan.sxsaj.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.base.BaseActivity;
import com.misavan.sxsaj.util.GlobalHelper;

import alnelor.UpdateManger;
import alnelor.XutilWebAuthCallBack;
import alnelor.XutilsWebHelper;

import helperutil.L;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
	public String TAG = "LoginActivity";
	@ViewInject(R.id.username)
	private EditText username;
	@ViewInject(R.id.userpwd)
	private EditText userpwd;
	@ViewInject(R.id.loginok)
	private Button loginok;
	@ViewInject(R.id.loginexit)
	private Button loginexit;
	/**
	 * Created only when the network is connected; the update callbacks call into it, so they rely
	 * on that check having passed.
	 */
	private UpdateManger pm;
	private String userpwdtext;
	private XutilsWebHelper xwebhelper;
	@ViewInject(R.id.userqx)
	private Spinner userqx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatConfig.setDebugEnable(true);// 设定 SDK 是否打印接口调用相关的调试信息
		// initwebconfig must run first because it creates xwebhelper, which checkversionupdate
		// uses to test the network.
		initwebconfig();

		checkversionupdate();
	}

	private void checkversionupdate() {
		if (xwebhelper.isNetConnected()) {
			pm = new UpdateManger(this, uc, R.string.normal_update_downurl);
			pm.CheckVersionTask();
		} else {
			GlobalHelper.longTotastContent(getApplicationContext(), "网络连接失败");
		}
	}

	private void initwebconfig() {
		// 设置是否调试程序模式
		L.isDebug = false;
		xwebhelper = new XutilsWebHelper(this);
		xwebhelper.setPort(XutilsWebHelper.getAddress.正式服务器);
		username.setText(systemsetting.getValue("uid", ""));
		// SetLoginXml saves an empty password, so this field is empty after any successful login.
		userpwd.setText(systemsetting.getValue("userpwd", ""));
	}

	/**
	 * All four fields are read before anything is written. A response missing any of them throws
	 * before any setting is saved, and the error is only logged.
	 */
	private void SetLoginXml(JSONObject jsonObject) {
		try {
			String uid = jsonObject.getString("Uid");
			String username = jsonObject.getString("UserName");
			String usertype = jsonObject.getString("权限");
			String id = jsonObject.getString("ID");
			systemsetting.setValue("pid", id);
			systemsetting.setValue("uid", uid);
			systemsetting.setValue("username", username);
			systemsetting.setValue("usertype", usertype);
			// The password is not kept; this also clears one that an earlier version saved.
			systemsetting.setValue("userpwd", "");
			systemsetting.setValue("number", Get_Phone_Number());
			systemsetting.setValue("server", Get_Mobile_Phone_Service_Provider());
			Log.d(TAG, "手机号码:" + Get_Phone_Number() + ",手机服务商信" + Get_Mobile_Phone_Service_Provider());
		} catch (JSONException e) {
			Log.e(TAG, "异常信息：" + e.toString());
		}
	}

	/**
	 * methodname is not used; every request is posted the same way through xwebhelper with the
	 * shared login callback.
	 */
	private void sendhttp(String methodname, RequestParams requestparams) {
		xwebhelper.getPostCataJson(requestparams, iOAuthCallBack);
	}

	@OnClick({ R.id.loginok, R.id.loginexit })
	public void clickBtnInvoked(View view) {
		String usernametext;
		switch (view.getId()) {
		case R.id.loginok:
			// A null Editable is treated as empty.
			usernametext = username.getText() == null ? "" : username.getText().toString();
			userpwdtext = userpwd.getText() == null ? "" : userpwd.getText().toString();
			if (!"".equals(usernametext) && !"".equals(userpwdtext)) {
				String methodname = getResources().getString(R.string.Login);
				RequestParams requestparams = new RequestParams();
				requestparams.addQueryStringParameter("Method", methodname);
				requestparams.addQueryStringParameter("uid", usernametext);
				// The password goes in the request body, while the other values go in the query
				// string.
				requestparams.addBodyParameter("pwd", userpwdtext);
				// The selected role label is mapped to the server's role name.
				requestparams.addQueryStringParameter("qx", returnlogintype(userqx.getSelectedItem().toString()));
				sendhttp(methodname, requestparams);
			} else {
				GlobalHelper.shortTotastContent(getApplicationContext(), "用户名或密码为空!");
			}
			break;
		case R.id.loginexit:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps two role labels to the server's names, e.g. "乡镇用户" becomes "大网格用户"; any other label,
	 * such as "小网格用户", is sent unchanged.
	 */
	public String returnlogintype(String val) {
		String reval = val;
		if ("乡镇用户".equals(val)) {
			reval = "大网格用户";
		} else if ("县市区用户".equals(val)) {
			reval = "区级用户";
		}
		return reval;
	}

	/**
	 * 登录回調方法
	 */
	private XutilWebAuthCallBack iOAuthCallBack = new XutilWebAuthCallBack() {
		public void getOnStartIOAuthCallBack(String methodname) {
		}

		@Override
		public void getOnSuccessIOAuthCallBack(String methodname, String result) {
			try {
				JSONObject jo = new JSONObject(result);
				final String returnresult = jo.getString("Result");
				// On success, Message is a nested JSON object with the profile; on "False" it is
				// an error text shown to the user.
				final String returndata = jo.getString("Message");
				if ("True".equals(returnresult)) {
					JSONObject jo2 = new JSONObject(returndata);
					String pid = jo2.getString("ID");
					SetLoginXml(jo2);
					Intent it;
					// The route is chosen from the spinner as it stands when the response arrives,
					// and the label is passed on as logintype.
					String userqxst = userqx.getSelectedItem().toString();
					if ("小网格用户".equals(userqxst)) {
						it = new Intent(LoginActivity.this, MainActivity.class).putExtra("pid", pid);
					} else {
						it = new Intent(LoginActivity.this, OtherMainActivity.class).putExtra("pid", pid).putExtra("logintype", userqxst);
					}
					startActivity(it);
					// finish removes the login screen, so Back does not return to it.
					finish();
					StatService.trackCustomEvent(LoginActivity.this, "login", "success");
				} else if ("False".equals(returnresult)) {
					GlobalHelper.shortTotastContent(getApplicationContext(), returndata);
					StatService.trackCustomEvent(LoginActivity.this, "login", "failure");
				}
			} catch (JSONException e) {
				L.d(TAG, "异常:" + e.toString());
				e.printStackTrace();
				StatService.trackCustomEvent(getApplicationContext(), "login", "exception");
			}
			L.d(TAG, "方法名称:" + methodname + ",返回结果:" + result);
		}

		public void getOnLoadingIOAuthCallBack(String methodname) {
		}

		public void getOnFailureIOAuthCallBack(String methodname, HttpException err, String msg) {
			// A network failure is only logged; the user sees no message.
			L.d(TAG, err + msg);
		}
	};

	// 下载文件回调
	private ProgressDialog updateProgressDialog;
	/**
	 * Drives the update flow: OpenUpdataDialog offers the download, UpdateDownloading moves the
	 * progress bar, and UpdateDownloadedOrError either installs the package or offers to try
	 * again.
	 */
	private UpdateManger.UpdateCallBack uc = new UpdateManger.UpdateCallBack() {

		@Override
		public void UpdateDownloading(int progress) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setProgress(progress);
			}
		}

		@Override
		public void UpdateDownloadedOrError(Boolean issuccess, String msg, String newdescription) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();// 结束掉进度条对话框
			}
			// Retrying from this dialog downloads again without creating a new progress dialog.
			if (issuccess) {
				pm.installApk();
			} else {
				AlertDialog.Builder builer = new AlertDialog.Builder(LoginActivity.this);
				builer.setTitle("版本升级");
				// 显示服务器端的版本差异信息
				builer.setMessage(newdescription);
				// 立即升级
				builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pm.downloadPackage();
					}
				});
				// 取消升级
				builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builer.create();
				dialog.show();
			}
		}

		@Override
		public void UpdateCanceled() {
		}

		@Override
		public void OpenUpdataDialog(String newdescription) {
			// A null description is replaced by "" before it is shown.
			if (newdescription == null)
				newdescription = "";
			AlertDialog.Builder builer = new AlertDialog.Builder(LoginActivity.this);
			builer.setTitle("版本升级");
			// 显示服务器端的版本差异信息
			builer.setMessage(newdescription);
			// 立即升级
			builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					updateProgressDialog = new ProgressDialog(LoginActivity.this);
					updateProgressDialog.setMessage("正在下载更新。。。");
					updateProgressDialog.setIndeterminate(false);
					updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// Progress reported through UpdateDownloading is measured against a maximum of
					// 100.
					updateProgressDialog.setMax(100);
					updateProgressDialog.setProgress(0);
					updateProgressDialog.show();
					pm.downloadPackage();
				}
			});
			// 取消升级
			builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builer.create();
			dialog.show();
		}
	};

	// 页面显示
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
