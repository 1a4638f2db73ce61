/*
 * Downloads a file from a URL in the background, shows progress in a notification, then opens the
 * package installer. onStartCommand posts the notification and, unless the static download flag is
 * set, starts a worker thread that calls downloadFile. The worker sends REFRESH and ERROR messages
 * to mHandler, which edits the shared notification mN on the handler's thread. A REFRESH of 100
 * launches the installer and stops the service.
 */
package cn.bd.magicbox.app.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.AppStart;
import cn.bd.magicbox.utils.FileUtils;
import cn.bd.magicbox.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 更新软件
 */
public class SoftUpdateService extends Service {
	private static final int REFRESH = 1;
	private static final int ERROR = 2;

	public static final String FILE_URL = "file_url";
	/**
	 * resource and pkgName must be declared before notification_id, because its initializer
	 * resolves the app_name string id through them; that id also serves as the notification id.
	 */
	protected Resources resource = AppContext.G().getResources();
	protected String pkgName = AppContext.G().getPackageName();
	/** 软件升级的notification的ID */
	private int notification_id = resource.getIdentifier("app_name", "string", pkgName);
	private NotificationManager mNM = null;
	private Notification mN = null;
	/**
	 * Static so it holds across service instances; it is set before the worker starts and cleared
	 * when the worker ends either way, so a second start during a download only reposts the
	 * notification.
	 */
	private static volatile boolean download = false;
	/**
	 * Written by the worker thread and read by mHandler when the 100% message arrives, to build
	 * the install path.
	 */
	private String fileName = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// a sticky restart passes no intent
		final String url = intent == null ? null : intent.getStringExtra(FILE_URL);
		LogUtils.print_e(SoftUpdateService.class, "url:" + url);
		if (url != null) {
			showNotification();
			if (!download) {
				download = true;
				new Thread() {
					public void run() {
						// Takes the text after the last '/', e.g. ".../dir/app.apk" gives
						// "app.apk"; with no '/' the whole URL is used.
						fileName = url.substring(url.lastIndexOf("/") + 1, url.length());

						FileUtils.createAppFile(fileName);

						try {
							downloadFile(url, FileUtils.DOWN_SOFTUPDATE_SD_PATH + fileName);
						} catch (Exception e) {
							// Any failure, including a 404, a timeout or an error while closing
							// streams, ends here and turns the notification into a failure notice.
							Message message = mHandler.obtainMessage();
							message.what = ERROR;
							message.sendToTarget();

						}
						download = false;
					};
				}.start();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mNM != null) {
			mNM.cancel(notification_id);
		}
	}

	private void showNotification() {
		// A fresh Notification replaces mN on every start, so a repeated start resets the view
		// that later REFRESH messages update.
		mN = new Notification();
		mN.icon = android.R.drawable.stat_sys_download;
		mN.tickerText = "开始下载";
		mN.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(getPackageName(),
				resource.getIdentifier("notification_soft_view", "layout", pkgName));
		contentView.setTextViewText(resource.getIdentifier("notificationTitle", "id", pkgName),
				getString(resource.getIdentifier("app_name", "string", pkgName)));
		mN.contentView = contentView;

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(AppContext.G(), AppStart.class);
		PendingIntent contentIntent = PendingIntent.getActivity(AppContext.G(), 0, intent, 0);
		mN.contentIntent = contentIntent;
		mNM.notify(notification_id, mN);

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				int rate = msg.arg1;
				if (rate < 100) {
					RemoteViews contentView = mN.contentView;
					contentView.setTextViewText(resource.getIdentifier("notificationPercent", "id", pkgName), rate + "%");
					contentView.setProgressBar(resource.getIdentifier("notificationProgress", "id", pkgName), 100, rate,
							false);
				} else {
					// On completion the custom view is dropped and the entry becomes a
					// tap-to-install notice that clears itself when tapped; the installer is also
					// opened at once.
					mN.flags = Notification.FLAG_AUTO_CANCEL;
					mN.contentView = null;

					Intent intent = getInstallIntent(FileUtils.DOWN_SOFTUPDATE_SD_PATH + fileName);
					PendingIntent contentIntent = PendingIntent.getActivity(SoftUpdateService.this, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);

					mN.setLatestEventInfo(SoftUpdateService.this, "下载完成", "文件下载完毕,点击安装", contentIntent);
					startActivity(intent);
					stopSelf();
				}
				mNM.notify(notification_id, mN);
				break;
			case ERROR:
				mN.flags = Notification.FLAG_AUTO_CANCEL;

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClass(AppContext.G(), AppStart.class);
				PendingIntent contentIntent = PendingIntent.getActivity(SoftUpdateService.this, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				mN.setLatestEventInfo(SoftUpdateService.this, "下载失败", "文件下载失败", contentIntent);
				mNM.notify(notification_id, mN);
				break;
			default:
				mNM.cancel(notification_id);
			}
		}
	};

	private void downloadFile(String down_url, String tempFile) throws Exception {
		LogUtils.print_i(SoftUpdateService.class, "tempFile:" + tempFile);

		int downCount = 0;

		long totalSize = 0;
		int fileSize;
		HttpURLConnection conn = (HttpURLConnection) new URL(down_url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		fileSize = conn.getContentLength();
		// Only 404 is checked here; other error statuses make getInputStream throw IOException,
		// which is rethrown below.
		if (conn.getResponseCode() == 404) {
			conn.disconnect();
			throw new Exception("fail");
		}

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(conn.getInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(tempFile, false));
			byte[] buf = new byte[1024];
			int readsize = 0;
			while ((readsize = bis.read(buf)) != -1) {
				bos.write(buf, 0, readsize);
				totalSize += readsize;

				// with no or a zero content length the progress stays at its first step
				int temp = fileSize > 0 ? (int) (totalSize * 100 / fileSize) : 0;

				// 每增加4%刷新一次进度
				// 100% is sent only once the file is written and closed
				if ((downCount == 0 || (temp - 4) >= downCount) && temp < 100) {
					// downCount is the reported percent, moved up 4 at a time, not the real one:
					// with fileSize 100000, the first 1024-byte read gives temp 1 and reports 4;
					// the next report needs temp of at least 8 and reports 8.
					downCount += 4;

					Message message = mHandler.obtainMessage();
					message.what = REFRESH;
					message.arg1 = downCount;
					message.sendToTarget();
				}
			}
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("fail");
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Sent after the finally block, so the installer is offered only once the streams are
		// closed.
		mHandler.obtainMessage(REFRESH, 100, 0).sendToTarget();
	}

	private Intent getInstallIntent(String filePath) {
		LogUtils.print_i(SoftUpdateService.class, "安装APK，filePath:" + filePath);
		File file = new File(filePath);
		Intent intent = new Intent();
		// NEW_TASK is needed because the activity is started from a Service context, not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

		return intent;
	}

	public static void startService(Context context, String url) {
		Intent service = new Intent(context, SoftUpdateService.class);
		service.putExtra(FILE_URL, url);
		context.startService(service);
	}
}
