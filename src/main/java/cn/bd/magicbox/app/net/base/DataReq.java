/*
 * Base for outgoing requests: holds an action id, request parameters and headers as string maps,
 * plus an optional bitmap and extra object. Subclasses supply the URL. In MTNet the action id
 * picks both the URL and the response type handed back.
 */
package cn.bd.magicbox.app.net.base;

import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class DataReq {

    /**
     * Stays 0 until setActionId is called.
     */
    private int actionId ;
    protected HashMap<String, String> paramMap = new HashMap<String, String>();
    protected HashMap<String, String> headerMap = new HashMap<String, String>();
    private transient Bitmap mBitmap;

    private Object extraObject;

    public abstract String getUrl();

    public DataReq(){

    }

    /**
     * Numbers are stored as decimal strings, so putParam("page", 2) stores "2"; putting the same
     * key again replaces the earlier value.
     */
    public void putParam(String key, long v) {
        putParam(key, String.valueOf(v));
    }

    public void putParam(String key, int v) {
        putParam(key, String.valueOf(v));
    }

    public void putParam(String key, String v) {
        paramMap.put(key, v);
    }

    public String getParam(String key) {
        return paramMap.get(key);
    }

    public void putHeader(String key, long v) {
        putHeader(key, String.valueOf(v));
    }

    public void putHeader(String key, int v) {
        putHeader(key, String.valueOf(v));
    }

    /**
     * Null header values become empty strings, unlike putParam, which stores null as given.
     */
    public void putHeader(String key, String v) {
        v = (v == null) ? "" : v;
        headerMap.put(key, v);
    }


    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    /**
     * Package-private, so only classes in this package read the whole parameter map; the live map
     * is returned, not a copy.
     */
    HashMap<String, String> getParamMap() {
        return paramMap;
    }

    public HashMap<String, String> getHeader() {
        return headerMap;
    }


    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public Object getExtraObject() {
        return extraObject;
    }

    public void setExtraObject(Object extraObject) {
        this.extraObject = extraObject;
    }
}
