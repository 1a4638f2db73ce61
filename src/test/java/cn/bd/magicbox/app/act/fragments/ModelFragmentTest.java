/*
 * Hosts ModelFragment subclasses in a bare FragmentActivity and checks the list each one builds; a
 * subclass supplies nothing but a type id. The first test checks the first page of that type, and
 * the second checks that a failed next page is asked for again. show() starts the splash screen
 * and waits for the config to load before adding the fragment, so the fragment sees
 * AppContext.loadData already set.
 */
package cn.bd.magicbox.app.act.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import cn.bd.magicbox.ScreenTestCase;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.pulltorefresh.lib.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ModelFragmentTest extends ScreenTestCase {

	/** A module of the beginners' guide channel. */
	public static class GuideFragment extends ModelFragment {
		@Override
		public String getTypeId() {
			return "24";
		}
	}

	/** A module of the home channel. */
	public static class HomeModule extends ModelFragment {
		@Override
		public String getTypeId() {
			return "10";
		}
	}

	private static ListView show(ModelFragment fragment) {
		startSplash();
		waitFor("the config", () -> AppContext.loadData != null);
		FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		idle();
		// Returns the plain ListView inside the fragment's pull-to-refresh view, which is what
		// holds the rows and counts.
		return ((PullToRefreshListView) fragment.getView().findViewById(AppContext.getResourceId("id", "pull_refresh_list"))).getRefreshableView();
	}

	@Test
	public void aSubclassShowsTheFirstPageOfItsType() {
		final ListView list = show(new GuideFragment());
		// Header and footer views are subtracted from the count so that only article rows are
		// compared with 3.
		final int head = list.getHeaderViewsCount();
		waitFor("the first page", () -> list.getCount() - head - list.getFooterViewsCount() == 3);
		String[] titles = { "新手指南：货币用途", "新手指南：第一天做什么", "新手指南：界面说明" };
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], ((ArticleEntity) list.getItemAtPosition(head + i)).getTitle());
		}
	}

	@Test
	public void aFailedNextPageIsAskedForAgainAndComesIn() throws Exception {
		final ListView list = show(new HomeModule());
		// 21 items are the 20 articles of the first page plus one extra item.
		waitFor("the first page", () -> list.getCount() == 21);
		aFailedNextPageIsAskedForAgain(list, 26);
		// After the retried page comes in, position 25 holds arcid 151, the last article of the 26
		// items.
		assertEquals("151", ((ArticleEntity) list.getItemAtPosition(25)).getArcid());
	}
}
