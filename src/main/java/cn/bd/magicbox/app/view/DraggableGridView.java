/*
 * Measures every child unconstrained. Each cell is the view's width divided by COLUMNS wide and as
 * tall as the tallest child, and child i sits at row i / COLUMNS, column i % COLUMNS, centred
 * horizontally in its cell. Touch handling runs as a small state machine: touched holds the cell
 * under the down press, the delayed pickUp runnable turns that child into dragged, and the move,
 * up and cancel events either cancel the runnable, shift the dragged view by translation, or drop
 * it. Reordering changes the real child order and reports the old and new index.
 */
package cn.bd.magicbox.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.bd.magicbox.app.AppVariate;

/**
 * Lays its children out in rows of APP_ICON_ROWSPAN_COUNT equal cells. A tap reports the child; a
 * long press picks it up, it follows the finger, and dropping it on another cell moves it there.
 */
public class DraggableGridView extends ViewGroup {
	private static final int COLUMNS = AppVariate.APP_ICON_ROWSPAN_COUNT;

	private AdapterView.OnItemClickListener onItemClickListener;
	private OnRearrangeListener onRearrangeListener;
	private final int touchSlop;
	private float downX, downY;
	/**
	 * Index of the child under the current press, or -1. drop still reads it as the original cell
	 * after the finger lifts.
	 */
	private int touched = -1;
	private boolean moved;
	private View dragged;

	/**
	 * Runs after the long-press timeout unless a move past the slop, an up or a cancel removed it
	 * first. Disallowing the parent's intercept keeps a scrolling parent from taking over the
	 * drag.
	 */
	private final Runnable pickUp = new Runnable() {
		@Override
		public void run() {
			dragged = getChildAt(touched);
			dragged.setAlpha(0.7f);
			dragged.setTranslationZ(10);
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	};

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		onItemClickListener = l;
	}

	public void setOnRearrangeListener(OnRearrangeListener l) {
		onRearrangeListener = l;
	}

	private int cellWidth() {
		return getWidth() / COLUMNS;
	}

	private int cellHeight() {
		int h = 0;
		for (int i = 0; i < getChildCount(); i++) {
			h = Math.max(h, getChildAt(i).getMeasuredHeight());
		}
		return h;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		// The row count rounds up: with 4 columns, 7 children give (7 + 3) / 4 = 2 rows.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(rows * cellHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cw = cellWidth(), ch = cellHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = i % COLUMNS * cw + (cw - child.getMeasuredWidth()) / 2;
			int top = i / COLUMNS * ch;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	/** Index of the cell under (x, y), or -1 when none. */
	private int indexAt(float x, float y) {
		if (x < 0 || y < 0 || x >= getWidth() || cellHeight() == 0) {
			return -1;
		}
		// Example: cell height 100, cell width 80, 4 columns and a touch at (170, 250) give row 2,
		// column 2, index 10. An index past the last child returns -1, and the x >= width check
		// keeps a point from spilling into the next row.
		int i = (int) (y / cellHeight()) * COLUMNS + (int) (x / cellWidth());
		return i < getChildCount() ? i : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			moved = false;
			touched = indexAt(x, y);
			if (touched >= 0) {
				postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
			}
			// Consuming the down press is what makes the later move and up events come to this
			// view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragged != null) {
				dragged.setTranslationX(x - downX);
				dragged.setTranslationY(y - downY);
			} else if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
				moved = true;
				removeCallbacks(pickUp);
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(pickUp);
			if (dragged != null) {
				drop(indexAt(x, y));
			} else if (!moved && touched >= 0 && onItemClickListener != null) {
				// No AdapterView exists here, so the parent is passed as null and the child index
				// also serves as the id.
				onItemClickListener.onItemClick(null, getChildAt(touched), touched, touched);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(pickUp);
			if (dragged != null) {
				drop(-1);
			}
			return true;
		}
		return true;
	}

	/** Puts the dragged child down; on another cell it is moved there and reported. */
	private void drop(int target) {
		View child = dragged;
		dragged = null;
		child.setAlpha(1f);
		child.setTranslationX(0);
		child.setTranslationY(0);
		child.setTranslationZ(0);
		if (target >= 0 && target != touched) {
			// Removing the child first shifts the later children down by one, so addView at target
			// still puts the view at the target cell. Example: with 6 children, moving index 1 to
			// 4 leaves 5 children and then inserts at index 4.
			removeViewAt(touched);
			addView(child, target);
			if (onRearrangeListener != null) {
				onRearrangeListener.onRearrange(touched, target);
			}
		}
	}
}
