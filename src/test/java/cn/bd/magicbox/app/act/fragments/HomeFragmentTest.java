/*
 * Exercises the home screen's article list, banner and channel tiles against the test API server.
 * The list tests follow paging through the requests recorded in sent and lastPage: page one fills
 * 22 items, and reaching the end or pulling up asks for the next page. A pull down reloads page
 * one and the banner. The banner tests draw real frames so the pager scrolls, and they find the
 * selected indicator dot by reading pixels from its bitmap. Another test finds the banner's
 * auto-scroll thread through live stack traces to check that it rests while the screen is paused
 * and ends with the activity.
 */
package cn.bd.magicbox.app.act.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.magicbox.Screen;
import cn.bd.magicbox.ScreenTestCase;
import cn.bd.magicbox.Touch;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.act.DetailActivity;
import cn.bd.magicbox.app.act.MainActivity;
import cn.bd.magicbox.app.act.ShortcutActivity;
import cn.bd.magicbox.app.act.SwipeListActivity;
import cn.bd.magicbox.app.act.WebViewActivity;
import cn.bd.magicbox.app.adapter.AdvAdapter;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.app.view.ViewFlow;
import cn.bd.magicbox.db.utils.ArticleDBUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

public class HomeFragmentTest extends ScreenTestCase {

	/**
	 * Looks up a TextView by its id name inside the row's "fragment_article_item_style3" layout,
	 * not directly in the row.
	 */
	private static String text(View row, String id) {
		return ((TextView) Screen.view(Screen.view(row, "fragment_article_item_style3"), id)).getText().toString();
	}

	private static String arcid(ListView list, int position) {
		return ((ArticleEntity) list.getItemAtPosition(position)).getArcid();
	}

	@Test
	public void listShowsPageOneAppendsTheNextAtTheEndOrOnPullUpAndReloadsOnPullDown() throws Exception {
		MainActivity main = home();
		final ListView list = Screen.list(main);
		// Row 2 is the first article row, the same row the other tests read as arcid 175.
		ViewGroup first = Screen.row(list, 2);
		assertEquals("本周活动汇总：签到与登录奖励一览", text(first, "fragment_recommend_title"));
		assertEquals("简介：本周活动汇总：签到与登录奖励一览", text(first, "fragment_recommend_desc"));
		// The expected text formats the same epoch milliseconds in the test JVM's default zone, so
		// the check holds in any time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1717605000000L)), text(first, "fragment_recommend_time"));
		// Position 21 is the last item of the 22-item first page.
		assertEquals("156", arcid(list, 21));

		// reaching the last row brings page 2: the last 5 home articles, then the 4 banner ones also saved
		scrollUntil(list, 400, 100, () -> list.getLastVisiblePosition() == list.getCount() - 1);
		// 31 is the 22 items of page one plus the nine articles of page 2.
		waitFor("page 2", () -> list.getCount() == 31);
		assertEquals("2", lastPage());
		assertEquals("141", arcid(list, 30));
		// that page was short: its last row asks for no more
		int n = sent.size();
		scrollUntil(list, 400, 100, () -> atEnd(list));
		// Idles 500 ms so that any request triggered by reaching the end would have been recorded
		// before the count is compared.
		idleFor(500);
		assertEquals(n, sent.size());
		// a pull up still asks for the next page
		Touch.drag(list, 160, 380, 160, 180);
		assertEquals("3", lastPage());
		// The loading text leaves the list once the page 3 answer is handled; it adds no rows, so
		// the count stays at 31.
		waitFor("the pull up to end", () -> Screen.shown(list, "正在加载…") == null);
		assertEquals(31, list.getCount());

		// a pull down at the top reloads page 1 (and the banner)
		scrollUntil(list, 100, 400, () -> list.getCount() == 22);
		assertEquals("1", lastPage());
		assertEquals(1011, sent.get(sent.size() - 1).getActionId());
		assertEquals("175", arcid(list, 2));
		assertNull(Screen.shown(list, "正在刷新…"));
	}

