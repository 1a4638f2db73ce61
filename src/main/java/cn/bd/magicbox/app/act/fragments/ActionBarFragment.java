/*
 * Base for fragments with an action bar. On view setup it makes this fragment the click listener
 * for the more and collect buttons. A more tap opens the sliding menu's secondary menu when a menu
 * is set. A collect tap starts the collect screen, but taps within 500 ms of the last launch are
 * ignored.
 */
package cn.bd.magicbox.app.act.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.CollectActivity;
import cn.bd.magicbox.app.api.AppHelper;

/**
 * 带有ActionBar的fragment基类
 * 
 */
public abstract class ActionBarFragment extends BaseFragment {
    /**
     * Time of the last collect launch. It starts at construction time, so a collect tap within 500
     * ms of creation is also ignored.
     */
    long last = System.currentTimeMillis();

    @Override
    protected void doHandleMessage(Message msg) {
    }

    @Override
    protected void onViewInit(View view, Bundle savedInstanceState) {
        setClickable(view, AppContext.getResourceId("id", "act_actionbar_more_option"), AppContext
                .getResourceId("id", "act_actionbar_collect_option"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int action = v.getId();
        if (action == AppContext.getResourceId("id", "act_actionbar_more_option")) {
            if (menu != null) {
                menu.showSecondaryMenu();
            }
        } else if (action == AppContext.getResourceId("id", "act_actionbar_collect_option")) {
            // Example: a tap 300 ms after a launch is dropped. Since last changes only after a
            // real launch, dropped taps do not extend the 500 ms window.
            if (System.currentTimeMillis() - last < 500) {
                return;
            }
            AppHelper.startActivity(getActivity(), CollectActivity.class);
            last = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPostViewInit(View view) {
    }

}
