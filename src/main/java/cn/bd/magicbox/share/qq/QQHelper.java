/*
 * Shares a titled message to QQ through the Tencent SDK from one process-wide instance.
 * shareMessage creates the auth and Tencent objects on first use and keeps them, then builds a
 * Bundle of title, summary, image, optional link and app name and sends it.
 */
package cn.bd.magicbox.share.qq;

import android.app.Activity;
import android.os.Bundle;

import cn.bd.magicbox.app.AppContext;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;


public class QQHelper {
	private static QQHelper instance = new QQHelper();

	private Tencent mTencent = null;
	private QQAuth mQQAuth = null;
	private QQShare mQQShare = null;

	private QQHelper() {
	}

	public static QQHelper G() {
		return instance;
	}

	public void shareMessage(Activity cont, String title, String shareMsg,
			String url, String imageUrl, IUiListener listener) {
		if (mQQAuth == null) {
			mQQAuth = QQAuth.createInstance(AppConstants.APP_ID, cont.getApplicationContext());

		}
		if (mTencent == null) {
			mTencent = Tencent.createInstance(AppConstants.APP_ID, cont);
		}

		// Rebuilt on every call with the current activity, unlike the two cached objects above.
		mQQShare = new QQShare(cont, mQQAuth.getQQToken());

		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("summary", filtration(shareMsg));
		params.putString("imageUrl", imageUrl);

		if (url != null) {
			params.putString("targetUrl", url);
		}
		params.putString("appName",
				AppContext.getResourceString("app_name"));

		mQQShare.shareToQQ(cont, params, listener);
	}

	/**
	 * A null summary becomes an empty string; any other text passes through unchanged.
	 */
	private String filtration(String summary) {
		if (summary == null) {
			return "";
		}
		return summary;
	}
}
