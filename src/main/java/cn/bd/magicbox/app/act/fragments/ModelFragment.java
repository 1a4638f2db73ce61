/*
 * Abstract list fragment for one channel's articles; subclasses supply the type id. It shows a
 * pull-to-refresh list that loads page 1 on creation and on pull-down, and page+1 on pull-up or
 * when the last row shows after a full page. Unlike the home screen, it takes rows straight from
 * the ArticleRsp and ignores failed responses except to stop the refresh indicator.
 */
package cn.bd.magicbox.app.act.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.adapter.ArticleAdapter;
import cn.bd.magicbox.app.net.MTDataReq;
import cn.bd.magicbox.app.net.base.DataReq;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.net.rsp.ArticleRsp;
import cn.bd.pulltorefresh.lib.PullToRefreshBase;
import cn.bd.pulltorefresh.lib.PullToRefreshListView;

/**
 * 某一个加载数据的模块类，比如小说类，综合类，滚动模块类等..
 * 请求列表时需要extraObject，塞入值应该是 PULL_TOP_RERESH 或者 PULL_END_RERESH
 */
public abstract class ModelFragment extends BaseFragment {
	private PullToRefreshListView mPullRefreshListView;
	private ArticleAdapter mAdapter;
	private ListView listView;
	protected final String PULL_TOP_RERESH = "1";
	protected final String PULL_END_RERESH = "2";
	protected int page = 1;
	protected int reqnum = 20;
	/**
	 * Set false when a page comes back shorter than reqnum, which stops the last-row trigger; a
	 * full page sets it back to true.
	 */
	private boolean downReq = true;

	@Override
	protected int onViewId() {
		return AppContext.getResourceId("layout", "fragment_model");

	}

	@Override
	protected void onViewInit(View view, Bundle savedInstanceState) {
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(AppContext.getResourceId("id",
				"pull_refresh_list"));
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				buildArcTimeLineToPullDown();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				buildArcTimeLineToPullUp();
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (downReq) {
					buildArcTimeLineToPullUp();
				}
			}
		});
		listView = mPullRefreshListView.getRefreshableView();
		mAdapter = new ArticleAdapter(getActivity());
		listView.setAdapter(mAdapter);
		// The first load is tagged as a pull-down, so its response replaces the empty list.
		buildArcTimeLineToPullDown();
	}

	/**
	 * 往上刷新内容
	 */
	protected void buildArcTimeLineToPullUp() {
		// Asks for the page after the rows shown; page rises only when that page comes back.
		MTDataReq nq = URLs.buildArcTimeLine(getTypeId(), page + 1, reqnum);
		reqData(nq);
	}

	/**
	 * 向下刷新内容
	 */
	protected void buildArcTimeLineToPullDown() {
		page = 1;
		MTDataReq nq = URLs.buildArcTimeLine(getTypeId(), page, reqnum);
		nq.setExtraObject(PULL_TOP_RERESH);
		reqData(nq);
	}

	@Override
	protected void onPostViewInit(View view) {

	}

	public abstract String getTypeId();

	@Override
	protected void doHandleMessage(Message msg) {

	}

	@Override
	public void onRespone(int actionId, int result, boolean isCache, DataReq req, DataRsp rsp) {
		super.onRespone(actionId, result, isCache, req, rsp);
		// A failed response changes neither page nor the list, but the refresh below still ends.
		if (result == URLs.SUC) {
			switch (req.getActionId()) {
			case URLs.ActionID.ARC_TIME_LINE:
				// A repeated or stale next page (sent before a pull-down) is dropped.
				if (!PULL_TOP_RERESH.equals(req.getExtraObject()) && !String.valueOf(page + 1).equals(req.getParam("page"))) {
					break;
				}
				// Example: page is 2, a pull-up asked for page=3, and on success page becomes 3. A
				// repeat of page=3 would now need to be 4 and is dropped.
				page = Integer.parseInt(req.getParam("page"));
				// Assumes an ARC_TIME_LINE response always carries an ArticleRsp.
				ArticleRsp articleRsp = (ArticleRsp) rsp;
				// For example, 8 rows out of 20 means no more pages, so reaching the last row no
				// longer sends requests.
				if (articleRsp.getList().size() < reqnum) {
					downReq = false;
				} else {
					downReq = true;
				}
				// A pull-down replaces the list; anything else is appended to it.
				if (PULL_TOP_RERESH.equals(req.getExtraObject())) {
					mAdapter.setList(articleRsp.getList());
				} else {
					mAdapter.addList(articleRsp.getList());
				}

				mAdapter.notifyDataSetChanged();
				break;
			}
		}
		// Runs for every response, successful or not, so the pull indicator always stops.
		mPullRefreshListView.onRefreshComplete();
	}

}
