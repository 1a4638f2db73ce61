/*
 * Stores the notification layout and style values it is given; only toString reads them back.
 */
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the push service SDK's CustomPushNotificationBuilder: holds the notification style
 * the app sets; toString lists it for the PushManager log.
 */
public class CustomPushNotificationBuilder {
	private final int layoutId, iconId, titleId, textId;
	private int flags, defaults, statusbarIcon, layoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		this.layoutDrawable = drawable;
	}

	@Override
	public String toString() {
		return "layout=" + layoutId + " icon=" + iconId + " title=" + titleId + " text=" + textId
				+ " flags=" + flags + " defaults=" + defaults + " statusbarIcon=" + statusbarIcon
				+ " layoutDrawable=" + layoutDrawable;
	}
}
