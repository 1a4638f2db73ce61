package cn.bd.magicbox.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import apiserver.ApiServer;
import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.utils.FileUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SoftUpdateServiceTest extends AppTestCase {

	/** Starts the service as the system does on SoftUpdateService.startService; returns the service. */
	private static SoftUpdateService start(String url) {
		Application app = RuntimeEnvironment.getApplication();
		SoftUpdateService.startService(app, url);
		return Robolectric.buildService(SoftUpdateService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1).get();
	}

	private static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(AppContext.getResourceId("string", "app_name"));
	}

	@Test
	public void theServiceDownloadsWithProgressInItsNotificationThenAsksToInstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(FileUtils.DOWD_SOFTUPDATE_SD_PATH, "magicbox.apk");
		apk.delete();
		SoftUpdateService service = start(ApiServer.HOST + ApiServer.RELEASE_PATH);
		assertEquals("开始下载", notification().tickerText);
		assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
		for (int i = 0; i < 500 && apk.length() < ApiServer.RELEASE_SIZE; i++) {
			Thread.sleep(20); // the download ends; its progress waits on the main looper
		}
		shadowOf(Looper.getMainLooper()).runOneTask(); // the first progress step
		View view = notification().contentView.apply(app, new FrameLayout(app));
		assertEquals("4%", ((TextView) view.findViewById(AppContext.getResourceId("id", "notificationPercent"))).getText());
		assertEquals(4, ((ProgressBar) view.findViewById(AppContext.getResourceId("id", "notificationProgress"))).getProgress());

		idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("下载完成", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void withNoContentLengthTheDownloadStillEndsInTheInstallRequest() {
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(FileUtils.DOWD_SOFTUPDATE_SD_PATH, "magicbox.apk");
		apk.delete();
		start(ApiServer.HOST + ApiServer.UNSIZED_RELEASE_PATH);
		final Intent[] install = new Intent[1];
		waitFor("the install request", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(apk.getPath(), install[0].getData().getPath());
		assertEquals(ApiServer.RELEASE_SIZE, apk.length());
	}

	@Test
	public void aStickyRestartWithNoIntentStartsNothing() {
		SoftUpdateService service = Robolectric.buildService(SoftUpdateService.class).create().get();
		service.onStartCommand(null, Service.START_FLAG_RETRY, 1);
		assertNull(notification());
	}

	@Test
	public void aMissingFileEndsInTheFailureNotification() {
		start(ApiServer.HOST + "/download/missing.apk");
		waitFor("the failure", () -> notification().extras.getCharSequence(Notification.EXTRA_TITLE) != null);
		assertEquals("下载失败", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("文件下载失败", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
