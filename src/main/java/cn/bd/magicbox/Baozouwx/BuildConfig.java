package cn.bd.magicbox.Baozouwx;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
