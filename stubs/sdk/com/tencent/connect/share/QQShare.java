package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.auth.QQAuth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Stand-in for the QQ SDK's QQShare: logs the share it is handed (tag "QQShare"); there is no QQ
 * client here, so every share answers onCancel.
 */
public class QQShare {
	private final QQToken token;

	public QQShare(Context context, QQToken token) {
		this.token = token;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		StringBuilder sb = new StringBuilder("shareToQQ appId=" + token.appId);
		for (String key : params.keySet()) {
			sb.append(' ').append(key).append('=').append(params.get(key));
		}
		Log.i("QQShare", sb.toString());
		listener.onCancel();
	}
}
