package cn.bd.magicbox.quanmppp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
