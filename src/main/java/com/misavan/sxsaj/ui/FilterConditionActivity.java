/*
 * Lets the user choose a report type from a radio group and a month from a 1–12 picker, and keeps
 * both in public static fields so the choices outlast this screen and other classes can read them.
 * onCreate fills the picker first, then restores the earlier radio choice and month, then listens
 * for changes. Each change overwrites the statics at once.
 */
package com.misavan.sxsaj.ui;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.base.ModelActivity;

import customview.PickerView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_filter_condition)
public class FilterConditionActivity extends ModelActivity {
	/**
	 * Holds the code from returnType: "1" to "4", or "" when the checked label matches none of the
	 * four.
	 */
	public static String choosetype = "1";
	public static String choosemonth = "1";
	/** The id of the chosen type's button; 0 when none has been chosen. */
	public static int rbid = 0;
	@ViewInject(R.id.rg_type)
	private RadioGroup rg_type;
	@ViewInject(R.id.month_pv)
	private PickerView month_pv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTopTitle("筛选条件");
		initpick();
		if (rbid != 0) {
			rg_type.check(rbid);
		}
		// The picker is given the month minus one, so "1" becomes 0, which matches the order in
		// which initpick added the months; initpick therefore has to run first.
		month_pv.setSelected(Integer.parseInt(choosemonth) - 1);
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				rbid = checkedId;
				choosetype = returnType(((RadioButton) findViewById(checkedId)).getText().toString());
			}
		});
	}

	public String returnType(String x) {
		String rex = "";
		if ("上报情况".equals(x)) {
			rex = "1";
		} else if ("上报率".equals(x)) {
			rex = "2";
		} else if ("隐患整改情况".equals(x)) {
			rex = "3";
		} else if ("隐患整改率".equals(x)) {
			rex = "4";
		}
		return rex;
	}

	public void initpick() {
		List<String> months = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			months.add(i + "");
		}
		month_pv.setData(months);
		month_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				choosemonth = text;
			}
		});
	}

}
