/*
 * Downloads the app's update file and installs it. load shows a progress dialog on the caller's
 * thread and, if the network is up, runs down_file on a worker thread. down_file gets the file
 * size from getFileSize, checks free storage, resumes a partial file with a Range header and
 * writes chunks while notifyProgress posts percentages. Results reach a Handler that closes the
 * dialog and shows a toast, and a complete file is opened by installAPK. The one shared instance
 * holds the dialog and Handler, so only one download's state is kept at a time.
 */
package cn.bd.magicbox.app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.bd.magicbox.app.view.DownLoadProgressDialog;
import cn.bd.magicbox.utils.FileUtils;
import cn.bd.magicbox.utils.LogUtils;
import cn.bd.magicbox.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadFileTask {

	private static final String TAG = DownLoadFileTask.class.getSimpleName();
	//单例
	private static DownLoadFileTask instance = new DownLoadFileTask();
	
	private DownLoadFileTask(){
		
	}
	
	public static DownLoadFileTask G(){
		return instance;
	}
	
	/**
	 * Checked in the copy loop and after it: while true, data keeps being written; once false, the
	 * outcome is reported as a cancel rather than as success or failure.
	 */
	private boolean isDowning = true;
	/**
	 * Message codes for mHandler: the first four close the dialog and toast msg.obj, and
	 * REFRESH_UPDATE_PROGRESS carries the total and current byte counts in arg1 and arg2.
	 */
	private static final int DOWN_SUCCESS = 0;
	private static final int DOWN_FAIL = 1;
	private static final int SD_NOVOLUME = 2;
	private static final int DESTROY_UPDATE_PROGRESS = 3;
	private static final int REFRESH_UPDATE_PROGRESS = 4;
	private DownLoadProgressDialog dialog;
	
	/**
	 * Built anew by each load call, so sendMessage and notifyProgress work only after load has set
	 * it.
	 */
	private Handler mHandler = null;
	/**
	 * 显示一个进度框
	 * @param context
	 * @param bCancelable
	 * @param title
	 */
	protected void showInProgress(Context context, boolean bCancelable, String title){
		// Synchronized with cancelInProgress so that at most one dialog exists until it is
		// cancelled; a second call while one is showing keeps it and ignores the new title.
		synchronized (this)	{
			if (dialog == null)	{
				dialog = new DownLoadProgressDialog(context, title);
				dialog.setCancelable(bCancelable);
				dialog.show();
			}		
		}
	}
	
	/**
	 * 取消正在显示的进度框
	 */
	protected void cancelInProgress() {
		synchronized (this){
			if (dialog != null)	{
				dialog.cancel();
				// Cleared so the next showInProgress builds a fresh dialog.
				dialog = null;
			}
		}
	}
	
	private void sendMessage(int what,Object obj){
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);	
	}
	
	public void load(final Context context,String sTitle,final String url){
		// The dialog is shown before the network check, and the else branch closes it again when
		// offline.
		showInProgress(context,false,sTitle);
		if(NetworkUtil.isNetworkConnected(context)){
			// The no-argument Handler binds to the calling thread's Looper, so load must be called
			// from a thread that has one, normally the UI thread, where the dialog and toasts are
			// handled.
			mHandler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case DOWN_SUCCESS:
						cancelInProgress();
						Toast.makeText(context,String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
						break;
					case DOWN_FAIL:
						cancelInProgress();
						Toast.makeText(context,String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
						break;
					case SD_NOVOLUME:
						cancelInProgress();
						Toast.makeText(context,String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
						break;
					case DESTROY_UPDATE_PROGRESS:
						cancelInProgress();
						Toast.makeText(context,String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
						break;
					case REFRESH_UPDATE_PROGRESS:
						int totalCount = msg.arg1;
						int currentCount = msg.arg2;
						if(dialog != null){
							// Multiplying by 100L keeps the product in long range, because with
							// int math counts above about 21.4 million bytes would overflow.
							// Example: 2048 of 8192 bytes gives 204800 / 8192 = 25.
							dialog.setProgress((int) (currentCount * 100L / totalCount));
						}
						break;
					default:
						break;
					}
				}
				
			};

			// Network I/O runs off the calling thread, and any exception thrown by down_file, such
			// as a timeout or a bad URL, becomes a DOWN_FAIL message.
			new Thread() {

				@Override
				public void run() {
					try {				
						down_file(context, url);
					} catch (Exception e) {
						e.printStackTrace();
						sendMessage(DOWN_FAIL, "下载文件失败！");
					}
				}
			}.start();
		} else {
			cancelInProgress();
			Toast.makeText(context,"网络不可用，请稍后重试！",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 下载文件
	 * @param context
	 * @param urlsrc
	 * @throws IOException
	 */
	private void down_file(Context context,String urlsrc) throws IOException {	
		boolean downSucess = false;


		// The last path segment, lowercased, names the local file, so a URL ending in App.APK
		// gives app.apk; getMIMEType later relies on this extension.
		String filename = urlsrc.substring(urlsrc.lastIndexOf("/") + 1, urlsrc.length()).toLowerCase();
		
		LogUtils.print_i(TAG, "down_file url:" + urlsrc);
		// 下载函数
		URL myURL = new URL(urlsrc);
		HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(10 * 1000);
		// 获取下载文件的size
		long fileLeng = getFileSize(urlsrc);
		
		LogUtils.print_i(TAG, "fileLeng:" + fileLeng);
		if (fileLeng < 0) {
			sendMessage(DOWN_FAIL,"下载文件失败！");
			conn.disconnect();
		}
		else if (fileLeng >= Math.abs(FileUtils.getAvailableSDCardSize())) {
			LogUtils.print_i(TAG, "fileLeng:" + fileLeng + "   checkSDKSize:"	+ FileUtils.getAvailableSDCardSize());
			sendMessage(SD_NOVOLUME,"SD卡容量不足！");
			conn.disconnect();
		}
		else {	
			File tempFile = FileUtils.createApKFile(filename);
			long fileSize = tempFile.length();
			
			LogUtils.print_i(TAG, "fileSize:" + fileSize);
			// Append mode keeps the bytes already on disk, and new bytes follow them.
			FileOutputStream fos = new FileOutputStream(tempFile, true);
			
			// 如果文件本地已存在, 则续传
			if((fileSize > 0) && (fileSize < fileLeng)&& isDowning){
				String sProperty = "bytes=" + fileSize + "-";
				conn.setRequestProperty("range", sProperty);
			}
			
			// A file already at or above the reported length skips the transfer and goes to the
			// else branch to be installed.
			if (fileSize < fileLeng) {
				conn.setDoInput(true);
				InputStream is = conn.getInputStream();
				if (is == null) {
					conn.disconnect();
					throw new RuntimeException("stream is null");
				}
				final int BUFFER_SIZE = 4096;
				byte[] buf = new byte[BUFFER_SIZE];
				
				// 边下载边写入文件
				int nRead = 0;
				// Each read happens before the size check. The loop ends at end of stream, when
				// the written count reaches fileLeng, or when isDowning turns false, and each
				// written chunk triggers a progress message.
				while (((nRead = is.read(buf, 0, BUFFER_SIZE)) >= 0
						&& fileSize < fileLeng && isDowning)) {
					fos.write(buf, 0, nRead);
					fileSize += nRead;
					notifyProgress((int)fileLeng,(int)fileSize);
					LogUtils.print_i(TAG, "写入文件字节数：" + nRead);
				}
				fos.flush();
				conn.disconnect();
				try{
					is.close();
					fos.close();
				}catch (Exception ex) {
					ex.printStackTrace();
				}
				
				LogUtils.print_i(TAG, "大小一致_destroyProgress");
				if (fileSize == tempFile.length()) {
					downSucess = true;
					LogUtils.print_i(TAG, "文件大小是否一致：" + downSucess);
				}else {
					downSucess = false;
					LogUtils.print_i(TAG, "文件大小是否一致：" + downSucess);
				}
				if (!isDowning){
					sendMessage(DESTROY_UPDATE_PROGRESS,"取消下载");
				}else{
					// Success needs the written count to equal the length from getFileSize
					// exactly, so a stream that ends early is reported as a failure.
					if (String.valueOf(fileSize).equals(String.valueOf(fileLeng))) {
						sendMessage(DOWN_SUCCESS,"下载成功！");
						installAPK(context,tempFile);
					}else{
						sendMessage(DOWN_FAIL,"下载失败！");
					}
				}
			}else {
				LogUtils.print_i(TAG, "fileLeng:" + fileLeng + "   checkSDKSize:" + FileUtils.getAvailableSDCardSize());
				try{
					fos.close();
				}catch (Exception ex) {
					ex.printStackTrace();
				}
				conn.disconnect();
				// The complete file is installed without another request, and the result goes
				// through DESTROY_UPDATE_PROGRESS, which also closes the dialog and shows the
				// text.
				sendMessage(DESTROY_UPDATE_PROGRESS,"下载成功！");
				installAPK(context,tempFile);
			}
		}
	}
	
	/**
	 * Each call starts a thread that waits 50 ms and then posts the counts to mHandler. The dialog
	 * is therefore updated on the handler's thread, not on the download thread.
	 */
	private void notifyProgress(final int totalCount,final int currentCount) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = mHandler.obtainMessage();
				msg.arg1 = totalCount;
				msg.arg2 = currentCount;
				msg.what = REFRESH_UPDATE_PROGRESS;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 安装新的apk
	 * @param context
	 * @param f
	 */
	private void installAPK (Context context, File f){
		Log.i(TAG, "installAPK");
		Intent intent = new Intent();
		// Needed because context may not be an Activity, and starting an activity from another
		// kind of context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		context.startActivity(intent);
	}

	private String getMIMEType(File f) {
		 
		 String type="";
		 String fName=f.getName();
		 /* 取得扩展名 */   
		 String end= fName.substring(fName.lastIndexOf(".")+1,fName.length()).toLowerCase();
		 
		 /*依扩展名的类型决定MimeType*/
		 if(end.equals("m4a")||end.equals("mp3")||end.equals("mid")||end.equals("xmf")||end.equals("ogg")||end.equals("wav")) {
			 type="audio";
		 } else if(end.equals("3gp")||end.equals("mp4")) {
			 type="video";
		 } else if(end.equals("jpg")||end.equals("gif")||end.equals("png")||end.equals("jpeg")||end.equals("bmp")) {
			 type="image";
		 } else if(end.equals("apk")) {
			 type="application/vnd.android.package-archive";
		 } else {
			 type="*";
		 }
		 /*非apk类型使用通配子类型*/
		 if(end.equals("apk")) {
			 return type;
		 } else {
			 type+="/*";
		 }
		 return type;
	}

	private long getFileSize(final String sUrl) {
	
		int nFileLength = -1;
		LogUtils.print_i(TAG, "sUrl:"+sUrl);
		try {
			URL url = new URL(sUrl);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestProperty("User-Agent", "Internet Explorer");
			int responseCode = httpURLConnection.getResponseCode();
			
			// 请求出错
			if (responseCode >= 400) {
				LogUtils.print_i(TAG, "Error Code:" + responseCode);
				httpURLConnection.disconnect();
				return -2; // -2 represent access is error
			}

			String sHeader;
			// Index 0 of HttpURLConnection's headers is the status line, so keys start at 1. The
			// loop stops at the first null key or at Content-Length, which is matched
			// case-insensitively.
			for (int i = 1;; i++) {
				sHeader = httpURLConnection.getHeaderFieldKey(i);
				if (sHeader != null) {
					if ("Content-Length".equalsIgnoreCase(sHeader)) {
						nFileLength = Integer.parseInt(httpURLConnection.getHeaderField(sHeader));
						break;
					}
				} else
					break;
			}
			httpURLConnection.disconnect();
			
		} catch (MalformedURLException e) {
			LogUtils.print_i(TAG, "MalformedURLException。。。。。。");
			
		} catch (IOException e) {
			LogUtils.print_i(TAG, "IOException。。。。。。");
		}
		return nFileLength;
	}
}
