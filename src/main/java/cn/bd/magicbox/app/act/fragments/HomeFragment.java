/*
 * Home screen fragment. It shows a pull-to-refresh swipe list of articles under a header holding
 * an image pager and a ViewFlow strip. A pull-down resets to page 1 and also reloads the banner; a
 * pull-up, or reaching the last row while the last page was full, asks for page+1. Both requests
 * end in onRespone, which reads rows back from the local article database and replaces or appends
 * them. After the banner loads, one background thread advances the pager through mHandler about
 * every six seconds unless it is touched, paused or destroyed.
 */
package cn.bd.magicbox.app.act.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.act.DetailActivity;
import cn.bd.magicbox.app.adapter.AdvAdapter;
import cn.bd.magicbox.app.adapter.ArticleAdapter;
import cn.bd.magicbox.app.adapter.ViewFlowAdapter;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.app.load.ChannelItem;
import cn.bd.magicbox.app.net.MTDataReq;
import cn.bd.magicbox.app.net.base.DataReq;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.view.ViewFlow;
import cn.bd.magicbox.app.view.popup.SharePopupWindow;
import cn.bd.magicbox.db.utils.ArticleDBUtils;
import cn.bd.magicbox.utils.ImageUtils;
import cn.bd.magicbox.utils.LogUtils;
import cn.bd.pulltorefresh.lib.PullToRefreshBase;
import cn.bd.pulltorefresh.lib.PullToRefreshSwipeListView;
import cn.bd.swipelistview.lib.BaseSwipeListViewListener;
import cn.bd.swipelistview.lib.SwipeListView;

import java.util.List;

/**
 * 首页类
 */
public class HomeFragment extends ActionBarFragment {

	private PullToRefreshSwipeListView mPullRefreshListView;
	private ArticleAdapter mAdapter;
	private ViewFlowAdapter mFlowAdapter;
	private SwipeListView listView;
	/**
	 * Tag put in a pull-down request's extra object. onRespone uses it to replace the list instead
	 * of appending to it.
	 */
	protected final String PULL_TOP_RERESH = "1";
	protected final String PULL_END_RERESH = "2";
	/**
	 * Last page shown. A pull-down resets it to 1, and only an accepted next-page response raises
	 * it.
	 */
	protected int page = 1;
	/**
	 * Rows per page. A page shorter than this ends automatic loading at the bottom of the list.
	 */
	protected int reqnum = 20;
	private LayoutInflater mInflater;
	private Bitmap mPointSelected;
	private Bitmap mPointNormal;
	private ImageView mPointView;
	private TextView mTitleView;
	private ViewPager adv_pager;
	private ViewFlow home_head_turn_vf;
	/**
	 * Set false after a short page so onLastItemVisible stops asking for more; a full page sets it
	 * back to true.
	 */
	private boolean downReq = true;

	// Read by the auto-scroll thread.
	private volatile boolean mOnTouch = false;
	private volatile boolean mAutoScroll = true;
	private volatile boolean mPause = false;
	/**
	 * Message what for one pager step in mHandler.
	 */
	private static final int SCROLL = 10000;
	/**
	 * Guards startAutoScroll so at most one scroll thread is started. It is never reset, even
	 * after that thread ends.
	 */
	private boolean isRun = false;

	@Override
	protected int onViewId() {
		return AppContext.getResourceId("layout", "fragment_home2");
	}

