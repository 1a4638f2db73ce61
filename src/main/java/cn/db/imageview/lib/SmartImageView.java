package cn.db.imageview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An ImageView that shows the image at a URL, loaded on a small background pool.
 */
public class SmartImageView extends ImageView {
	/**
	 * At most 4 loads run at once, and more wait in the queue. The pool is shared by every
	 * SmartImageView.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "SmartImageView");
			// Daemon threads do not keep the process alive on their own.
			t.setDaemon(true);
			return t;
		}
	});

	/** The latest load; answers of older ones are dropped. */
	SmartImageTask task;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null);
	}

	public void setImageUrl(String url, SmartImageTask.OnCompleteListener listener) {
		// task is replaced before the load starts, so the answer of any earlier load for this view
		// is dropped when it arrives.
		task = new SmartImageTask(this, url, listener);
		executor.execute(task);
	}
}
