/*
 * Hosts an inspection web page in a WebView and connects it to the activity in both directions.
 * onCreate sets up the view and loads the page. When the first page finishes loading, JsMethod
 * starts the page script with the pid and cid values, and after that the back key is passed to
 * that script. The page can close the activity through the "control" object. Image picking goes
 * through a file chooser, and onActivityResult hands its result back through the shared
 * mUploadMessage callback.
 */
package com.misavan.sxsaj.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.base.ModelActivity;
import com.misavan.sxsaj.util.GlobalHelper;

import helperutil.L;

import java.util.Locale;

@ContentView(R.layout.activity_xqsinspection)
public class XQSInspectionActivity extends ModelActivity {
	private String cid;
	/**
	 * Starts true and is cleared after the first page-finished event, so the page script is
	 * created at most once even when later pages finish loading.
	 */
	private boolean isfirst = true;
	@ViewInject(R.id.webview)
	private WebView id_webview;
	/**
	 * Set by openFileChooser and cleared once onActivityResult has delivered a result, so each
	 * callback receives one value.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage) {
				return;
			}
			// A missing intent or any result other than RESULT_OK gives null, which tells the page
			// that nothing was chosen.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cid = getIntent().getStringExtra("cid");
		WebSettings settings = id_webview.getSettings();
		settings.setSavePassword(false);
		settings.setJavaScriptEnabled(true);
		id_webview.removeJavascriptInterface("searchBoxJavaBridge_"); // 解决安全漏洞
		// 解决安全漏洞
		id_webview.removeJavascriptInterface("accessibilityTraversal");
		id_webview.removeJavascriptInterface("accessibility");
		id_webview.addJavascriptInterface(new JsInteration(), "control");// 添加一个对象给JaveScript使用control会作为JS对象中的window对象的子对象,供JS调用
		// 设置点击网页里面的链接还是在当前的webview里跳转
		id_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this same view, and returning true stops the default
				// handling of the URL.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				JsMethod(view);
			}
		});
		// None of the three chooser methods carries @Override. All of them end in the two-argument
		// form, which ignores the accept type and capture arguments and always asks for images.
		id_webview.setWebChromeClient(new WebChromeClient() {
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				XQSInspectionActivity.this.startActivityForResult(
						Intent.createChooser(i, "文件选择"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				openFileChooser(uploadMsg, "");
			}
		});

		id_webview.loadUrl(GlobalHelper.getAddinspection(L.isDebug));

	}

	// 首先就是写一个JS调用Java代码的方法
	public class JsInteration {
		@JavascriptInterface
		public void goToBack() {
			// Lets the page close this activity by calling window.control.goToBack().
			finish();
		}
	}

	/**
	 * 调用JS方法
	 * 
	 * @param webView
	 */
	private void JsMethod(WebView webView) {
		if (isfirst) {
			// Both values pass through jsString, so they arrive as quoted literals; for example, a
			// cid of a1 becomes the argument "a1".
			String calljs = "javascript:new TjjcAppPage(" + jsString(pid) + ","
					+ jsString(cid) + ",\"android\")";
			webView.loadUrl(calljs);
			isfirst = false;
		}
	}

	/**
	 * 生成JS字符串字面量(非ASCII字母数字字符以\\uXXXX形式表示)
	 */
	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		sb.append('"');
		return sb.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String calljs = "javascript:TjjcAppPage.isHomePage()";
			id_webview.loadUrl(calljs);
		}
		// super.onKeyDown is not called and false is returned, so the default back handling of
		// onKeyDown is skipped. The page script decides what back does and can close the activity
		// through goToBack.
		return false;
	}
}
