/*
 * Feeds an endlessly scrolling picture carousel. With two or more items, getCount reports
 * Integer.MAX_VALUE, and getView and onItemClick reduce every position modulo the item count, so
 * the same few pictures repeat. Items are RecommentItem records of text, picture URL and link,
 * added directly or converted from ArticleEntity. Each cell shows a loading animation until its
 * picture load reports completion, and taps go to the listener from setOnItemClickListener with
 * the reduced position.
 */
package cn.bd.magicbox.app.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.db.imageview.lib.SmartImageTask;
import cn.db.imageview.lib.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private List<RecommentItem> rItems = new ArrayList<RecommentItem>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Static, so every instance shares it; only setArticleEntityList and getItem take it, while
	 * the other methods change rItems without it.
	 */
	private static Object lock = new Object();
	 
	public GalleryAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Neither clearItem nor addItem calls notifyDataSetChanged, so the caller must after a batch
	 * of changes.
	 */
	public void clearItem(){
		this.rItems.clear();
	}
	
	/**
	 * 增加一个Item项.
	 * @param rItem
	 */
	public void addItem(RecommentItem rItem) {
		if (rItem == null) {
			return;
		}
		rItems.add(rItem);
	}
	
	
	/**
	 * 设置列表.
	 * @param list
	 */
	public void setList(List<RecommentItem> list){
		// A null or empty list is ignored, so this can't empty the carousel; clearItem does that.
		if (list != null && list.size() > 0) {
			rItems.clear();
			for (int i = 0; i < list.size(); i++) {
				rItems.add(list.get(i));
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置列表.
	 * @param list
	 */
	public void setArticleEntityList(List<ArticleEntity> list){
		if (list != null && list.size() > 0) {
			synchronized (lock) {
				rItems.clear();
				for (int i = 0; i < list.size(); i++) {
					ArticleEntity rae = list.get(i);
					//转换为轮播图片项
					RecommentItem rItem = new RecommentItem(rae.getTitle(), rae.getLitpic(), rae.getArcurl());
					rItems.add(rItem);
				}
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * 增加到一个集合
	 * @param list
	 */
	public void addList(List<RecommentItem> list){
		// Skips items whose picture URL already appears in rItems, including ones added earlier in
		// this loop; an item with a null URL is always added.
		if (list != null && list.size() > 0) {
			
			for (int i = 0; i < list.size(); i++) {
				RecommentItem item = list.get(i);
				boolean isAdd = true;
				for (int j = 0; j < rItems.size(); j++) {
					String urlString = item.litpic;
					if (urlString != null &&urlString.equals(rItems.get(j).litpic)) {
						isAdd = false;
						break;
					}

				}
				if (isAdd) {
					rItems.add(item);
				}
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Uses the same URL check as addList, and builds a RecommentItem only for articles that are
	 * kept.
	 */
	public void addArticleEntityList(List<ArticleEntity> list){
		if (list != null && list.size() > 0) {
			
			for (int i = 0; i < list.size(); i++) {
				ArticleEntity item = list.get(i);
				boolean isAdd = true;
				for (int j = 0; j < rItems.size(); j++) {
					String urlString = item.getLitpic();
					if (urlString != null &&urlString.equals(rItems.get(j).litpic)) {
						isAdd = false;
						break;
					}

				}
				if (isAdd) {
					RecommentItem rItem = new RecommentItem(item.getTitle(), item.getLitpic(), item.getArcurl());
					rItems.add(rItem);
				}
			}
			this.notifyDataSetChanged();
		}
	}

	public static class RecommentItem{
		public String brief;//描述
		public String litpic;//图片地址
		public String url;//跳转连接
		
		public RecommentItem(String brief, String litpic, String url) {
			this.brief = brief;
			this.litpic = litpic;
			this.url = url;
		}
	}
	
	/**
	 * 图片点击回调监听.
	 */
	public static interface OnItemClickListener{
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
	
	//图片点击回调
	private OnItemClickListener onItemClickListener;
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	@Override
	public int getCount() {
		int result = 0;
		// Two or more items report Integer.MAX_VALUE, so the carousel has no end; one item reports
		// 1, so it doesn't scroll; no items report 0.
		if(rItems.size() > 1){
			result = Integer.MAX_VALUE;
		}else if(rItems.size()==1){
			result = 1;
		}
		return result;
	}
	
	public int getSize(){
		return rItems==null?0:rItems.size();
	}

	@Override
	public Object getItem(int position) {
		synchronized (lock) {
			// Positions past the end give null, so callers reduce carousel positions before
			// calling this.
			return rItems != null && rItems.size() > position ? rItems.get(position) : null;
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		
		final int count = getSize();
		if(count == 0){
			return view;
		}
		
		// Maps the virtual position onto a real item; for example, with 3 items position 7 becomes
		// 1.
		pos = pos % getSize();
		if (pos < 0) {
			pos = getSize() - pos;
		}
		final ViewHolder holder;
		
		if(view == null){
			
			view=mLayoutInflater.inflate(mContext.getResources().getIdentifier(
					"fragment_recomment_image_item", "layout",
					mContext.getPackageName()), null);
			holder = new ViewHolder();
			
			holder.loadV = (ImageView) view.findViewById(mContext.getResources().getIdentifier(
					"loading", "id",
					mContext.getPackageName()));
			
			holder.imageV = (SmartImageView) view.findViewById(mContext.getResources().getIdentifier(
					"image", "id",
					mContext.getPackageName()));
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		String litpic = ((RecommentItem)getItem(pos)).litpic;
		
		if(litpic!=null){
			final SmartImageView imageV = holder.imageV;
			final ImageView loadV = holder.loadV;
			loadV.setVisibility(View.VISIBLE);
			//开始动画
			final AnimationDrawable ani = (AnimationDrawable) loadV.getDrawable();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ani.start();
				}
			}, 100);
			
			// The loading view is hidden only when the picture load reports completion.
			imageV.setImageUrl(litpic, new SmartImageTask.OnCompleteListener() {

				@Override
				public void onComplete() {
					loadV.setVisibility(View.GONE);
				}
			});
		}else{
			// A recycled cell drops the last item's picture, its pending load and its loading state.
			holder.imageV.setImageUrl(null);
			holder.imageV.setImageDrawable(null);
			holder.loadV.setVisibility(View.GONE);
		}
		return view;
	}

	private class ViewHolder {
		public SmartImageView imageV;
		public ImageView loadV;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		int count = getSize();
		if(count == 0){
			pos = 0;
		}else{
			// Reduces the tapped position the same way getView does, so the listener gets a real
			// item index: 7 with 3 items gives 1, and no items give 0.
			pos = pos % getSize();
			if (pos < 0) {
				pos = getSize() - pos;
			}
		}
		if(onItemClickListener!=null){
			onItemClickListener.onItemClick(parent, view, pos, id);
		}
	}

}
