/*
 * Runs data requests off the main thread and hands the parsed responses back to a callback.
 * request starts a NetTask, which posts the request, cleans up the reply text, reads the shared
 * status fields with parseResult, builds the action-specific response through parseByAction, and
 * on completion calls the callback if it is still reachable. Every failure becomes an empty FAIL
 * response carrying a short message, delivered the same way.
 */
package cn.bd.magicbox.app.net;

import android.os.AsyncTask;

import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.net.base.DataCallback;
import cn.bd.magicbox.app.net.base.DataReq;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.net.base.NetConnect;
import cn.bd.magicbox.app.net.base.Result;
import cn.bd.magicbox.app.net.rsp.EmptyRsp;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MTNet {

    /**
     * One shared instance, returned by G; it holds no per-request state, so each request runs
     * independently.
     */
    public static MTNet instance = new MTNet();

    public static MTNet G() {
        return instance;
    }

    /**
     * A new task is made per call, since an AsyncTask instance can be executed only once.
     */
    public void request(MTDataReq nq, DataCallback callback) {
        new NetTask(nq, callback)
                .execute();

    }

    public class NetTask extends AsyncTask<Void, DataRsp, DataRsp> {
        MTDataReq mNetReq;
        /**
         * Held weakly so a pending request does not keep the callback alive; if it has been
         * collected, the result is dropped.
         */
        WeakReference<DataCallback> mNetCallbackRef;

        public NetTask(MTDataReq nq, DataCallback callback) {
            mNetReq = nq;
            if (callback != null) {
                mNetCallbackRef = new WeakReference<DataCallback>(callback);
            }

        }

        @Override
        protected DataRsp doInBackground(Void... params) {
            DataRsp rsp = null;
            try {
                String rtn = NetConnect.request(mNetReq, NetConnect.RequestMode.POST);

                // Strips anything before the first brace and a comma just before the final brace;
                // for example abc{"ret":0,} becomes {"ret":0}. A brace already at position 0, or
                // no brace at all, leaves the text as it is.
                if (rtn != null) {
                    rtn = rtn.trim();
                    int index = rtn.indexOf("{");
                    if (index > 0) {
                        rtn = rtn.substring(index, rtn.length());
                    }
                    if (rtn.endsWith(",}")) {
                        rtn = rtn.substring(0, rtn.length() - 2) + "}";
                    }
                }

                JSONObject js = new JSONObject(rtn);
                Result r = parseResult(js);
                rsp = parseByAction(mNetReq.getActionId(), mNetReq, r, js);
                // Applied after readFrmJson, so the response carries the status parsed from ret
                // and msg whatever the subclass set.
                rsp.setResult(r);

            } catch (IOException e) {
                rsp = new EmptyRsp(URLs.FAIL, "网络异常...");
                e.printStackTrace();
            } catch (JSONException e) {
                rsp = new EmptyRsp(URLs.FAIL, "解析出错...");
                e.printStackTrace();
            } catch (Exception e) {
                rsp = new EmptyRsp(URLs.FAIL, "系统出错...");
                e.printStackTrace();
            }

            return rsp;
        }

        @Override
        protected void onPostExecute(DataRsp rsp) {
            // The reference is null when no callback was passed in, and its target may have been
            // collected since the request began.
            DataCallback nc = mNetCallbackRef != null ? mNetCallbackRef.get() : null;
            if (nc != null) {
                // fromCache is always false here, since every result comes straight from the
                // network.
                nc.onRespone(mNetReq.getActionId(), rsp.getResultCode(), false, mNetReq, rsp);
            }

        }

    }

    /**
     * Maps the server "ret" field to SUC for success and FAIL for anything else, including a missing
     * field, which reads as -1.
     */
    public static Result parseResult(JSONObject js) {
        // Null input gives a null Result, which DataRsp.setResult replaces with an empty one.
        Result rtnResult = null;
        if (js != null) {
            rtnResult = new Result();
            // 规则： 约定code为0就是成功，其他数值为失败
            int resultNetCode = js.optInt("ret", -1);
            // 接口自定义失败状况为1001
            int resultCode = resultNetCode == 0 ? URLs.SUC : URLs.FAIL;
            rtnResult.setResultCode(resultCode);
            String resultDes = js.optString("msg");
            rtnResult.setResultDes(resultDes);
        }
        return rtnResult;
    }

    /**
     * Never null: RspFactory gives an empty response for an unknown action.
     */
    public static DataRsp parseByAction(int actionId, DataReq netReq, Result r, JSONObject js) {
        DataRsp obj = RspFactory.create(actionId);
        if (obj != null) {
            obj.readFrmJson(netReq, r, js);
        }
        return obj;
    }

}
