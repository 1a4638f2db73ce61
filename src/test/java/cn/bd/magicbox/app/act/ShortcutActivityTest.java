/*
 * Checks the channel editor: taps on shown tiles hide channels down to a minimum of three, taps on
 * hidden tiles bring them back at the end, and a long-press drag reorders them. After the return,
 * the home head shows the new order. Each step is checked both on the views (a DraggableGridView
 * for shown channels, a GridView for hidden ones) and on the static lists AppContext.showItems and
 * hideItems. The home screen is stopped while the editor is open and restarted afterwards.
 */
package cn.bd.magicbox.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import cn.bd.magicbox.Screen;
import cn.bd.magicbox.ScreenTestCase;
import cn.bd.magicbox.Touch;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.bean.AppItem;
import cn.bd.magicbox.app.view.DraggableGridView;
import cn.bd.magicbox.app.view.ViewFlow;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ShortcutActivityTest extends ScreenTestCase {

	/**
	 * Joins titles with single spaces and no leading one, so an empty list gives an empty string.
	 */
	private static String titles(List<AppItem> items) {
		StringBuilder sb = new StringBuilder();
		for (AppItem item : items) {
			sb.append(sb.length() > 0 ? " " : "").append(item.getTitle());
		}
		return sb.toString();
	}

	/**
	 * Reads the title inside the named cell of the flow's first child.
	 */
	private static String tile(ViewFlow flow, String cell) {
		return ((TextView) Screen.view(Screen.view(flow.getChildAt(0), cell), "view_flow_item_title")).getText().toString();
	}

	@Test
	public void channelsHideDownToThreeComeBackAtTheEndAndReorderByDragAsTheHomeHeadThenShows() throws Exception {
		ActivityController<MainActivity> home = launch();
		ShortcutActivity editor = channel(home.get(), 1, 2);
		// Pausing and stopping home here lets restart replay the return to it later.
		home.pause().stop();
		DraggableGridView shown = Screen.view(editor, "act_shortcut_dgv");
		GridView hidden = Screen.view(editor, "act_shortcut_gridview");
		assertEquals(6, shown.getChildCount());
		assertEquals(0, hidden.getCount());

		Touch.tap(shown.getChildAt(0));
		// A tap on the first shown tile moves its channel from showItems to the end of hideItems.
		assertEquals("游戏图片 游戏攻略 新手指南 新手问答 论坛", titles(AppContext.showItems));
		assertEquals("新闻公告", titles(AppContext.hideItems));
		assertEquals(5, shown.getChildCount());
		assertEquals("新闻公告", ((TextView) Screen.view(hidden.getChildAt(0), "view_flow_item_title")).getText().toString());
		Touch.tap(shown.getChildAt(0));
		Touch.tap(shown.getChildAt(0));
		// three must stay
		Touch.tap(shown.getChildAt(0));
		// With three left, the fourth tap is refused with a toast and both lists stay as they
		// were.
		assertEquals("至少保留3个栏目.", ShadowToast.getTextOfLatestToast());
		assertEquals("新手指南 新手问答 论坛", titles(AppContext.showItems));
		assertEquals(3, shown.getChildCount());

		// A tapped hidden tile goes back to the end of the shown list.
		Touch.tap(hidden.getChildAt(0));
		assertEquals("新手指南 新手问答 论坛 新闻公告", titles(AppContext.showItems));
		assertEquals("游戏图片 游戏攻略", titles(AppContext.hideItems));
		assertEquals(4, shown.getChildCount());
		assertEquals(2, hidden.getCount());

		// a long press picks the first up; it is dropped on the third cell
		View first = shown.getChildAt(0);
		// A cell is taken as a quarter of the grid's width, four across, and the touch starts at
		// the centre of cell 0.
		float cell = shown.getWidth() / 4f, y = first.getHeight() / 2f;
		Touch drag = Touch.down(shown, cell / 2, y);
		// Idling past the long-press timeout picks the tile up before any move.
		idleFor(ViewConfiguration.getLongPressTimeout() + 100);
		// The finger moves to the centres of cells 1 and 2 and lifts at cell 2; the same view
		// object then sits at index 2, and showItems follows that order.
		drag.move(cell * 1.5f, y).move(cell * 2.5f, y).up(cell * 2.5f, y);
		assertSame(first, shown.getChildAt(2));
		assertEquals("新手问答 论坛 新手指南 新闻公告", titles(AppContext.showItems));

		// Restart, start and resume replay the return to the home screen; the idle lets it draw
		// its head.
		home.restart().start().resume();
		idle();
		ViewFlow flow = Screen.view(home.get(), "home_head_turn_vf");
		assertEquals("新手问答", tile(flow, "viewflow_first"));
		assertEquals("论坛", tile(flow, "viewflow_second"));
		assertEquals("新手指南", tile(flow, "viewflow_third"));
		assertEquals("新闻公告", tile(flow, "viewflow_fourth"));
	}
}
