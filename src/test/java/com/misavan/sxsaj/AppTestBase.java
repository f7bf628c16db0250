package com.misavan.sxsaj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import alnelor.XutilsWebHelper;
import helperutil.SystemSetting;
import standin.InspectionServer;

/** Starts the stand-in service with fresh state and points the app at it, as LoginActivity does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected InspectionServer server;
	protected Context context;

	@Before
	public void startService() {
		server = InspectionServer.start();
		server.reset();
		context = RuntimeEnvironment.getApplication();
		new XutilsWebHelper(context).setPort(XutilsWebHelper.getAddress.正式服务器);
	}

	/** Idles the main looper until done holds, as replies from background threads arrive there. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The text of the TextView id inside v (or the activity's window). */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Taps the list's footer once with the service out of reach, as with no network, and once more
	 * with it back: the list must not stay loading, and the retry must ask for page 2 again.
	 */
	protected void loadMoreFailsThenRetries(ListView list) {
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		XutilsWebHelper.webserviceurl = "http://127.0.0.1:1/";
		footer.performClick();
		waitFor(() -> "加载异常".equals(ShadowToast.getTextOfLatestToast()));
		new XutilsWebHelper(context).setPort(XutilsWebHelper.getAddress.正式服务器);
		footer.performClick();
		waitFor(() -> "数据加载完毕!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.lastQuery, server.lastQuery.endsWith("&page=2"));
		ShadowToast.reset();
	}

	/** What LoginActivity saves on a successful login. */
	protected void loggedIn(String pid, String username) {
		SystemSetting setting = new SystemSetting(context, true);
		setting.setValue("pid", pid);
		setting.setValue("username", username);
	}
}
