package com.baidu.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Baidu's LocationClient: while started, hands the fixes of Android's GPS provider
 * (at most one per scan span) on to the registered listener on the main thread.
 */
public class LocationClient {
	private final LocationManager manager;
	private BDLocationListener listener;
	private LocationClientOption option;
	private final LocationListener gps = location -> listener.onReceiveLocation(
			new BDLocation(location.getLatitude(), location.getLongitude()));

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, gps,
					Looper.getMainLooper());
		} catch (SecurityException e) {
			Log.w("LocationClient", "no location permission", e);
		}
	}

	public void stop() {
		manager.removeUpdates(gps);
	}
}
