package cn.db.imageview.lib;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads one URL for a SmartImageView off the main thread and hands the result back on it.
 */
public class SmartImageTask implements Runnable {
	public interface OnCompleteListener {
		void onComplete();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SmartImageView view;
	private final String url;
	private final OnCompleteListener listener;

	SmartImageTask(SmartImageView view, String url, OnCompleteListener listener) {
		this.view = view;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void run() {
		// Runs on a pool thread, because WebImage may block on the network.
		final Bitmap bitmap = new WebImage(url).getBitmap(view.getContext());
		// The view may only be changed on the main thread, so the result goes through the main
		// looper.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A view since given another URL ignores this late answer.
				if (view.task != SmartImageTask.this) {
					return;
				}
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				}
				// The listener is called even when no bitmap came, but never for a task that was
				// replaced.
				if (listener != null) {
					listener.onComplete();
				}
			}
		});
	}
}
