package cn.bd.magicbox.maoxianw;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
