package cn.db.imageview.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.utils.LogUtils;
import cn.bd.magicbox.utils.MD5;

/**
 * Bitmaps by URL: a small memory cache over files in the app's cache folder.
 */
public class WebImageCache {
	/**
	 * Holds at most 40 bitmaps. With the default sizeOf, each entry counts as 1 whatever its
	 * bytes.
	 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(40);

	private File dir() {
		File dir = new File(AppContext.G().getCacheDir(), "web_image_cache");
		// Made again on every use, so the cache still works after clear or after the system
		// empties the cache folder.
		dir.mkdirs();
		return dir;
	}

	private File file(String url) {
		// One file per URL, named by MD5.getMD5_32 of the URL.
		return new File(dir(), MD5.getMD5_32(url));
	}

	/** From memory, else from disk; null when not cached. */
	public Bitmap get(String url) {
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			File f = file(url);
			// A file that no longer decodes gives null and is left on disk.
			if (f.exists() && (bitmap = BitmapFactory.decodeFile(f.getPath())) != null) {
				memory.put(url, bitmap);
			}
		} catch (Exception e) {
			LogUtils.print_e(WebImageCache.class, e.toString());
		}
		return bitmap;
	}

	/** Decodes the downloaded bytes and, when they are an image, keeps them; returns the bitmap or null. */
	public Bitmap put(String url, byte[] data) {
		// Bytes that do not decode are neither kept in memory nor written to disk.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			return null;
		}
		memory.put(url, bitmap);
		try {
			FileOutputStream out = new FileOutputStream(file(url));
			out.write(data);
			out.close();
		} catch (Exception e) {
			LogUtils.print_e(WebImageCache.class, e.toString());
		}
		return bitmap;
	}

	/** Disk size, e.g. "0B", "12.5KB", "3.2MB". */
	public String getCacheSize() {
		long size = 0;
		for (File f : dir().listFiles()) {
			size += f.length();
		}
		if (size < 1024) {
			return size + "B";
		}
		// For example, 12800 bytes gives 12.5KB and 3355443 gives 3.2MB.
		return size < 1024 * 1024 ? String.format("%.1fKB", size / 1024f) : String.format("%.1fMB", size / 1048576f);
	}

	public void clear() {
		memory.evictAll();
		for (File f : dir().listFiles()) {
			f.delete();
		}
	}
}
