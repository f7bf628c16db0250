package com.baidu.location;

/** Stand-in for Baidu's BDLocationListener: receives the fixes of a started LocationClient. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
