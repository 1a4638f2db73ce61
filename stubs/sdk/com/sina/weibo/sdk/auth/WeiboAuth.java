package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Weibo SDK's WeiboAuth (web sign-in): there is no sign-in here, so it logs the
 * request (tag "WeiboAuth") and answers onCancel.
 */
public class WeiboAuth {
	private final String appKey, redirectUrl, scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public void anthorize(WeiboAuthListener listener) {
		Log.i("WeiboAuth", "anthorize " + this);
		listener.onCancel();
	}

	@Override
	public String toString() {
		return "appKey=" + appKey + " redirectUrl=" + redirectUrl + " scope=" + scope;
	}
}
