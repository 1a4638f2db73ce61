/*
 * Runs the settings screen. It shows the image cache size and the app version, switches image
 * loading to Wi-Fi only, clears the image cache, and opens the message list, the update dialog or
 * the about screen. The Wi-Fi choice is kept in AppConfig and mirrored into the static
 * WebImage.isWifiOnly, which is set again from the stored value each time the screen opens.
 * Clearing runs on a worker thread, and its result comes back to doHandleMessage as
 * REFLASH_CLEAR_VIEW.
 */
package cn.bd.magicbox.app.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.bd.magicbox.app.AppConfig;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.api.AppHelper;
import cn.bd.magicbox.app.view.SoftUpdateDialog;
import cn.bd.magicbox.utils.ToastUtils;
import cn.db.imageview.lib.WebImage;

public class SettingActivity extends ContentActivity{
	
	/**
	 * Message code for the cache-cleared result; the new size travels in msg.obj.
	 */
	private static final int REFLASH_CLEAR_VIEW=10;
	private TextView act_actionbart_title;
	private TextView setting_cache;
	private TextView setting_item_version;
	/**
	 * Starts at construction time, so a click within 500 ms of the activity being created is
	 * ignored.
	 */
	long lastClick =System.currentTimeMillis();
	@Override
	protected int onViewId() {
		return AppContext.getResourceId("layout", "act_setting");
	}

	@Override
	protected void onViewInit(Context context, Bundle savedInstanceState) {
		act_actionbart_title = (TextView) findViewById(AppContext.getResourceId("id", "act_actionbart_title"));
		act_actionbart_title.setText("设置");
		setting_cache = (TextView) findViewById(AppContext.getResourceId("id", "setting_cache"));
		setting_cache.setText(WebImage.webImageCache.getCacheSize());
		setting_item_version = (TextView) findViewById(AppContext.getResourceId("id", "setting_item_version"));
		setting_item_version.setText("当前版本:" + AppHelper.getVersionName());
		// Read as a string that defaults to "false" when unset; only the exact text "true" checks
		// the box.
		String iswificontrol = AppConfig.G().get(AppConfig.IS_WIFI_CONTROL, "false");
		setting_control_flow = (CheckBox) findViewById(AppContext.getResourceId("id",
				"setting_control_flow"));

		if("true".equals(iswificontrol))
		{
			setting_control_flow.setChecked(true);
			WebImage.isWifiOnly = true;
		}else
		{
			setting_control_flow.setChecked(false);
			WebImage.isWifiOnly = false;
		}
		setting_control_flow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is stored and applied to WebImage at once, outside the click
				// debounce in onClick.
				AppConfig.G().set(AppConfig.IS_WIFI_CONTROL, isChecked);
				WebImage.isWifiOnly = isChecked;
			}
		});
		setClickable(this, AppContext.getResourceId("id", "act_actionbar_title_option"), 
				AppContext.getResourceId("id", "setting_item_cache"),
				AppContext.getResourceId("id", "setting_item_message"),
				AppContext.getResourceId("id", "setting_item_refresh"), 
				AppContext.getResourceId("id", "setting_item_about"));
	}
	private CheckBox setting_control_flow;

	@Override
	protected void onPostViewInit() {
	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case REFLASH_CLEAR_VIEW:
			if(setting_cache!=null){
				// String.valueOf turns a null obj into the text "null" instead of throwing.
				setting_cache.setText(String.valueOf(msg.obj));
			}
			ToastUtils.G().show("缓存已经被清除");
			// Closes the waiting indicator that was opened when clearing began.
			hideWaiting();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A click less than 500 ms after the last accepted one is dropped, since lastClick moves
		// only on accepted clicks: taps at 1000 ms and 1300 ms run only the first. super.onClick
		// runs for every click.
		if(System.currentTimeMillis()-lastClick>=500)
		{
			int actionid = v.getId();
			if (actionid == AppContext.getResourceId("id", "act_actionbar_title_option")) {
				finish();
			} else if (actionid == AppContext.getResourceId("id", "setting_item_cache")) {
				showWaiting();
				// Clearing runs off the UI thread, and the size read afterwards is posted as
				// REFLASH_CLEAR_VIEW so that doHandleMessage updates the label.
				new Thread(new Runnable() {
					@Override
					public void run() {
						WebImage.webImageCache.clear();
						onPostMessage(REFLASH_CLEAR_VIEW, WebImage.webImageCache.getCacheSize());
					}
				}).start();
			} else if (actionid == AppContext.getResourceId("id", "setting_item_message")) {
				Intent sendIntent = new Intent();
				// Opens a push-service activity by its class name in a new task.
				sendIntent.setClassName(this, "com.baidu.android.pushservice.richmedia.MediaListActivity");
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(sendIntent);
			} else if (actionid == AppContext.getResourceId("id", "setting_item_refresh")) {
				new SoftUpdateDialog(this).show();
			} else if (actionid == AppContext.getResourceId("id", "setting_item_about")) {
				AppHelper.startActivity(this, AboutActivity.class);
			}
			lastClick =System.currentTimeMillis();
		}
	
	}
}
