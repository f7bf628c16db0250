/*
 * Hosts a company's detail tabs and tracks the user's position while they are open. onCreate
 * passes the "uid", "username" and "pid" extras on to three child activities, registers their
 * labels and builds the tabs. It then starts a location client that keeps refreshing two static
 * strings the child tabs can read.
 */
package com.misavan.sxsaj.ui;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.view.annotation.ContentView;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.base.BaseTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位详情的tabactivity
 *
 */
@ContentView(R.layout.activity_tab_base_layout)
public class CompanyDetailTabActivity extends BaseTabActivity {
	private List<Intent> listcontent=new ArrayList<Intent>();
	private List<String> listtabtext=new ArrayList<String>();
	private LocationClient mLocClient;
	/**
	 * Empty until the first fix arrives; each later fix overwrites both, and they are not cleared
	 * when this activity ends.
	 */
	public static String Latitude="";
	public static String Longitude="";
	MyLocationListenner myListener = new MyLocationListenner();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTopTitle("公司详情");
		// Intents and labels are matched by position, so both lists must be set before initTab and
		// kept in the same order.
		initcontent();
		inittabtext();
		initTab();
		initlocation();//定位当前用户位置
	}
	private void inittabtext() {
		listtabtext.add("基本信息");
		listtabtext.add("隐患整改");
		listtabtext.add("添加检查");
		setListtabtext(listtabtext);
		
	}
	private void initcontent() {
		Bundle bu=new Bundle();
		bu.putString("uid", intent_this.getStringExtra("uid"));
		bu.putString("username", intent_this.getStringExtra("username"));
		bu.putString("pid", intent_this.getStringExtra("pid"));
		
		listcontent.add(new Intent(this,BasicInformationActivity.class).putExtras(bu));
		listcontent.add(new Intent(this,CompanyHiddenTrackActivity.class).putExtras(bu));
		listcontent.add(new Intent(this,AddInspectionActivity.class).putExtras(bu));
		setListcontent(listcontent);
		
	}
	/**
	 * 定位初始化
	 * 
	 */
	private void initlocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 5000 ms while the client runs.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
    /**
     * 当前的用户的位置
     * （父类是窗口，子类是tab 所以把数据定义到父类中）
     *
     */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, so the last known values stay in place.
			if (location == null)
				return;
			
			Latitude = String.valueOf(location.getLatitude());
			Longitude = String.valueOf(location.getLongitude());

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	@Override
	public void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}

}
