package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * Stand-in for the Weibo SDK's WeiboShareSDK: its API logs what it is handed (tag "WeiboShare")
 * and accepts the environment, the registration and every post.
 */
public class WeiboShareSDK {
	private static final String TAG = "WeiboShare";

	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean checkEnvironment(boolean showDialog) {
				// Ignores showDialog; the real check needs an installed Weibo client.
				return true;
			}

			@Override
			public boolean registerApp() {
				Log.i(TAG, "registerApp appKey=" + appKey);
				return true;
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest req) {
				Bitmap image = req.multiMessage.imageObject == null ? null
						: req.multiMessage.imageObject.bitmap;
				Log.i(TAG, "sendRequest transaction=" + req.transaction + " text="
						+ req.multiMessage.textObject.text
						+ (image == null ? "" : " image=" + image.getWidth() + "x" + image.getHeight()));
				return true;
			}
		};
	}
}
