package cn.bd.magicbox.heianguangn;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
