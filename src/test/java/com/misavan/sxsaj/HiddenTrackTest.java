/*
 * Covers hazard rectification. The second tab of the company detail host lists a company's
 * inspections, and a row there opens the hazard list of inspection 1003. In that list each hazard
 * can be rectified through a dialog and then reported. Results are checked both on screen and
 * against the service's Get_HLTroubleListInfo reply. The adapter's button rules are also tested on
 * their own with hand-made rows. The rectify helper relies on ShadowAlertDialog's latest dialog,
 * so it must run right after the click that shows the dialog.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.misavan.sxsaj.adapter.YiHuanZGDetailAdapter;
import com.misavan.sxsaj.ui.CompanyHiddenTrackActivity;
import com.misavan.sxsaj.ui.YiHuanZGDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The 隐患整改 tab (CompanyHiddenTrackActivity) and YiHuanZGDetailActivity. */
public class HiddenTrackTest extends AppTestBase {

	private CompanyHiddenTrackActivity open(String uid) {
		// Starts the activity from the real tab-1 content intent built by CompanyDetailTest, so it
		// receives the extras the app passes.
		return Robolectric.buildActivity(CompanyHiddenTrackActivity.class,
				CompanyDetailTest.tab(CompanyDetailTest.open(uid), 1)).setup().get();
	}

	/** The service's hazards of inspection 1003. */
	private JSONObject hazard(int i) throws Exception {
		// Reads hazard state straight from the service; i indexes the "Message" array of
		// inspection 1003.
		String r = server.handle(Map.of("Method", "Get_HLTroubleListInfo", "TID", "1003"));
		return new JSONObject(r).getJSONArray("Message").getJSONObject(i);
	}

	@Test
	public void inspectionsOfCompanyAndRowOpensItsHazards() {
		CompanyHiddenTrackActivity a = open("101");
		ListView list = a.findViewById(R.id.listview);
		// The list fills asynchronously, so the test waits for a first child.
		waitFor(() -> list.getChildCount() > 0);
		assertEquals(1, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("陈小网", text(row, R.id.yinhuanitem1));
		// Only the time format is checked; for example, "2024-03-15 09:30:00" matches.
		assertTrue(text(row, R.id.yinhuanitem2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("0", text(row, R.id.yinhuanitem3));
		assertEquals("一般隐患", text(row, R.id.yinhuanitem5));
		TextView zgqk = row.findViewById(R.id.yinhuanitem6);
		assertEquals("未整改", zgqk.getText().toString());
		// An unrectified inspection is drawn in the red colour resource.
		assertEquals(a.getColor(R.color.red), zgqk.getCurrentTextColor());
		row.findViewById(R.id.yihuanitem).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(YiHuanZGDetailActivity.class.getName(), it.getComponent().getClassName());
		// The row passes its inspection id as TID, which is also the extra the detail screen below
		// is started with.
		assertEquals("1003", it.getStringExtra("TID"));

		// Company 103 has no inspections, so the no-data view replaces the list.
		CompanyHiddenTrackActivity none = open("103");
		waitFor(() -> none.findViewById(R.id.nodatatv).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void rectifyAndReportAHazard() throws Exception {
		YiHuanZGDetailActivity a = Robolectric.buildActivity(YiHuanZGDetailActivity.class,
				new Intent().putExtra("TID", "1003")).setup().get();
		ListView list = a.findViewById(R.id.listview);
		// Inspection 1003 has exactly two hazards.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("特种作业人员未持证上岗", text(list.getChildAt(0), R.id.yinhuanitem1));
		assertEquals("电气线路私拉乱接", text(list.getChildAt(1), R.id.yinhuanitem1));
		// The report button yinhuanitem9 shows on the first hazard and is hidden on the second;
		// the adapter test below ties this to 上报情况.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.yinhuanitem9).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.yinhuanitem9).getVisibility());

		// An empty remark is refused with the unfilled-data toast.
		rectify(list, "更换持证人员", "");
		assertEquals("有未填数据", ShadowToast.getTextOfLatestToast());
		rectify(list, "更换持证人员", "已复查");
		// Success arrives asynchronously and the list reloads afterwards, so the test waits for
		// the toast and then for the refreshed first row.
		waitFor(() -> "整改成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> list.getChildCount() == 2 && "已整改".equals(text(list.getChildAt(0), R.id.yinhuanitem2)));
		assertEquals("1", text(list.getChildAt(0), R.id.yinhuanitem4));
		// The service itself must show the new state and a count of 1, not only the screen.
		assertEquals("已整改", hazard(0).getString("整改状态"));
		assertEquals("1", hazard(0).getString("整改次数"));

		list.getChildAt(0).findViewById(R.id.yinhuanitem9).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否上报？", shadowOf(d).getMessage().toString());
		// In this dialog the negative button is the one that confirms the report.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 2
				&& list.getChildAt(0).findViewById(R.id.yinhuanitem9).getVisibility() == View.GONE);
		// After reporting, 上报情况 is at least 2; in the adapter test, values 2 and 3 are the ones
		// that hide the report button.
		assertTrue(hazard(0).getInt("上报情况") >= 2);
	}

	/** 整改 on the first row, the dialog filled, 确认整改. */
	private static void rectify(ListView list, String measures, String remark) {
		// yinhuanitem8 on a row opens the rectify dialog.
		list.getChildAt(0).findViewById(R.id.yinhuanitem8).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.et_zgcs)).setText(measures);
		((EditText) d.findViewById(R.id.et_bz)).setText(remark);
		// sfzg_yes starts checked, so the helper never picks that choice.
		assertTrue(((RadioButton) d.findViewById(R.id.sfzg_yes)).isChecked());
		// The neutral button confirms; idling the main looper lets the resulting toast or request
		// be posted.
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void hazardRowButtonsFollowConfirmationAndReportState() {
		// Each row is {sfqr value, 上报情况 value}; a null 上报情况 means the key is left out of the map.
		String[][] rows = { { "已确认", null }, { "未确认", "0" }, { null, "1" }, { "已确认", "2" }, { "未确认", "3" } };
		// Expected visibility of {btnyinhuanitem, yinhuanitem9}. The first is hidden only for 已确认,
		// and the second only when 上报情况 is "2" or "3"; for example, row 3 {已确认, "2"} hides both.
		int[][] shown = { { View.GONE, View.VISIBLE }, { View.VISIBLE, View.VISIBLE }, { View.VISIBLE, View.VISIBLE },
				{ View.GONE, View.GONE }, { View.VISIBLE, View.GONE } };
		List<HashMap<String, String>> data = new ArrayList<>();
		for (String[] r : rows) {
			HashMap<String, String> m = new HashMap<>();
			m.put(context.getString(R.string.sfqr), r[0]);
			if (r[1] != null)
				m.put("上报情况", r[1]);
			data.add(m);
		}
		YiHuanZGDetailAdapter adapter = new YiHuanZGDetailAdapter(context, data);
		View row = null;
		for (int i = 0; i < rows.length; i++) {
			// Passing the previous row back in as convertView checks that both visibilities are
			// set again each time; for example, row 1 must show the button that row 0 hid.
			row = adapter.getView(i, row, null); // recycled, as the list does
			assertEquals("row " + i, shown[i][0], row.findViewById(R.id.btnyinhuanitem).getVisibility());
			assertEquals("row " + i, shown[i][1], row.findViewById(R.id.yinhuanitem9).getVisibility());
		}
	}
}
