package cn.bd.magicbox;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger on the screen: events go to the view's window root, at points given in the view's own coordinates. */
public final class Touch {
	/**
	 * Every event is sent to the window root, so points given in the view's own coordinates are
	 * shifted by where the view sits in its window.
	 */
	private final View root;
	private final int ox, oy;
	private final long downTime = SystemClock.uptimeMillis();

	private Touch(View v) {
		root = v.getRootView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		ox = at[0];
		oy = at[1];
	}

	public static Touch down(View v, float x, float y) {
		return new Touch(v).send(MotionEvent.ACTION_DOWN, x, y, 0);
	}

	public Touch move(float x, float y) {
		return move(x, y, 0);
	}

	/** Moves the finger, millis after the touch down, and lets the frame draw. */
	public Touch move(float x, float y, long millis) {
		send(MotionEvent.ACTION_MOVE, x, y, millis);
		AppTestCase.idle();
		return this;
	}

	/** Lifts the finger after millis since the touch down, then lets the main looper run. */
	public void up(float x, float y, long millis) {
		send(MotionEvent.ACTION_UP, x, y, millis);
		AppTestCase.idle();
	}

	public void up(float x, float y) {
		up(x, y, 0);
	}

	private Touch send(int action, float x, float y, long after) {
		// The event time is never earlier than now, and never earlier than the down time plus
		// `after`. A move meant for 50 ms lands at downTime + 50 unless the real clock has already
		// passed that.
		long t = Math.max(SystemClock.uptimeMillis(), downTime + after);
		MotionEvent e = MotionEvent.obtain(downTime, t, action, ox + x, oy + y, 0);
		root.dispatchTouchEvent(e);
		// The event is returned to the pool once the root has handled it.
		e.recycle();
		return this;
	}

	/** A slow drag from (x0, y0) to (x1, y1): four moves, a rest, and the lift at 600 ms (no fling). */
	public static void drag(View v, float x0, float y0, float x1, float y1) {
		Touch t = down(v, x0, y0);
		for (int i = 1; i <= 4; i++) {
			// The moves come at quarter steps, 50 ms apart. For x0 = 0 and x1 = 100 they go to 25,
			// 50, 75 and 100 at 50, 100, 150 and 200 ms.
			t.move(x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 50 * i);
		}
		// A final move to the same point at 600 ms leaves no speed at the lift, so it is not taken
		// as a fling.
		t.move(x1, y1, 600).up(x1, y1, 600);
	}

	/** A tap (at the view's centre); lets 500 ms pass, as a list clicks its row only after showing it pressed. */
	public static void tap(View v) {
		tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	public static void tap(View v, float x, float y) {
		down(v, x, y).up(x, y);
		AppTestCase.idleFor(500);
	}
}
