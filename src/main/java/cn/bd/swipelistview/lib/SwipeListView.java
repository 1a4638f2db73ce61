package cn.bd.swipelistview.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows open by a swipe to the left (swipe mode 3).
 * Each adapter row's root view is a ViewGroup: its child 0 is the BACK view (the row's buttons,
 * aligned to the right) and its child 1 the FRONT view, drawn over it. A mostly horizontal drag
 * beyond the touch slop, let go to the left of where it began, slides the front left so that
 * offsetLeft px of it stay in view and shows the back; let go to the right, it closes the row.
 * While a row is open, a touch anywhere but on its back closes it and does nothing else.
 * A tap on a front calls onClickFrontView with the list position (header rows included).
 * One row is open at a time; header and footer rows never swipe. Moves apply at once.
 */
public class SwipeListView extends ListView {

	public static final int SWIPE_MODE_LEFT = 3;

	private SwipeListViewListener listener;
	private int swipeMode;
	private float offsetLeft;
	private final int slop;
	/**
	 * The list position of the one open row, or INVALID_POSITION when every row is closed.
	 */
	private int openPosition = INVALID_POSITION;
	/**
	 * Both are fixed at each ACTION_DOWN and hold for the whole gesture.
	 */
	private int downPosition, rowMode;
	private float downX, downY;
	/** swiping: the gesture moves a row; swallow: the gesture closed the open row and ends there */
	private boolean swiping, swallow;

	private final OnClickListener frontClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClickFrontView(getPositionForView(v));
			}
		}
	};

	public SwipeListView(Context context) {
		super(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	/** Width of the front left in view while its row is open. */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	/** The laid out row at position if it is an adapter row with back and front, else null. */
	private ViewGroup row(int position) {
		// Header and footer rows, and INVALID_POSITION (-1), fall here and never swipe. A position
		// out of view has no child, so it also gives null below.
		if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
			return null;
		}
		View v = getChildAt(position - getFirstVisiblePosition());
		return v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 1 ? (ViewGroup) v : null;
	}

	/** Puts the row at position open or closed, as openPosition says. */
	private void showRow(int position) {
		ViewGroup row = row(position);
		if (row != null) {
			boolean open = position == openPosition;
			row.getChildAt(0).setVisibility(open ? VISIBLE : INVISIBLE);
			// For example, with a row 480 wide and offsetLeft 80, the front moves by -400, leaving
			// 80 px of it in view at the row's left.
			row.getChildAt(1).setTranslationX(open ? offsetLeft - row.getWidth() : 0);
			// Set on every call, because layoutChildren hands in row views that the list reuses
			// across positions.
			row.getChildAt(1).setOnClickListener(frontClick);
		}
	}

	private void setOpen(int position) {
		int old = openPosition;
		openPosition = position;
		// The old row is reset before the new one is shown. showRow ignores INVALID_POSITION and
		// rows out of view, so either may be absent.
		showRow(old);
		showRow(position);
		// No callbacks fire when nothing changes, for example when closing while every row is
		// already closed.
		if (listener != null && old != position) {
			if (old != INVALID_POSITION) {
				listener.onClosed(old, false);
			}
			if (position != INVALID_POSITION) {
				listener.onOpened(position, false);
			}
		}
	}

	@Override
	protected void layoutChildren() {
		// Row views are reused for other positions, so after each layout every visible row is
		// reset to match openPosition. Without this, a reused view would stay shifted open.
		super.layoutChildren();
		for (int i = 0; i < getChildCount(); i++) {
			showRow(getFirstVisiblePosition() + i);
		}
	}

	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// A swipe starts only on a move past the touch slop that is more horizontal than vertical,
		// on a row that can swipe in mode 3. Once started, it lasts until the gesture ends.
		if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && rowMode == SWIPE_MODE_LEFT
				&& row(downPosition) != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			swiping = true;
			// Keeps ancestors from intercepting the rest of this gesture while the row moves.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return swiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			// The listener may give the row its own mode. -1, or no listener, means the list's
			// mode.
			int mode = listener == null ? -1 : listener.onChangeSwipeMode(downPosition);
			rowMode = mode == -1 ? swipeMode : mode;
			swiping = false;
			// With a row open, a down on any other row, or on the strip of its front still in view
			// (x < offsetLeft), only closes it. A down on its back passes through to the back's
			// views.
			swallow = openPosition != INVALID_POSITION && (downPosition != openPosition || downX < offsetLeft);
			if (swallow) {
				setOpen(INVALID_POSITION);
			}
		}
		// Intercepting a swallowed down keeps it from the rows, so no front click fires on it.
		return swallow || startSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Neither swallowed nor swiping: normal ListView scrolling and item clicks apply.
		if (!swallow && !startSwipe(ev)) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getActionMasked();
		ViewGroup row = row(downPosition);
		if (swiping && row != null && action == MotionEvent.ACTION_MOVE) {
			float opened = offsetLeft - row.getWidth();
			// A drag moves the row from where it rests: an open row from opened, a closed row from
			// 0.
			float from = downPosition == openPosition ? opened : 0;
			row.getChildAt(0).setVisibility(VISIBLE);
			// Clamped between fully open and closed. For example, with opened at -400 and from at
			// 0, a drag of -500 gives -400 and a drag of +30 gives 0.
			row.getChildAt(1).setTranslationX(Math.max(opened, Math.min(0, from + ev.getX() - downX)));
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (swiping && action == MotionEvent.ACTION_UP) {
				// Only the side of release counts: left of the down point opens the row, anywhere
				// else closes it. A cancel changes nothing.
				setOpen(ev.getX() < downX ? downPosition : INVALID_POSITION);
			}
			// Puts the row back at its resting place after a cancel, a release or a swallowed
			// gesture, undoing any partial drag.
			showRow(downPosition);
			swiping = swallow = false;
		}
		// Every event of a swallowed or swiping gesture is consumed here.
		return true;
	}
}
