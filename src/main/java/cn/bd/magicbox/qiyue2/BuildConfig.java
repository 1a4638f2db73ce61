package cn.bd.magicbox.qiyue2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
