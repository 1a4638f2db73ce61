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

	/**
	 * Starts the service as the system does on SoftUpdateService.startService; returns the service. The main looper
	 * is not idled after the start, so no message of the download has been handled yet.
	 */
	private static SoftUpdateService start(String url) {
		// an earlier test's download thread sends its last message just before it lets a new download start
		waitFor("earlier downloads to end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(SoftUpdateService.class.getName() + "$")));
		Application app = RuntimeEnvironment.getApplication();
		SoftUpdateService.startService(app, url);
		Intent intent = shadowOf(app).getNextStartedService();
		SoftUpdateService service = Robolectric.buildService(SoftUpdateService.class, intent).create().get();
		service.onStartCommand(intent, 0, 1);
		return service;
	}

	private static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(AppContext.getResourceId("string", "app_name"));
	}

	private static TextView percent(View notificationView) {
		return (TextView) notificationView.findViewById(AppContext.getResourceId("id", "notificationPercent"));
	}

	@Test
	public void theServiceDownloadsWithProgressInItsNotificationThenAsksToInstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(FileUtils.DOWN_SOFTUPDATE_SD_PATH, "magicbox.apk");
		apk.delete();
		SoftUpdateService service = start(ApiServer.HOST + ApiServer.RELEASE_PATH);
		assertEquals("开始下载", notification().tickerText);
		assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
		for (int i = 0; i < 500 && apk.length() < ApiServer.RELEASE_SIZE; i++) {
			Thread.sleep(20); // the download ends; its progress waits on the main looper
		}
		// the first progress step; threads left by other tests may have posted to the main looper before it
		View view = null;
		for (int i = 0; i < 100 && (view == null || "0%".equals(percent(view).getText().toString())); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			view = notification().contentView.apply(app, new FrameLayout(app));
		}
		assertEquals("4%", percent(view).getText());
		assertEquals(4, ((ProgressBar) view.findViewById(AppContext.getResourceId("id", "notificationProgress"))).getProgress());

		final Intent[] install = new Intent[1];
		waitFor("the install request", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		assertEquals("下载完成", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void withNoContentLengthTheDownloadStillEndsInTheInstallRequest() {
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(FileUtils.DOWN_SOFTUPDATE_SD_PATH, "magicbox.apk");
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
