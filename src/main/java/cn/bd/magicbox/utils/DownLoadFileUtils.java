/*
 * Declares an empty utility class with no fields or methods.
 */
package cn.bd.magicbox.utils;

public class DownLoadFileUtils {

}
