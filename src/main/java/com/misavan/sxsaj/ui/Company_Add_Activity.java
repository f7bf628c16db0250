/*
 * Collects a new company's details and submits them as query-string parameters. Tapping the
 * right-hand title builds the request: every text field must be filled, each radio group's chosen
 * label is converted by returndanchoice, and the industry spinner's selection is added. Every
 * ticked box is sent with its label as both name and value. The request goes out only when each of
 * the four checkbox groups has at least one box ticked; iOAuthCallBack then closes the screen on
 * success or shows the server's message.
 */
package com.misavan.sxsaj.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.base.ModelActivity;
import com.misavan.sxsaj.util.GlobalHelper;

import alnelor.XutilWebAuthCallBack;
import alnelor.XutilsWebHelper;

import helperutil.JsonUtil;
import helperutil.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 添加公司的表单
 * 
 * 
 */
@ContentView(R.layout.activity_company_add)
public class Company_Add_Activity extends ModelActivity {
	/**
	 * Parallel arrays: the text of string resource basicinformationtext[i] is the parameter name
	 * for EditText basicinformation[i], and danchoicetext pairs with danchoice in the same way.
	 */
	public int[] basicinformation = GlobalHelper.basicinformation;
	public int[] basicinformationtext = GlobalHelper.basicinformationtext;
	public int[] danchoice = GlobalHelper.danchoice;
	public int[] danchoicetext = GlobalHelper.danchoicetext;
	public int[] rbfclblists = GlobalHelper.rbfclblists;
	public int[] yxkjlblists = GlobalHelper.yxkjlblists;
	public int[] zybwhyslists = GlobalHelper.zybwhyslists;
	public int[] wxgylists = GlobalHelper.wxgylists;
	private List<CheckBox> checkboxlists = new ArrayList<CheckBox>();
	private List<EditText> edittextlists = new ArrayList<EditText>();
	private List<RadioGroup> radiogrouplists = new ArrayList<RadioGroup>();
	private RequestParams params = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTopTitle("添加企业");
		setRightTitle("提  交");
		initview();
		initviewevent();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 提交服务器数据
	 * 
	 * @param getparams
	 */
	public void sendhttp(RequestParams getparams) {
		// The remote method comes from the Add_Company string resource, and the reply is handled
		// by iOAuthCallBack.
		String method = getResources().getString(R.string.Add_Company);
		XutilsWebHelper xwhelper = new XutilsWebHelper(method);
		xwhelper.getGetCataJson(getparams, iOAuthCallBack);
	}

