package cn.bd.magicbox.share.weixin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.bd.magicbox.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AppRegisterTest extends AppTestCase {

	@Test
	public void weChatsRefreshBroadcastRegistersTheAppId() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		idle();
		assertEquals("registerApp appId=YOUR_WEIXIN_APP_ID", ShadowLog.getLogsForTag("WXAPI").get(0).msg);
	}
}
