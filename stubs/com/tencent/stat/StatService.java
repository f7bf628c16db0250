package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/** Stand-in for Tencent's analytics StatService: reports nothing, only logs the calls while debug is on. */
public class StatService {

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}

	public static void trackCustomEvent(Context context, String event, String... args) {
		log("event " + event + " " + Arrays.toString(args));
	}

	private static void log(String msg) {
		if (StatConfig.debug) {
			Log.d("StatService", msg);
		}
	}
}
