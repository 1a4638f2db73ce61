/*
 * Holds the application id that QQHelper hands to both QQ SDK factories.
 */
package cn.bd.magicbox.share.qq;

public class AppConstants {
	
	public static String APP_ID = "222222";
	
}
