/*
 * Checks the company detail tab host. Opened with uid, pid and username extras, it must build
 * exactly three tabs tagged tab_0 to tab_2. Each tab's content intent must target its screen and
 * forward the same three extras. A simulated GPS fix must end up in the activity's static Latitude
 * and Longitude strings. open and tab are package-visible so that other tests can reuse them to
 * start a tab's activity with real extras.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.misavan.sxsaj.ui.AddInspectionActivity;
import com.misavan.sxsaj.ui.BasicInformationActivity;
import com.misavan.sxsaj.ui.CompanyDetailTabActivity;
import com.misavan.sxsaj.ui.CompanyHiddenTrackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

/** CompanyDetailTabActivity, opened from MainActivity's list. */
public class CompanyDetailTest extends AppTestBase {

	/** The tab activity as MainActivity starts it (Robolectric creates no tab child activity). */
	static CompanyDetailTabActivity open(String uid) {
		// These are the same extras MainActivity sends when a company row is tapped;
		// PendingCompaniesTest checks them there.
		return Robolectric.buildActivity(CompanyDetailTabActivity.class, new Intent().putExtra("uid", uid)
				.putExtra("pid", "11").putExtra("username", "陈小网")).setup().get();
	}

	/** The content intent of tab i, with which the tests start that tab's activity. */
	static Intent tab(CompanyDetailTabActivity a, int i) {
		// The tab's spec is looked up by its tag, and its content intent is read through the
		// Robolectric shadows.
		return shadowOf(shadowOf(a.getTabHost()).getSpecByTag("tab_" + i)).getContentAsIntent();
	}

	@Test
	public void threeTabsCarryTheCompanyAndGpsFixIsKept() {
		// Latitude and Longitude are static and outlive an activity, so they are reset first;
		// otherwise a value left by an earlier test could satisfy the final checks.
		CompanyDetailTabActivity.Latitude = CompanyDetailTabActivity.Longitude = "";
		CompanyDetailTabActivity a = open("102");
		assertEquals("公司详情", ((TextView) a.findViewById(R.id.title_content)).getText().toString());
		String[] labels = { "基本信息", "隐患整改", "添加检查" };
		Class<?>[] screens = { BasicInformationActivity.class, CompanyHiddenTrackActivity.class,
				AddInspectionActivity.class };
		ShadowTabHost tabs = shadowOf(a.getTabHost());
		for (int i = 0; i < 3; i++) {
			assertEquals(labels[i], shadowOf(tabs.getSpecByTag("tab_" + i)).getIndicatorLabel());
			Intent it = tab(a, i);
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			assertEquals("102", it.getStringExtra("uid"));
			assertEquals("11", it.getStringExtra("pid"));
			assertEquals("陈小网", it.getStringExtra("username"));
		}
		// There is no fourth spec, so the count of three tabs is exact.
		assertNull(tabs.getSpecByTag("tab_3"));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(27.99);
		fix.setLongitude(120.69);
		fix.setTime(System.currentTimeMillis());
		shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(fix);
		// Idling the main looper delivers the simulated update before the statics are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The coordinates are kept as strings, so 27.99 reads back as "27.99".
		assertEquals("27.99", CompanyDetailTabActivity.Latitude);
		assertEquals("120.69", CompanyDetailTabActivity.Longitude);
	}
}
