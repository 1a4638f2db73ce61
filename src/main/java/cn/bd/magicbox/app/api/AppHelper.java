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

	public static void startActivity(Context context, Class<?> clz) {
		context.startActivity(new Intent(context, clz));
	}
}
