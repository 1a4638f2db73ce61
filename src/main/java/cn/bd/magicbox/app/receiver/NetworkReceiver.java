package cn.bd.magicbox.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.bd.magicbox.utils.NetworkUtil;

/**
 * 网络变化广播
 */
public class NetworkReceiver extends BroadcastReceiver {
	/**
	 * Only loss of connection is reported. Regaining it shows nothing.
	 */
	public void onReceive(Context context, Intent intent) {
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "网络连接不可用,请稍候重试", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Lets callers run the connectivity check on demand.
	 */
	public static void sendBroadcast(Context context) {
		// The connectivity action is the system's own, which an app may not send: this receiver is
		// named instead.
		Intent intent = new Intent(context, NetworkReceiver.class);
		context.sendBroadcast(intent);
	}
}
