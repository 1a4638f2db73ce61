/*
 * Splash screen that plays a loading animation while it parses assets/config.txt into
 * AppContext.loadData, copies its credentials into URLs and builds the visible channel list in
 * AppContext.showItems. ContentActivity drives it through onViewId, onViewInit and onPostViewInit.
 * onPostViewInit then posts message 0, and doHandleMessage opens MainActivity with a slide and
 * finishes. Back presses are swallowed so the splash cannot be left before that.
 */
package cn.bd.magicbox.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.bd.magicbox.app.act.ContentActivity;
import cn.bd.magicbox.app.act.MainActivity;
import cn.bd.magicbox.app.bean.AppItem;
import cn.bd.magicbox.app.load.ChannelItem;
import cn.bd.magicbox.app.load.LoadData;
import cn.bd.magicbox.db.SdkDBUtils;
import cn.bd.magicbox.utils.JsonUtils;
import cn.bd.magicbox.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class AppStart extends ContentActivity {
    private AnimationDrawable ani;

    @Override
    protected int onViewId() {
        return AppContext.getResourceId("layout", "act_start");
    }

    @Override
    protected void onViewInit(Context context, Bundle savedInstanceState) {
        ImageView act_start_loading = (ImageView) findViewById(AppContext.getResourceId("id", "act_start_loading"));
        ani = (AnimationDrawable) act_start_loading.getDrawable();
        // The start is posted 100 ms later rather than called during view setup, since an
        // AnimationDrawable started before its window is attached may not run.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ani.start();
            }
        }, 100);
    }

    @Override
    protected void onPostViewInit() {
        long len = System.currentTimeMillis();
        // Parsing happens only while loadData is unset, so showing the splash again in the same
        // process skips it.
        if (AppContext.loadData == null) {
            initData();
            LogUtils.print_i(AppContext.class, "" + JsonUtils.toJson(AppContext.loadData));
        }
        SdkDBUtils.G();
        long cur = System.currentTimeMillis();
        // Waits 1500 ms after setup unless setup itself took over 1500 ms, in which case only 10
        // ms; e.g. 300 ms of setup is followed by a 1500 ms wait, 2000 ms of setup by 10 ms.
        if (cur - len > 1500) {
            onPostMessage(0, 10l);
        } else {
            onPostMessage(0, 1500l);
        }
    }

    public void initData() {
        StringBuffer mBuffer = new StringBuffer();
        String filePath = "config.txt";
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        // The asset is copied in 1024-byte chunks and decoded as UTF-8 only once all bytes are in,
        // so multi-byte characters split across chunks stay intact.
        try {
            in = new BufferedInputStream(getAssets().open(filePath));
            byte[] temp = new byte[1024];
            out = new ByteArrayOutputStream();
            int size = -1;
            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
            mBuffer.append(out.toString("UTF-8"));
            out.close();
            // Streams are closed and nulled on success so the finally block closes only what an
            // exception left open.
            out = null;
            in.close();
            in = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty or unreadable file leaves loadData null and the URLs credentials unchanged.
        if (mBuffer.length() > 0) {
            AppContext.loadData = JsonUtils.getResult(mBuffer.toString(), LoadData.class);
            URLs.openid = AppContext.loadData.getOpenid();
            URLs.aid = AppContext.loadData.getAid();
            URLs.key = AppContext.loadData.getKey();
            // Both lists are cleared before refilling so repeated calls do not duplicate entries;
            // hideItems is not refilled here.
            AppContext.showItems.clear();
            AppContext.hideItems.clear();
            List<ChannelItem> items = AppContext.loadData.getItems();
            for (int i = 0; i < items.size(); i++) {
                ChannelItem item = items.get(i);
                // Items flagged as home page are skipped; every other item gets an image from
                // viewflow_res_array chosen by its id modulo the array length, e.g. id 7 with 5
                // images uses index 2.
                if (!item.isHomePage()) {
                    AppContext.showItems.add(new AppItem(AppContext.viewflow_res_array[item.getId()
                            % AppContext.viewflow_res_array.length], item.getItemTitle(),
                            item.getPageType(), item.getTypeid(), item.getUrl()));
                }
            }
        }
    }

    @Override
    protected void doHandleMessage(Message msg) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Build.VERSION.SDK holds the API level as a string; the slide transition is applied only
        // from level 5 up.
        int version = Integer.valueOf(Build.VERSION.SDK);
        if (5 <= version) {
            overridePendingTransition(AppContext.getResourceId("anim", "slide_right_in"),
                    AppContext.getResourceId("anim", "slide_left_out"));
        }
        this.finish();
    }

    protected void redirectTo() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        this.finish();
        // Here the transition is set after finish, with slide directions reversed from those in
        // doHandleMessage.
        overridePendingTransition(AppContext.getResourceId("anim", "slide_left_in"),
                AppContext.getResourceId("anim", "slide_right_out"));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the default back handling from closing the
        // splash early.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
