package cn.bd.magicbox;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.pulltorefresh.lib.PullToRefreshBase;

/** Finds what a screen shows. */
public final class Screen {

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Activity a, String id) {
		// Ids are looked up by name at run time, and the result is cast to whatever type the
		// caller expects.
		return (T) a.findViewById(AppContext.getResourceId("id", id));
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(View v, String id) {
		return (T) v.findViewById(AppContext.getResourceId("id", id));
	}

	/** The screen's pull-to-refresh list. */
	public static ListView list(Activity a) {
		return ((PullToRefreshBase<?>) view(a, "pull_refresh_list")).getRefreshableView();
	}

	/** The laid out row at a list position (header rows counted). */
	public static ViewGroup row(ListView list, int position) {
		// Only rows in view are children, so a position out of view gives null.
		return (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The shown text view under root with exactly this text, or null. */
	public static TextView shown(View root, String text) {
		// isShown also requires every ancestor to be visible and attached.
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = shown(((ViewGroup) root).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
