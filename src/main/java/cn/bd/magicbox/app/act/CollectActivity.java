/*
 * Lists the user's saved articles from the local database in a pull-to-refresh list with paging
 * and an edit mode for deleting. A pull-down, and the first load, reset page to 1, while a pull-up
 * or reaching the last row moves to the next page. Each load runs a CollectTask that queries
 * CollectDBUtils off the UI thread and posts the rows to cHandler, which replaces or appends them
 * in the adapter according to the page. The edit and cancel options swap visibility and toggle the
 * adapter's edit status; the bottom layout asks the adapter to delete.
 */
package cn.bd.magicbox.app.act;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.adapter.CollectAdapter;
import cn.bd.magicbox.app.bean.CollectEntity;
import cn.bd.magicbox.db.utils.CollectDBUtils;
import cn.bd.pulltorefresh.lib.PullToRefreshBase;
import cn.bd.pulltorefresh.lib.PullToRefreshListView;

import java.util.List;

public class CollectActivity extends ContentActivity {

	/**
	 * Message codes for cHandler: the down code replaces the adapter's list, the up code appends
	 * to it.
	 */
	private final int PULL_DOWN_REFRESH = 101;
	private final int PULL_UP_REFRESH = 102;

	protected final String PULL_TOP_RERESH = "1";
	protected final String PULL_END_RERESH = "2";
	/**
	 * 1-based page shared by both load methods; each CollectTask copies the value when it is
	 * created, so later changes do not affect a running task.
	 */
	protected int page = 1;
	/**
	 * Page size passed to the database query with the page number.
	 */
	protected int reqnum = 20;
	private boolean downReq = true;

	private TextView act_actionbart_title;
	private View act_actionbar_edit_option,act_actionbar_cancel_option;

	// 下拉刷新
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;

	private View act_collect_end_layout;

	private CollectAdapter mAdapter;

	@Override
	protected int onViewId() {
		return AppContext.getResourceId("layout", "act_collect");
	}

