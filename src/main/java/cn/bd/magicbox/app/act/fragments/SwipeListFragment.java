/*
 * Shows a paged article timeline, in a pull-to-refresh swipe list, for the type id a subclass
 * supplies. Pulling down reloads page 1. Pulling up, or reaching the last row, asks for the next
 * page. Both kinds of request go through reqData, and onRespone decides whether a reply is
 * applied. For an accepted page, the rows are read from ArticleDBUtils and either replace the
 * adapter list or are appended to it. The page and downReq fields carry the paging state between
 * requests and replies.
 */
package cn.bd.magicbox.app.act.fragments;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.act.DetailActivity;
import cn.bd.magicbox.app.adapter.ArticleAdapter;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.app.net.MTDataReq;
import cn.bd.magicbox.app.net.base.DataReq;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.view.popup.SharePopupWindow;
import cn.bd.magicbox.db.utils.ArticleDBUtils;
import cn.bd.pulltorefresh.lib.PullToRefreshBase;
import cn.bd.pulltorefresh.lib.PullToRefreshSwipeListView;
import cn.bd.swipelistview.lib.BaseSwipeListViewListener;
import cn.bd.swipelistview.lib.SwipeListView;

import java.util.List;

public abstract class SwipeListFragment extends ActionBarSecondFragment {
	private PullToRefreshSwipeListView mPullRefreshListView;
	private SwipeListView listView;
	private ArticleAdapter mAdapter;
	
	/**
	 * Set as a request's extra object to mark a pull-down reload; replies without it are treated
	 * as next-page loads.
	 */
	protected final String PULL_TOP_RERESH = "1";
	protected final String PULL_END_RERESH = "2";
	/**
	 * The last page applied to the list, starting from 1.
	 */
	protected int page = 1;
	protected int reqnum = 20;
	/**
	 * Whether reaching the last row should load more; it is cleared when a page comes back short.
	 */
	private boolean downReq = true;
	
	@Override
	protected int onViewId() {
		return AppContext.getResourceId("layout", "fragment_swipelist");
	}


	@Override
	protected void onViewInit(View view, Bundle savedInstanceState) {
		super.onViewInit(view, savedInstanceState);
		mPullRefreshListView = (PullToRefreshSwipeListView) view.findViewById(AppContext.getResourceId("id", "pull_refresh_list"));

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
						String label = DateUtils
								.formatDateTime(
										getActivity(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						
						buildArcTimeLineToPullDown();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeListView> refreshView) {
						buildArcTimeLineToPullUp();
					}
				});

		
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// loading data
				if (downReq) {
					// Runs only while the last page was full. A manual pull-up calls the same
					// loader without this check.
					buildArcTimeLineToPullUp();
				}

			}
		});
		
		SharePopupWindow sharePopupWindow = new SharePopupWindow(getActivity());
		
		listView = mPullRefreshListView.getRefreshableView();
		mAdapter = new ArticleAdapter(getActivity());
		mAdapter.setSharePopupWindow(sharePopupWindow);
		listView.setAdapter(mAdapter);

		listView.setSwipeListViewListener(new BaseSwipeListViewListener(){

			@Override
			public void onClickFrontView(int position) {
				super.onClickFrontView(position);
				
				// The adapter is indexed with position minus one. The article is passed to
				// ArticleDBUtils.isReadArticle, and then its URL and id are opened in
				// DetailActivity.
				ArticleEntity ae = (ArticleEntity) mAdapter.getItem(position - 1);
				if (ae != null) {
					ArticleDBUtils.isReadArticle(ae);
					DetailActivity.startActivity(getActivity(), ae.getArcurl(), ae.getArcid());
				}
			}
			
		});
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);// 设置滑动模式
		
		// The left offset kept by a swiped front view: the device width less twice the
		// list_item_offset_width dimension, for example 1080 - 2 * 60 = 960 pixels.
		float offsetLeft = AppContext.getDeviceWidth() - 2 * getResources().getDimension(AppContext.getResourceId("dimen", "list_item_offset_width"));
		listView.setOffsetLeft(offsetLeft);

		// Loads page 1 as soon as the view is set up.
		buildArcTimeLineToPullDown();

		
		View emptyView = LayoutInflater.from(getActivity()).inflate(AppContext.getResourceId("layout", "act_emptyview"), null);
		TextView textView = (TextView) emptyView.findViewById(AppContext.getResourceId("id", "content"));
		textView.setText("暂无数据");
		int width = AppContext.getDeviceWidth();
		// The empty view fills the screen below the action bar.
		int height = (int) (AppContext.getDeviceHeight() - getResources().getDimension(AppContext.getResourceId("dimen", "actionbar_height")));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		emptyView.setLayoutParams(layoutParams);
		mPullRefreshListView.setEmptyView(emptyView);
		
	}

	protected void buildArcTimeLineToPullUp() {
		// Asks for the page after the rows shown; page rises only when that page comes back.
		MTDataReq dataReq = URLs.buildArcTimeLine(getTypeId(), page + 1, reqnum);
		reqData(dataReq);
	}


	protected void buildArcTimeLineToPullDown() {
		// Resets to page 1 before the request, so later next-page requests count on from there.
		page = 1;
		MTDataReq dataReq = URLs.buildArcTimeLine(getTypeId(), page, reqnum);
		dataReq.setExtraObject(PULL_TOP_RERESH);
		reqData(dataReq);
	}
	
	@Override
	public void onRespone(int actionId, int result, boolean isCache, DataReq req, DataRsp rsp) {
		super.onRespone(actionId, result, isCache, req, rsp);
		
		switch(req.getActionId()) {
		// For example, with page 2 shown, a reply for page 3 passes and sets page to 3. A second
		// reply for page 3 is then compared with page + 1 = 4 and is dropped. A pull-down reply
		// skips this test whatever its result.
		case URLs.ActionID.ARC_TIME_LINE:
			// A next page counts only when it succeeded and follows the rows shown: a failed, repeated
			// or stale one (sent before a pull-down) is dropped.
			if (!PULL_TOP_RERESH.equals(req.getExtraObject()) && (result != URLs.SUC || !String.valueOf(page + 1).equals(req.getParam("page")))) {
				break;
			}
			// page is taken from the request's own parameter, not from the reply.
			page = Integer.parseInt(req.getParam("page"));
			// Results are read back from the local database for the requested page, not from the
			// response body.
			List<ArticleEntity> aeList = ArticleDBUtils.getArticleEntities(getTypeId(), page, reqnum);
			
			// A short page means there is nothing more to fetch. With reqnum 20, a reply of 12
			// rows stops automatic loading, while a full 20 keeps it on.
			if (aeList.size() < reqnum) {
				downReq = false;
			} else {
				downReq = true;
			}

			// A pull-down replaces the rows; next-page replies append them.
			if (PULL_TOP_RERESH.equals(req.getExtraObject())) {
				mAdapter.setList(aeList);
			} else {
				mAdapter.addList(aeList);
			}

			mAdapter.notifyDataSetChanged();
			
			break;
		}


		// Runs for every reply, including those dropped above, so the refresh indicator always
		// closes.
		mPullRefreshListView.onRefreshComplete();
	}
	

	/**
	 * The subclass supplies the article type, which is sent with each request and used for the
	 * database lookup.
	 */
	public abstract String getTypeId();
}
