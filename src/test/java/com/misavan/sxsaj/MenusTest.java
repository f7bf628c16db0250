/*
 * Checks the sliding left menus of both main screens. tap builds menu row i from the adapter,
 * checks its title and icon resource id, and clicks it unless it is the logout row. It then
 * returns the next started intent, which is null when the row only changed the current screen.
 * startsClosedAndToggles checks the menu panel's horizontal scroll offset across two button taps.
 * On OtherMainActivity the first five rows load chart pages into the WebView. charts builds those
 * addresses per login type, and LeftMenuTitleUtil.returnUrlLists must produce the same ones.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misavan.sxsaj.ui.Company_Add_Activity;
import com.misavan.sxsaj.ui.FilterConditionActivity;
import com.misavan.sxsaj.ui.FuChaCompanyActivity;
import com.misavan.sxsaj.ui.IntroductionInfoActivity;
import com.misavan.sxsaj.ui.LawerAndTzggActivity;
import com.misavan.sxsaj.ui.MainActivity;
import com.misavan.sxsaj.ui.OtherMainActivity;
import com.misavan.sxsaj.ui.SearchCompanyByConditionActivity;
import com.misavan.sxsaj.ui.XQSSearchCompanyActivity;
import com.misavan.sxsaj.util.LeftMenuTitleUtil;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The sliding menus of MainActivity and OtherMainActivity. */
public class MenusTest extends AppTestBase {
	/**
	 * Base address from which the expected chart pages are built.
	 */
	private static final String CHARTS = "http://inspection.example/";
	/** Menu icon ids (public.xml pins them) are 2130837600 plus these. */
	private static final int[] ICONS1 = { 57, 18, 43, 58, 60, 19, 53, 54 }, ICONS2 = { 57, 19, 58, 60, 57, 18, 43, 53, 60, 54 };

