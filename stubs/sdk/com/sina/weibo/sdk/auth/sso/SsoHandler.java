package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's SsoHandler (sign-in through the Weibo client): there is no client
 * here, so it logs the request (tag "WeiboAuth") and answers onCancel.
 */
public class SsoHandler {
	private final WeiboAuth auth;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.auth = auth;
	}

	public void authorize(WeiboAuthListener listener, String packageName) {
		Log.i("WeiboAuth", "sso authorize " + auth);
		listener.onCancel();
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// Only logs; real one calls the listener.
		Log.i("WeiboAuth", "authorizeCallBack requestCode=" + requestCode + " resultCode=" + resultCode);
	}
}
