package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the push service SDK's PushManager: there is no push server here, so a bind is
 * answered at once as successful by the ACTION_RECEIVE broadcast to the app; the other calls are
 * only logged (tag "PushManager").
 */
public class PushManager {
	private static final String TAG = "PushManager";

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i(TAG, "startWork loginType=" + loginType + " apiKey=" + apiKey);
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		// No user or channel ids are attached, unlike the real bind result.
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		context.sendBroadcast(intent);
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		Log.i(TAG, "setNotificationBuilder id=" + id + " " + builder);
	}

	public static void activityStarted(Activity activity) {
		Log.i(TAG, "activityStarted " + activity.getClass().getName());
	}

	public static void activityStoped(Activity activity) {
		Log.i(TAG, "activityStoped " + activity.getClass().getName());
	}
}
