/*
 * Debug logging that stays off until isDebug is set true; messages go to Log.d under the fixed tag
 * or under a given one.
 */
package helperutil;

import android.util.Log;

/**
 * 日志工具，isDebug为true时才输出
 */
public class L {
	public static boolean isDebug = false;
	private static final String TAG = "sxsaj";

	public static void d(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}
}
