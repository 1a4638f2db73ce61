/*
 * Checks the settings screen: the cache size and its clearing, the wifi-only switch across a
 * restart, the rows that open other screens, and a 500 ms guard against repeated taps. tap sleeps
 * 500 ms before each click, so back-to-back calls always pass the guard. A bare performClick right
 * after a tap does not pass it.
 */
package cn.bd.magicbox.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import apiserver.ApiServer;
import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.view.SoftUpdateDialog;
import cn.db.imageview.lib.WebImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestCase {

	private static String text(SettingActivity act, String id) {
		return ((TextView) act.findViewById(AppContext.getResourceId("id", id))).getText().toString();
	}

	/** Taps a row once the 500 ms guard (on the real clock) since the last tap has passed. */
	private static void tap(SettingActivity act, String id) throws InterruptedException {
		Thread.sleep(500);
		act.findViewById(AppContext.getResourceId("id", id)).performClick();
	}

	private static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void settingsShowAndClearTheCacheKeepWifiOnlyAndOpenTheirScreens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Clearing and then fetching one picture leaves a known, non-empty cache before the screen
		// reads its size.
		WebImage.webImageCache.clear();
		new WebImage(ApiServer.HOST + "/pic/1.png").getBitmap(app);
		final SettingActivity act = open();
		// The shown size is exactly getCacheSize's string; an empty cache shows 0B.
		assertEquals(WebImage.webImageCache.getCacheSize(), text(act, "setting_cache"));
		assertNotEquals("0B", text(act, "setting_cache"));
		assertEquals("当前版本:1.0", text(act, "setting_item_version"));

		tap(act, "setting_item_cache");
		// The size is polled until it reads 0B, and only then is the toast checked.
		waitFor("the cleared size", () -> "0B".equals(text(act, "setting_cache")));
		assertEquals("缓存已经被清除", ShadowToast.getTextOfLatestToast());

		tap(act, "setting_control_flow");
		assertTrue(WebImage.isWifiOnly);
		// A restart of the app: new singletons, the application starts again, settings open again.
		resetSingletons();
		app.onCreate();
		// The switch is still on after the restart, and the checkbox of a newly opened screen
		// shows it checked.
		assertTrue(WebImage.isWifiOnly);
		final SettingActivity again = open();
		assertTrue(((CheckBox) again.findViewById(AppContext.getResourceId("id", "setting_control_flow"))).isChecked());

		tap(again, "setting_item_message");
		Intent list = shadowOf(app).getNextStartedActivity();
		assertEquals("com.baidu.android.pushservice.richmedia.MediaListActivity", list.getComponent().getClassName());
		// The message list is started with FLAG_ACTIVITY_NEW_TASK and is read from the
		// application, not from the activity.
		assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		tap(again, "setting_item_about");
		assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		tap(again, "setting_item_refresh");
		// The refresh row opens a SoftUpdateDialog and shows it.
		assertTrue(ShadowDialog.getLatestDialog() instanceof SoftUpdateDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aSecondTapWithin500MsOfTheLastIsDropped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SettingActivity act = open();
		tap(act, "setting_item_about");
		assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// This click comes with no wait, inside the guard, so it starts nothing.
		act.findViewById(AppContext.getResourceId("id", "setting_item_about")).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		tap(act, "setting_item_about");
		assertNotNull(shadowOf(app).getNextStartedActivity());
	}
}