	@Override
	protected void onViewInit(View view, Bundle savedInstanceState) {
		super.onViewInit(view, savedInstanceState);
		mInflater = LayoutInflater.from(getActivity());
		mPullRefreshListView = (PullToRefreshSwipeListView) view.findViewById(AppContext.getResourceId("id",
				"pull_refresh_list"));
		// BOTH enables pull-down for refresh and pull-up for the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// The list and the banner reload independently. Each response calls
				// onRefreshComplete when it arrives.
				buildArcTimeLineToPullDown();

				// 刷新顶部幻灯片资源
				buildArcTurnToPullDown();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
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

		SharePopupWindow sharePopupWindow = new SharePopupWindow(getActivity());
		listView = mPullRefreshListView.getRefreshableView();
		mAdapter = new ArticleAdapter(getActivity());
		mAdapter.setSharePopupWindow(sharePopupWindow);
		View v = getHeadView();

		listView.addHeaderView(v);
		listView.setAdapter(mAdapter);
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				super.onClickFrontView(position);
				// The click position counts two rows ahead of the adapter's items, so position 2
				// maps to adapter item 0.
				ArticleEntity ae = (ArticleEntity) mAdapter.getItem(position - 2);
				if (ae != null) {
					// 已经阅读标签
					ArticleDBUtils.isReadArticle(ae);
					DetailActivity.startActivity(getActivity(), ae.getArcurl(), ae.getArcid());
				}
			}

		});
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		// The swipe stops while still leaving twice the item offset width visible. For example, a
		// 1080 px screen with a 60 px offset gives 1080 - 120 = 960.
		float offsetLeft = AppContext.getDeviceWidth()
				- 2 * getResources().getDimension(AppContext.getResourceId("dimen", "list_item_offset_width"));
		listView.setOffsetLeft(offsetLeft);
		// The first load sends both requests during view setup, after the header exists.
		buildArcTimeLineToPullDown();

		buildArcTurnToPullDown();

	}

	/**
	 * 更新未阅读数量
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Clearing mPause lets the scroll thread count toward its next advance again.
		mPause = false;
		mFlowAdapter.refresh();
		// 幻灯片数量不足时回到第一项
		if(mFlowAdapter.getCount()>0 && mFlowAdapter.getListSize()<5 && home_head_turn_vf.getSelectedItemPosition()>0){
			home_head_turn_vf.setSelection(0);
		}
		// Redraws rows so changes made while away, such as articles opened from the list, show up.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The scroll thread keeps running, but each 200 ms tick resets its count while paused, so
		// the pager does not advance.
		mPause = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The scroll thread sees this within one 200 ms sleep and leaves both loops.
		mAutoScroll = false;
	}

	private void startAutoScroll() {
		if (!isRun) {
			isRun = true;
			new Thread() {
				public void run() {
					while (mAutoScroll) {
						int count = 0;
						// Waits 30 times 200 ms, about 6 seconds, between advances; a touch or
						// pause (the screen left) restarts the count.
						while (count < 30 && mAutoScroll) {
							count++;
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// 在滑动的时候休息sleep
							if (mOnTouch) {
								count = 0;
							} else if (mPause) {
								count = 0;
							}
						}
						// Once the fragment is destroyed, or with no banner items, the thread ends, and
						// since isRun stays true it will not start again.
						if (!mAutoScroll || mAdvAdapter.getCount() == 0) {
							break;
						}
						// The pager is read and changed on the UI thread through mHandler, never from
						// this thread.
						mHandler.sendEmptyMessage(SCROLL);
					}
				}
			}.start();
		}
	}

	/**
	 * Created with the fragment on the UI thread. It carries SCROLL steps and the delayed
	 * dot-and-title updates.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCROLL:
				// Wraps to the first page after the last. With 4 items, from page 3 it goes to (3
				// + 1) % 4 = 0.
				adv_pager.setCurrentItem((adv_pager.getCurrentItem() + 1) % mAdvAdapter.getCount());
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Created in getHeadView, which runs from onViewInit before any request is sent. The scroll
	 * thread and mHandler can therefore read it.
	 */
	private AdvAdapter mAdvAdapter = null;

	private boolean canscoll = false;

	private void updateTurnView(int position, final String title, int size) {
		// Builds a page indicator bitmap showing position out of size from the two dot images. The
		// views are then set 50 ms later on mHandler's thread.
		final Bitmap b = ImageUtils.createPageBitmap(position, size, mPointNormal, mPointSelected);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				mPointView.setImageBitmap(b);
				mTitleView.setText(title);
			}
		}, 50);
	}

	/**
	 * 顶部幻灯片
	 * 
	 * @return
	 */
	private View getHeadView() {
		// Needs mInflater, which onViewInit assigns before it calls getHeadView.
		View view = mInflater.inflate(resource.getIdentifier("fragment_home_head_turn_item1", "layout", pkgName), null);

		mPointSelected = BitmapFactory.decodeResource(getResources(),
				resource.getIdentifier("slider_select", "drawable", pkgName));
		mPointNormal = BitmapFactory.decodeResource(getResources(),
				resource.getIdentifier("slider_item", "drawable", pkgName));

		mTitleView = (TextView) view.findViewById(resource.getIdentifier("title", "id", pkgName));
		mPointView = (ImageView) view.findViewById(resource.getIdentifier("point", "id", pkgName));
		adv_pager = (ViewPager) view.findViewById(AppContext.getResourceId("id", "adv_pager"));
		mAdvAdapter = new AdvAdapter(getActivity());
		adv_pager.setAdapter(mAdvAdapter);
		mAdvAdapter.setOnPageChangeListener(onPageChangeListener);
		// The adapter acts as the pager's listener and forwards selections to
		// onPageChangeListener, which redraws the dots and the title.
		adv_pager.setOnPageChangeListener(mAdvAdapter);

		adv_pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.print_i_HQX("event.getAction()====" + event.getAction());

				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					canscoll = true;
				} else {
					canscoll = false;
				}
				// ACTION_DOWN pauses auto scroll and ACTION_UP or ACTION_CANCEL resumes it;
				// returning false leaves the event to the pager.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mOnTouch = true;
				}
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					mOnTouch = false;
				}
				LogUtils.print_i_HQX("canscoll==" + canscoll);
				return false;
			}
		});

		// mFlowAdapter must be set here because onResume calls refresh on it.
		home_head_turn_vf = (ViewFlow) view.findViewById(AppContext.getResourceId("id", "home_head_turn_vf"));
		mFlowAdapter = new ViewFlowAdapter(getActivity());
		home_head_turn_vf.setAdapter(mFlowAdapter);
		return view;
	}

	private AdvAdapter.OnPageChangeListener onPageChangeListener = new AdvAdapter.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position, String title, String url) {
			// The current item count is used as the number of dots to draw.
			int size = mAdvAdapter.getCount();
			updateTurnView(position, title, size);
		}

	};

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
		// Resetting page first makes the request ask for page 1. Any next-page request still in
		// flight then no longer matches page+1 and is dropped when it returns.
		page = 1;
		MTDataReq nq = URLs.buildArcTimeLine(getTypeId(), page, reqnum);
		nq.setExtraObject(PULL_TOP_RERESH);
		reqData(nq);
	}

	/**
	 * 刷新幻灯
	 */
	protected void buildArcTurnToPullDown() {
		// Falls back to "0" when no home channel is loaded. The banner always asks for the first
		// page of reqnum items.
		String typeid = "0";
		ChannelItem channelItem = AppContext.loadData.getHomePageChannelItem();
		if (channelItem != null) {
			typeid = channelItem.getImagetypeid();
		}
		MTDataReq nq = URLs.buildArcTurnLine(typeid, 1, reqnum);
		reqData(nq);
	}

	/**
	 * Uses the same "0" fallback as the banner when no home channel is loaded.
	 */
	public String getTypeId() {
		ChannelItem channelItem = AppContext.loadData.getHomePageChannelItem();
		if (channelItem != null) {
			return channelItem.getTypeid();
		}
		return "0";
	}

	@Override
	protected void onPostViewInit(View view) {

	}

	@Override
	protected void doHandleMessage(Message msg) {

	}

	@Override
	public void onRespone(int actionId, int result, boolean isCache, DataReq req, DataRsp rsp) {
		super.onRespone(actionId, result, isCache, req, rsp);
		// Switches on the request's own action id, not on the actionId argument.
		switch (req.getActionId()) {
		case URLs.ActionID.ARC_TIME_LINE:
			// A next page counts only when it succeeded and follows the rows shown: a failed, repeated
			// or stale one (sent before a pull-down) is dropped.
			if (!PULL_TOP_RERESH.equals(req.getExtraObject()) && (result != URLs.SUC || !String.valueOf(page + 1).equals(req.getParam("page")))) {
				break;
			}
			// Example: with page at 3, a pull-up sends page=4 and, on success, page becomes 4. A
			// second copy of that request then fails the check against 5 and is dropped.
			page = Integer.parseInt(req.getParam("page"));
			// The list is read back from the local database for the requested page rather than
			// from rsp; a pull-down shows the saved first page even when it failed.
			List<ArticleEntity> aeList = ArticleDBUtils.getAllArticleEntities(page, reqnum);
			// For example, 12 rows out of 20 marks the end, so scrolling to the bottom stops
			// sending requests.
			if (aeList.size() < reqnum) {
				downReq = false;
			} else {
				downReq = true;
			}
			// A pull-down replaces the whole list; a next page is appended after the rows already
			// shown.
			if (PULL_TOP_RERESH.equals(req.getExtraObject())) {
				mAdapter.setList(aeList);
			} else {
				mAdapter.addList(aeList);
			}
			mAdapter.notifyDataSetChanged();
			break;
		case URLs.ActionID.ARC_TURN_LINE:
			// The banner list is read from the database with the same image type id and fallback
			// that buildArcTurnToPullDown used for its request.
			String typeid = "0";
			ChannelItem channelItem = AppContext.loadData.getHomePageChannelItem();
			if (channelItem != null) {
				typeid = channelItem.getImagetypeid();
			}
			mAdvAdapter.setArticleEntityList(ArticleDBUtils.getArticleEntities(typeid, 0, reqnum));
			// Only the first banner response starts the thread. Later ones just swap the adapter's
			// list, and the running thread picks up the new count.
			startAutoScroll();
			break;
		}
		// Runs for every response, including dropped ones and other action ids, so the pull
		// indicator always stops.
		mPullRefreshListView.onRefreshComplete();
	}
}
