package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's IWeiboShareAPI: what the app calls on the API that WeiboShareSDK
 * makes.
 */
public interface IWeiboShareAPI {
	boolean checkEnvironment(boolean showDialog);

	boolean registerApp();

	boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
