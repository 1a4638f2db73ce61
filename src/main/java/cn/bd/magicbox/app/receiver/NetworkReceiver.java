package cn.bd.magicbox.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import cn.bd.magicbox.utils.NetworkUtil;

/**
 * 网络变化广播
 */
public class NetworkReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "网络连接不可用,请稍候重试", Toast.LENGTH_LONG).show();
		}
	}

	public static void sendBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.sendBroadcast(intent);
	}
}
