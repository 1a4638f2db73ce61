/*
 * Drives the channel list screens through the shared screen test base, opening a channel either
 * from a home screen tile or by its start method. Each check of a list's contents first waits for
 * a given number of rows, so every check also waits for the asynchronous load to finish. Rows are
 * read as "typeid:arcid" pairs in list order. Tapping a row must start the detail screen and mark
 * that article as read.
 */
package cn.bd.magicbox.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import cn.bd.magicbox.Screen;
import cn.bd.magicbox.ScreenTestCase;
import cn.bd.magicbox.Touch;
import cn.bd.magicbox.app.bean.ArticleEntity;


import org.junit.Test;

public class SwipeListActivityTest extends ScreenTestCase {

	/** The list's articles as "typeid:arcid", once count rows are in. */
	private static String articles(SwipeListActivity screen, final int count) {
		final ListView list = Screen.list(screen);
		// The list holds one item that is not an article ahead of the rows, so count articles
		// means count + 1 items, and the loop below starts at position 1.
		waitFor("the channel list", () -> list.getCount() == count + 1);
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			ArticleEntity a = (ArticleEntity) list.getItemAtPosition(i);
			sb.append(i > 1 ? " " : "").append(a.getTypeid()).append(':').append(a.getArcid());
		}
		return sb.toString();
	}

	@Test
	public void aChannelListShowsOnlyTheArticlesOfItsTypeOrTypes() throws Exception {
		MainActivity main = home();
		SwipeListActivity news = channel(main, 0, 0);
		assertEquals("新闻公告", ((TextView) Screen.view(news, "act_actionbart_title")).getText().toString());
		assertEquals("23:103 23:102 23:101", articles(news, 3));
		// Child 1 is the row's front layer, the one a swipe slides aside (see ArticleAdapterTest),
		// so the tap lands on the article itself.
		Touch.tap(Screen.row(Screen.list(news), 1).getChildAt(1));
		assertEquals("103", nextStarted().getStringExtra(DetailActivity.FLAG_ARCID));
		assertEquals(1, isRead("103"));
		// the guides channel joins six typeids with "|"
		SwipeListActivity guides = channel(main, 0, 2);
		assertEquals("游戏攻略", ((TextView) Screen.view(guides, "act_actionbart_title")).getText().toString());
		assertEquals("30:112 34:111 42:110 48:109 26:108 25:107", articles(guides, 6));
	}

	@Test
	public void aFailedNextPageOfAChannelIsAskedForAgain() throws Exception {
		SwipeListActivity.startActivity(home(), "10", "首页");
		SwipeListActivity channel = open(nextStarted());
		articles(channel, 20);
		// After the 20 rows of page one, the retried page brings five more articles, for 26 items
		// in all; the check below reads those 25 articles and expects arcids 156 down to 151 at
		// the end.
		aFailedNextPageIsAskedForAgain(Screen.list(channel), 26);
		assertTrue(articles(channel, 25).endsWith("10:156 10:155 10:154 10:153 10:152 10:151"));
	}

	@Test
	public void aChannelWithNoArticlesShowsItsEmptyText() throws Exception {
		MainActivity main = home();
		SwipeListActivity.startActivity(main, "99", "空栏目");
		SwipeListActivity empty = open(nextStarted());
		waitForAnswers();
		// With no articles, only the extra item is left, so the count is 1.
		assertEquals(1, Screen.list(empty).getCount());
		assertNotNull(Screen.shown(Screen.view(empty, "pull_refresh_list"), "暂无数据"));
	}
}
