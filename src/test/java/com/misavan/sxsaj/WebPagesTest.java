package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.misavan.sxsaj.ui.CompanyDetailTabActivity;
import com.misavan.sxsaj.ui.FilterConditionActivity;
import com.misavan.sxsaj.ui.FuChaCompanyActivity;
import com.misavan.sxsaj.ui.OtherMainActivity;
import com.misavan.sxsaj.ui.XQSInspectionActivity;
import com.misavan.sxsaj.util.GlobalHelper;

import helperutil.L;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The web pages, their JavaScript bridges, and the filter that reloads chart 1. */
public class WebPagesTest extends AppTestBase {

	@After
	public void restoreFilter() {
		FilterConditionActivity.choosetype = "1";
		FilterConditionActivity.choosemonth = "1";
		FilterConditionActivity.rbid = 0;
	}

	private static String url(WebView w) {
		return shadowOf(w).getLastLoadedUrl();
	}

	/** The page finishes loading: the WebView tells its client. */
	private static String finished(WebView w) {
		shadowOf(w).getWebViewClient().onPageFinished(w, url(w));
		return url(w);
	}

	@Test
	public void recheckPageStartsOnceAndItsBridgeOpensCompanyAndGoesBack() {
		L.isDebug = false;
		loggedIn("11", "陈小网");
		FuChaCompanyActivity a = Robolectric.buildActivity(FuChaCompanyActivity.class,
				new Intent(context, FuChaCompanyActivity.class)).setup().get();
		WebView w = a.findViewById(R.id.id_webview);
		assertEquals(GlobalHelper.getFuChaCompany(false), url(w));
		assertEquals("javascript:new FcgyAppPage(\"11\",\"android\")", finished(w));
		// a link followed inside the page does not start the page script again
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://inspection.example/SSAPP/x.html"));
		assertEquals("http://inspection.example/SSAPP/x.html", finished(w));

		FuChaCompanyActivity.JsInteration js = (FuChaCompanyActivity.JsInteration) shadowOf(w).getJavascriptInterface("control");
		js.turnQiYeDetail("102");
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyDetailTabActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("102", it.getStringExtra("uid"));
		assertEquals("11", it.getStringExtra("pid"));
		js.goToBack();
		assertTrue(a.isFinishing());
	}

	private XQSInspectionActivity inspection(String cid) {
		Intent it = new Intent(context, XQSInspectionActivity.class).putExtra("pid", "12");
		if (cid != null)
			it.putExtra("cid", cid);
		return Robolectric.buildActivity(XQSInspectionActivity.class, it).setup().get();
	}

	@Test
	public void inspectionPageStartsWithIdsAndBackAsksThePage() {
		L.isDebug = false;
		loggedIn("12", "李中格");
		XQSInspectionActivity a = inspection("102");
		WebView w = a.findViewById(R.id.webview);
		assertEquals(GlobalHelper.getAddinspection(false), url(w));
		assertEquals("javascript:new TjjcAppPage(\"12\",\"102\",\"android\")", finished(w));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:TjjcAppPage.isHomePage()", url(w));
		assertFalse(a.isFinishing());
		((XQSInspectionActivity.JsInteration) shadowOf(w).getJavascriptInterface("control")).goToBack();
		assertTrue(a.isFinishing());
	}

	@Test
	public void inspectionPageIdsAreEscapedJsStrings() {
		loggedIn("12", "李中格");
		WebView w = inspection("a1\"企').x").findViewById(R.id.webview);
		assertEquals("javascript:new TjjcAppPage(\"12\",\"a1\\u0022\\u4f01\\u0027\\u0029\\u002ex\",\"android\")", finished(w));
		w = inspection(null).findViewById(R.id.webview);
		assertEquals("javascript:new TjjcAppPage(\"12\",\"null\",\"android\")", finished(w));
	}

	@Test
	public void filterChoiceReloadsChartOne() {
		loggedIn("12", "李中格");
		OtherMainActivity m = Robolectric.buildActivity(OtherMainActivity.class, new Intent(context, OtherMainActivity.class)
				.putExtra("pid", "12").putExtra("logintype", "中网格用户")).setup().get();
		m.findViewById(R.id.title_right).performClick();
		ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(FilterConditionActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(90, r.requestCode);

		FilterConditionActivity f = Robolectric.buildActivity(FilterConditionActivity.class, r.intent).setup().get();
		f.findViewById(R.id.rb_type4).performClick();
		assertEquals("4", FilterConditionActivity.choosetype);
		View picker = f.findViewById(R.id.month_pv);
		float step = 40 * f.getResources().getDisplayMetrics().density, y = 200;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y - 2 * step, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y - 2 * step, 0));
		assertEquals("3", FilterConditionActivity.choosemonth);
		f.findViewById(R.id.title_left).performClick();
		assertTrue(f.isFinishing());

		shadowOf(m).receiveResult(r.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		assertEquals("http://inspection.example/middle/middleEchartQyzb.htm?ID=12&month=3&cklx=4",
				url((WebView) m.findViewById(R.id.webview)));
	}
}
