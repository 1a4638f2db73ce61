/*
 * Checks the favourites screen: its newest-first order and paging, deletion in edit mode, a tap
 * through to detail, and a guard on the collect option. Favourites are written through
 * CollectDBUtils before the screen opens. The list is then read through its adapter items and
 * driven by Touch taps on its row views. Choices in edit mode toggle, the delete bar counts them,
 * and a tap on the bar removes them from the list and from the database.
 */
package cn.bd.magicbox.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.magicbox.Screen;
import cn.bd.magicbox.ScreenTestCase;
import cn.bd.magicbox.Touch;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.db.utils.CollectDBUtils;

import org.junit.Test;

public class CollectActivityTest extends ScreenTestCase {

	/**
	 * Reads the adapter item, not a row view, so it also works for positions scrolled out of view.
	 */
	private static String arcid(ListView list, int position) {
		return ((ArticleEntity) list.getItemAtPosition(position)).getArcid();
	}

	/** A tap on a row's choice mark (edit mode). */
	private static void choose(ListView list, int position) {
		Touch.tap(Screen.view(Screen.row(list, position), "fragment_collect_operation"));
	}

	@Test
	public void favouritesNewestFirstInPagesEditModeDeletesTheChosenAndATapOpensDetail() throws Exception {
		MainActivity main = home();
		// 21 favourites, collected in this order (the list sorts by collect time, a wall clock)
		for (int arcid = 175; arcid >= 156; arcid--) {
			CollectDBUtils.updateCollectStatus(String.valueOf(arcid), "1");
			// The 2 ms sleep gives each write a distinct collect time, so the newest-first order
			// is fixed.
			Thread.sleep(2);
		}
		CollectDBUtils.updateCollectStatus("144", "1");
		CollectActivity favourites = favourites(main);
		final ListView list = Screen.list(favourites);
		waitFor("page 1", () -> list.getCount() == 21);
		// Positions 1 to 21 hold the 21 favourites: 144 is newest, then 156. So a count of 21 on
		// the first page leaves 175, the oldest, out, and 22 means all of them are in.
		assertEquals("144", arcid(list, 1));
		assertEquals("156", arcid(list, 2));
		// Scrolls 400 px at a time until the second page has been added and the end is reached.
		scrollUntil(list, 400, 100, () -> list.getCount() == 22 && atEnd(list));
		assertEquals("175", arcid(list, 21));

		Touch.tap(Screen.view(favourites, "act_actionbar_edit_option"));
		assertEquals(View.VISIBLE, Screen.view(favourites, "act_actionbar_cancel_option").getVisibility());
		View bar = Screen.view(favourites, "act_collect_end_layout");
		TextView label = Screen.view(bar, "act_collect_delete_title");
		// Rows 21 and 20 hold 175 and 174. Choosing 20 twice more first drops it and then picks it
		// again, checking that the choice toggles and the label counts.
		choose(list, 21);
		choose(list, 20);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("删除收藏(2)", label.getText().toString());
		choose(list, 20);
		assertEquals("删除收藏(1)", label.getText().toString());
		choose(list, 20);
		// A tap on the bar deletes both chosen favourites: the count falls from 22 to 20 and the
		// bar hides.
		Touch.tap(bar);
		assertEquals(20, list.getCount());
		assertEquals(View.GONE, bar.getVisibility());
		assertFalse(CollectDBUtils.isCollect("175"));
		assertFalse(CollectDBUtils.isCollect("174"));
		assertTrue(CollectDBUtils.isCollect("173"));

		// Edit mode is left first, so the next row tap opens detail instead of choosing.
		Touch.tap(Screen.view(favourites, "act_actionbar_cancel_option"));
		int last = list.getLastVisiblePosition();
		Touch.tap(Screen.row(list, last), 20, 20);
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(arcid(list, last), detail.getStringExtra(DetailActivity.FLAG_ARCID));
		// A page opened from a favourite shows the filled star.
		assertEquals(AppContext.getResourceId("drawable", "i_xingxing"), DetailActivityTest.star((DetailActivity) open(detail)));
	}

	@Test
	public void theCollectOptionIgnoresASecondTapWithin500Ms() throws Exception {
		// The two 600 ms real sleeps pass the 500 ms guard before the first tap and before the
		// third. The second tap, right after the first, starts nothing.
		MainActivity main = launch().get();
		View option = Screen.view(main, "act_actionbar_collect_option");
		Thread.sleep(600);
		Touch.tap(option);
		Touch.tap(option);
		assertNotNull(nextStarted());
		assertNull(nextStarted());
		Thread.sleep(600);
		Touch.tap(option);
		assertEquals(CollectActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
