/*
 * Keeps a static list of registered activities so that finishAllActivity can finish each one still
 * open and then empty the list.
 */
package helperutil;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存打开的Activity，退出时全部关闭
 */
public class ActivityManager {
	/**
	 * The list is static, so it holds its activities for as long as the process lives, until they
	 * are removed or the list is cleared.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAllActivity() {
		// A copy, because finishing may call removeActivity while looping.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
