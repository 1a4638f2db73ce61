package cn.bd.magicbox.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

	/** MD5 of the UTF-8 bytes of s as 32 lowercase hex digits. */
	public static String getMD5_32(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// %032x restores the leading zeros BigInteger drops, keeping 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// MD5 and UTF-8 are always present.
			throw new RuntimeException(e);
		}
	}
}
