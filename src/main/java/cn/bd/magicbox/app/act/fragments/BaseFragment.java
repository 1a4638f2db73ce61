/*
 * Common base for the app's fragments. onCreateView inflates the layout id from onViewId, runs
 * onViewInit on the calling thread, then runs onPostViewInit on a new background thread; an id
 * that is not positive gives an error layout instead. Background work hands results back through
 * onPostMessage, which queues a Message on initHandler so doHandleMessage runs on the thread that
 * created the fragment. Network requests go through reqData to MTNet with this fragment as
 * callback, and answers arrive in onRespone. It also reports resume and pause to StatService and
 * wires click listeners by id.
 */
package cn.bd.magicbox.app.act.fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.net.MTDataReq;
import cn.bd.magicbox.app.net.MTNet;
import cn.bd.magicbox.app.net.base.DataCallback;
import cn.bd.magicbox.app.net.base.DataReq;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.utils.LogUtils;
import cn.bd.slidingmenu.lib.SlidingMenu;

import com.baidu.mobstat.StatService;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, DataCallback {

    protected Resources resource = AppContext.G().getResources();

    protected String pkgName = AppContext.G().getPackageName();

    /**
     * Looks up a resource by name in the app's own package. getIdentifier returns 0 when no such
     * resource exists.
     */
    protected int getResourceId(String defType, String name) {
        return resource.getIdentifier(name, defType, pkgName);
    }

    /**
     * ActionBar设置
     */
    protected SlidingMenu menu;

    /**
     * Optional. The action bar subclasses check menu for null before they show it.
     */
    public void setSlidingMenu(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // StatService onResume and onPause must stay paired, so subclasses overriding these must
        // call super.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A zero or negative id, such as the 0 from a failed getIdentifier, skips inflation and
        // falls through to the error layout.
        int vid = onViewId();
        if (vid > 0) {
            view = inflater.inflate(vid, null);
            if (view != null) {
                onViewInit(view, savedInstanceState);
                // The background load starts only after onViewInit, so fields set up there already
                // exist when onPostViewInit runs. It does not run at all when the error layout is
                // used.
                onPostViewInitRun(view);
                return view;
            }
        }
        LogUtils.print_e(BaseFragment.class, "vid <= 0");
        view = inflater.inflate(AppContext.getResourceId("layout", "fragment_error"), null);
        return view;
    }

    /**
     * 请求获取初始化数据
     */
    private void onPostViewInitRun(final View view) {
        // Each created view gets a fresh thread. onPostViewInit therefore must not touch views
        // directly; it should send results with onPostMessage.
        new Thread(new Runnable() {
            public void run() {
                onPostViewInit(view);
            }
        }).start();
    }

    /**
     * 初始化异步线程加载数据，一般是和网络相关的数据。不允许在UI线程执行。
     */
    protected abstract void onPostViewInit(final View view);

    /**
     * 更新 UI 或者其他和UI相关的动作执行
     * 
     * @param msg
     */
    protected abstract void doHandleMessage(Message msg);

    protected abstract int onViewId();

    @SuppressLint("HandlerLeak")
    protected final Handler initHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            doHandleMessage(msg);
        }

    };

    /**
     * Fills a pooled Message with what, the two args and obj, and sends it to initHandler. The
     * shorter overloads pass 0 for the args they leave out.
     */
    protected void onPostMessage(int what, int arg1, int arg2, Object obj) {
        Message message = initHandler.obtainMessage();
        if (message != null) {
            message.what = what;
            if (obj != null) {
                message.obj = obj;
            }
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.sendToTarget();
        }
    }

    protected void onPostMessage(int what, int arg1, Object obj) {
        onPostMessage(what, arg1, 0, obj);
    }

    protected void onPostMessage(int what, Object obj) {
        onPostMessage(what, 0, 0, obj);
    }

    protected abstract void onViewInit(View view, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 简化 onClick
     * 
     * @param parent
     * @param ids
     */
    protected void setClickable(View parent, int... ids) {
        // Ids not found under parent are skipped without error.
        int length = ids.length;
        for (int i = 0; i < length; i++) {
            View v = parent.findViewById(ids[i]);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    protected void reqData(MTDataReq nq) {
        // MTNet calls this fragment's onRespone with the outcome.
        MTNet.G().request(nq, this);
    }

    @Override
    public void onRespone(int actionId, int result, boolean isCache, DataReq req, DataRsp rsp) {
    }
}
