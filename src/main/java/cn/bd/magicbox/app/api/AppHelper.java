package cn.bd.magicbox.app.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.bd.magicbox.app.AppContext;

/**
 * App-wide helpers: installed version and opening a screen.
 */
public class AppHelper {

	/** The installed versionName, or "" when the package cannot be read. */
	public static String getVersionName() {
		try {
			return AppContext.G().getPackageManager()
					.getPackageInfo(AppContext.G().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Compares two version names part by part between the dots, as numbers ("1.9" before "1.10");
	 * a missing part counts as "0". Returns a negative number, zero or a positive number.
	 */
	public static int compareVersion(String a, String b) {
		// A null argument throws here. Trailing zero parts are equal, so "1.0" and "1" compare as
		// 0.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			// of two digit strings the longer is the greater; equal lengths compare as text
			int c = p.length() != q.length() ? p.length() - q.length() : p.compareToIgnoreCase(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	public static void startActivity(Context context, Class<?> clz) {
		// No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
		context.startActivity(new Intent(context, clz));
	}
}
