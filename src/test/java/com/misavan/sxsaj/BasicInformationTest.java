/*
 * Robolectric tests of BasicInformationActivity, opened as tab 0 of a company's detail screen. The
 * first test waits for a seeded company's reply, checks its text fields, and checks that every
 * choice box is read-only and ticked only when it is listed. The second checks the toast for an
 * unknown company, then feeds hand-made replies straight to DealCompany_Information_ReturnMsg to
 * fix how raw values map to display text.
 */
package com.misavan.sxsaj;

import static org.junit.Assert.*;

import android.widget.CheckBox;

import com.google.gson.Gson;
import com.misavan.sxsaj.ui.BasicInformationActivity;
import com.misavan.sxsaj.util.GlobalHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The 基本信息 tab, BasicInformationActivity. */
public class BasicInformationTest extends AppTestBase {

	private BasicInformationActivity open(String uid) {
		return Robolectric.buildActivity(BasicInformationActivity.class,
				CompanyDetailTest.tab(CompanyDetailTest.open(uid), 0)).setup().get();
	}

	@Test
	public void companyFieldsAndTickedReadOnlyChoices() {
		BasicInformationActivity a = open("102");
		// The company name filling in shows that the reply has been handled.
		waitFor(() -> text(a, R.id.companynametv).length() > 0);
		assertEquals("永安化工有限公司", text(a, R.id.companynametv));
		assertEquals("化工", text(a, R.id.sshytv));
		assertEquals("否", text(a, R.id.ptzytv));
		assertEquals("是", text(a, R.id.yazltv));
		assertEquals("规模以上", text(a, R.id.qygmtv));
		assertEquals("一般", text(a, R.id.zybwhfxcdtv));
		assertEquals("二级", text(a, R.id.bzhdjtv));
		assertEquals("新建仓库一座", text(a, R.id.jsxmqkedit));
		List<Integer> ticked = List.of(R.id.rbfclb2, R.id.yxkjlb1, R.id.yxkjlb5, R.id.zybwhys2, R.id.wxgy0, R.id.wxgy7);
		// This walks every box of the four choice groups: only the six listed boxes are ticked,
		// and none of them can be changed.
		for (int[] group : new int[][] { GlobalHelper.rbfclblists, GlobalHelper.yxkjlblists,
				GlobalHelper.zybwhyslists, GlobalHelper.wxgylists })
			for (int id : group) {
				CheckBox cb = a.findViewById(id);
				// The box's text is used as the failure message, so a failure names the box that
				// went wrong.
				assertEquals(cb.getText().toString(), ticked.contains(id), cb.isChecked());
				assertFalse(cb.isEnabled());
			}
	}

	@Test
	public void valueMappingAndUnknownCompany() {
		BasicInformationActivity a = open("999");
		// Any toast at all means the reply for the missing company has arrived.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("企业不存在", ShadowToast.getTextOfLatestToast());

		Map<String, String> data = new HashMap<>();
		// Every multi-choice field starts as empty text so that the reply is complete.
		for (int g : GlobalHelper.duochooicetext)
			data.put(a.getString(g), "");
		data.put(a.getString(R.string.sshy), "制造业");
		data.put(a.getString(R.string.ptzy), "True");
		data.put(a.getString(R.string.yazl), "False");
		data.put(a.getString(R.string.zdwxy), "");
		data.put(a.getString(R.string.qygm), "False");
		data.put(a.getString(R.string.sflrhmd), "");
		reply(a, data);
		// The mapping checked here: True gives 是 and False gives 否; an empty major-hazard value
		// gives 无; a size of False gives 规模以下; an empty blacklist value and an empty hazard level
		// give 未评级; and fields given no value show 无数据.
		assertEquals("制造业", text(a, R.id.sshytv));
		assertEquals("是", text(a, R.id.ptzytv));
		assertEquals("否", text(a, R.id.yazltv));
		assertEquals("无", text(a, R.id.zdwxytv));
		assertEquals("规模以下", text(a, R.id.qygmtv));
		assertEquals("未评级", text(a, R.id.lrhmdtv));
		assertEquals("未评级", text(a, R.id.zybwhfxcdtv));
		assertEquals("无数据", text(a, R.id.fddbrtv));
		assertEquals("无数据", text(a, R.id.bzhdjtv));

		// An empty size counts as 规模以上, the opposite of False.
		data.put(a.getString(R.string.qygm), "");
		data.put(a.getString(R.string.sflrhmd), "True");
		reply(a, data);
		assertEquals("规模以上", text(a, R.id.qygmtv));
		assertEquals("是", text(a, R.id.lrhmdtv));

		// A missing group must not stop the others from being handled, and a value equal to a
		// box's label ticks that box.
		data.remove(a.getString(R.string.rbfclb)); // a reply without one choice group
		data.put(a.getString(R.string.yxkjlb), a.getString(R.string.yxkjlb1));
		reply(a, data);
		assertTrue(((CheckBox) a.findViewById(R.id.yxkjlb1)).isChecked());
	}

	private static void reply(BasicInformationActivity a, Map<String, String> data) {
		// This builds the JSON reply, with Result True and the map as Data, and hands it to the
		// activity's handler on the test thread.
		a.DealCompany_Information_ReturnMsg(new Gson().toJson(Map.of("Result", "True", "Data", data)));
	}
}
