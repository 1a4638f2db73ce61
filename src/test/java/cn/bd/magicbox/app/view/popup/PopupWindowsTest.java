package cn.bd.magicbox.app.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.MoreActivity;
import cn.bd.magicbox.app.load.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The popups no screen opens, shown from a screen's title bar as a caller would. */
public class PopupWindowsTest extends AppTestCase {

	private static AbsListView show(android.widget.PopupWindow popup, Activity act, String list) {
		popup.showAsDropDown(act.findViewById(AppContext.getResourceId("id", "act_actionbar_title_option")));
		idle();
		assertTrue(popup.isShowing());
		return (AbsListView) popup.getContentView().findViewById(AppContext.getResourceId("id", list));
	}

	private static String title(AbsListView list, int position, String id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(AppContext.getResourceId("id", id))).getText().toString();
	}

	@Test
	public void morePopupShowsItsTwoRowsAndClosesOnATap() {
		Activity act = Robolectric.buildActivity(MoreActivity.class).setup().get();
		MorePopupWindow popup = new MorePopupWindow(act);
		AbsListView list = show(popup, act, "popup_more_list");
		assertEquals(2, list.getCount());
		assertEquals("更多百宝箱", title(list, 0, "popup_more_item_title"));
		assertEquals("设置", title(list, 1, "popup_more_item_title"));
		list.performItemClick(null, 1, 1);
		assertFalse(popup.isShowing());
	}

	@Test
	public void navPopupShowsTheChannelsAndHandsTheTappedOneToItsListener() {
		startSplash();
		waitFor("the config", () -> AppContext.loadData != null);
		Activity act = Robolectric.buildActivity(MoreActivity.class).setup().get();
		NavPopupWindow popup = new NavPopupWindow(act);
		final List<ChannelItem> tapped = new ArrayList<ChannelItem>();
		popup.setListener(tapped::add);
		AbsListView grid = show(popup, act, "popup_nav_gridview");
		assertEquals(AppContext.showItems.size(), grid.getCount());
		assertEquals(AppContext.showItems.get(2).getTitle(), title(grid, 2, "popup_nav_item_title"));
		grid.performItemClick(null, 2, 2);
		assertEquals(AppContext.showItems.get(2).getTitle(), tapped.get(0).getItemTitle());
		assertFalse(popup.isShowing());
	}
}
