package cn.bd.magicbox.Demacla;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
