/*
 * Hosts the home screen in a sliding menu and sets up push notifications and the update check.
 * onCreate binds to the push service if it is not yet bound, registers a custom notification
 * layout, and sends the update request. MTNet calls back into onRespone, which offers an update
 * dialog when the server reports a newer version. onStart and onStop report visibility to
 * PushManager, and a new intent carrying the push message action shows its JSON in a dialog.
 */
package cn.bd.magicbox.app.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.act.fragments.HomeFragment;
import cn.bd.magicbox.app.api.AppHelper;
import cn.bd.magicbox.app.net.MTDataReq;
import cn.bd.magicbox.app.net.MTNet;
import cn.bd.magicbox.app.net.base.DataCallback;
import cn.bd.magicbox.app.net.base.DataReq;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.net.rsp.UpdateSoftRsp;
import cn.bd.magicbox.app.receiver.PushMessageReceiver;
import cn.bd.magicbox.app.view.AutoSoftUpdateDialog;
import cn.bd.magicbox.utils.LogUtils;
import cn.bd.slidingmenu.lib.SlidingMenu;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseSlidingMenuActivity implements DataCallback {

	/**
	 * Hands the menu to the fragment before returning it to the base class.
	 */
	@Override
	public Fragment getFragment(SlidingMenu menu) {
		HomeFragment homeFragment = new HomeFragment();
		homeFragment.setSlidingMenu(menu);
		return homeFragment;
	}

	private static final long PRESS_BACK_INTERVAL = 2000;
	private long exitTime = 0;  
	
	@Override
	public void onBackPressed() {  
		// exitTime starts at 0, so the first press always shows the hint. A second press within
		// 2000 ms exits: a hint at t=10000 and a press at t=11500 differ by 1500, so finish runs.
		// A press at t=12500 instead shows the hint again and resets the timer.
		if((System.currentTimeMillis() - exitTime) > PRESS_BACK_INTERVAL) {
			Toast.makeText(this, AppContext.getResourceId("string", "press_back_again_for_exit"), Toast.LENGTH_SHORT).show();
	        exitTime = System.currentTimeMillis();  
		} else {
			finish();   
		}
	}  

	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

        // Binding is skipped when PushMessageReceiver reports an existing bind, so startWork runs
        // only until a bind is recorded.
        if(!PushMessageReceiver.hasBind(getApplicationContext())){
        	// 0: 以 API key 方式绑定
        	PushManager.startWork(this, 0, 
                    AppContext.getMetaValue(this, "api_key"));
        }

        //Push: 设置自定义的通知样式
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
        		AppContext.G(), 
        		AppContext.getResourceId("layout", "notification_custom_builder"), 
        		AppContext.getResourceId("id", "notification_icon"), 
        		AppContext.getResourceId("id", "notification_title"), 
        		AppContext.getResourceId("id", "notification_text")
        		);
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        //设定通知的默认值：声音和震动
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND 
        	    | Notification.DEFAULT_VIBRATE); 
        cBuilder.setStatusbarIcon(getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(AppContext.getResourceId("drawable", "simple_notification_icon"));
        //推送高级设置，通知栏样式设置为自定义的Builder
        PushManager.setNotificationBuilder(this, 1, cBuilder);
        
    	// Asks for update info on every launch. The reply arrives in onRespone with action id
    	// UPDATE_SOFT.
    	MTDataReq updateReq = URLs.buildUpdateSoft();
    	reqData(updateReq);
	}

	protected void reqData(MTDataReq nq) {
		MTNet.G().request(nq, this);
	}

	@Override
	public void onRespone(int actionId, int result, boolean isCache,
			DataReq req, DataRsp rsp) {
		// Every non-success result is dropped, cached or not, so a failed update check stays
		// silent.
		if (result!=URLs.SUC) {
			return;
		}
		// Dispatch uses the request's own action id, not the actionId argument.
		switch (req.getActionId()) {
		case URLs.ActionID.UPDATE_SOFT: {
			UpdateSoftRsp softRsp = (UpdateSoftRsp) rsp;
			String versionname = AppHelper.getVersionName();
			String appUrl = softRsp.getUrl();
			// The versions are compared number by number, so "1.10" is newer than "1.9". The dialog
			// appears only when the server version is higher and the URL is not blank.
			if(AppHelper.compareVersion(versionname, softRsp.getVersion()) < 0
				&&!(appUrl==null||"".equals(appUrl.trim()))){
				String text = "新版本："+ softRsp.getVersion()+"\n"+softRsp.getDesc();
				appUrl = softRsp.getUrl();
				new AutoSoftUpdateDialog(this,text,appUrl).show();
			}
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		PushManager.activityStarted(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		PushManager.activityStoped(this);
	}
	
	/**
	 * setIntent comes first so that later getIntent calls see this intent rather than the
	 * launching one.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		handleIntent(intent);
	}
	
	private void handleIntent(Intent intent) {
		String action = intent.getAction();

		// handleIntent is reached only from onNewIntent, so the intent that first starts the
		// activity is not inspected here.
		if ("com.baiud.pushdemo.action.MESSAGE".equals(action)) {
			String message = intent.getStringExtra("message");

            String summary = "Receive message from server:\n\t";
            String json = message;
            try {
                JSONObject jsonObject = new JSONObject(message);
                // toString(4) re-indents the JSON by four spaces. If the message is not a JSON
                // object, the raw text is shown instead.
                json = jsonObject.toString(4);
            } catch (JSONException e) {
            	LogUtils.print_e(MainActivity.class, "Parse message json exception.");
            }

            summary += json;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(summary);
            builder.setCancelable(true);
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
		} else {
			LogUtils.print_e(MainActivity.class, "Activity normally start!");
		}
	}
}
