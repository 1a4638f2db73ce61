/*
 * Shows a fixed two-row menu in which each row opens another screen. onCreate fills sItems with an
 * icon id, a title and a target Activity class for each row. onCreateView inflates the layout and
 * gives the list a SettingAdapter. That adapter draws its rows from sItems and, when a row is
 * tapped, starts that row's Activity through AppHelper. The adapter reads the fragment's sItems
 * directly, so the rows must be added before the view is built, and onCreate runs before
 * onCreateView.
 */
package cn.bd.magicbox.app.act.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.MoreActivity;
import cn.bd.magicbox.app.act.SettingActivity;
import cn.bd.magicbox.app.api.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment  {
	private ListView fragment_setting_listview;
	private SettingAdapter adapter;
	/**
	 * Rows in display order; a row's position in the list is its index here.
	 */
	private List<SettingItem> sItems = new ArrayList<SettingItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Icon ids are looked up from resource names through AppContext.getResourceId.
		sItems.add(new SettingItem(
				AppContext.getResourceId("drawable", "i_more_selector"), "更多百宝箱", MoreActivity.class));
		sItems.add(new SettingItem(
				AppContext.getResourceId("drawable",  "i_set_selector"),   "设置", SettingActivity.class));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(AppContext.getResourceId("layout", "fragment_setting"), container, false);
		fragment_setting_listview = ((ListView) layout.findViewById(AppContext.getResourceId("id", "fragment_setting_listview")));
		adapter = new SettingAdapter(getActivity());
		fragment_setting_listview.setAdapter(adapter);
		// The adapter also serves as the click listener, so a click looks up the same sItems entry
		// that its row was drawn from.
		fragment_setting_listview.setOnItemClickListener(adapter);
		return layout;
	}

	class SettingItem {
		public int resId;
		public String title;
		public Class clz;
		
		public SettingItem() {
		}
		
		public SettingItem(int resId,String title,Class clz) {
			this.resId = resId;
			this.title = title;
			this.clz = clz;
		}
	}

	class ViewHolder {
		public ImageView imageView;
		public TextView titleView;
	}

	class SettingAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		public LayoutInflater inflater = null;

		public SettingAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return sItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null past the end instead of throwing; getView then skips binding for that
			// position.
			return position < sItems.size() ? sItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 绑定自定义布局

			ViewHolder viewHolder;
			// A recycled row carries its ViewHolder in its tag, so the two findViewById lookups
			// run only when a new row is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(
						AppContext.getResourceId("layout", "fragment_setting_item"),
						null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewById(AppContext.getResourceId("id", "fragment_setting_imageview"));
				viewHolder.titleView = (TextView) convertView
						.findViewById(AppContext.getResourceId("id", "fragment_setting_title"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			SettingItem item = (SettingItem) getItem(position);
			if (item != null) {
				viewHolder.imageView.setImageResource(item.resId);
				viewHolder.titleView.setText(item.title);
			}

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// An out-of-range position gives no item, and no screen is started.
			SettingItem item = position >= sItems.size() ? null
					: sItems.get(position);
			
			if (item != null )
				AppHelper.startActivity(getActivity(),  item.clz);
		}
	}

}
