/*
 * Writes info and error messages to the Android log, and every write is gated by the single DEBUG
 * flag. Class-based overloads use the class's simple name as the tag and do nothing for a null
 * class. The HQX variants use fixed tags and, when given a class, prefix the message with its
 * simple name and the interval marker.
 */
package cn.bd.magicbox.utils;

import android.util.Log;

public class LogUtils {

	private static final String HQX_DB = "qxin_db";
	private static final String HQX_WEB = "qxin_web";
	private static final String HQX = "qxin";
	private static final String interval = "==>";
	/**
	 * Starts true, and nothing in this class changes it, so every call reaches Log.
	 */
	private static boolean DEBUG = true;

	public static void print_i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void print_i(Class<?> clz, String msg) {
		if (clz == null) {
			return;
		}
		print_i(clz.getSimpleName(), msg);
	}

	public static void print_e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void print_e(Class<?> clz, String msg) {
		if (clz == null) {
			return;
		}
		print_e(clz.getSimpleName(), msg);
	}

	public static void print_i_HQX(String msg) {
		print_i(HQX, msg);
	}

	public static void print_i_HQX(Class<?> clz, String msg) {
		if (clz == null) {
			return;
		}
		// Example: class Foo with message "x" logs "Foo==>x" under tag "qxin".
		print_i(HQX, clz.getSimpleName() + interval + msg);
	}
	public static void print_i_HQX_WEB(String msg) {
		print_i(HQX_WEB, msg);
	}
	public static void print_i_HQX_DB(String msg) {
		print_i(HQX_DB, msg);
	}

	public static void print_i_HQX_DB(Class<?> clz, String msg) {
		if (clz == null) {
			return;
		}
		print_i(HQX_DB, clz.getSimpleName() + interval + msg);
	}



	public static void print_e_HQX(String msg) {
		print_e(HQX, msg);
	}

	public static void print_e_HQX(Class<?> clz, String msg) {
		if (clz == null) {
			return;
		}
		print_e(HQX, clz.getSimpleName() + interval + msg);
	}
	public static void print_e_HQX_WEB(String msg) {
		print_e(HQX_WEB, msg);
	}


	public static void print_e_HQX_DB(String msg) {
		print_e(HQX_DB, msg);
	}

	public static void print_e_HQX_DB(Class<?> clz, String msg) {
		if (clz == null) {
			return;
		}
		print_e(HQX_DB, clz.getSimpleName() + interval + msg);
	}

}
