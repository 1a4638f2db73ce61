/*
 * Pairs the pull-to-refresh base with a SwipeListView built from a context alone, so its swipe
 * mode starts at 0 and rows swipe only once it is set to 3.
 */
package cn.bd.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;

import cn.bd.swipelistview.lib.SwipeListView;

public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeListView> {

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeListView createRefreshableView(Context context) {
		return new SwipeListView(context);
	}
}
