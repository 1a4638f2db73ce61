/*
 * Shows a loading indicator as a view added directly to the WindowManager, above whatever the app
 * is showing. showWaiting inflates the view once and reuses it, chooses window flags from the blur
 * setting, starts the frame animation and adds the view. hideWaiting stops the animation and
 * removes the view. The waiting flag pairs these two calls so the view is attached at most once at
 * a time. wait runs a task on a new thread between the two, and a handler message hides the
 * indicator when the task ends.
 */
package cn.bd.magicbox.app.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.bd.magicbox.utils.LogUtils;

public class Waiting {
	/**
	 * Read each time the window is shown, so changing it affects only later calls to showWaiting.
	 */
	private boolean blur;
	/**
	 * True while waitView is attached to the window manager.
	 */
	private boolean waiting;
	private View waitView;
	private WindowManager windowManager;
	private Context context;
	private int tipResId;
	/**
	 * Created lazily in wait on the calling thread, so hideWaiting runs on that thread's Looper.
	 * The first call to wait must therefore come from a thread that has a Looper.
	 */
	private Handler handler;
	private AnimationDrawable ani;

	public Waiting(Context context) {
		this.context = context;
		this.blur = false;
		this.waiting = false;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * A null runnable does nothing: nothing is shown and no thread starts.
	 */
	public void wait(final Runnable runnable) {
		if (runnable != null) {
			if (null == handler) {
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						hideWaiting();
					}
				};
			}
			showWaiting();
			new Thread() {
				public void run() {
					// Drops any hide message still queued from an earlier task, so it cannot
					// remove the indicator that was just shown.
					handler.removeMessages(0);
					// Any throwable from the task is swallowed, so the hide message below is still
					// sent.
					try {
						runnable.run();
					} catch (Throwable e) {
					}
					handler.sendEmptyMessage(0);
				};
			}.start();
		}
	}

	public synchronized void showWaiting() {
		showWaiting(-1);
	}

	public synchronized void showWaiting(int tipResId) {
		try {
			if (!waiting) {
				if (null == waitView) {
					LayoutInflater inflate = LayoutInflater.from(context);
					waitView = inflate.inflate(
							context.getResources().getIdentifier(
									"waiting_load_layout", "layout",
									context.getPackageName()), null);
				}
				// With blur, the window is fullscreen and blurs what lies behind it. Without blur,
				// it takes neither touches nor focus, so the screen below stays usable.
				int i = blur ? WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_BLUR_BEHIND
						: WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION, i,
						PixelFormat.TRANSLUCENT);
				ImageView waitloadingV = (ImageView) waitView
						.findViewById(context.getResources().getIdentifier(
								"waiting_loading", "id",
								context.getPackageName()));
				ani = (AnimationDrawable) waitloadingV.getDrawable();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ani.start();
					}
				}, 100);
				LogUtils.print_e("Waiting", "showWaiting");
				// addView runs under the lock and only while waiting is false, so repeated calls
				// do not add the same view twice.
				windowManager.addView(waitView, lp);
				waiting = true;
			}
		} catch (Throwable e) {
		}
	}

	public synchronized void hideWaiting() {
		try {
			if (null != ani && ani.isRunning()) {
				ani.stop();
			}
			// The view is removed only if it was added, and waiting is reset in either case.
			if (waiting && waitView != null)
				windowManager.removeView(waitView);
			waiting = false;
		} catch (Throwable e) {
		}
	}

	/**
	 * Returns this so calls can be chained, e.g. new Waiting(ctx).setBlur(true).showWaiting().
	 */
	public Waiting setBlur(boolean blur) {
		this.blur = blur;
		return this;
	}

	public Waiting setTipResource(int strResId) {
		this.tipResId = strResId;
		return this;
	}

	public boolean isWaiting() {
		return waiting;
	}
}
