package cn.bd.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list in a FrameLayout that refreshes when pulled. A mostly vertical drag that starts at the
 * list's top going down (or at its bottom going up), and travels PULL_THRESHOLD_DP or more before
 * the finger lifts, starts a refresh: the loading layout says so and OnRefreshListener2 runs at
 * once; onRefreshComplete hides the layout again. The pull-down layout is the list's one header
 * row (its adapter items start at list position 1); the pull-up layout lies over the list's
 * bottom edge. Scrolling the last row into view calls OnLastItemVisibleListener.
 */
public abstract class PullToRefreshBase<T extends ListView> extends FrameLayout implements AbsListView.OnScrollListener {

	/**
	 * PULL_FROM_START allows only pull-down, PULL_FROM_END only pull-up, and BOTH allows either.
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends ListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** Finger travel, in dp, from which letting go starts a refresh. */
	public static final int PULL_THRESHOLD_DP = 60;

	private final T refreshableView;
	private final LoadingLayout header, footer;
	private final int slop, threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> refreshListener;
	private OnLastItemVisibleListener lastItemListener;
	private float downX, downY;
	/** 1 while pulling down, -1 while pulling up, else 0 */
	private int pull;
	/**
	 * refreshing blocks new pulls until onRefreshComplete. lastItemVisible limits
	 * onLastItemVisible to one call each time the last row comes into view.
	 */
	private boolean refreshing, lastItemVisible;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context);
		header = new LoadingLayout(context, true, "下拉刷新", "松开刷新", "正在刷新…");
		footer = new LoadingLayout(context, false, "上拉加载更多", "松开加载更多", "正在加载…");
		// Added before the list has an adapter, as older Android versions require. It is not
		// selectable, and adapter item 0 sits at list position 1.
		refreshableView.addHeaderView(header, null, false);
		refreshableView.setOnScrollListener(this);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added after the list, so it draws over the list's bottom edge.
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		// For example, 60 dp at density 3.0 is 180 px.
		threshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemListener = listener;
	}

	/** The pull-down layout, whose last-updated label shows under its pull label. */
	public LoadingLayout getLoadingLayoutProxy() {
		return header;
	}

	/** Shown in place of the list while its adapter is empty. */
	public void setEmptyView(View emptyView) {
		// Index 1 puts it between the list and the footer, so the footer stays on top.
		addView(emptyView, 1);
		refreshableView.setEmptyView(emptyView);
	}

	public void onRefreshComplete() {
		refreshing = false;
		// Both layouts are reset, whichever side refreshed.
		header.reset();
		footer.reset();
	}

	private boolean isAtTop() {
		T v = refreshableView;
		// A hidden or empty list counts as at the top, so a pull still works over the empty view.
		// Otherwise the first row must be fully in view.
		return v.getVisibility() != VISIBLE || v.getChildCount() == 0
				|| v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop();
	}

	private boolean isAtBottom() {
		T v = refreshableView;
		int n = v.getChildCount();
		// Likewise, the last row must end within the bottom padding.
		return v.getVisibility() != VISIBLE || n == 0 || v.getLastVisiblePosition() == v.getCount() - 1
				&& v.getChildAt(n - 1).getBottom() <= v.getHeight() - v.getPaddingBottom();
	}

	/** Starts a pull once a mostly vertical drag passes the touch slop where the list can go no further. */
	private void checkPull(MotionEvent ev) {
		float dy = ev.getY() - downY;
		// Ignores a second pull in one gesture and any pull while refreshing. A drag with more
		// sideways than vertical travel stays with the list.
		if (pull != 0 || refreshing || Math.abs(dy) <= slop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
			return;
		}
		if (dy > 0 && mode != Mode.PULL_FROM_END && isAtTop()) {
			pull = 1;
		} else if (dy < 0 && mode != Mode.PULL_FROM_START && isAtBottom()) {
			pull = -1;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			// Reset on every down, so each gesture starts at most one pull.
			pull = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			checkPull(ev);
		}
		// Once a pull starts, the list gets ACTION_CANCEL and the rest of the gesture comes to
		// onTouchEvent.
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			checkPull(ev);
		}
		if (pull == 0) {
			return true;
		}
		LoadingLayout layout = pull > 0 ? header : footer;
		// Multiplying by pull makes travel positive in the pull's direction. For example, 240 px
		// up while pulling up gives 240.
		int travel = (int) ((ev.getY() - downY) * pull);
		if (action == MotionEvent.ACTION_MOVE) {
			// Padding grows by half the travel, and by nothing once the finger returns past the
			// start.
			layout.show(travel >= threshold ? LoadingLayout.RELEASE : LoadingLayout.PULL, Math.max(0, travel) / 2);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Saved before clearing, so the callback below still knows which side was pulled.
			int pulled = pull;
			pull = 0;
			// A cancel never refreshes, even past the threshold.
			if (action == MotionEvent.ACTION_UP && travel >= threshold) {
				refreshing = true;
				layout.show(LoadingLayout.REFRESHING, 0);
				// refreshing stays true without a listener too, until onRefreshComplete.
				if (refreshListener != null && pulled > 0) {
					refreshListener.onPullDownToRefresh(this);
				} else if (refreshListener != null) {
					refreshListener.onPullUpToRefresh(this);
				}
			} else {
				layout.reset();
			}
		}
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header rows alone do not count. For example, with 1 header and 20 items, total is 21,
		// and this fires once first plus visible reaches 21.
		boolean last = totalItemCount > refreshableView.getHeaderViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		// Fires on the change from not visible to visible, not on every scroll.
		if (last && !lastItemVisible && lastItemListener != null) {
			lastItemListener.onLastItemVisible();
		}
		lastItemVisible = last;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
