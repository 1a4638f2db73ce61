package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's UiError: the error handed to IUiListener.onError.
 */
public class UiError {
	public int errorCode;
	public String errorDetail;
}
