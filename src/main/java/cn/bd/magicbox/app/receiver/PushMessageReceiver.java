/*
 * Reacts to push-service broadcasts by their action. A bind reply with error code 0 sets the
 * PUSH_BIND flag that hasBind reads. A message is forwarded to MainActivity as its "message"
 * extra. A notification click hands its title, content and url to PushDetailActivity.
 */
package cn.bd.magicbox.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import cn.bd.magicbox.app.AppConfig;
import cn.bd.magicbox.app.act.MainActivity;
import cn.bd.magicbox.app.act.PushDetailActivity;
import cn.bd.magicbox.utils.LogUtils;

import com.baidu.android.pushservice.PushConstants;

/**
 * Push broadcasts: saves a successful bind, shows a message on the home screen, opens a tapped
 * notification's page.
 */
public class PushMessageReceiver extends BroadcastReceiver {
	private static final String PUSH_BIND = "PUSH_BIND";

	public static boolean hasBind(Context context) {
		// The flag counts as bound only when it reads as the text "true"; a missing key falls back
		// to "false" and so counts as not bound.
		return "true".equals(AppConfig.G().get(PUSH_BIND, "false"));
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		LogUtils.print_i(PushMessageReceiver.class, "onReceive: " + action);
		if (PushConstants.ACTION_RECEIVE.equals(action)) {
			// A missing error code reads as -1, so only an explicit 0 on a bind reply marks the
			// push as bound. A failed bind leaves any earlier flag as it was.
			if (PushConstants.METHOD_BIND.equals(intent.getStringExtra(PushConstants.EXTRA_METHOD))
					&& intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, -1) == 0) {
				AppConfig.G().set(PUSH_BIND, true);
			}
		} else if (PushConstants.ACTION_MESSAGE.equals(action)) {
			Intent main = new Intent(context, MainActivity.class);
			main.setAction("com.baiud.pushdemo.action.MESSAGE");
			main.putExtra("message", intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING));
			main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(main);
		} else if (PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK.equals(action)) {
			// A receiver's context starts activities only in a new task.
			Context newTask = new ContextWrapper(context) {
				// Any intent started through this wrapper gets the new-task flag before it reaches
				// the real receiver context.
				@Override
				public void startActivity(Intent i) {
					context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			};
			PushDetailActivity.startActivity(newTask,
					intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
					intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT),
					intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_URL));
		}
	}
}