	/** Checks menu row i's title and icon; taps it unless it is 退出登录; returns the started intent. */
	private static Intent tap(Activity a, int i, String title, int icon) {
		ListView list = a.findViewById(R.id.left_title_list);
		// Each row is built straight from the adapter rather than taken from the laid-out list.
		View row = list.getAdapter().getView(i, null, list);
		assertEquals(title, ((TextView) row.findViewById(R.id.leftmenu_content)).getText().toString());
		Drawable d = ((ImageView) row.findViewById(R.id.icon_item)).getDrawable();
		assertNotNull(title, d);
		// For example, ICONS1[0] = 57 expects resource id 2130837657.
		assertEquals(title, 2130837600 + icon, shadowOf(d).getCreatedFromResId());
		// The logout row is checked but never clicked, so its intent is whatever is pending, which
		// the tests expect to be null.
		if (!"退出登录".equals(title))
			row.findViewById(R.id.re_mangerdetail).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static void opens(Intent it, Class<?> c) {
		assertEquals(c.getName(), it.getComponent().getClassName());
	}

	private static String[] charts(String path, String second) {
		String p = CHARTS + path;
		// The path and the page name are joined with no slash; for "middle/middle" the first
		// address ends in "middle/middleEchartCw.htm?ID=". Callers append the pid.
		return new String[] { p + "EchartCw.htm?ID=", p + second + ".htm?ID=", p + "EchartWgjc.htm?ID=",
				p + "EchartWsb.htm?ID=", p + "EchartYq.htm?ID=" };
	}

	/** The menu starts closed (content showing); a tap on the menu button opens it, a second closes it. */
	private static int startsClosedAndToggles(Activity a) {
		View menu = a.findViewById(R.id.id_menu), button = a.findViewById(R.id.title_bar).findViewById(R.id.title_left);
		// A positive scrollX means the menu is pushed off screen; 0 means it is fully open.
		int closed = menu.getScrollX();
		assertTrue(closed > 0);
		button.performClick();
		assertEquals(0, menu.getScrollX());
		button.performClick();
		assertEquals(closed, menu.getScrollX());
		return closed;
	}

	private OtherMainActivity other(String pid, String username, String logintype) {
		loggedIn(pid, username);
		return Robolectric.buildActivity(OtherMainActivity.class,
				new Intent().putExtra("pid", pid).putExtra("logintype", logintype)).setup().get();
	}

	@Test
	public void mainMenuTogglesAndOpensEachScreen() {
		loggedIn("11", "陈小网");
		MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pid", "11")).setup().get();
		View menu = a.findViewById(R.id.id_menu);
		int closed = startsClosedAndToggles(a);
		// A third tap leaves the menu open, and its header shows the logged-in user's name.
		a.findViewById(R.id.title_bar).findViewById(R.id.title_left).performClick();
		assertEquals("陈小网", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());

		String[] titles = { "待查企业", "复查企业", "企业查找", "添加企业", "通知公告", "法律法规", "扫一扫", "退出登录" };
		Class<?>[] screens = { null, FuChaCompanyActivity.class, SearchCompanyByConditionActivity.class,
				Company_Add_Activity.class, LawerAndTzggActivity.class, LawerAndTzggActivity.class, CaptureActivity.class };
		for (int i = 0; i < titles.length; i++) {
			Intent it = tap(a, i, titles[i], ICONS1[i]);
			// Rows 0 (待查企业) and 7 (退出登录) start nothing.
			if (i == 0 || i == 7) {
				assertNull(it);
			} else {
				opens(it, screens[i]);
				// The two rows that open LawerAndTzggActivity are told apart only by tt_name,
				// which carries the row's title.
				if (i == 4 || i == 5)
					assertEquals(titles[i], it.getStringExtra("tt_name"));
			}
		}
		assertEquals(closed, menu.getScrollX()); // 待查企业 only closed the menu
		a.findViewById(R.id.introductiontv).performClick();
		opens(shadowOf(a).getNextStartedActivity(), IntroductionInfoActivity.class);
	}

	@Test
	public void otherMenuLoadsChartsAndOpensScreens() {
		LeftMenuTitleUtil.titles2[5] = "检查"; // as in a fresh process: 乡镇用户 changes this static text
		OtherMainActivity a = other("12", "李中格", "中网格用户");
		startsClosedAndToggles(a);
		WebView web = a.findViewById(R.id.webview);
		String[] urls = charts("middle/middle", "EchartQyzb");
		// The first chart loads on start with pid 12 appended.
		assertEquals(urls[0] + "12", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.introductiontv).getVisibility());

		String[] titles = { "从未开展检查企业", "企业其他检查", "网格检查统计", "当前月未检查企业", "逾期未完成整改企业" };
		for (int i = 0; i < 5; i++) {
			assertNull(tap(a, i, titles[i], ICONS2[i]));
			// Only the second chart gets the month and check type, read from
			// FilterConditionActivity's static fields, so the expected address follows whatever
			// those fields hold.
			assertEquals(urls[i] + "12" + (i == 1 ? "&month=" + FilterConditionActivity.choosemonth + "&cklx="
					+ FilterConditionActivity.choosetype : ""), shadowOf(web).getLastLoadedUrl());
			assertEquals(titles[i], ((TextView) a.findViewById(R.id.title_content)).getText().toString());
		}
		// Row 5's title is the "检查" set above; for a 乡镇用户 the same row reads "乡镇检查".
		Intent it = tap(a, 5, "检查", ICONS2[5]);
		opens(it, XQSSearchCompanyActivity.class);
		// Rows 5 and 6 open the same search screen and differ only in the isSearch extra.
		assertFalse(it.hasExtra("isSearch"));
		it = tap(a, 6, "企业查询", ICONS2[6]);
		opens(it, XQSSearchCompanyActivity.class);
		assertTrue(it.getBooleanExtra("isSearch", false));
		opens(tap(a, 7, "扫一扫", ICONS2[7]), CaptureActivity.class);
		opens(tap(a, 8, "关于我们", ICONS2[8]), IntroductionInfoActivity.class);
		assertNull(tap(a, 9, "退出登录", ICONS2[9]));

		// Opening the screen as 乡镇用户 renames row 5, which is why the static title is reset at the
		// start of the test.
		OtherMainActivity town = other("13", "王乡镇", "乡镇用户");
		it = tap(town, 5, "乡镇检查", ICONS2[5]);
		opens(it, XQSSearchCompanyActivity.class);
		assertFalse(it.hasExtra("isSearch"));
	}

	@Test
	public void chartUrlListsPerLoginType() {
		// Each login type has its own folder; 市级用户 also differs in the second page name
		// (EchartQzyb rather than EchartQyzb).
		assertArrayEquals(charts("middle/middle", "EchartQyzb"), LeftMenuTitleUtil.returnUrlLists("中网格用户"));
		assertArrayEquals(charts("big/big", "EchartQyzb"), LeftMenuTitleUtil.returnUrlLists("乡镇用户"));
		assertArrayEquals(charts("qu/qu", "EchartQyzb"), LeftMenuTitleUtil.returnUrlLists("县市区用户"));
		assertArrayEquals(charts("superadmin/Shi", "EchartQzyb"), LeftMenuTitleUtil.returnUrlLists("市级用户"));
		// 小网格用户 gets an empty array rather than null.
		assertEquals(0, LeftMenuTitleUtil.returnUrlLists("小网格用户").length);
	}
}
