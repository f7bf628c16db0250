/*
 * Robolectric tests of AddInspectionActivity, opened as tab 2 of a company's detail screen and
 * talking to the service that AppTestBase starts. The helpers open the tab and wait for its hazard
 * rows, read each row's two check boxes as a state string, and query the service directly. One
 * test fills in an inspection with a photo, submits it, and reads the stored records back. The
 * others check that the hazard rows still arrive when the photo grid is tapped early, and that
 * open hazards from the latest inspection start ticked and locked.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misavan.sxsaj.ui.AddInspectionActivity;
import com.misavan.sxsaj.ui.CompanyDetailTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import me.nereo.multi_image_selector.utils.Bimp;
import me.nereo.multi_image_selector.utils.ImageItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 添加检查 tab, AddInspectionActivity. */
public class AddInspectionTest extends AppTestBase {

	/**
	 * Bimp.tempSelectBitmap is static, so without this the photos added by one test would remain
	 * for the next.
	 */
	@After
	public void clearPhotos() {
		Bimp.tempSelectBitmap.clear();
	}

	private static CheckBox box(LinearLayout content, int item, int which) {
		// The content holds three views for each hazard row, and the boxes are in the second of
		// them, so row i's boxes are in child i*3+1; for example, row 1's boxes are in child 4.
		return (CheckBox) ((LinearLayout) content.getChildAt(item * 3 + 1)).getChildAt(which);
	}

	/** Opens company cid's 添加检查 tab and waits for its five hazard-library rows. */
	private static AddInspectionActivity open(String cid) {
		// The intent is the one CompanyDetailTest builds for tab 2 of the company's detail screen.
		AddInspectionActivity a = Robolectric.buildActivity(AddInspectionActivity.class,
				CompanyDetailTest.tab(CompanyDetailTest.open(cid), 2)).setup().get();
		LinearLayout content = a.findViewById(R.id.addcontent);
		// Five rows of three views make 15 children.
		waitFor(() -> content.getChildCount() == 15);
		return a;
	}

