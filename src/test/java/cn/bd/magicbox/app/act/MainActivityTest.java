/*
 * Checks the home screen's Back handling and its side menu. back sends a full down-and-up pair of
 * Back key events. The menu test opens the menu from the more option, taps each of its two rows
 * and reads the screen each one starts. It then closes the menu with a raw touch near the window's
 * left edge.
 */
package cn.bd.magicbox.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.bd.magicbox.Screen;
import cn.bd.magicbox.ScreenTestCase;
import cn.bd.magicbox.Touch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ScreenTestCase {

	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesOnceShowsTheHint() throws Exception {
		MainActivity main = launch().get();
		// The first press only shows the exit hint.
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// the app reads the wall clock: a second press 2.1 s later only shows the hint again
		Thread.sleep(2100);
		// 2100 ms is past the two-second window, so this press counts as a first press again: a
		// second toast and no finish.
		back(main);
		assertFalse(main.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		// Within two seconds of the previous press, this one finishes the screen.
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void moreOpensTheSideMenuWhoseRowsOpenTheirScreensAndATapOnTheStripClosesIt() throws Exception {
		MainActivity main = launch().get();
		View menu = Screen.view(main, "sliding_setting_frame");
		assertFalse(menu.isShown());
		Touch.tap(Screen.view(main, "act_actionbar_more_option"));
		assertTrue(menu.isShown());
		ListView rows = Screen.view(main, "fragment_setting_listview");
		// getChildCount counts laid-out row views, two here.
		assertEquals(2, rows.getChildCount());
		assertNotNull(Screen.shown(rows, "更多百宝箱"));
		assertNotNull(Screen.shown(rows, "设置"));
		Touch.tap(rows.getChildAt(0));
		assertEquals(MoreActivity.class.getName(), nextStarted().getComponent().getClassName());
		Touch.tap(rows.getChildAt(1));
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

		assertTrue("taps on the menu keep it open", menu.isShown());
		// the strip of the home screen left in view, at the screen's left edge
		Touch.down(main.getWindow().getDecorView(), 5, 200).up(5, 200);
		assertFalse(menu.isShown());
	}
}
