package cn.db.imageview.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.bd.magicbox.utils.LogUtils;

/**
 * An image at a URL: from the cache, else downloaded (unless Wi-Fi-only is on and the network is
 * not Wi-Fi) and cached.
 */
public class WebImage {
	public static WebImageCache webImageCache = new WebImageCache();
	/** Wi-Fi-only images (the settings switch). */
	public static boolean isWifiOnly = false;

	private String url;

	public WebImage(String url) {
		this.url = url;
	}

	/** Blocking; null when the image cannot be had. */
	public Bitmap getBitmap(Context context) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = webImageCache.get(url);
		// A cached image is returned even offline or on mobile data. Only downloads obey
		// Wi-Fi-only.
		if (bitmap == null && (!isWifiOnly || isWifi(context))) {
			byte[] data = download();
			if (data != null) {
				// put returns null when the bytes do not decode, and then nothing is cached for
				// this URL.
				bitmap = webImageCache.put(url, data);
			}
		}
		return bitmap;
	}

	private static boolean isWifi(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network counts as not Wi-Fi.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private byte[] download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 5 s to connect and 10 s per read. A timeout ends in the catch below.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			LogUtils.print_e(WebImage.class, "load " + url + ": " + e);
			return null;
		}
	}
}
