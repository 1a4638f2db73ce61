/*
 * Lays out shortcut entries as pages of four cells for a paging view. refresh copies
 * AppContext.showItems and appends a final add entry, and getCount returns that size divided by
 * four, rounded up. getView fills page p with entries 4p to 4p+3 and hides the cells past the end.
 * Each filled cell carries its AppItem as its tag and sends taps to onClick, which opens
 * ShortcutActivity for the add entry, SwipeListActivity for page type 2 or WebViewActivity for
 * page type 4.
 */
package cn.bd.magicbox.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.ShortcutActivity;
import cn.bd.magicbox.app.act.SwipeListActivity;
import cn.bd.magicbox.app.act.WebViewActivity;
import cn.bd.magicbox.app.api.AppHelper;
import cn.bd.magicbox.app.bean.AppItem;

import java.util.ArrayList;
import java.util.List;

public class ViewFlowAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<AppItem> mList = new ArrayList<AppItem>();

	/**
	 * Cells per page; getCount, the page slicing in getView and the cell width all depend on it.
	 */
	private final static int MODAL_COUNT_INT_ITEM = 4;

	private LinearLayout.LayoutParams layoutParams;
	
	/**
	 * Cell width in pixels: the device width less 10, split four ways with integer division, so
	 * 1080 gives 267.
	 */
	private int width = 0;
	
	public ViewFlowAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		width = (AppContext.getDeviceWidth()-10)/MODAL_COUNT_INT_ITEM;
	}
	
	/**
	 * 返回列表大小.
	 */
	public int getListSize(){
		return mList.size();
	}

	/**
	 * 刷新ViewFlow
	 */
	public void refresh(){
		// Until refresh runs, the list is empty and getCount returns 0; the list is rebuilt on
		// each call, so repeated calls never duplicate entries.
		mList.clear();
		List<AppItem> list = AppContext.showItems;
		for (int i = 0; i < list.size(); i++) {
			AppItem item = list.get(i);
			mList.add(item);
		}
		// The trailing add entry has only a drawable id, and onClick recognises it by that id.
		mList.add(new AppItem(AppContext.getResourceId("drawable", "i_add"), null, 0,null,null));
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		 // Rounds up, so 5 entries give 2 pages and 8 entries also give 2.
		 if (mList.size() % MODAL_COUNT_INT_ITEM > 0) { 
			return mList.size() / MODAL_COUNT_INT_ITEM + 1; 
		 } else { 
			 return mList.size() / MODAL_COUNT_INT_ITEM;
		 }
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AppHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(AppContext.getResourceId("layout", "fragment_home_head_viewflow_item"), null);
			
			holder = new AppHolder();
			
			holder.viewflow_first = (LinearLayout) convertView
					.findViewById(AppContext.getResourceId("id", "viewflow_first"));
			
			// Each cell gets its own LayoutParams of the computed width and full height, so the
			// four cells are the same width.
			layoutParams = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.FILL_PARENT);
			
			holder.viewflow_first.setLayoutParams(layoutParams);
			
			holder.viewflow_second = (LinearLayout) convertView
					.findViewById(AppContext.getResourceId("id", "viewflow_second"));
			
			layoutParams = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.FILL_PARENT);
			holder.viewflow_second.setLayoutParams(layoutParams);
			
			holder.viewflow_third = (LinearLayout) convertView
					.findViewById(AppContext.getResourceId("id", "viewflow_third"));
			
			layoutParams = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.FILL_PARENT);
			holder.viewflow_third.setLayoutParams(layoutParams);
			
			holder.viewflow_fourth = (LinearLayout) convertView
					.findViewById(AppContext.getResourceId("id", "viewflow_fourth"));
			
			layoutParams = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.FILL_PARENT);
			
			holder.viewflow_fourth.setLayoutParams(layoutParams);
			
			convertView.setTag(holder);
		} else {
			
			holder = (AppHolder) convertView.getTag();
			
		}
		int sizeInt = mList.size();
		// Index of the first entry on this page; for example, page 2 starts at entry 8.
		int posInt = position * MODAL_COUNT_INT_ITEM;
		
		for(int i=0;i<MODAL_COUNT_INT_ITEM;i++){
			
			int tempPos = posInt+i;
			
			if(tempPos < sizeInt){
			
				switch (i%MODAL_COUNT_INT_ITEM) {
				case 0:
					holder.viewflow_first.setVisibility(View.VISIBLE);
					showView(holder.viewflow_first,mList.get(tempPos));
					break;
				case 1:
					holder.viewflow_second.setVisibility(View.VISIBLE);
					showView(holder.viewflow_second,mList.get(tempPos));
					break;
				case 2:
					holder.viewflow_third.setVisibility(View.VISIBLE);
					showView(holder.viewflow_third,mList.get(tempPos));
					break;
				case 3:
					holder.viewflow_fourth.setVisibility(View.VISIBLE);
					showView(holder.viewflow_fourth,mList.get(tempPos));
					break;
				}
			}else{
				
				// 隐藏当前及其后的所有格子
				switch (i%MODAL_COUNT_INT_ITEM) {
				case 0:
					holder.viewflow_first.setVisibility(View.GONE);
				case 1:
					holder.viewflow_second.setVisibility(View.GONE);
				case 2:
					holder.viewflow_third.setVisibility(View.GONE);
				case 3:
					holder.viewflow_fourth.setVisibility(View.GONE);
				}
				
				// Ends the loop at the first missing entry, because the switch above falls through
				// and has already hidden every later cell.
				break;
			}
			
		}

		return convertView;
	}

	/**
	 * 显示；
	 * @param view
	 * @param item
	 */
	private void showView(View view, AppItem item) {
		((ImageView) view.findViewById(AppContext.getResourceId("id", "view_flow_item_img")))
				.setImageResource(item.getResid());
		((TextView) view.findViewById(AppContext.getResourceId("id", "view_flow_item_title"))).setText(item
				.getTitle());
		// The tag carries the AppItem, so onClick can tell which entry was tapped without a
		// position.
		view.setTag(item);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		AppItem item = (AppItem) v.getTag();
		
		// The add entry is matched by its drawable id rather than by object identity.
		if (AppContext.getResourceId("drawable", "i_add") == item.getResid()) {  //快捷访问入口
			AppHelper.startActivity(mContext, ShortcutActivity.class);
		}else{
			
			// Page types other than 2 and 4 do nothing when tapped.
			if(item.getPageType()==2){
				SwipeListActivity.startActivity(mContext, item.getTypeid(), item.getTitle());
			}else if(item.getPageType() == 4){//通用地址
				WebViewActivity.startActivity(mContext, item.getUrl(),item.getTitle());
			}
			
		}

	}

	class AppHolder {

		public LinearLayout viewflow_first;
		public LinearLayout viewflow_second;
		public LinearLayout viewflow_third;
		public LinearLayout viewflow_fourth;

	}
	
}
