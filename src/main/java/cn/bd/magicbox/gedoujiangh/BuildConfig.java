package cn.bd.magicbox.gedoujiangh;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
