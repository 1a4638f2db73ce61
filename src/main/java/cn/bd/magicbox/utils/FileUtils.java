package cn.bd.magicbox.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

/**
 * The app's folders on external storage.
 */
public class FileUtils {
	/**
	 * Fixed when the class loads.
	 */
	private static final String ROOT_SD_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/magicbox/";
	/** Database files. */
	public static final String DATA_SD_PATH = ROOT_SD_PATH + "data/";
	/** Downloaded updates; ends with "/" so a file name can be appended. */
	public static final String DOWN_SOFTUPDATE_SD_PATH = ROOT_SD_PATH + "download/";

	public static boolean isSDCardExisted() {
		// Only writable mounted storage counts; read-only storage counts as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Creates the download folder and the file name in it unless it exists; returns the file. */
	public static File createAppFile(String name) {
		File dir = new File(DOWN_SOFTUPDATE_SD_PATH);
		dir.mkdirs();
		File file = new File(dir, name);
		try {
			// An existing file is left untouched, which keeps a partial download.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/** The file to download an apk into; an existing one is kept so the download can resume. */
	public static File createApKFile(String name) {
		return createAppFile(name);
	}

	/** Free bytes on external storage. */
	public static long getAvailableSDCardSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Cast first, because the product can exceed int. For example, 1,000,000 blocks of 4096
		// bytes is 4,096,000,000.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
}
