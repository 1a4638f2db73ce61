package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK's WeiboException: an error handed to WeiboAuthListener.
 */
public class WeiboException extends RuntimeException {
}
