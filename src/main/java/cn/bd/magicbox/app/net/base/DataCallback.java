/*
 * Receives each finished request; MTNet always passes false for fromCache.
 */
package cn.bd.magicbox.app.net.base;

public interface DataCallback {
    public abstract void onRespone(int actionId, int resultCode, boolean fromCache, DataReq req, DataRsp rsp);
}