	@Test
	public void aWrongTokenLeavesTheListsAsTheyWereAndEndsTheRefresh() throws Exception {
		MainActivity main = home();
		final ListView list = Screen.list(main);
		ViewPager pager = Screen.view(main, "adv_pager");
		String key = URLs.key;
		// Swapping URLs.key makes the pull down's requests fail; the checks below show that the
		// old rows and the four banner pages stay.
		URLs.key = "not-the-key";
		int n = sent.size();
		Touch.drag(list, 160, 100, 160, 300);
		assertEquals("1", lastPage());
		// The pull down sends exactly two requests.
		assertEquals(n + 2, sent.size());
		waitForAnswers();
		assertNull(Screen.shown(list, "正在刷新…"));
		assertEquals(22, list.getCount());
		assertEquals("175", arcid(list, 2));
		assertEquals(4, pager.getAdapter().getCount());

		// The key is restored before the next-page check so that this page can load on its retry.
		URLs.key = key;
		aFailedNextPageIsAskedForAgain(list, 31);
		assertEquals("141", arcid(list, 30));
	}

	/** Index of the indicator dot drawn with the selected picture. */
	private static int selectedDot(ImageView point) {
		// The point view paints every indicator dot into one bitmap. The method takes the colour
		// at the centre of the selected-dot picture and averages the x of each pixel with that
		// colour along the bitmap's middle row. It then maps that mean into one of four equal
		// slots, one for each banner page. For example, in a 200-pixel-wide bitmap, matches at x
		// 55 to 65 average 60, and 60 * 4 / 200 = 1. If no pixel matches, n stays 0 and the
		// division throws.
		Bitmap dots = ((BitmapDrawable) point.getDrawable()).getBitmap();
		Bitmap sel = BitmapFactory.decodeResource(point.getResources(), AppContext.getResourceId("drawable", "slider_select"));
		int colour = sel.getPixel(sel.getWidth() / 2, sel.getHeight() / 2), sum = 0, n = 0;
		for (int x = 0; x < dots.getWidth(); x++) {
			if (dots.getPixel(x, dots.getHeight() / 2) == colour) {
				sum += x;
				n++;
			}
		}
		return sum / n * 4 / dots.getWidth();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bannerPagesTheImageChannelAdvancesByItselfAndOpensTheTappedArticle() throws Exception {
		MainActivity main = home();
		final ViewPager pager = Screen.view(main, "adv_pager");
		TextView title = Screen.view(main, "title");
		ImageView point = Screen.view(main, "point");
		idleFor(100);
		assertEquals("本周最赞：节日活动场景", title.getText().toString());
		assertEquals(0, selectedDot(point));

		// The banner advances on its own, with no touch from the test.
		waitFor("the banner to advance", () -> pager.getCurrentItem() == 1);
		// the pager scrolls as frames are drawn
		final View screen = main.getWindow().getDecorView();
		final Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		// Each pass draws the whole window into an off-screen bitmap, then idles 50 ms, and
		// repeats until the pager's scroll offset equals one page width, which means page 1 fills
		// the view.
		waitFor("page 1 to scroll in", () -> {
			screen.draw(frame);
			idleFor(50);
			return pager.getScrollX() == pager.getWidth();
		});
		screen.draw(frame);
		assertEquals("本周最赞：公会合影", title.getText().toString());
		assertEquals(1, selectedDot(point));

		// The page in view is picked by its left edge matching the scroll offset, not by child
		// index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				Touch.tap(pager.getChildAt(i));
			}
		}
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// Page 1 of the banner is article 143, and its detail url is built from the API host and
		// the arcid.
		assertEquals("http://www.api-host.example/arc/143.html", detail.getStringExtra(DetailActivity.FLAG_URL));
		assertEquals("143", detail.getStringExtra(DetailActivity.FLAG_ARCID));
		assertEquals(1, isRead("143"));

