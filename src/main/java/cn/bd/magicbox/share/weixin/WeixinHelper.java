package cn.bd.magicbox.share.weixin;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.bd.magicbox.utils.LogUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

/**
 * Process-wide WeChat share helper, reached only through G().
 */
public class WeixinHelper {
	/** The same app id that AppRegister registers. */
	static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * Created when the class loads; it holds no state, so one instance serves every caller.
	 */
	private static WeixinHelper instance = new WeixinHelper();

	private WeixinHelper() {
	}

	public static WeixinHelper G() {
		return instance;
	}

	/**
	 * Registers the app, then sends the text; with a bitmap the message is the image, carrying the
	 * text as its description.
	 */
	public void shareMessage(Activity cont, String text, Bitmap bitmap) {
		// A new API object for each share, registered before sending.
		IWXAPI api = WXAPIFactory.createWXAPI(cont, APP_ID);
		api.registerApp(APP_ID);

		WXMediaMessage msg = new WXMediaMessage(bitmap == null ? new WXTextObject(text)
				: new WXImageObject(bitmap));
		// Set for both kinds of message; for plain text it repeats the text.
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Distinct per request unless two are sent within the same millisecond.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The send result is only logged; the caller is not told.
		LogUtils.print_i(WeixinHelper.class, "shareMessage sent: " + api.sendReq(req));
	}
}
