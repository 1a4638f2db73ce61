/*
 * Shows a list of CollectEntity rows and lets the user pick several of them for deletion. A caller
 * fills the list with setList or addList, hands in a bottom panel with setCollectEndLayout, and
 * then switches edit mode with setEditStatus. In edit mode, a row tap flips the entry's choice
 * flag between "0" and "1", and the panel shows how many entries are chosen. deleteCollect then
 * writes status "0" for the chosen ids through CollectDBUtils and keeps only the unchosen entries.
 * Outside edit mode, a row tap opens DetailActivity for the entry, and getView picks one of three
 * row layouts from the entry's flag text and title.
 */
package cn.bd.magicbox.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.DetailActivity;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.app.bean.CollectEntity;
import cn.bd.magicbox.app.bean.LitpicEntity;
import cn.bd.magicbox.db.utils.CollectDBUtils;
import cn.bd.magicbox.utils.DateUtils;
import cn.db.imageview.lib.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The adapter's own copy of the entries: setList, addList and deleteCollect copy elements into
	 * it and never keep the caller's list object, so later changes to that list don't reach the
	 * rows.
	 */
	private List<CollectEntity> mList = new ArrayList<CollectEntity>();
	/**
	 * Decides both whether getView shows the choice strip on each row and what a row tap does in
	 * onItemClick.
	 */
	private boolean isEditStatus = false;
	
	/**
	 * Bottom panel that shows the delete count; it stays null until setCollectEndLayout is called.
	 */
	private View act_collect_end_layout;

	public CollectAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/*
	 * 设置编辑操作面板
	 */
	public void setCollectEndLayout(View view){
		this.act_collect_end_layout = view;
	}
	
	/*
	 * 刷新编辑操作面板
	 */
	private void reflashCollectEndLayout(){
		// Leaving edit mode hides the panel even if some entries still carry the flag "1".
		if(!isEditStatus){
			this.act_collect_end_layout.setVisibility(View.GONE);
		}else{
			// Counts entries whose flag is exactly "1", so a null flag counts as unchosen; for
			// example, flags "1", "0", "1" give the title 删除收藏(2).
			int count = 0;
			for (int i = 0; i < mList.size(); i++) {
				CollectEntity ae = mList.get(i);
				if("1".equals(ae.getIsChoice())){
					count++;
				}
			}
			if(act_collect_end_layout!=null){
				if(count > 0 ){
					act_collect_end_layout.setVisibility(View.VISIBLE);
					((TextView)act_collect_end_layout.findViewById(AppContext.getResourceId("id", "act_collect_delete_title"))).setText("删除收藏("+count+")");
				}else{
					act_collect_end_layout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/*
	 * 删除收藏
	 */
	public void deleteCollect(){
		// Does nothing outside edit mode, so chosen flags are only acted on while the panel is in
		// use.
		if(isEditStatus){
			List<CollectEntity> newList = new ArrayList<CollectEntity>();
			// Collects the chosen ids with a comma after each one; for example, ids 12 and 30 give
			// "12,30," before the trailing comma is dropped.
			StringBuffer ids = new StringBuffer();
			for (int i = 0; i < mList.size(); i++) {
				CollectEntity ce = mList.get(i);
				if("1".equals(ce.getIsChoice())){
					ids.append(ce.getArcid()).append(",");
				}else{
					newList.add(ce);
				}
			}
			// With nothing chosen, the database is left alone and mList keeps its entries, but the
			// panel is still hidden and the rows are redrawn.
			if(ids.length() > 0 ){
				ids.deleteCharAt(ids.length()-1);
				// The chosen ids get status "0" in the database first, and then mList is refilled
				// with the unchosen entries in their original order.
				CollectDBUtils.updateCollectsStatus(ids.toString(), "0");
				mList.clear();
				for (int i = 0; i < newList.size(); i++) {
					mList.add(newList.get(i));
				}
			}
			if(act_collect_end_layout!=null){
				act_collect_end_layout.setVisibility(View.GONE);
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * A null list is ignored and keeps the current rows, while an empty list clears them.
	 */
	public void setList(List<CollectEntity> list) {
		if (list != null) {
			mList.clear();
			for (int i = 0; i < list.size(); i++) {
				mList.add(list.get(i));
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Appends only entries whose arcid is not yet in mList, and an entry with a null arcid is
	 * always appended. Repeats inside the given list are dropped too, because each kept item is
	 * already in mList when later ones are checked.
	 */
	public void addList(List<CollectEntity> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				boolean isAdd = true;
				CollectEntity item = list.get(i);
				for (int j = 0; j < mList.size(); j++) {
					String arcId = item.getArcid();
					if (arcId != null &&arcId.equals(mList.get(j).getArcid())) {
						isAdd = false;
						break;
					}

				}
				if (isAdd) {
					mList.add(item);
				}
			}
			this.notifyDataSetChanged();
		}
	}

	
	/**
	 * Removes by equals against the stored entries. Neither remove overload calls
	 * notifyDataSetChanged, so the caller must do that afterwards.
	 */
	public void remove(ArticleEntity id){
		mList.remove(id);
	}
	
	/**
	 * Removes by index, and ArrayList throws IndexOutOfBoundsException for an index outside 0 to
	 * size minus 1.
	 */
	public void remove(int id){
		mList.remove(id);
	}
	
	/**
	 * The panel is updated before the redraw, so the count and the per-row markers change
	 * together.
	 */
	public void setEditStatus(boolean isEditStatus){
		this.isEditStatus = isEditStatus;
		reflashCollectEndLayout();
		notifyDataSetChanged();
	}
	
	public boolean isEditStatus(){
		return this.isEditStatus;
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing; onItemClick relies on this to skip
		// rows that have no entry.
		if (position < mList.size() && position >= 0) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its four section views are looked up once; a reused row reads
		// them back from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(AppContext.getResourceId("layout","fragment_collect_item"), null);
			holder = new ViewHolder();
			holder.fragment_collect_operation = convertView.findViewById(AppContext.getResourceId("id","fragment_collect_operation"));
			
			holder.fragment_article_item_style1 = convertView
					.findViewById(AppContext.getResourceId("id","fragment_article_item_style1"));// 文章图标显示
			holder.fragment_article_item_style2 = convertView
					.findViewById(AppContext.getResourceId("id","fragment_article_item_style2"));
			holder.fragment_article_item_style3 = convertView
					.findViewById(AppContext.getResourceId("id","fragment_article_item_style3"));// 默认显示样式
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CollectEntity item = (CollectEntity) getItem(position);
		
		if (item != null) {
			
			if(isEditStatus){
				holder.fragment_collect_operation.setVisibility(View.VISIBLE);
				ImageView quanImageView = (ImageView) holder.fragment_collect_operation.findViewById(AppContext.getResourceId("id","fragment_collect_choice"));
				// Only the flag "0" hides the marker, so a null or any other value shows the row
				// as chosen.
				if("0".equals(item.getIsChoice())){
					quanImageView.setVisibility(View.GONE);
				}else{
					quanImageView.setVisibility(View.VISIBLE);
				}
			}else{
				holder.fragment_collect_operation.setVisibility(View.GONE);
			}
			
			String flag = item.getFlag();
			// A flag containing "g" selects a picture layout: style1 when the title has non-blank
			// text, otherwise the picture-only style2. Any other flag, null included, uses style3.
			if (flag != null && flag.contains("g")) {
				View showView;
				String title = item.getTitle();
				if (title != null && !"".equals(title.trim())) {
					holder.fragment_article_item_style1
							.setVisibility(View.VISIBLE);
					holder.fragment_article_item_style2
							.setVisibility(View.GONE);
					holder.fragment_article_item_style3
							.setVisibility(View.GONE);

					showView = holder.fragment_article_item_style1;

					((TextView) showView
							.findViewById(AppContext.getResourceId("id","fragment_recommend_title")))
							.setText(item.getTitle());// 文章标题
					String desc = item.getDesc();
					if (desc != null && !"".equals(desc)) {
						((TextView) showView
								.findViewById(AppContext.getResourceId("id","fragment_recommend_desc")))
								.setVisibility(View.VISIBLE);
						((TextView) showView
								.findViewById(AppContext.getResourceId("id","fragment_recommend_desc")))
								.setText(item.getDesc());
					} else {
						((TextView) showView
								.findViewById(AppContext.getResourceId("id","fragment_recommend_desc")))
								.setVisibility(View.GONE);
						((TextView) showView
								.findViewById(AppContext.getResourceId("id","fragment_recommend_desc")))
								.setText("");
					}
				} else {
					holder.fragment_article_item_style1.setVisibility(View.GONE);
					holder.fragment_article_item_style2.setVisibility(View.VISIBLE);
					holder.fragment_article_item_style3.setVisibility(View.GONE);
					showView = holder.fragment_article_item_style2;
				}
				// Both picture layouts use the same image view id. Each litpic entry overwrites
				// the previous URL, so the last one is shown, and an empty list leaves the image
				// as the reused row last had it.
				SmartImageView imageView = (SmartImageView) showView
						.findViewById(AppContext.getResourceId("id", "fragment_recommend_litpic"));
				List<LitpicEntity> les = item.getLitpics();
				for (int i = 0; i < les.size(); i++) {
					LitpicEntity le = les.get(i);
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageUrl(le.getImgurl());
					imageView.setTag(le);
					imageView.setOnClickListener(this);
				}
			} else {
				holder.fragment_article_item_style1.setVisibility(View.GONE);
				holder.fragment_article_item_style2.setVisibility(View.GONE);
				holder.fragment_article_item_style3.setVisibility(View.VISIBLE);

				View showView = holder.fragment_article_item_style3;

				ImageView fragment_tuijian = (ImageView) showView.findViewById(AppContext.getResourceId("id", "fragment_tuijian"));
				
				TextView titleView = (TextView) showView
						.findViewById(AppContext.getResourceId("id", "fragment_recommend_title"));
				TextView descView = (TextView) showView
						.findViewById(AppContext.getResourceId("id", "fragment_recommend_desc"));
				TextView timeView = (TextView) showView
						.findViewById(AppContext.getResourceId("id", "fragment_recommend_time"));

				SmartImageView litpicView = (SmartImageView) showView
						.findViewById(AppContext.getResourceId("id", "fragment_recommend_litpic"));

				String title = item.getTitle();
				// A null title becomes empty text, so a reused row never keeps an earlier title.
				if (title == null) {
					title = "";
				}
				if (titleView != null) {
					titleView.setText(title);
				}
				
				
				// The marker image shows when the flag contains "c" or "a".
				if (flag != null && (flag.contains("c")||flag.contains("a"))) {
					fragment_tuijian.setVisibility(View.VISIBLE);
				}else{
					fragment_tuijian.setVisibility(View.GONE);
				}

				// The thumbnail shows only when the flag contains "p", and it loads from getLitpic
				// rather than from the litpic list.
				if (flag != null && flag.contains("p")) {
					litpicView.setVisibility(View.VISIBLE);
					String imageUrl = item.getLitpic();
					
					litpicView.setImageUrl(imageUrl); 
				} else {
					litpicView.setVisibility(View.GONE);
				}

				String desc = item.getDesc();
				if (desc != null && !"".equals(desc)) {
					descView.setVisibility(View.VISIBLE);
					descView.setText(desc);
				} else {
					descView.setVisibility(View.GONE);
					descView.setText("");
				}
				
				String time;
				try {
					// The dateline is taken as seconds and multiplied by 1000 for milliseconds, so
					// 1500000000 becomes 1500000000000. If the conversion or DateUtils throws, the
					// current time is shown instead.
					time = DateUtils.getChangeTime(Long.valueOf(item.getDateline())*1000);
				} catch (Exception e) {
					time = DateUtils.getCurrentTime();
				}
				
				timeView.setText(time);
				
			}

		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The header and footer rows hold no entry.
		if(getItem(position-1) == null){
			return;
		}
		// Flips the tapped row's marker and the entry's flag directly instead of redrawing the
		// list, then refreshes the panel count. Any flag other than "0" counts as chosen and
		// becomes "0".
		if(isEditStatus){//编辑收藏
			CollectEntity ce = (CollectEntity)getItem(position-1);
			
			ImageView quanImageView = (ImageView) view.findViewById(AppContext.getResourceId("id","fragment_collect_choice"));
			
			if("0".equals(ce.getIsChoice())){
				quanImageView.setVisibility(View.VISIBLE);
				ce.setIsChoice("1");
			}else{
				quanImageView.setVisibility(View.GONE);
				ce.setIsChoice("0");
			}
			
			reflashCollectEndLayout();
		}else{
			CollectEntity ce = (CollectEntity)getItem(position-1);
			
			DetailActivity.startActivity(mContext ,ce.getArcurl(),ce.getArcid());
		}

	}

	/**
	 * Holds the edit strip and the three alternative layouts of one row; getView makes exactly one
	 * of the three visible for each entry.
	 */
	class ViewHolder {

		public View fragment_collect_operation;
		
		public View fragment_article_item_style1;
		public View fragment_article_item_style2;
		public View fragment_article_item_style3;
		
	}
}
