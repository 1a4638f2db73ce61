/*
 * Feeds a ViewPager with image pages, one inflated page per item, and reports which item is on
 * screen. Two parallel lists hold the state: views holds the pages the pager shows, and rItems
 * holds the title and link for the same index, so every setter and adder appends to both in step.
 * setList and setArticleEntityList replace the content, while addList and addArticleEntityList
 * append only items whose image URL is not yet present. Each non-empty call ends with
 * notifyDataSetChanged. The adapter also listens to page changes and forwards the selected item's
 * brief and url to an OnPageChangeListener.
 */
package cn.bd.magicbox.app.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.DetailActivity;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.db.utils.ArticleDBUtils;
import cn.db.imageview.lib.SmartImageTask;
import cn.db.imageview.lib.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class AdvAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private Context mContext;
	/**
	 * Pages in display order; getCount reads its size, and index i must describe the same item as
	 * rItems at index i.
	 */
	private List<View> views = new ArrayList<View>();
	private List<RecommentItem> rItems = new ArrayList<AdvAdapter.RecommentItem>();
	private LayoutInflater mInflater;
	private OnPageChangeListener listener;

	/**
	 * Static, so it is shared by every AdvAdapter instance; of the methods shown, only
	 * setArticleEntityList takes it.
	 */
	private static Object lock = new Object();
	
	public AdvAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setOnPageChangeListener(OnPageChangeListener listener)
	{
		this.listener = listener;
	}
	
	public void setList(List<RecommentItem> list)
	{
		// A null or empty list is ignored, so the previous pages stay on screen rather than being
		// cleared.
		if(list != null && list.size() > 0)
		{
			rItems.clear();
			views.clear();
			for(int i = 0; i<list.size(); i++)
			{
				RecommentItem item = list.get(i);
				rItems.add(item);
				addImageView(item.litpic);
			}
			notifyDataSetChanged();
		}
	}
	
	public void setArticleEntityList(List<ArticleEntity> list)
	{
		if(list != null && list.size() > 0)
		{
			// Checked before the clear below, so isFirst is true only when no pages existed yet.
			boolean isFirst = false;
			if(views.size() == 0)
			{
				isFirst = true;
			}
			synchronized (lock) {
				rItems.clear();
				views.clear();
				for(int i = 0; i<list.size(); i++)
				{
					final ArticleEntity item = list.get(i);
					// The title goes into brief, which onPageSelected later passes to the
					// listener.
					final RecommentItem rItem = new RecommentItem(item.getTitle(), item.getLitpic(), item.getArcurl());
					rItems.add(rItem);
					// Only pages built here react to a click: the article is marked read, then the
					// detail screen opens with its url and id.
					addImageView(item.getLitpic()).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArticleDBUtils.isReadArticle(item);
							DetailActivity.startActivity(mContext, item.getArcurl(), item.getArcid());
						}
					});
				}
			}
			
			notifyDataSetChanged();
			// Page 0 is reported only on the first fill; a reload keeps the pager on its page, so
			// its title and dot stay.
			if(isFirst)
			{
				ArticleEntity item = list.get(0);
				if(listener != null)
				{
					listener.onPageSelected(0, item.getTitle(), item.getArcurl());
				}
			}
		}
	}
	
	private View addImageView(String imageURL)
	{
		// The layout and view ids are looked up by name through AppContext; the loading view stays
		// visible until the image task reports completion.
		final View view = mInflater.inflate(AppContext.getResourceId("layout", "fragment_recomment_image_item"), null);
		SmartImageView iv = (SmartImageView) view.findViewById(AppContext.getResourceId("id", "image"));
		iv.setImageUrl(imageURL, new SmartImageTask.OnCompleteListener() {
			
			@Override
			public void onComplete() {
				view.findViewById(AppContext.getResourceId("id", "loading")).setVisibility(View.GONE);
			}
		});
		// Appends to views only; every caller adds the matching RecommentItem to rItems first, so
		// the indexes stay aligned.
		views.add(view);
		return view;
	}
	
	public void addList(List<RecommentItem> list)
	{
		if(list != null && list.size() > 0)
		{
			for(int i = 0; i < list.size(); i++)
			{
				RecommentItem item = list.get(i);
				boolean isAdd = true;
				// Skips an item whose litpic equals one already held, including items added
				// earlier in this same call; an item with a null litpic is always added. For
				// example, holding a.jpg and adding a.jpg, b.jpg, b.jpg appends a single b.jpg
				// page.
				innerLoop: for(int j = 0; j < rItems.size(); j++)
				{
					String litpic = item.litpic;
					if(litpic != null && litpic.equals(rItems.get(j).litpic))
					{
						isAdd = false;
						break innerLoop;
					}
				}
				if(isAdd){
					rItems.add(item);
					addImageView(item.litpic);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void addArticleEntityList(List<ArticleEntity> list)
	{
		if(list != null && list.size() > 0)
		{
			for(int i = 0; i < list.size(); i++)
			{
				ArticleEntity item = list.get(i);
				boolean isAdd = true;
				// Same image URL check as addList, but each article is wrapped in a new
				// RecommentItem and its page gets no click handler.
				innerLoop: for(int j = 0; j < rItems.size(); j++)
				{
					String litpic = item.getLitpic();
					if(litpic != null && litpic.equals(rItems.get(j).litpic))
					{
						isAdd = false;
						break innerLoop;
					}
				}
				if(isAdd){
					RecommentItem rItem = new RecommentItem(item.getTitle(), item.getLitpic(), item.getArcurl());
					rItems.add(rItem);
					addImageView(item.getLitpic());
				}
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager viewPager = ((ViewPager) container);
		// Removes the page's own view: views may have been replaced or shortened since it was
		// instantiated.
		viewPager.removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// views and rItems grow together, so this count also bounds the valid positions in rItems.
		return views.size();
	}

	@Override
	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores what it receives.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
		// The size check stops a position reported after the lists shrank from reading past the
		// end of rItems.
		if(listener != null && pos < rItems.size())
		{
			RecommentItem item = rItems.get(pos);
			if(item != null)
			{
				listener.onPageSelected(pos,item.brief, item.url);
			}
		}
	}

	public static class RecommentItem {
		public String litpic;
		public String brief;
		public String url;

		public RecommentItem(String brief, String litpic, String url) {
			this.brief = brief;
			this.litpic = litpic;
			this.url = url;
		}
	}

	public static interface OnPageChangeListener {
		/**
		 * 当新的页面被选中时调用
		 * 
		 * @param pos
		 *            选中的页面位置
		 * @param brief
		 *            简介
		 * @param url
		 *            链接
		 * */
		void onPageSelected(int pos, String brief, String url);
	}
}
