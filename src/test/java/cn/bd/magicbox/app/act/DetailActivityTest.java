/*
 * Checks the article page opened from a home-list row: read marking, the URL and cookie it loads,
 * how links are rewritten, the collect star with its toasts and the favourites list, and sharing
 * with a picture that must be fetched. Each page is built from the intent that a row tap records.
 * The star's state is read back as a drawable resource id.
 */
package cn.bd.magicbox.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bd.magicbox.Screen;
import cn.bd.magicbox.ScreenTestCase;
import cn.bd.magicbox.Touch;
import cn.bd.magicbox.app.AppContext;
import cn.db.imageview.lib.WebImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailActivityTest extends ScreenTestCase {

	/**
	 * Package-private so CollectActivityTest can use it; it returns the resource id the star's
	 * drawable was created from: i_xingxing when collected, i_xingkong when not.
	 */
	static int star(DetailActivity detail) {
		return shadowOf(((ImageView) Screen.view(detail, "act_actionbar_xing")).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aTappedRowIsReadAndOpensItsPageWhoseStarCollectsAndUncollects() throws Exception {
		MainActivity main = home();
		// Tapping child 1 of row 2 marks article 175 read and records the detail intent.
		Touch.tap(Screen.row(Screen.list(main), 2).getChildAt(1));
		assertEquals(1, isRead("175"));
		DetailActivity detail = open(nextStarted());
		String url = "http://www.api-host.example/arc/175.html";
		WebView page = Screen.view(detail, "act_webview");
		// The URL has no query, so ?app=baibaoxiang is appended; the cookie is set for the bare
		// URL.
		assertEquals(url + "?app=baibaoxiang", shadowOf(page).getLastLoadedUrl());
		assertEquals("srctype=android", CookieManager.getInstance().getCookie(url));
		// a link followed in the page gets the parameter once, after its own query
		String link = "http://www.api-host.example/arc/174.html?from=175";
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
		assertEquals(link + "&app=baibaoxiang", shadowOf(page).getLastLoadedUrl());
		assertEquals("srctype=android", CookieManager.getInstance().getCookie(link));
		// A link that already carries &app=baibaoxiang loads unchanged, so the parameter is never
		// doubled.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link + "&app=baibaoxiang");
		assertEquals(link + "&app=baibaoxiang", shadowOf(page).getLastLoadedUrl());
		assertEquals(AppContext.getResourceId("drawable", "i_xingkong"), star(detail));

		Touch.tap(Screen.view(detail, "act_actionbar_collect_option"));
		assertEquals("加入收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(AppContext.getResourceId("drawable", "i_xingxing"), star(detail));
		final ListView saved = Screen.list(favourites(main));
		// Polls until the list counts 2 with the one collected article, then requires that
		// article's title on screen.
		waitFor("the favourite", () -> saved.getCount() == 2);
		assertNotNull(Screen.shown(saved, "本周活动汇总：签到与登录奖励一览"));

		Touch.tap(Screen.view(detail, "act_actionbar_collect_option"));
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(AppContext.getResourceId("drawable", "i_xingkong"), star(detail));
		CollectActivity none = favourites(main);
		// After uncollecting, the count settles at 1 with no favourite, and the empty text shows
		// in pull_refresh_list once the real sleep and the idle have passed.
		Thread.sleep(300);
		idle();
		assertEquals(1, Screen.list(none).getCount());
		assertNotNull(Screen.shown(Screen.view(none, "pull_refresh_list"), "暂无收藏"));
	}

	@Test
	public void theShareMenuSendsAnArticleWithAPictureWithThatPicture() throws Exception {
		MainActivity main = home();
		final ListView list = Screen.list(main);
		// Scrolls 250 px at a time until position 4 is laid out, so that row 4 has a view to tap.
		scrollUntil(list, 400, 250, () -> list.getLastVisiblePosition() > 4);
		Touch.tap(Screen.row(list, 4).getChildAt(1));
		DetailActivity detail = open(nextStarted());
		View button = Screen.view(detail, "act_actionbar_share_option");
		String text = "简介：副本第一章通关要点与阵容推荐http://www.api-host.example/arc/173.html";
		// the picture, no longer cached, is fetched off the main thread
		refuseNetworkOnMainThread();
		WebImage.webImageCache.clear();
		share(button, 0);
		// The first target's log ends with the summary text joined to the article URL, then a
		// 160x120 image.
		assertTrue(lastLog("WXAPI").endsWith("description=" + text + " image=160x120"));
		// The finally block sets the token back to empty even when an assertion fails.
		try {
			weiboToken("token");
			share(button, 2);
			assertTrue(lastLog("WeiboShare").endsWith("text=" + text + " image=160x120"));
		} finally {
			weiboToken("");
		}
	}
}
