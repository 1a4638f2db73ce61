/*
 * Builds About and More through setup, reads their TextViews by resource names resolved through
 * AppContext.getResourceId, and closes each by clicking its title option.
 */
package cn.bd.magicbox.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;

/** About and More: each shows its text and closes from its title option. */
public class AboutActivityTest extends AppTestCase {

	/**
	 * A name with no matching view gives a null view and a NullPointerException, not a failed
	 * assertion.
	 */
	private static String text(Activity act, String id) {
		return ((TextView) act.findViewById(AppContext.getResourceId("id", id))).getText().toString();
	}

	private static void close(Activity act) {
		act.findViewById(AppContext.getResourceId("id", "act_actionbar_title_option")).performClick();
		// The click must call finish before it returns, since isFinishing is read at once.
		assertTrue(act.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionMoreItsTitleAndEachClosesFromItsTitleOption() {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于", text(about, "act_actionbart_title"));
		assertEquals("版本1.0", text(about, "act_about_version"));
		close(about);
		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("更多百宝箱", text(more, "act_actionbart_title"));
		close(more);
	}
}
