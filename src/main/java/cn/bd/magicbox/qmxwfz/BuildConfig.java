package cn.bd.magicbox.qmxwfz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
