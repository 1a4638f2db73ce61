package com.tencent.connect.auth;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the QQ SDK's QQAuth: holds the app id and hands out its token (tag "QQShare").
 */
public class QQAuth {
	/** Stand-in for the QQ SDK's token; the app only passes it on to QQShare. */
	public static class QQToken {
		public final String appId;

		QQToken(String appId) {
			this.appId = appId;
		}
	}

	private final QQToken token;

	private QQAuth(String appId) {
		token = new QQToken(appId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		Log.i("QQShare", "QQAuth.createInstance appId=" + appId);
		return new QQAuth(appId);
	}

	public QQToken getQQToken() {
		return token;
	}
}