	/** Each row's two boxes: T(icked) or F(ree), then E(nabled) or L(ocked). */
	private static String states(AddInspectionActivity a) {
		LinearLayout content = a.findViewById(R.id.addcontent);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			// For example, a row whose first box is ticked and locked and whose second is free and
			// enabled reads TLFE.
			for (int w = 0; w < 2; w++)
				s.append(box(content, i, w).isChecked() ? 'T' : 'F').append(box(content, i, w).isEnabled() ? 'E' : 'L');
			s.append(i < 4 ? " " : "");
		}
		return s.toString();
	}

	/** The service's reply Message to method(key=value). */
	private JSONArray message(String method, String key, String value) throws Exception {
		// This asks the service directly, without going through the app, so the test sees what was
		// stored.
		return new JSONObject(server.handle(Map.of("Method", method, key, value))).getJSONArray("Message");
	}

	@Test
	public void inspectionWithHazardsAndPhotoIsSubmitted() throws Exception {
		LocationManager lm = context.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		AddInspectionActivity a = open("102"); // its only inspection's hazard is rectified
		LinearLayout content = a.findViewById(R.id.addcontent);
		// All ten boxes start clear and enabled because this company has no open hazard.
		assertEquals("FEFE FEFE FEFE FEFE FEFE", states(a));
		// Row labels read number:text, and row 5's label is child 12.
		assertEquals("1:安全出口、疏散通道堵塞或锁闭", ((TextView) content.getChildAt(0)).getText().toString());
		assertEquals("5:从业人员未经安全生产教育和培训上岗", ((TextView) content.getChildAt(12)).getText().toString());
		assertEquals("有无隐患", box(content, 0, 0).getText().toString());
		assertEquals("是否上报", box(content, 0, 1).getText().toString());
		assertEquals("陈小网", ((EditText) a.findViewById(R.id.jcry)).getText().toString());

		// Row 0's hazard box is ticked on its own; ticking row 1's report box then ticks row 1's
		// hazard box too.
		box(content, 0, 0).performClick();
		box(content, 1, 1).performClick();
		assertTrue(box(content, 1, 0).isChecked());
		// Unticking a hazard box while its report box is ticked is refused with a toast, and the
		// box stays ticked.
		box(content, 1, 0).performClick();
		assertTrue(box(content, 1, 0).isChecked());
		assertEquals("已选择是否上报则有无隐患也要选", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.jcrs)).setText("2");
		((EditText) a.findViewById(R.id.zgcs)).setText("限期清理");
		((EditText) a.findViewById(R.id.bz)).setText("通道堆放杂物");
		// A touch-down on the deadline field opens a DatePickerDialog.
		a.findViewById(R.id.zgqx).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate's month is zero-based, so month 0 appears as 1 in the field text.
		picker.updateDate(2030, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This runs the posted date-set callback before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2030-1-5", ((TextView) a.findViewById(R.id.zgqx)).getText().toString());

		// One photo, as the camera result adds it (under Robolectric starting the capture intent
		// fails: Android converts its file:// output through MediaStore, which has no provider here).
		File jpeg = new File(context.getCacheDir(), "photo.jpg");
		try (FileOutputStream f = new FileOutputStream(jpeg)) {
			Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		ImageItem photo = new ImageItem();
		photo.setBitmap(Bimp.convertToBitmap(jpeg.getPath(), 240, 320));
		photo.setImagePath(jpeg.getPath());
		photo.setImageName(jpeg.getName());
		// The activity picks up its photos from this shared list.
		Bimp.tempSelectBitmap.add(photo);

		// With GPS off, the submit stops at the dialog. The count of two further down shows that
		// this first submit stored nothing.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		a.findViewById(R.id.submitbtn).performClick();
		assertEquals("请打开GPS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The coordinates go into CompanyDetailTabActivity's static fields before the second
		// submit.
		CompanyDetailTabActivity.Latitude = "27.99";
		CompanyDetailTabActivity.Longitude = "120.69";
		a.findViewById(R.id.submitbtn).performClick();
		// After a successful submit the activity finishes, the photo list is empty, and the detail
		// screen is started with the company and user values.
		waitFor(a::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyDetailTabActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("102", back.getStringExtra("uid"));
		assertEquals("11", back.getStringExtra("pid"));
		assertEquals("陈小网", back.getStringExtra("username"));

		JSONArray inspections = message("Get_InspectionTableByCid", "CID", "102");
		// The list holds the seeded inspection and the new one, with the new one first.
		assertEquals(2, inspections.length());
		JSONObject added = inspections.getJSONObject(0);
		assertEquals("陈小网", added.getString("检查人"));
		assertEquals("2030-1-5", added.getString("整改期限"));
		JSONArray hazards = message("Get_HLTroubleListInfo", "TID", added.getString("ID"));
		// Only the two rows touched produce hazard records: row 0, ticked without a report, gives
		// 上报情况 0, and row 1, with a report, gives 2.
		assertEquals(2, hazards.length());
		assertEquals("安全出口、疏散通道堵塞或锁闭", hazards.getJSONObject(0).getString("隐患条目"));
		assertEquals("0", hazards.getJSONObject(0).getString("上报情况"));
		assertEquals("特种作业人员未持证上岗", hazards.getJSONObject(1).getString("隐患条目"));
		assertEquals("2", hazards.getJSONObject(1).getString("上报情况"));
	}

	@Test
	public void photoGridTappedBeforeTheLibraryArrivesStillGetsTheRows() {
		Intent tab = CompanyDetailTest.tab(CompanyDetailTest.open("103"), 2);
		AddInspectionActivity a;
		// Holding the server's monitor delays its reply until the block ends, so the tap comes
		// before the hazard library is delivered.
		synchronized (server) { // the service answers once the grid has been tapped
			a = Robolectric.buildActivity(AddInspectionActivity.class, tab).setup().get();
			GridView grid = a.findViewById(R.id.noScrollgridview);
			grid.performItemClick(null, 0, 0); // the add-photo cell
		}
		LinearLayout content = a.findViewById(R.id.addcontent);
		// The rows must still appear once the delayed reply comes in.
		waitFor(() -> content.getChildCount() == 15);
	}

	@Test
	public void latestInspectionsOpenHazardsArePreTickedAndLocked() {
		// 101's seeded inspection holds open hazards 2 and 4; a later one holds 1, and 3 reported.
		server.handle(Map.of("Method", "Add_InspectionTableNewjhcs", "company_id", "101", "td_zfr", "陈小网",
				"1", "1", "3", "3", "sfsb3", "sfsb3"));
		// Only the later inspection counts: hazard 1 gives TLFE, the reported hazard 3 gives TLTL,
		// and the seeded hazards 2 and 4 stay free.
		assertEquals("TLFE FEFE TLTL FEFE FEFE", states(open("101")));
		assertEquals("FEFE FEFE FEFE FEFE FEFE", states(open("103"))); // no inspection yet
	}
}
