/*
 * Signs the user in to Sina Weibo and posts text with an optional image through the Weibo share
 * SDK, from one shared instance. The constructor restores a token saved in AppConfig. shareMessage
 * sends at once if that token is still valid; otherwise it starts a web sign-in whose listener
 * saves the new token and then sends. sendMessage creates and registers the share API once and
 * reuses it afterwards.
 */
package cn.bd.magicbox.share.sina;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.bd.magicbox.app.AppConfig;
import cn.bd.magicbox.utils.LogUtils;
import cn.bd.magicbox.utils.ToastUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;


public class SinaWeiboHelper {
	private static SinaWeiboHelper instance = new SinaWeiboHelper();

	private IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * Stays null until ssoAnthorize runs and is exposed through getmSsoHandler.
	 */
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;

	private WeiboAuth mWeiboAuth;

	public SsoHandler getmSsoHandler() {
		return mSsoHandler;
	}

	public static SinaWeiboHelper G() {
		return instance;
	}

	private SinaWeiboHelper() {
		// Reads back the token and expiry strings that AuthListener.onComplete stored, so a
		// sign-in from an earlier run can be reused.
		String accessToken = AppConfig.G().get(AppConfig.SINA_ACCESSTOKEN, "");
		String expires_in = AppConfig.G().get(AppConfig.SINA_EXPIRESIN, "0");
		mAccessToken = new Oauth2AccessToken(accessToken, expires_in);
	}

	/**
	 * Binds the auth object to the calling context, so a finished activity is not kept for later
	 * sign-ins.
	 */
	private void initWeiboAuth(Context context) {
		mWeiboAuth = new WeiboAuth(context, Constants.APP_KEY,
				Constants.REDIRECT_URL, Constants.SCOPE);
	}

	/**
	 * True only when a token object exists and the SDK reports it valid.
	 */
	private boolean isSessionValid() {
		return (mAccessToken != null && mAccessToken.isSessionValid());
	}

	/**
	 * Receives the sign-in result for both anthorize and ssoAnthorize and, on success, replaces
	 * the shared token.
	 */
	class AuthListener implements WeiboAuthListener {
		private Context context;
		private AuthCallBack authCallBack;

		public AuthListener(Context context, AuthCallBack authCallBack) {
			this.context = context;
			this.authCallBack = authCallBack;
		}

		@Override
		public void onComplete(Bundle values) {
			LogUtils.print_e(SinaWeiboHelper.class, "anthorize...onComplete");
			// The raw strings are kept because AppConfig stores them in exactly this form for the
			// constructor to read back.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// mAccessToken is replaced even when the parsed token is invalid, but only a valid one
			// is saved to AccessTokenKeeper and AppConfig and triggers the callback.
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(context, mAccessToken);
				AppConfig.G().set(AppConfig.SINA_ACCESSTOKEN, token);
				AppConfig.G().set(AppConfig.SINA_EXPIRESIN, expires_in);
				LogUtils.print_i(SinaWeiboHelper.class, "认证成功");
				if (authCallBack != null) {
					authCallBack.callback();
				}
			}
		}

		@Override
		public void onCancel() {
			// Cancel and error only log and never run the callback, so a share waiting on sign-in
			// is dropped.
			LogUtils.print_e(SinaWeiboHelper.class, "Auth cancel ");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			LogUtils.print_e(SinaWeiboHelper.class, "Auth error : "
					+ e.getMessage());
		}
	}

	/**
	 * A null context is ignored. Each call builds a fresh WeiboAuth and listener.
	 */
	public void anthorize(Context context, AuthCallBack authCallBack) {
		if (null != context) {
			initWeiboAuth(context);
			LogUtils.print_e(SinaWeiboHelper.class, "anthorize...");
			mWeiboAuth.anthorize(new AuthListener(context, authCallBack));
		}
	}

	public interface AuthCallBack {
		public void callback();
	}

	/**
	 * Same flow as anthorize, but through the SDK's single sign-on handler, which is kept in
	 * mSsoHandler.
	 */
	public void ssoAnthorize(Activity activity, AuthCallBack authCallBack) {
		if (null != activity) {
			initWeiboAuth(activity);
			mSsoHandler = new SsoHandler(activity, mWeiboAuth);
			mSsoHandler.authorize(new AuthListener(activity, authCallBack),
					null);
		}
	}

	public void shareMessage(final Activity cont, final String shareMsg,
			final Bitmap bitmap, final IWeiboHandler.Response res) {
		initWeiboAuth(cont);
		// Example: a saved token that has expired fails this check, so the user signs in first and
		// the send runs from the callback.
		if (!isSessionValid()) {
			anthorize(cont, new AuthCallBack() {
				@Override
				public void callback() {
					sendMessage(cont, shareMsg, bitmap, res);
				}
			});
		} else {
			sendMessage(cont, shareMsg, bitmap, res);
		}
	}

	private void sendMessage(Activity cont, String shareMsg, Bitmap bitmap,
			IWeiboHandler.Response res) {
		LogUtils.print_e(SinaWeiboHelper.class, "shareMessage...");
		// Created once per instance; after a successful check and registration, later sends reuse
		// it.
		if (null == mWeiboShareAPI) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(cont, Constants.APP_KEY);
			// When the check fails the API is dropped, so a later call checks and registers again.
			if (!mWeiboShareAPI.checkEnvironment(true)) {
				mWeiboShareAPI = null;
				ToastUtils.G().show("请您未安装微博客户端!");
				return;
			}
			mWeiboShareAPI.registerApp();
		}

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj(shareMsg);
		if (null != bitmap) {
			weiboMessage.imageObject = getImageObj(bitmap);
		}

		SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());

		req.multiMessage = weiboMessage;

		mWeiboShareAPI.sendRequest(req);

	}

	private TextObject getTextObj(String msg) {
		TextObject textObject = new TextObject();
		textObject.text = msg;
		return textObject;
	}

	private ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}
}
