package cn.bd.magicbox.app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;
import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.MainActivity;
import cn.bd.magicbox.app.act.MoreActivity;
import cn.bd.magicbox.app.view.AutoSoftUpdateDialog;
import cn.bd.magicbox.app.view.DownLoadProgressDialog;
import cn.bd.magicbox.utils.FileUtils;
import cn.bd.pulltorefresh.lib.PullToRefreshSwipeListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The update offered at launch and its download. */
public class DownLoadFileTaskTest extends AppTestCase {
	private static final String RELEASE = ApiServer.HOST + ApiServer.RELEASE_PATH;

	@Override
	protected String serverVersion() {
		return "1.1";
	}

	private static String text(Dialog d, String id) {
		return ((TextView) d.findViewById(AppContext.getResourceId("id", id))).getText().toString();
	}

	/** Free space on external storage, in 4 KB blocks. */
	private static void freeBlocks(int blocks) {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, blocks, blocks);
	}

	@Test
	public void aNewerVersionAtLaunchIsOfferedDownloadedWithProgressAndInstalled() {
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(FileUtils.DOWN_SOFTUPDATE_SD_PATH, "magicbox.apk");
		apk.delete();
		freeBlocks(1000);
		launch();
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AutoSoftUpdateDialog);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("新版本：1.1\n修复已知问题，优化列表加载速度。", text(offer, "update_text"));

		offer.findViewById(AppContext.getResourceId("id", "softupdate_sure")).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof DownLoadProgressDialog && progress.isShowing());
		assertEquals("软件升级中", text(progress, "download_file_title"));
		final Intent[] install = new Intent[1];
		waitFor("the install request", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		idle();
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		assertEquals(ApiServer.RELEASE_SIZE, apk.length());
		assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
	}

	@Test
	public void anEqualVersionAtLaunchOffersNothing() throws Exception {
		server.stop();
		server = ApiServer.start("1.0");
		MainActivity main = launch().get();
		final ListView list = ((PullToRefreshSwipeListView) main.findViewById(
				AppContext.getResourceId("id", "pull_refresh_list"))).getRefreshableView();
		// Requests run one after another: the update answer comes before the home list's.
		waitFor("the home list", () -> list.getCount() > 20);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aTwoDigitMinorVersionAtLaunchIsNewerThanASingleDigitOne() throws Exception {
		server.stop();
		server = ApiServer.start("1.10");
		installedVersion("1.9");
		launch();
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AutoSoftUpdateDialog);
	}

	@Test
	public void aMissingFileTooLittleSpaceOrNoNetworkEndTheDownloadInTheirToast() {
		Activity act = Robolectric.buildActivity(MoreActivity.class).setup().get();
		freeBlocks(1000);
		assertEquals("下载文件失败！", download(act, ApiServer.HOST + "/download/missing.apk"));
		freeBlocks(10);
		assertEquals("SD卡容量不足！", download(act, RELEASE));
		shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("网络不可用，请稍后重试！", download(act, RELEASE));
	}

	@Test
	public void aFileAlreadyDownloadedIsInstalledWithoutFetchingItAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity act = Robolectric.buildActivity(MoreActivity.class).setup().get();
		freeBlocks(1000);
		File apk = FileUtils.createApKFile("magicbox.apk");
		java.nio.file.Files.write(apk.toPath(), new byte[ApiServer.RELEASE_SIZE]);
		DownLoadFileTask.G().load(act, "软件升级中", RELEASE);
		final Intent[] install = new Intent[1];
		waitFor("the install request", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		idle();
		assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		assertEquals(0, java.nio.file.Files.readAllBytes(apk.toPath())[1]);
	}

	/** Starts a download as the update dialogs do; returns the toast it ends in, its progress dialog closed. */
	private static String download(Activity act, String url) {
		ShadowToast.reset();
		DownLoadFileTask.G().load(act, "软件升级中", url);
		waitFor("the end of the download", () -> ShadowToast.shownToastCount() > 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return ShadowToast.getTextOfLatestToast();
	}
}
