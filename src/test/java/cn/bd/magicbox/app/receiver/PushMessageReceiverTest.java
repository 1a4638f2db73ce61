/*
 * Delivers push service broadcasts to the app and checks where each one leads. The first launch
 * binds to the service once and sets up the notification builder. A pushed message appears as a
 * dialog on the home screen, and a notification tap starts the push detail screen. Push manager
 * calls are checked through the lines logged under the "PushManager" tag, filtered by how each
 * line begins.
 */
package cn.bd.magicbox.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import apiserver.ApiServer;
import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.MainActivity;
import cn.bd.magicbox.app.act.PushDetailActivity;

import com.baidu.android.pushservice.PushConstants;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PushMessageReceiverTest extends AppTestCase {

	/** A broadcast of the push service to the app; returns the activity start it leads to. */
	private static Intent push(Intent broadcast) {
		Application app = RuntimeEnvironment.getApplication();
		// Limiting the broadcast to the app's package delivers it only to the app's receivers, and
		// idling runs them before the next started activity is read.
		app.sendBroadcast(broadcast.setPackage(app.getPackageName()));
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** A pushed message brought to the home screen; returns the text of its dialog. */
	private static String message(ActivityController<MainActivity> main, String text) {
		// The intent the receiver starts is handed to the running home screen as a new intent, and
		// the message is then read from the latest alert dialog.
		main.newIntent(push(new Intent(PushConstants.ACTION_MESSAGE).putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, text)));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static List<String> pushLog(String start) {
		return ShadowLog.getLogsForTag("PushManager").stream().map(l -> l.msg).filter(m -> m.startsWith(start))
				.collect(Collectors.toList());
	}

	@Test
	public void theFirstLaunchBindsOnlyAndMessagesAndTapsReachTheirScreens() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<MainActivity> main = launch();
		idle();
		// The successful bind is saved after the first launch.
		assertTrue(PushMessageReceiver.hasBind(app));
		launch();
		// Only one startWork line exists, so the second launch did not start the work again.
		assertEquals(1, pushLog("startWork").size());
		assertEquals("startWork loginType=0 apiKey=YOUR_PUSH_API_KEY", pushLog("startWork").get(0));
		assertEquals("setNotificationBuilder id=1 layout=" + AppContext.getResourceId("layout", "notification_custom_builder")
				+ " icon=" + AppContext.getResourceId("id", "notification_icon")
				+ " title=" + AppContext.getResourceId("id", "notification_title")
				+ " text=" + AppContext.getResourceId("id", "notification_text")
				+ " flags=" + Notification.FLAG_AUTO_CANCEL
				+ " defaults=" + (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				+ " statusbarIcon=" + AppContext.getResourceId("drawable", "ic_launcher")
				+ " layoutDrawable=" + AppContext.getResourceId("drawable", "simple_notification_icon"),
				pushLog("setNotificationBuilder").get(0));

		// A JSON message is pretty-printed with four-space indentation and placed after a fixed
		// prefix, a newline and a tab.
		assertEquals("Receive message from server:\n\t{\n    \"title\": \"维护\"\n}", message(main, "{\"title\":\"维护\"}"));

		String url = ApiServer.HOST + "/arc/101.html";
		Intent detail = push(new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK)
				.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, "公告").putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, "合服")
				.putExtra(PushConstants.EXTRA_NOTIFICATION_URL, url));
		assertEquals(PushDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is started from a receiver rather than an activity, so Android
		// requires the new-task flag.
		assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("公告", detail.getStringExtra(PushDetailActivity.FLAG_TITLE));
		assertEquals("合服", detail.getStringExtra(PushDetailActivity.FLAG_CONTENT));
		assertEquals(url, detail.getStringExtra(PushDetailActivity.FLAG_URL));
	}

	@Test
	public void aMessageThatIsNotJsonIsShownAsIs() {
		// Text that cannot be parsed as JSON follows the same prefix unchanged.
		assertEquals("Receive message from server:\n\t服务器维护 {x", message(launch(), "服务器维护 {x"));
	}

	@Test
	public void aFailedBindIsNotSaved() {
		// A bind answer carrying an error code must not be recorded as a bind.
		push(new Intent(PushConstants.ACTION_RECEIVE).putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND)
				.putExtra(PushConstants.EXTRA_ERROR_CODE, 30607));
		assertFalse(PushMessageReceiver.hasBind(RuntimeEnvironment.getApplication()));
	}
}
