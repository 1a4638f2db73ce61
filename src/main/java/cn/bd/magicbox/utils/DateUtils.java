package cn.bd.magicbox.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time strings for requests and list rows.
 */
public class DateUtils {

	/** The current minute, e.g. "201401311530": the tsd of every request. */
	public static String getLastMinute() {
		// A new SimpleDateFormat per call keeps this usable from any thread. Times are in the
		// device's time zone.
		return new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
	}

	/** A time in milliseconds as shown in a row, e.g. "2014-01-31 15:30". */
	public static String getChangeTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	public static String getCurrentTime() {
		return getChangeTime(System.currentTimeMillis());
	}
}
