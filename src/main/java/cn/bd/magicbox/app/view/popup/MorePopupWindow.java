/*
 * Builds a popup holding a list of two fixed labels, and choosing any entry only closes it. The
 * layout, list and item ids are resolved by name through AppContext.getResourceId. The popup is
 * 300 pixels wide, as tall as its content, and accepts outside touches and focus.
 */
package cn.bd.magicbox.app.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.bd.magicbox.app.AppContext;

public class MorePopupWindow extends PopupWindow {

	/**
	 * The order of this array is the order of the rows.
	 */
	private String[] mores = { "更多百宝箱", "设置" };

	public MorePopupWindow(Context context) {
		super(context);

		View contentView = LayoutInflater.from(context).inflate(AppContext.getResourceId("layout", "popup_more_layout"), null);
		ListView listView = (ListView) contentView.findViewById(AppContext
				.getResourceId("id", "popup_more_list"));
		listView.setAdapter(new ArrayAdapter<String>(context, AppContext.getResourceId("layout", "popup_more_item"), AppContext
				.getResourceId("id", "popup_more_item_title"), mores));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				dismiss();
			}
		});
		// A transparent colour replaces the default selector, so pressed rows show no highlight.
		listView.setSelector(new ColorDrawable(0));
		// The width is in pixels, so its physical size varies with screen density.
		setWidth(300);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setContentView(contentView);
	}
}
