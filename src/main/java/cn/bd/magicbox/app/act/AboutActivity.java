/*
 * Shows an about screen: onViewId names the layout, onViewInit sets the action bar title and a
 * version label from AppHelper.getVersionName and registers the title option for clicks, and
 * onClick closes the screen when that option is tapped.
 */
package cn.bd.magicbox.app.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.api.AppHelper;

public class AboutActivity extends ContentActivity {

    private TextView act_actionbart_title,act_about_version;

    @Override
    protected int onViewId() {
        return AppContext.getResourceId("layout", "act_about");
    }

    @Override
    protected void onViewInit(Context context, Bundle savedInstanceState) {

        act_actionbart_title = (TextView)findViewById(AppContext.getResourceId("id", "act_actionbart_title"));
        act_about_version = (TextView)findViewById(AppContext.getResourceId("id", "act_about_version"));

        act_actionbart_title.setText("关于");
        
        // The label is the fixed prefix joined directly to the version name, with no space between
        // them.
        act_about_version.setText("版本"+AppHelper.getVersionName());

        // 设置点击事件
        setClickable(this,AppContext.getResourceId("id", "act_actionbar_title_option"));
    }

    @Override
    protected void onPostViewInit() {

    }

    @Override
    protected void doHandleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int action = v.getId();
        // Ids are resolved by name on every click; any other id does nothing here after
        // super.onClick.
        if (action == AppContext.getResourceId("id", "act_actionbar_title_option")) {// 返回
            finish();
        }

    }

}
