/*
 * Builds one child per adapter item, measures each one to the full width and lays them side by
 * side. A page is shown by scrolling the whole view to current times the width. The adapter
 * observer rebuilds the children on any data change, passing old children back as convert views
 * and clamping current. During a drag the view follows the finger with scrollTo, and on release
 * show picks the next, previous or same page; only a real page change reaches the
 * ViewSwitchListener.
 */
package cn.bd.magicbox.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one adapter view at a time, full width; a horizontal swipe (past a third of the width, or
 * a quick flick) moves to the next or previous one. Pages switch at once, without animation.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int current;
	private ViewSwitchListener switchListener;
	private float downX;
	private boolean dragging;
	private final int touchSlop;

	/**
	 * setAdapter registers this observer on the new adapter and unregisters it from the previous
	 * one, so a replaced adapter no longer rebuilds this view.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reload();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		switchListener = l;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter a) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = a;
		adapter.registerDataSetObserver(observer);
		reload();
	}

	/** One child per adapter item, old children passed back as convert views. */
	private void reload() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int n = adapter.getCount();
		for (int i = 0; i < n; i++) {
			// Old child i is offered back to the adapter for position i; when there are fewer old
			// children, the extra positions get null.
			View v = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
			addViewInLayout(v, -1, generateDefaultLayoutParams(), true);
		}
		// Keeps current in range. With 3 items and current 5 it becomes 2; with no items, min
		// gives -1 and max raises it to 0.
		current = Math.max(0, Math.min(current, n - 1));
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(current);
	}

	@Override
	public int getSelectedItemPosition() {
		return current;
	}

	@Override
	public void setSelection(int position) {
		show(position);
	}

	private void show(int position) {
		// The comparison happens before the assignment, so showing the same page again only snaps
		// the scroll back and fires no listener.
		boolean changed = position != current;
		current = position;
		scrollTo(current * getWidth(), 0);
		if (changed && switchListener != null) {
			switchListener.onSwitched(getChildAt(current), current);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is measured against the parent's height spec, and the view takes the
			// height of the tallest child.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// The scroll is applied again after each layout, so a width change keeps the current page
		// aligned.
		scrollTo(current * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Returns true only after a horizontal move past the slop, which takes the gesture over
		// from the child; taps and vertical moves still reach the child.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(dx) > touchSlop) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Example: on page 1 with width 1000, a drag of 300 px to the left (dx -300) scrolls
			// to 1300.
			scrollTo((int) (current * getWidth() - dx), 0);
			break;
		case MotionEvent.ACTION_UP:
			// With width 900, a swipe is a move of more than 300 px, or a move past the slop
			// within 250 ms of the down press; && binds tighter than ||.
			boolean swipe = Math.abs(dx) > getWidth() / 3
					|| Math.abs(dx) > touchSlop && ev.getEventTime() - ev.getDownTime() < 250;
			// A negative dx means the finger moved left, which goes to the next page. At either
			// end the last branch calls show(current), which snaps back.
			if (swipe && dx < 0 && current < getChildCount() - 1) {
				show(current + 1);
			} else if (swipe && dx > 0 && current > 0) {
				show(current - 1);
			} else {
				show(current);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			show(current);
			break;
		}
		return true;
	}
}
