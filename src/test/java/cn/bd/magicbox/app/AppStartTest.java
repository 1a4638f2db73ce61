/*
 * Drives the splash screen from start to hand-over, then checks that a JSON array parses into
 * channel items. The splash test starts the screen and checks that its loading animation runs and
 * that Back leaves it open. It then polls in 100 ms steps until a next activity is recorded, and
 * checks that at least 1500 ms passed, that MainActivity is next and that the splash is finishing.
 * Last, it checks the config values, channel list and database file left behind.
 */
package cn.bd.magicbox.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.act.MainActivity;
import cn.bd.magicbox.app.load.ChannelItem;
import cn.bd.magicbox.utils.JsonUtils;

import java.util.List;

import org.junit.Test;

public class AppStartTest extends AppTestCase {

	@Test
	public void splashLoadsConfigOpensDatabaseAndHandsOverAfterItsDelay() {
		// t0 is read on the uptime clock before the splash starts, so the 1500 ms check covers the
		// whole delay, polling steps included.
		long t0 = SystemClock.uptimeMillis();
		final AppStart start = startSplash();
		ImageView loading = (ImageView) start.findViewById(AppContext.getResourceId("id", "act_start_loading"));
		idleFor(100);
		assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());

		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse("Back is ignored on the splash", start.isFinishing());

		final Intent[] next = new Intent[1];
		// The intent is kept in next[0] because getNextStartedActivity removes what it returns, so
		// a second read would give null.
		waitFor("the hand-over", () -> {
			idleFor(100);
			return (next[0] = shadowOf(start).getNextStartedActivity()) != null;
		});
		assertTrue(SystemClock.uptimeMillis() - t0 >= 1500);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(start.isFinishing());

		assertNotNull(AppContext.loadData);
		assertEquals("YOUR_CONFIG_KEY", URLs.key);
		assertEquals("YOUR_CONFIG_AID", URLs.aid);
		// six channels besides the home page, each with its own icon
		assertEquals(6, AppContext.showItems.size());
		// The first shown channel carries the resource at index 1 of viewflow_res_array, not index
		// 0.
		assertEquals(AppContext.viewflow_res_array[1], AppContext.showItems.get(0).getResid());
		assertTrue(start.getDatabasePath(AppContext.loadData.getSdk_db_name1()).exists());
	}

	@Test
	public void aJsonArrayOfChannelsParsesIntoChannelItems() {
		// The array holds one object, so get(0) is its only item; the JSON key itemTitle fills
		// getItemTitle.
		List<ChannelItem> items = JsonUtils.getResultList("[{\"id\":3,\"itemTitle\":\"新闻公告\"}]", ChannelItem.class);
		assertEquals("新闻公告", items.get(0).getItemTitle());
	}
}