	@Override
	protected void onViewInit(Context context, Bundle savedInstanceState) {

		act_actionbart_title = (TextView) findViewById(AppContext.getResourceId("id", "act_actionbart_title"));
		act_actionbart_title.setText("我的收藏");
		
		act_actionbar_edit_option = findViewById(AppContext.getResourceId("id", "act_actionbar_edit_option"));
		
		act_actionbar_cancel_option = findViewById(AppContext.getResourceId("id", "act_actionbar_cancel_option"));

		act_collect_end_layout = findViewById(AppContext.getResourceId("id", "act_collect_end_layout"));

		// 设置点击事件
		setClickable(this, AppContext.getResourceId("id", "act_actionbar_title_option"), AppContext.getResourceId("id", "act_actionbar_edit_option"),
				AppContext.getResourceId("id", "act_actionbar_cancel_option"),AppContext.getResourceId("id", "act_collect_end_layout"));

		mPullRefreshListView = (PullToRefreshListView) findViewById(AppContext.getResourceId("id", "pull_refresh_list"));
		// BOTH turns on pull-down and pull-up, which go to the two callbacks of OnRefreshListener2
		// below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// 刷新最后更新时间
				String label = DateUtils.formatDateTime(CollectActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// 刷新
				buildCollectToPullDown();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				buildCollectToPullUp();
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Reaching the last row also loads the next page, without the user pulling up.
				if (downReq) {
					buildCollectToPullUp();
				}
			}
		});

		listView = mPullRefreshListView.getRefreshableView();

		// 设置Adapter
		mAdapter = new CollectAdapter(this);
		mAdapter.setCollectEndLayout(act_collect_end_layout);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(mAdapter);

		// -- 设置ListView为空时的显示视图
		View emptyView = LayoutInflater.from(context).inflate(AppContext.getResourceId("layout", "act_emptyview"), null);
		((TextView) emptyView.findViewById(AppContext.getResourceId("id", "content"))).setText("暂无收藏");

		// 设置视图高度为撑满页面
		int width = AppContext.getDeviceWidth();
		// Height fills the screen below the action bar: a 1920 px screen and a 144 px
		// actionbar_height give 1776 px.
		int height = (int) (AppContext.getDeviceHeight() - getResources().getDimension(AppContext.getResourceId("dimen", "actionbar_height")));
		android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(width, height);
		emptyView.setLayoutParams(layoutParams);

		// 设置EmptyView
		mPullRefreshListView.setEmptyView(emptyView);

		// 执行刷新任务
		buildCollectToPullDown();
	}

	/**
	 * The page is advanced before the task starts: from page 1 it becomes 2, so the task reports
	 * the up code and the rows are appended.
	 */
	protected void buildCollectToPullUp() {

		page++;

		new CollectTask(page, reqnum).execute();
	}

	/**
	 * Resetting to 1 makes the task report the down code, so the handler replaces the list.
	 */
	protected void buildCollectToPullDown() {

		page = 1;

		new CollectTask(page, reqnum).execute();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int action = v.getId();
		if (action == AppContext.getResourceId("id", "act_actionbar_title_option")) {// 返回
			finish();
		} else if (action == AppContext.getResourceId("id", "act_actionbar_edit_option")) {// 编辑	
			// The guard makes repeated edit taps do nothing while edit mode is already on; cancel
			// is guarded the same way.
			if(!mAdapter.isEditStatus()) {
				act_actionbar_edit_option.setVisibility(View.GONE);
				act_actionbar_cancel_option.setVisibility(View.VISIBLE);
				mAdapter.setEditStatus(true);		
			}
		} else if (action == AppContext.getResourceId("id", "act_actionbar_cancel_option")) {// 取消
			if(mAdapter.isEditStatus()) {
				act_actionbar_edit_option.setVisibility(View.VISIBLE);
				act_actionbar_cancel_option.setVisibility(View.GONE);
				mAdapter.setEditStatus(false);
			}
		}else if (action == AppContext.getResourceId("id", "act_collect_end_layout")) {// 删除
			mAdapter.deleteCollect();
		}

	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs where the adapter and
	 * list view may be changed.
	 */
	Handler cHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// This case receives pages after the first (see CollectTask), so it appends to the list.
			case PULL_UP_REFRESH:

				Object object = msg.obj;
				// A null result leaves the list as it is, but the refresh indicator is still
				// stopped below.
				if (object != null) {
					mAdapter.addList((List<CollectEntity>) object);
					mAdapter.notifyDataSetChanged();
				}

				mPullRefreshListView.onRefreshComplete();

				break;

			// This case receives page 1, so it replaces the whole list. This is what clears old rows
			// on a pull-down.
			case PULL_DOWN_REFRESH:

				object = msg.obj;
				if (object != null) {
					mAdapter.setList((List<CollectEntity>) object);
					mAdapter.notifyDataSetChanged();
				}

				mPullRefreshListView.onRefreshComplete();
				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Params passed to execute are ignored; page and page size come from the constructor.
	 */
	class CollectTask extends AsyncTask<Integer, Void, List<CollectEntity>> {

		private int page;
		private int reqnum;
		private int PULL_REFRESH = PULL_DOWN_REFRESH;

		public CollectTask(int page, int reqnum) {
			this.page = page;
			this.reqnum = reqnum;
		}

		@Override
		protected List<CollectEntity> doInBackground(Integer... params) {

			// Page 1 gives the down code and any other page the up code: page 3 is appended.
			if (page == 1) {
				PULL_REFRESH = PULL_DOWN_REFRESH;
			} else {

				PULL_REFRESH = PULL_UP_REFRESH;
			}

			// Runs on the background thread; the field set above is read again in onPostExecute on
			// the UI thread.
			return CollectDBUtils.getCollectArticle(page, reqnum);
		}

		@Override
		protected void onPostExecute(List<CollectEntity> result) {
			super.onPostExecute(result);
			// The result goes to cHandler on the UI thread instead of being applied directly here.
			Message message = cHandler.obtainMessage();
			message.what = PULL_REFRESH;
			message.obj = result;
			message.sendToTarget();
		}
	}

	/**
	 * Nothing to do after view setup; ContentActivity would run this on a separate thread.
	 */
	@Override
	protected void onPostViewInit() {

	}

	/**
	 * Unused here, since this screen's messages go to cHandler rather than ContentActivity's
	 * initHandler.
	 */
	@Override
	protected void doHandleMessage(Message msg) {

	}

}
