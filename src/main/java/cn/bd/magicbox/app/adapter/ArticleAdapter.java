/*
 * Binds article entries to list rows and handles the share and collect buttons on each row. A row
 * inflates one layout holding three alternative blocks, and getView shows one of them according to
 * the article's flag string and title. The share and collect buttons are tagged with the row
 * position and routed to onClick. onClick looks the article up in mList, then either opens the
 * share popup or flips the collect status in the entity and the database. Of the swipe-list
 * callbacks, only onClickFrontView acts.
 */
package cn.bd.magicbox.app.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.app.bean.LitpicEntity;
import cn.bd.magicbox.app.view.popup.SharePopupWindow;
import cn.bd.magicbox.db.utils.CollectDBUtils;
import cn.bd.magicbox.utils.DateUtils;
import cn.bd.magicbox.utils.ToastUtils;
import cn.bd.swipelistview.lib.SwipeListViewListener;
import cn.db.imageview.lib.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter implements View.OnClickListener, SwipeListViewListener{
	private LayoutInflater mInflater;
	/**
	 * Backing list; getItem, the position tags and onClick all index into it.
	 */
	private List<ArticleEntity> mList = new ArrayList<ArticleEntity>();
	private Activity mContext;
	/**
	 * Set from outside through setSharePopupWindow; while it is null, the share button does
	 * nothing.
	 */
	private SharePopupWindow sharePopupWindow = null;
	
	public ArticleAdapter(Activity context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<ArticleEntity> list) {
		// A null list is ignored, while an empty one clears every row.
		if (list != null) {
			mList.clear();
			for (int i = 0; i < list.size(); i++) {
				mList.add(list.get(i));
			}
			notifyDataSetChanged();
		}
	}
	
	public void addList(List<ArticleEntity> list)
	{
		if(list != null)
		{
			for(int i = 0; i < list.size(); i++)
			{
				ArticleEntity item = list.get(i);
				boolean isAdd = true;
				// Skips an article whose arcid matches one already listed, including articles
				// added earlier in this call; a null arcid is never treated as a duplicate.
				innerLoop: for(int j = 0; j < mList.size(); j++)
				{
					String arcId = item.getArcid();
					if(arcId != null && arcId.equals(mList.get(j).getArcid()))
					{
						isAdd = false;
						break innerLoop;
					}
				}
				if(isAdd){
					mList.add(item);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Neither remove method refreshes the list; the caller must call notifyDataSetChanged for the
	 * rows to change.
	 */
	public void remove(ArticleEntity ae)
	{
		mList.remove(ae);
	}
	
	public void remove(int position)
	{
		mList.remove(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null, which getView treats as nothing to bind.
		if (position < mList.size() && position >= 0)
			return mList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The five holder fields are looked up once per inflated row and cached in its tag; the
		// inner views of each style block are still found by name on every bind.
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(AppContext.getResourceId("layout",
					"fragment_article_item"), null);
			holder = new ViewHolder();

			holder.fragment_article_item_style1 = convertView
					.findViewById(AppContext.getResourceId("id",
							"fragment_article_item_style1"));
			holder.fragment_article_item_style2 = convertView
					.findViewById(AppContext.getResourceId("id",
							"fragment_article_item_style2"));
			holder.fragment_article_item_style3 = convertView
					.findViewById(AppContext.getResourceId("id",
							"fragment_article_item_style3"));
			holder.shareButton = (ImageView) convertView.findViewById(AppContext.getResourceId("id",
				"fragment_article_share"));
			holder.collectButton = (ImageView)convertView.findViewById(AppContext.getResourceId("id",
				"fragment_article_collect"));
			
			holder.shareButton.setOnClickListener(this);
			holder.collectButton.setOnClickListener(this);
			// onClick uses this position tag to find the article, so it is set here for new rows.
			holder.shareButton.setTag(Integer.valueOf(position));
			holder.collectButton.setTag(Integer.valueOf(position));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row may have belonged to another position, so the tags are rewritten on
			// every bind.
			holder.shareButton.setTag(Integer.valueOf(position));
			holder.collectButton.setTag(Integer.valueOf(position));
		}

		ArticleEntity item = (ArticleEntity) getItem(position);
		
		View showView = null;
		if (item != null) {
			String flag = item.getFlag();
			// A flag containing g selects the image layouts: style2 when the title is null or
			// blank after trimming, otherwise style1 with a title and description.
			if(flag != null && flag.contains("g"))
			{
				String title = item.getTitle();
				if (title == null || "".equals(title.trim())) {
					holder.fragment_article_item_style1
							.setVisibility(View.GONE);
					holder.fragment_article_item_style2
							.setVisibility(View.VISIBLE);
					holder.fragment_article_item_style3
							.setVisibility(View.GONE);
					showView = holder.fragment_article_item_style2;
				} else {
					holder.fragment_article_item_style1
							.setVisibility(View.VISIBLE);
					holder.fragment_article_item_style2
							.setVisibility(View.GONE);
					holder.fragment_article_item_style3
							.setVisibility(View.GONE);
					showView = holder.fragment_article_item_style1;

					((TextView) showView.findViewById(AppContext
							.getResourceId("id", "fragment_recommend_title")))
							.setText(item.getTitle());

					String desc = item.getDesc();
					// The description view is cleared as well as hidden, so a recycled row does
					// not keep another article's text.
					if (desc == null || "".equals(desc)) {
						((TextView) showView.findViewById(AppContext
								.getResourceId("id", "fragment_recommend_desc")))
								.setVisibility(View.GONE);
						((TextView) showView.findViewById(AppContext
								.getResourceId("id", "fragment_recommend_desc")))
								.setText("");
					} else {
						((TextView) showView.findViewById(AppContext
								.getResourceId("id", "fragment_recommend_desc")))
								.setVisibility(View.VISIBLE);
						((TextView) showView.findViewById(AppContext
								.getResourceId("id", "fragment_recommend_desc")))
								.setText(item.getDesc());
					}
				}
				SmartImageView imageView = (SmartImageView) showView.findViewById(AppContext
						.getResourceId("id", "fragment_recommend_litpic"));
				// Every litpic is applied to the same image view, so after the loop it shows the
				// last entry's URL and carries that entry as its tag.
				List<LitpicEntity> les = item.getLitpics();
				for(int i = 0; i<les.size(); i ++)
				{
					LitpicEntity le = les.get(i);
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageUrl(le.getImgurl());
					imageView.setTag(le);
					imageView.setOnClickListener(this);
				}
			}
			else
			{
				// Every other flag, including null, uses style3, the text row with a time and a
				// collect badge.
				holder.fragment_article_item_style1.setVisibility(View.GONE);
				holder.fragment_article_item_style2.setVisibility(View.GONE);
				holder.fragment_article_item_style3.setVisibility(View.VISIBLE);
				showView = holder.fragment_article_item_style3;
				
				ImageView fragment_tuijian = (ImageView) showView.findViewById(AppContext
						.getResourceId("id", "fragment_tuijian"));
				TextView titleView = (TextView) showView.findViewById(AppContext
						.getResourceId("id", "fragment_recommend_title"));
				TextView descView = (TextView) showView.findViewById(AppContext
						.getResourceId("id", "fragment_recommend_desc"));
				TextView timeView = (TextView) showView.findViewById(AppContext
						.getResourceId("id", "fragment_recommend_time"));
				SmartImageView litpicView = (SmartImageView) showView.findViewById(AppContext
						.getResourceId("id", "fragment_recommend_litpic"));
				ImageView fragment_shouchang = (ImageView)showView.findViewById(AppContext
						.getResourceId("id", "fragment_shouchang"));
				
				String title = item.getTitle();
				if(title == null)
				{
					title = "";
				}
				
				if(titleView != null)
				{
					titleView.setText(title);
				}
				
				// The recommend badge shows when the flag contains c or a; for example, the flag
				// cp shows both the badge and the picture.
				if(flag != null && (flag.contains("c") || flag.contains("a"))) {
					fragment_tuijian.setVisibility(View.VISIBLE);
				} else {
					fragment_tuijian.setVisibility(View.GONE);
				}
				
				if(flag != null && flag.contains("p")) {
					// A placeholder drawable, found by name in the app's package, is set before
					// the picture URL is loaded.
					litpicView.setImageResource(mContext
							.getResources()
							.getIdentifier("ic_gray", "drawable",
									mContext.getPackageName()));
					litpicView.setVisibility(View.VISIBLE);
					String litpic = item.getLitpic();
					litpicView.setImageUrl(litpic);
				} else {
					litpicView.setVisibility(View.GONE);
				}
				
				String desc = item.getDesc();
				if(desc == null || "".equals(desc))
				{
					descView.setVisibility(View.GONE);
					descView.setText("");
				}
				else
				{
					descView.setVisibility(View.VISIBLE);
					descView.setText(desc);
				}
				String time = null;
				try {
					// dateline holds seconds and is scaled to milliseconds, so 60 becomes 60000; a
					// null or non-numeric value throws, and the current time is shown instead.
					time = DateUtils.getChangeTime(Long.valueOf(item.getDateline()) * 1000);
				} catch(Exception e)
				{
					time = DateUtils.getCurrentTime();
				}
				timeView.setText(time);
			
				// Only the exact string 1 counts as collected; any other value, including null,
				// shows the uncollected button and hides the badge.
				if("1".equals(item.getIsCollect())){
					fragment_shouchang.setVisibility(View.VISIBLE);
					holder.collectButton.setImageResource(AppContext.getResourceId("drawable", "btn_sc_hover"));
				}else{
					fragment_shouchang.setVisibility(View.GONE);
					holder.collectButton.setImageResource(AppContext.getResourceId("drawable", "btn_sc"));
				}
			}
		}

		return convertView;
	}
	
	public void setSharePopupWindow(SharePopupWindow sharePopupWindow)
	{
		this.sharePopupWindow = sharePopupWindow;
	}

	class ViewHolder {
		public View fragment_article_item_style1;
		public View fragment_article_item_style2;
		public View fragment_article_item_style3;
		public ImageView shareButton;
		public ImageView collectButton;
	}

	@Override
	public void onClick(View v) {
		int pos = -1;
		
		int action = v.getId();
		
		try
		{
			// A view whose tag is missing or not an Integer is ignored, since the unboxing cast
			// throws and the method returns.
			pos = (Integer) v.getTag();
		}
		catch(Exception e)
		{
			return ;
		}
		
		ArticleEntity ae = mList.get(pos);
		if(ae == null)
		{
			return ;
		}
		
		// The view id, resolved by name, decides between share and collect.
		if(action == AppContext.getResourceId("id", "fragment_article_share"))
		{
			if(sharePopupWindow != null)
			{
				sharePopupWindow.reflashSharePopupWindow(mContext, ae);
				// The y offset is the device height minus the popup height, which anchors the
				// popup at the bottom; a 1920 pixel screen with a 400 pixel popup gives 1520.
				sharePopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, AppContext.getDeviceHeight() - sharePopupWindow.getHeight());
			}
		}
		else if(action == AppContext.getResourceId("id", "fragment_article_collect"))
		{
			// Only the exact value 0 turns collecting on; 1, null or any other value sets it to 0.
			// Both the entity and the database row keyed by arcid are updated.
			if("0".equals(ae.getIsCollect()))
			{
				ae.setIsCollect("1");
				CollectDBUtils.updateCollectStatus(ae.getArcid(), "1");
			}
			else
			{
				ae.setIsCollect("0");
				CollectDBUtils.updateCollectStatus(ae.getArcid(), "0");
			}
			// Rebinding the rows swaps the collect button image and the badge to match the new
			// status.
			notifyDataSetChanged();
		}
	}

	@Override
	public void onOpened(int position, boolean toRight) {
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onMove(int position, float x) {
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
	}

	@Override
	public void onStartClose(int position, boolean right) {
	}

	@Override
	public void onClickFrontView(int position) {
		// Shows the tapped position as a toast; the other swipe callbacks do nothing here.
		ToastUtils.G().show("position:" + position);
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}

	@Override
	public int onChangeSwipeMode(int position) {
		return -1;
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
	}

	@Override
	public void onChoiceStarted() {
	}

	@Override
	public void onChoiceEnded() {
	}

	@Override
	public void onFirstListItem() {
	}

	@Override
	public void onLastListItem() {
	}
}
