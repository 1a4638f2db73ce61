package com.tencent.tauth;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the QQ SDK's Tencent entry object: only created, with the app id logged (tag
 * "QQShare").
 */
public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		Log.i("QQShare", "Tencent.createInstance appId=" + appId);
		return new Tencent();
	}
}
