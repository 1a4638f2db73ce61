package cn.bd.magicbox.sszqddn;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
