/*
 * Exercises the company entry screen under Robolectric. Each test logs in as user 11, builds the
 * activity, fills its basic-information fields and label boxes, and taps the title-bar submit
 * button. It then queries the service's Get_Company and Get_Company_InformationByCID methods to
 * see what was stored. The helpers share the field id list in GlobalHelper.basicinformation, so
 * the field count and the "值"+index texts follow that array.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.misavan.sxsaj.ui.Company_Add_Activity;
import com.misavan.sxsaj.util.GlobalHelper;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Company_Add_Activity, as MainActivity's 添加企业 opens it. */
public class CompanyAddTest extends AppTestBase {

	private Company_Add_Activity open() {
		loggedIn("11", "陈小网");
		return Robolectric.buildActivity(Company_Add_Activity.class,
				new Intent(context, Company_Add_Activity.class)).setup().get();
	}

	/** Fills the 9 fields (the one at index skip left empty) and ticks the given boxes. */
	private static void fill(Company_Add_Activity a, int skip, int... boxes) {
		// With skip -1 no index matches, so every field gets text; with skip 8 field 8 gets ""
		// and, for example, field 1 gets "值1". Boxes are only ever ticked here, never cleared, so
		// ticks from an earlier call stay in place.
		for (int i = 0; i < GlobalHelper.basicinformation.length; i++)
			((EditText) a.findViewById(GlobalHelper.basicinformation[i])).setText(i == skip ? "" : "值" + i);
		for (int id : boxes)
			((CheckBox) a.findViewById(id)).setChecked(true);
	}

	private String t(int id) {
		return context.getString(id);
	}

	private JSONObject companies(String name) throws Exception {
		// Asks the service directly for user 11's companies with the given name; the empty name is
		// used below to count all of them.
		return new JSONObject(server.handle(Map.of("Method", "Get_Company", "PID", "11", "companyname", name)));
	}

	@Test
	public void submitAddsCompanyWithFieldsChoicesAndTickedLabels() throws Exception {
		Company_Add_Activity a = open();
		// Skip -1 fills all nine fields; each label group gets one box except wxgy, which gets two
		// so its stored value comes back as a comma-joined list.
		fill(a, -1, R.id.rbfclb2, R.id.yxkjlb3, R.id.zybwhys5, R.id.wxgy5, R.id.wxgy6);
		((EditText) a.findViewById(R.id.companynameedit)).setText("光明机械厂");
		for (int id : new int[] {R.id.ptzy0, R.id.qygm1, R.id.yazl0, R.id.zybwhfxcd0, R.id.bzhdj1, R.id.cxdj2, R.id.lrhmd0})
			((RadioButton) a.findViewById(id)).setChecked(true);
		a.findViewById(R.id.title_right).performClick();
		// Submission completes asynchronously, so the test waits for the activity to finish before
		// it reads the toast.
		waitFor(a::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		JSONObject found = companies("光明机械厂");
		// Exactly one match shows the company was added once.
		assertEquals(1, found.getInt("total"));
		String cid = found.getJSONArray("rows").getJSONObject(0).getString("id");
		JSONObject d = new JSONObject(server.handle(Map.of("Method", "Get_Company_InformationByCID", "CID", cid)))
				.getJSONObject("Data");
		// Stored details are keyed by the display strings, so the keys come from resources; field
		// indices 1 and 8 come back under R.string.fddbr and R.string.jsxmqk.
		assertEquals("值1", d.getString(t(R.string.fddbr)));
		assertEquals("值8", d.getString(t(R.string.jsxmqk)));
		assertEquals("化工", d.getString(t(R.string.sshy)));
		// Radio choices come back from the service capitalised even though returndanchoice yields
		// lower case: ptzy0 reads "True", qygm1 "False", and zdwxy, never set here, reads "False".
		assertEquals("True", d.getString(t(R.string.ptzy)));
		assertEquals("False", d.getString(t(R.string.qygm)));
		assertEquals("True", d.getString(t(R.string.yazl)));
		assertEquals("False", d.getString(t(R.string.zdwxy)));
		assertEquals("True", d.getString(t(R.string.sflrhmd)));
		// Single and multiple choice groups store the chosen option's label text itself, not its
		// index.
		assertEquals(t(R.string.zybwhfxcd0), d.getString(t(R.string.zybwhfxcd)));
		assertEquals(t(R.string.cxdj2), d.getString(t(R.string.cxdj)));
		assertEquals(t(R.string.rbfclb2), d.getString(t(R.string.rbfclb)));
		assertEquals(t(R.string.yxkjlb3), d.getString(t(R.string.yxkjlb)));
		assertEquals(t(R.string.zybwhys5), d.getString(t(R.string.zybwhys)));
		assertEquals(t(R.string.wxgy5) + "," + t(R.string.wxgy6), d.getString(t(R.string.wxgy)));
	}

	@Test
	public void emptyFieldOrEmptyCheckboxGroupAddsNothing() throws Exception {
		Company_Add_Activity a = open();
		// the last field empty, every group ticked
		fill(a, 8, R.id.rbfclb1, R.id.yxkjlb6, R.id.zybwhys1, R.id.wxgy0, R.id.wxgy1);
		a.findViewById(R.id.title_right).performClick();
		assertEquals("有未填数据", ShadowToast.getTextOfLatestToast());
		// all fields filled, the third group (boxes 10–14) left empty
		fill(a, -1);
		((CheckBox) a.findViewById(R.id.zybwhys1)).setChecked(false);
		a.findViewById(R.id.title_right).performClick();
		// Two toasts in total show that the second click produced the same refusal and not a
		// success toast.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("有未填数据", ShadowToast.getTextOfLatestToast());
		// Idling the main looper lets any posted work run before the test checks that the activity
		// stayed open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		// The total for user 11 is still 4, so neither refused submit added a company.
		assertEquals(4, companies("").getInt("total"));
	}

	@Test
	public void radioAnswersMapToTrueFalseOthersUnchanged() {
		Company_Add_Activity a = open();
		// The three affirmative answers map to "true" and the three negative ones to "false"; s is
		// the failure message, so a failing case names its input.
		for (String s : new String[] {"是", "有", "规模以上"})
			assertEquals(s, "true", a.returndanchoice(s));
		for (String s : new String[] {"否", "无", "规模以下"})
			assertEquals(s, "false", a.returndanchoice(s));
		// Any other text, including "", is returned unchanged.
		assertEquals("严重", a.returndanchoice("严重"));
		assertEquals("", a.returndanchoice(""));
	}
}
