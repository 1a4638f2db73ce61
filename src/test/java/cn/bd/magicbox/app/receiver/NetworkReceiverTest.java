/*
 * Sends the receiver's own broadcast twice: with the default active network no toast appears, and
 * once the active network is cleared the receiver shows its toast.
 */
package cn.bd.magicbox.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
		// a device lets no app send the system's connectivity broadcast: the check names this receiver
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertNotEquals(ConnectivityManager.CONNECTIVITY_ACTION, sent.getAction());
		assertEquals(NetworkReceiver.class.getName(), sent.getComponent().getClassName());
		// Setting the active network info to null makes the device report that it has no
		// connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NetworkReceiver.sendBroadcast(app);
		idle();
		assertEquals("网络连接不可用,请稍候重试", ShadowToast.getTextOfLatestToast());
	}
}
