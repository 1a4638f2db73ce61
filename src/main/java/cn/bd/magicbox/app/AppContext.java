package cn.bd.magicbox.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.bd.magicbox.app.bean.AppItem;
import cn.bd.magicbox.app.load.LoadData;
import cn.db.imageview.lib.WebImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The running application; holds the loaded config and the channel lists shared by the screens.
 */
public class AppContext extends Application {
	/**
	 * Set in onCreate, and every static helper below reads it, so they work only after the
	 * application has been created.
	 */
	private static AppContext instance;
	public static LoadData loadData;
	public static List<AppItem> showItems = new ArrayList<AppItem>();
	public static List<AppItem> hideItems = new ArrayList<AppItem>();
	/** Channel icons, index = channel id. */
	public static int[] viewflow_res_array;

	@Override
	public void onCreate() {
		super.onCreate();
		// This must be set before the loop, because getResourceId reads instance.
		instance = this;
		// Seven icons, channel_0 to channel_6. A missing drawable gets id 0, since getIdentifier
		// returns 0 for an unknown name.
		viewflow_res_array = new int[7];
		for (int i = 0; i < viewflow_res_array.length; i++) {
			viewflow_res_array[i] = getResourceId("drawable", "channel_" + i);
		}
		// Same stored format as SettingActivity: "true" means Wi-Fi only.
		WebImage.isWifiOnly = "true".equals(AppConfig.G().get(AppConfig.IS_WIFI_CONTROL, "false"));
	}

	public static AppContext G() {
		return instance;
	}

	public static int getResourceId(String type, String name) {
		return instance.getResources().getIdentifier(name, type, instance.getPackageName());
	}

	public static String getResourceString(String name) {
		// An unknown name gives id 0, and getString then throws Resources.NotFoundException.
		return instance.getString(getResourceId("string", name));
	}

	public static int getDeviceWidth() {
		return instance.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeight() {
		return instance.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getDensityDpi() {
		return instance.getResources().getDisplayMetrics().densityDpi;
	}

	/** The application meta-data value of key, or null when the package cannot be read. */
	public static String getMetaValue(Context context, String key) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