	private void initviewevent() {
		// 初始化监听用户点击事件
		setRightTitleListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new parameter set with the inherited pid, so values from an
				// earlier failed attempt are not resent.
				params = new RequestParams();
				params.addQueryStringParameter("Method", "Add_Company");
				params.addQueryStringParameter("PID", pid);
				// 提交公司的基本信息
				for (int i = 0; i < basicinformation.length; i++) {
					String value = getEditContent(basicinformation[i]);
					// The first empty field stops the submit after a toast, and the parameters
					// collected so far are discarded.
					if (!TotastNullValue(value)) {
						params = new RequestParams();
						return;
					} else {
						params.addQueryStringParameter(getResources()
								.getString(basicinformationtext[i]), value);
					}
				}
				// 提交公司的点选的数据
				for (int i = 0; i < danchoice.length; i++) {
					int viewid = ((RadioGroup) findViewById(danchoice[i]))
							.getCheckedRadioButtonId();
					String value = getRadioGroupCheckedContent(viewid);
					params.addQueryStringParameter(
							getResources().getString(danchoicetext[i]),
							returndanchoice(value));
				}
				// 判断事务行业数据
				Spinner hy = (Spinner) findViewById(R.id.sshyspinner);
				params.addQueryStringParameter(
						getResources().getString(R.string.sshy), hy
								.getSelectedItem().toString());
				// 提交点选的行政许可数据
				int x = 0;// 改数据为判断行政许可必填项的判断数据

				// 改数据为判断有限空间作业必填项的判断数据
				int y = 0;

				// 改数据为判断企业主要危险性必填项的判断数据
				int z = 0;

				// 该数据为判断危险工艺必填项的判断数据
				int h = 0;
				// The index ranges follow the order in which initview adds the groups: 0–3 count
				// into x, 4–9 into y, 10–14 into z and 15–29 into h. For example, ticking boxes 2,
				// 5 and 11 but none from 15 up leaves h at 0, so nothing is sent.
				for (int i = 0; i < checkboxlists.size(); i++) {
					CheckBox cbx = checkboxlists.get(i);
					if (i < 4 && cbx.isChecked()) {
						x += 1;
					} else if (i < 10 && i >= 4 && cbx.isChecked()) {
						y += 1;
					} else if (i < 15 && i >= 10 && cbx.isChecked()) {
						z += 1;
					} else if (i < 30 && i >= 15 && cbx.isChecked()) {
						h += 1;
					}
					// Any ticked box, whatever its range, is sent with its label as both parameter
					// name and value.
					if (cbx.isChecked()) {
						String value = cbx.getText().toString();
						params.addQueryStringParameter(value, value);
					}
				}
				if (x > 0 && y > 0 && z > 0 && h > 0) {
					sendhttp(params);
				} else {
					GlobalHelper.shortTotastContent(getApplicationContext(),
							"有未填数据");
					params = new RequestParams();
				}

			}
		});
	}

	/**
	 * 判断是空值
	 * 
	 * @param value
	 */
	public boolean TotastNullValue(String value) {
		// Returns true for a filled value; an empty or null value shows the 有未填数据 toast and
		// returns false.
		boolean returncode = true;

		if ("".equals(value) || value == null) {
			GlobalHelper.shortTotastContent(getApplicationContext(),
					"有未填数据");
			returncode = false;

		}
		return returncode;
	}

	/**
	 * 返回checkeoice数据
	 * 
	 * @param value
	 * @return
	 */
	public String returndanchoice(String value) {
		// Maps 是, 有 and 规模以上 to "true" and 否, 无 and 规模以下 to "false"; any other label is sent as it
		// is.
		String returnresult;
		switch (value) {
		case "是":
			returnresult = "true";
			break;
		case "否":
			returnresult = "false";
			break;
		case "无":
			returnresult = "false";
			break;
		case "规模以上":
			returnresult = "true";
			break;
		case "规模以下":
			returnresult = "false";
			break;
		case "有":
			returnresult = "true";
			break;
		default:
			returnresult = value;
			break;
		}
		return returnresult;
	}

	/**
	 * 获取RadioGroup的CheckContent
	 * 
	 * @param viewid
	 * @return
	 */
	public String getRadioGroupCheckedContent(int viewid) {
		// Returns the text of the RadioButton with the given id, or an empty string when it has no
		// text.
		RadioButton ptzyrb = (RadioButton) findViewById(viewid);
		return ptzyrb.getText() == null ? "" : ptzyrb.getText().toString();
	}

	/**
	 * 获取Edit的内容
	 * 
	 * @param viewid
	 * @return
	 */
	public String getEditContent(int viewid) {
		// Returns the field's text, or an empty string when it has none.
		EditText edittext = (EditText) findViewById(viewid);
		return edittext.getText() == null ? "" : edittext.getText().toString();
	}

	/**
	 * 初始化View
	 */
	private void initview() {
		for (int viewid : basicinformation) {
			if (edittextlists.size() == basicinformation.length) {
				break;
			} else if (edittextlists.size() == 0) {
				edittextlists.add((EditText) findViewById(viewid));
			}

		}
		for (int viewid : danchoice) {
			if (radiogrouplists.size() == danchoice.length) {
				break;
			} else if (radiogrouplists.size() == 0) {
				radiogrouplists.add((RadioGroup) findViewById(viewid));
			}

		}
		// The four groups are added in this fixed order, and the submit checks rely on it for
		// their index ranges.
		for (int viewid : rbfclblists) {
			checkboxlists.add((CheckBox) findViewById(viewid));
		}
		for (int viewid : yxkjlblists) {
			checkboxlists.add((CheckBox) findViewById(viewid));
		}
		for (int viewid : zybwhyslists) {
			checkboxlists.add((CheckBox) findViewById(viewid));
		}
		for (int viewid : wxgylists) {
			checkboxlists.add((CheckBox) findViewById(viewid));
		}

	}

	private final String TAG = "Company_Add_Activity";
	private XutilWebAuthCallBack iOAuthCallBack = new XutilWebAuthCallBack() {
		public void getOnSuccessIOAuthCallBack(String methodname, String result) {

			try {

				String returnresult = JsonUtil.stringToJson(result, "Result");
				String returnmessage = "";
				// "True" shows 添加成功 and closes the form, "False" shows the server's Message, and
				// any other Result shows an empty toast.
				if ("True".equals(returnresult)) {

					returnmessage = "添加成功";

					Company_Add_Activity.this.finish();
				} else if ("False".equals(returnresult)) {

					returnmessage = JsonUtil.stringToJson(result, "Message");

				}
				GlobalHelper.longTotastContent(getApplicationContext(),
						returnmessage);

			} catch (JSONException e) {
				// A malformed reply is only logged, and the user sees no message.
				L.d(TAG, e.toString());

			}
		}

		public void getOnStartIOAuthCallBack(String methodname) {

		}

		public void getOnLoadingIOAuthCallBack(String methodname) {

		}

		public void getOnFailureIOAuthCallBack(String methodname,
				HttpException err, String msg) {
			// Network failures are only logged, and the form stays open for another try.
			L.d(TAG, err.toString());

		}
	};

}
