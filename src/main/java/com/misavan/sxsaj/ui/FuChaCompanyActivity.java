/*
 * Shows a server page in a WebView with JavaScript enabled and registers a bridge named "control".
 * The page calls that bridge to open a company's detail screen or to close this activity. After
 * the first page finishes loading, the activity invokes the page's FcgyAppPage with the inherited
 * pid and "android"; later loads skip that call.
 */
package com.misavan.sxsaj.ui;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.base.ModelActivity;
import com.misavan.sxsaj.util.GlobalHelper;

import helperutil.L;

@ContentView(R.layout.activity_fccompany)
public class FuChaCompanyActivity extends ModelActivity {

	@ViewInject(R.id.id_webview)
	private WebView id_webview;
	private boolean isfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebSettings settings = id_webview.getSettings();
		settings.setSavePassword(false);
		settings.setJavaScriptEnabled(true);
		id_webview.removeJavascriptInterface("searchBoxJavaBridge_");
		id_webview.removeJavascriptInterface("accessibilityTraversal");
		id_webview.removeJavascriptInterface("accessibility");
		id_webview.addJavascriptInterface(new JsInteration(), "control");
		id_webview.loadUrl(GlobalHelper.getFuChaCompany(L.isDebug));
		id_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView; returning true tells it the app has handled the
				// load itself.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				JsMethod(view);
			}
		});
	}

	private void JsMethod(WebView webView) {
		// isfirst makes the setup script run only once, even though onPageFinished fires for every
		// page loaded in this view.
		if (isfirst) {
			String call = "javascript:new FcgyAppPage(\"" + pid + "\",\"android\")";
			webView.loadUrl(call);
			isfirst = false;
		}
	}

	public class JsInteration {
		@JavascriptInterface
		public void turnQiYeDetail(String uid) {
			// The detail screen gets the uid from the page plus this user's pid and username.
			Bundle bundle = new Bundle();
			bundle.putString("uid", uid);
			bundle.putString("pid", pid);
			bundle.putString("username", username);
			readyGo(CompanyDetailTabActivity.class, bundle);
		}

		@JavascriptInterface
		public void goToBack() {
			FuChaCompanyActivity.this.finish();
		}
	}
}
