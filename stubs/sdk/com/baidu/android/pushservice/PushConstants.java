package com.baidu.android.pushservice;

/**
 * Stand-in for the push service SDK's PushConstants: the broadcast actions and extras that the
 * push stand-in and the app's PushMessageReceiver share.
 */
public class PushConstants {
	/** Result of a call such as bind: extras EXTRA_METHOD, EXTRA_ERROR_CODE. */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** A pushed message: extra EXTRA_PUSH_MESSAGE_STRING. */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** A tap on a push notification: extras EXTRA_NOTIFICATION_TITLE, _CONTENT, _URL. */
	public static final String ACTION_RECEIVER_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String METHOD_BIND = "method_bind";
	public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
	public static final String EXTRA_NOTIFICATION_TITLE = "title";
	public static final String EXTRA_NOTIFICATION_CONTENT = "description";
	public static final String EXTRA_NOTIFICATION_URL = "url";
}
