package cn.bd.magicbox.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;
import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check from settings. */
public class SoftUpdateDialogTest extends AppTestCase {

	@Override
	protected String serverVersion() {
		return "1.1";
	}

	private static boolean shown(Dialog d, String id) {
		return d.findViewById(AppContext.getResourceId("id", id)).getVisibility() == View.VISIBLE;
	}

	/** Opens settings after the splash has read the config, taps the update row; returns its dialog. */
	private static Dialog check() throws InterruptedException {
		startSplash();
		waitFor("the config", () -> AppContext.loadData != null);
		SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Thread.sleep(500); // settings ignore taps for 500 ms
		act.findViewById(AppContext.getResourceId("id", "setting_item_refresh")).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof SoftUpdateDialog && d.isShowing());
		return d;
	}

	@Test
	public void fromSettingsTheDialogLoadsThenShowsTheUpdateOrTheNoUpdatePanel() throws Exception {
		final Dialog d = check();
		assertTrue(shown(d, "softupdate_loading"));
		waitFor("the update panel", () -> shown(d, "softupdate_update"));
		assertFalse(shown(d, "softupdate_loading"));
		assertEquals("新版本：1.1\n修复已知问题，优化列表加载速度。",
				((TextView) d.findViewById(AppContext.getResourceId("id", "update_text"))).getText().toString());

		server.stop();
		server = ApiServer.start("1.0");
		final Dialog none = check();
		waitFor("the no-update panel", () -> shown(none, "softupdate_unupdate"));
		assertFalse(shown(none, "softupdate_loading") || shown(none, "softupdate_update"));
		none.findViewById(AppContext.getResourceId("id", "softupdate_ok")).performClick();
		assertFalse(none.isShowing());
	}

	@Test
	public void aTwoDigitMinorVersionIsNewerThanASingleDigitOne() throws Exception {
		server.stop();
		server = ApiServer.start("1.10");
		installedVersion("1.9");
		final Dialog d = check();
		waitFor("the update panel", () -> shown(d, "softupdate_update"));
	}

	@Test
	public void withTheServerDownTheDialogClosesWithTheNetworkError() throws Exception {
		int port = server.getPort();
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		final Dialog d = check();
		waitFor("the dialog to close", () -> !d.isShowing());
		assertEquals("网络异常...", ShadowToast.getTextOfLatestToast());
	}
}
