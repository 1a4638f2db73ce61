/*
 * Shows a four-column grid of the channel items in AppContext.loadData, skipping home-page items,
 * and reports the chosen channel to a NavPopupWindowListener. NavAdapter copies the filtered list
 * once when the popup is built, so items added to or removed from loadData later appear only in a
 * new popup. The adapter both fills the grid and handles its clicks, calling the listener and then
 * closing the popup. Each cell shows the launcher icon at AppVariate.getAppIconWidth() square,
 * with the item's title.
 */
package cn.bd.magicbox.app.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.AppVariate;
import cn.bd.magicbox.app.load.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class NavPopupWindow extends PopupWindow {
	/**
	 * Set in the constructor before NavAdapter is created, because getView uses it to inflate
	 * cells.
	 */
	private LayoutInflater mInflater = null;
	/**
	 * Optional: while it is null, a click only closes the popup.
	 */
	private NavPopupWindowListener listener = null;

	class NavAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private List<ChannelItem> mList = new ArrayList<ChannelItem>();

		public NavAdapter() {
			// Keeps loadData order and skips home-page items, e.g. [home, news, video] becomes
			// [news, video].
			List<ChannelItem> items = AppContext.loadData.getItems();
			for (int i = 0; i < items.size(); i++) {
				ChannelItem item = items.get(i);
				if (!item.isHomePage()) {
					mList.add(item);
				}
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a position past the end instead of throwing.
			return position >= mList.size() ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled cell takes its ViewHolder from the tag. Only new cells inflate the layout
			// and look up their views.
			if (convertView == null) {
				convertView = mInflater.inflate(AppContext.getResourceId(
						"layout", "popup_nav_item"), null);
				holder = new ViewHolder();
				holder.popup_nav_item_img = (ImageView) convertView
						.findViewById(AppContext.getResourceId("id",
								"popup_nav_item_img"));
				// The icon area is square, with both sides equal to the app icon width.
				layoutParams = new LinearLayout.LayoutParams(
						AppVariate.getAppIconWidth(),
						AppVariate.getAppIconWidth());
				holder.popup_nav_item_img.setLayoutParams(layoutParams);
				holder.popup_nav_item_title = (TextView) convertView
						.findViewById(AppContext.getResourceId("id",
								"popup_nav_item_title"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ChannelItem item = (ChannelItem) getItem(position);
			// Every cell gets the same launcher drawable, and only the title comes from the item.
			holder.popup_nav_item_img.setImageResource(AppContext
					.getResourceId("drawable", "ic_launcher"));
			holder.popup_nav_item_title.setText(item.getItemTitle());
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			if (listener != null && mList.size() >= pos)
				listener.onItemClick(mList.get(pos));
			// The popup closes after the listener call, whether or not a listener is set.
			dismiss();
		}

		class ViewHolder {
			public ImageView popup_nav_item_img;
			public TextView popup_nav_item_title;
		}
		
		/**
		 * Holds the params most recently created in getView.
		 */
		private LinearLayout.LayoutParams layoutParams;
	}

	public NavPopupWindow(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		View contentView = mInflater.inflate(AppContext.getResourceId("layout",
				"popup_nav_layout"), null);
		GridView gridview = (GridView) contentView.findViewById(AppContext
				.getResourceId("id", "popup_nav_gridview"));
		gridview.setNumColumns(4);
		gridview.setSelector(new ColorDrawable(0));
		NavAdapter adapter = new NavAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(adapter);

		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(contentView);
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void setListener(NavPopupWindowListener listener) {
		this.listener = listener;
	}

	public interface NavPopupWindowListener {
		public void onItemClick(ChannelItem item);
	}
}
