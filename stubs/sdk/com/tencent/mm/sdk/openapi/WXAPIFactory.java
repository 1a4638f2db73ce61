package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory: its API logs what it is handed (tag "WXAPI") and
 * accepts every registration and message.
 */
public class WXAPIFactory {
	private static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i(TAG, "registerApp appId=" + id);
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage.IMediaObject obj = req.message.mediaObject;
				String what = obj instanceof WXTextObject ? "text=" + ((WXTextObject) obj).text
						: "image=" + describe(((WXImageObject) obj).bitmap);
				Log.i(TAG, "sendReq transaction=" + req.transaction + " description="
						+ req.message.description + " " + what);
				// Always true; real sendReq gives false without WeChat installed.
				return true;
			}
		};
	}

	private static String describe(Bitmap b) {
		return b.getWidth() + "x" + b.getHeight();
	}
}
