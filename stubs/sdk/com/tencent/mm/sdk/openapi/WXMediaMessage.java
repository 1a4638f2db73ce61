package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage: a description and one media object.
 */
public class WXMediaMessage {
	/** A text or image object carried by the message. */
	public interface IMediaObject {
	}

	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
