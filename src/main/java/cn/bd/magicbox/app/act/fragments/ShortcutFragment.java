/*
 * Lets the user pick and order shortcut entries. Shown entries appear as drawn thumbnails in a
 * DraggableGridView, and hidden ones appear in a GridView backed by GAdapter. The two lists are
 * the AppContext.showItems and hideItems objects themselves, so each move or reorder here changes
 * them for the whole app. Tapping a shown thumbnail moves its entry to the hidden list, and
 * tapping a hidden cell moves the entry back to the end. Dragging reorders showItems. Each handler
 * changes the list and the matching view together, so a child's index in the draggable grid always
 * equals its entry's index in showItems.
 */
package cn.bd.magicbox.app.act.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.AppVariate;
import cn.bd.magicbox.app.bean.AppItem;
import cn.bd.magicbox.app.view.DraggableGridView;
import cn.bd.magicbox.app.view.OnRearrangeListener;
import cn.bd.magicbox.utils.ToastUtils;

import java.util.List;

public abstract class ShortcutFragment extends ActionBarSecondFragment {
	private DraggableGridView act_shortcut_dgv;
	private GridView act_shortcut_gridview;

	private GAdapter gAdapter;
	
	/**
	 * These hold references to the AppContext lists, not copies.
	 */
	private List<AppItem> showItems = AppContext.showItems;
	private List<AppItem> hideItems = AppContext.hideItems;
	
	@Override
	protected int onViewId() {
		return AppContext.getResourceId("layout", "act_shortcut_layout");
	}

	@Override
	protected void doHandleMessage(Message msg) {

	}

	@Override
	protected void onPostViewInit(View view) {

	}

	@Override
	protected void onViewInit(View view, Bundle savedInstanceState) {
		super.onViewInit(view, savedInstanceState);
		act_shortcut_dgv = (DraggableGridView) view
				.findViewById(AppContext.getResourceId("id", "act_shortcut_dgv"));
		act_shortcut_gridview = (GridView) view
				.findViewById(AppContext.getResourceId("id", "act_shortcut_gridview"));

		// initData needs both grids, so it runs only after the findViewById lookups.
		initData();
	}

	private void initData() {
		AppItem item;
		ImageView imageView;

		// Adds one thumbnail per shown entry in list order, so child i in the grid matches
		// showItems index i.
		for (int i = 0; i < showItems.size(); i++) {
			item = showItems.get(i);
			imageView = new ImageView(getActivity());
			imageView.setImageBitmap(getThumb(item));
			act_shortcut_dgv.addView(imageView);
		}

		gAdapter = new GAdapter(getActivity());
		act_shortcut_gridview.setAdapter(gAdapter);

		act_shortcut_dgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// At least three entries stay shown. With four shown, a tap removes one and leaves
				// three; after that, taps only show the toast.
				if (showItems.size() <= 3) {
					ToastUtils.G().show("至少保留3个栏目.");
				} else {
					AppItem item = showItems.get(position);
					showItems.remove(position);
					hideItems.add(item);

					gAdapter.notifyDataSetChanged();
					// Removes the child view at the same index as the list entry, which keeps the
					// grid and the list aligned.
					act_shortcut_dgv.removeViewAt(position);
				}

			}

		});
		act_shortcut_dgv.setOnRearrangeListener(new OnRearrangeListener() {
			@Override
			public void onRearrange(int oldIndex, int newIndex) {
				// Repeats the drag in the list. For example, moving from 0 to 2 turns [A,B,C,D]
				// into [B,C,A,D], and B and C move up one place.
				AppItem item = showItems.get(oldIndex);
				showItems.remove(oldIndex);
				showItems.add(newIndex, item);
			}
		});

		act_shortcut_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				AppItem item = hideItems.get(position);
				hideItems.remove(position);
				gAdapter.notifyDataSetChanged();

				// Appended at the end, matching the new thumbnail that is added last to the
				// draggable grid.
				showItems.add(item);

				ImageView imageView = new ImageView(getActivity());
				imageView.setImageBitmap(getThumb(item));
				act_shortcut_dgv.addView(imageView);
			}
		});
	}

	/**
	 * Draws one grid cell on a transparent bitmap the size of that cell: the entry's icon near the
	 * top and its title centred below. Returns null for a null entry.
	 */
	private Bitmap getThumb(AppItem item) {
		Bitmap bmp = null;
		if (item == null)
			return bmp;
		int width = AppVariate.getAppThumbWidth();
		int height = AppVariate.getAppScrollIconHeight();
		bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(bmp);

		canvas.drawColor(Color.TRANSPARENT);

		Paint paint = new Paint();

		Bitmap bitmap = BitmapFactory
				.decodeResource(getResources(), item.getResid());

		// The icon is centred across the cell and placed a quarter of the spare height from the
		// top. For example, a height of 200 with an 80-pixel icon gives top = (200 - 80) / 4 = 30.
		float left = (width - bitmap.getWidth()) / 2;
		float top = (height - bitmap.getHeight()) / 4;

		canvas.drawBitmap(bitmap, left, top, paint);

		paint.setTextSize(getResources().getDimension(AppContext.getResourceId("dimen", "default_size")));
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		left = width / 2;
		// The text baseline sits three such gaps down plus the icon height: 30 * 3 + 80 = 170 in
		// the example, which leaves 30 below.
		top = top * 3 + bitmap.getHeight();

		canvas.drawText(item.getTitle(), left, top, paint);

		return bmp;
	}

	class ViewHolder {
		ImageView view_flow_item_img;
		TextView view_flow_item_title;
	}
	
	class GAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public GAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return hideItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position < hideItems.size() ? hideItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			if (convertView == null) {
				convertView = mInflater
						.inflate(AppContext.getResourceId("layout", "act_shortcut_layout_gradeview_item"),
								null);
				// Cells are given the same size as the drawn thumbnails so that both grids line
				// up.
				int width = AppVariate.getAppThumbWidth();
				int height = AppVariate.getAppScrollIconHeight();
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);
				convertView.setLayoutParams(layoutParams);

				viewHolder = new ViewHolder();
				viewHolder.view_flow_item_img = (ImageView) convertView
						.findViewById(AppContext.getResourceId("id", "view_flow_item_img"));
				viewHolder.view_flow_item_title = (TextView) convertView
						.findViewById(AppContext.getResourceId("id", "view_flow_item_title"));

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			AppItem item = (AppItem) getItem(position);
			if (item != null) {
				viewHolder.view_flow_item_img.setImageResource(item.getResid());
				viewHolder.view_flow_item_title.setText(item.getTitle());
			}

			return convertView;
		}

	}
}
