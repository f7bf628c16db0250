/*
 * An about screen: the xUtils-injected layout shows a title, a back button and the app's
 * versionName read from PackageManager.
 */
package com.misavan.sxsaj.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.base.ModelActivity;

import helperutil.L;

/**
 * 关于我们：应用简介和版本号
 */
@ContentView(R.layout.activity_introduction_info)
public class IntroductionInfoActivity extends ModelActivity {
	@ViewInject(R.id.versiontv)
	private TextView versiontv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTopTitle("关于我们");
		// The app looks up its own package. If that fails, the text keeps what the layout gave it,
		// and the error goes only to the debug log.
		try {
			versiontv.setText("版本号："
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			L.d(e.toString());
		}
	}
}