		// a reload keeps the title and dot of the page in view
		Touch.drag(Screen.list(main), 160, 100, 160, 300);
		waitForAnswers();
		idleFor(100);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("本周最赞：公会合影", title.getText().toString());
		assertEquals(1, selectedDot(point));
	}

	@Test
	public void aShorterBannerReplacesThePagesItHeld() {
		ViewPager pager = Screen.view(home(), "adv_pager");
		// Moving to page 3 first makes the pager create views up to the last page before the
		// adapter's list shrinks.
		pager.setCurrentItem(3);
		// Takes the first two rows of type 3316 from the local database as the new banner list.
		List<ArticleEntity> two = ArticleDBUtils.getArticleEntities("3316", 0, 20).subList(0, 2);
		((AdvAdapter) pager.getAdapter()).setArticleEntityList(two);
		pager.setCurrentItem(0);
		idle();
		// After returning to page 0, only two page views remain, so the pages beyond the new list
		// were dropped.
		assertEquals(2, pager.getChildCount());
	}

	/** The banners' auto-scroll threads (earlier tests' home screens keep theirs). */
	private static Set<Thread> bannerThreads() {
		// Scans every live thread's stack for a frame of a class nested in HomeFragment, skipping
		// the test thread. The result is a set, so a thread matched by several frames is counted
		// once.
		Set<Thread> threads = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement f : t.getValue()) {
				if (f.getClassName().startsWith(HomeFragment.class.getName() + "$") && t.getKey() != Thread.currentThread()) {
					threads.add(t.getKey());
				}
			}
		}
		return threads;
	}

	@Test
	public void theBannerRestsWhileTheHomeScreenIsLeftAndStopsWithIt() throws Exception {
		// Threads left by earlier tests' home screens are recorded first so the new scroller can
		// be found by difference.
		final Set<Thread> earlier = bannerThreads();
		ActivityController<MainActivity> home = launch();
		ViewPager pager = Screen.view(home.get(), "adv_pager");
		waitFor("the banner's auto-scroll", () -> !earlier.containsAll(bannerThreads()));
		Set<Thread> threads = bannerThreads();
		threads.removeAll(earlier);
		Thread scroller = threads.iterator().next();
		home.pause();
		// The scroller is a separate thread, so real time has to pass rather than looper time;
		// after it, the paused pager must still show page 0.
		Thread.sleep(6500);
		idle();
		assertEquals(0, pager.getCurrentItem());
		home.stop().destroy();
		// Waits up to one second for the thread to end after the activity is destroyed.
		scroller.join(1000);
		assertFalse(scroller.isAlive());
	}

	/**
	 * Finds a tile cell by its id name inside the given page of the ViewFlow.
	 */
	private static View tile(ViewFlow flow, int page, String cell) {
		return Screen.view(flow.getChildAt(page), cell);
	}

	private static String title(View tile) {
		return ((TextView) Screen.view(tile, "view_flow_item_title")).getText().toString();
	}

	@Test
	public void channelPagesShowFourTilesAPageAndOpenWhatEachChannelIs() throws Exception {
		MainActivity main = home();
		ViewFlow flow = Screen.view(main, "home_head_turn_vf");
		assertEquals(2, flow.getChildCount());
		assertEquals("新闻公告", title(tile(flow, 0, "viewflow_first")));
		assertEquals("游戏图片", title(tile(flow, 0, "viewflow_second")));
		assertEquals("游戏攻略", title(tile(flow, 0, "viewflow_third")));
		assertEquals("新手指南", title(tile(flow, 0, "viewflow_fourth")));
		Touch.tap(tile(flow, 0, "viewflow_first"));
		Intent list = nextStarted();
		assertEquals(SwipeListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("23", list.getStringExtra("flag_typeid"));
		assertEquals("新闻公告", list.getStringExtra("flag_title"));

		// A leftward drag from x 300 to x 40 moves the flow to its second page.
		Touch.drag(flow, 300, 40, 40, 40);
		assertEquals(1, flow.getSelectedItemPosition());
		assertEquals("新手问答", title(tile(flow, 1, "viewflow_first")));
		// The second page holds only three channels, so its fourth cell is hidden.
		assertEquals(View.GONE, tile(flow, 1, "viewflow_fourth").getVisibility());
		Touch.tap(tile(flow, 1, "viewflow_second"));
		Intent web = nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://bbs.18183.com/forum-wojiaomt-1.html", web.getStringExtra(WebViewActivity.FLAG_URL));
		assertEquals("论坛", web.getStringExtra(WebViewActivity.FLAG_TITLE));
		Touch.tap(tile(flow, 1, "viewflow_third"));
		assertEquals(ShortcutActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
