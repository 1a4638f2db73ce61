package cn.bd.magicbox.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.bd.magicbox.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NetworkReceiverTest extends AppTestCase {

	@Test
	public void theConnectivityBroadcastShowsTheToastOnlyWithoutANetwork() {
		Application app = RuntimeEnvironment.getApplication();
		NetworkReceiver.sendBroadcast(app);
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NetworkReceiver.sendBroadcast(app);
		idle();
		assertEquals("网络连接不可用,请稍候重试", ShadowToast.getTextOfLatestToast());
	}
}
