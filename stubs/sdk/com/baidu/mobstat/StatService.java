package com.baidu.mobstat;

import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Stand-in for the statistics SDK's StatService: page views are only logged (tag "StatService").
 */
public class StatService {
	private static final String TAG = "StatService";

	public static void onResume(Fragment fragment) {
		Log.i(TAG, "onResume " + fragment.getClass().getName());
	}

	public static void onPause(Fragment fragment) {
		Log.i(TAG, "onPause " + fragment.getClass().getName());
	}
}
