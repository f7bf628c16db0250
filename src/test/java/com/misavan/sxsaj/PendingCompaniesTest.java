/*
 * Checks MainActivity's list of companies that user 11 has yet to inspect this month. It covers
 * the first load, loading more, and pull-to-refresh after an inspection is added directly through
 * the service. It also covers the footer's end state and a row tap that opens the company detail
 * tabs. rows collects only child views that contain modelaname1.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.misavan.sxsaj.ui.CompanyDetailTabActivity;
import com.misavan.sxsaj.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's list of companies still to inspect this month. */
public class PendingCompaniesTest extends AppTestBase {

	private MainActivity start(String pid, String username) {
		loggedIn(pid, username);
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pid", pid)).setup().get();
	}

	/** The shown rows as 企业名称|上次排查时间|所属网格. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Header and footer views have no modelaname1, so they are left out.
			if (row.findViewById(R.id.modelaname1) != null)
				rows.add(text(row, R.id.modelaname1) + "|" + text(row, R.id.modelaname2) + "|" + text(row, R.id.modelaname3));
		}
		return rows;
	}

	private static void touch(View v, int action, int y) {
		// A single-pointer event at x 100 with downTime 0, so every event in a gesture shares the
		// same start.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	@Test
	public void pendingCompaniesRefreshAndLoadToTheEnd() {
		MainActivity a = start("11", "陈小网");
		ListView list = a.findViewById(R.id.calllistview);
		waitFor(() -> rows(list).size() == 3);
		assertEquals(List.of("永安化工有限公司|2024-03-15 09:30:00|城东社区第一网格",
				"明光纺织厂|无上一次检查时间|城东社区第一网格", "新城食品加工厂|无上一次检查时间|城东社区第一网格"), rows(list));
		loadMoreFailsThenRetries(list);

		// Adding an inspection for company 102 directly through the service should remove it from
		// the pending list on the next refresh.
		server.handle(Map.of("Method", "Add_InspectionTableNewjhcs", "company_id", "102"));
		// A pull down from the top: the row takes the touch until the list intercepts the drag.
		for (int y : new int[] { 5, 30, 200, 400 })
			touch(list, y == 5 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
		// Releasing at y 400, 395 pixels below the touch-down point, completes the pull from the
		// top of the list.
		touch(list, MotionEvent.ACTION_UP, 400);
		// After the refresh, company 102 is gone and two rows remain.
		waitFor(() -> rows(list).size() == 2);
		assertEquals("明光纺织厂", text(list.getChildAt(1), R.id.modelaname1));

		// The footer is the adapter's last position; the view built for it is clicked directly.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		// With no more pages, the toast reports the end, the footer text changes, and the row
		// count stays 2.
		assertEquals("数据加载完毕!", ShadowToast.getTextOfLatestToast());
		assertEquals("已全部加载", ((TextView) footer.getChildAt(0)).getText().toString());
		assertEquals(2, rows(list).size());

		list.getChildAt(1).findViewById(R.id.amodelitem).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyDetailTabActivity.class.getName(), it.getComponent().getClassName());
		// The tapped row passes company id 103 as uid, along with pid and username, the same
		// extras CompanyDetailTest.open uses.
		assertEquals("103", it.getStringExtra("uid"));
		assertEquals("11", it.getStringExtra("pid"));
		assertEquals("陈小网", it.getStringExtra("username"));
	}

	@Test
	public void userWithoutCompaniesSeesNoDataView() {
		MainActivity a = start("12", "李中格");
		View nodata = a.findViewById(R.id.nodatatv);
		// User 12 has no pending companies, so the no-data view appears once loading ends, the
		// list is hidden, and the 无数据 toast is shown.
		waitFor(() -> nodata.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.calllistview).getVisibility());
		assertEquals("无数据", ShadowToast.getTextOfLatestToast());
	}
}
