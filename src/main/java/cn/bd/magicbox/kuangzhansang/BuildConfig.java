package cn.bd.magicbox.kuangzhansang;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
