/*
 * Swipes a home list row open to reach its share and collect buttons. The share tests check what
 * each target receives through log lines read with lastLog, the chooser intent and toasts. The
 * collect test checks how collecting changes the row, the database and the favourites screen. One
 * test shadows the Weibo SDK with a proxy that records each API call by name. The Weibo tests set
 * a session token and clear it in a finally block, so no session is left for later tests.
 */
package cn.bd.magicbox.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bd.magicbox.Screen;
import cn.bd.magicbox.ScreenTestCase;
import cn.bd.magicbox.Touch;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.MainActivity;
import cn.bd.magicbox.db.utils.CollectDBUtils;
import cn.db.imageview.lib.WebImage;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

public class ArticleAdapterTest extends ScreenTestCase {
	/**
	 * The shared text is the summary followed directly by the article url, with no separator
	 * between them.
	 */
	private static final String TEXT = "简介：本周活动汇总：签到与登录奖励一览http://www.api-host.example/arc/175.html";

	/** The first home row (article 175), swiped open. */
	private static ViewGroup openRow(MainActivity main) {
		return openRow(Screen.row(Screen.list(main), 2));
	}

	private static ViewGroup openRow(ViewGroup row) {
		// A drag from x 250 to x 100 slides the front layer (child 1) to the left and reveals the
		// button layer (child 0).
		Touch.drag(row, 250, 60, 100, 60);
		assertTrue(row.getChildAt(1).getTranslationX() < 0);
		assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
		return row;
	}

	@Test
	public void aRowSwipedLeftSharesItsArticleToEachTarget() throws Exception {
		View button = Screen.view(openRow(home()), "fragment_article_share");
		// The share index picks the target: as the checks show, 0 is WeChat, 1 is QQ, 2 is Weibo
		// and 3 is the system chooser.
		share(button, 0);
		assertTrue(lastLog("WXAPI").endsWith("description=" + TEXT + " text=" + TEXT));

		share(button, 1);
		String qq = lastLog("QQShare");
		assertTrue(qq, qq.contains("title=本周活动汇总：签到与登录奖励一览"));
		assertTrue(qq, qq.contains("summary=简介：本周活动汇总：签到与登录奖励一览"));
		assertTrue(qq, qq.contains("targetUrl=http://www.api-host.example/arc/175.html"));
		// The QQ share ends in a cancel, which the app reports with a toast.
		assertEquals("onCancel", ShadowToast.getTextOfLatestToast());

		try {
			// without a session Weibo asks for a sign-in, which is cancelled here: nothing is sent
			weiboToken("");
			share(button, 2);
			assertTrue(lastLog("WeiboAuth").startsWith("anthorize"));
			// An empty last log means no Weibo share call was made.
			assertEquals("", lastLog("WeiboShare"));
			weiboToken("token");
			share(button, 2);
			assertTrue(lastLog("WeiboShare").endsWith("text=" + TEXT));
		} finally {
			weiboToken("");
		}

		share(button, 3);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("本周活动汇总：签到与登录奖励一览", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The Weibo SDK on a phone with or without the Weibo client; its APIs record the calls made on them. */
	@Implements(WeiboShareSDK.class)
	public static class ShadowWeiboShareSDK {
		/**
		 * Read once when each API proxy is created, so changing it affects only APIs created
		 * afterwards.
		 */
		static boolean installed;
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
			final boolean client = installed;
			return (IWeiboShareAPI) Proxy.newProxyInstance(IWeiboShareAPI.class.getClassLoader(),
					new Class<?>[] {IWeiboShareAPI.class}, (api, method, args) -> calls.add(method.getName()) && client);
		}
	}

	@Test
	@Config(shadows = ShadowWeiboShareSDK.class)
	public void aWeiboShareAfterTheClientIsInstalledRegistersTheApp() throws Exception {
		View button = Screen.view(openRow(home()), "fragment_article_share");
		try {
			weiboToken("token");
			share(button, 2);
			// With no client, the first share stops after one checkEnvironment call and shows a
			// toast.
			assertEquals("请您未安装微博客户端!", ShadowToast.getTextOfLatestToast());
			ShadowWeiboShareSDK.installed = true;
			share(button, 2);
			// The first share recorded one call, and the second recorded checkEnvironment,
			// registerApp and sendRequest, in that order.
			assertEquals(Arrays.asList("checkEnvironment", "checkEnvironment", "registerApp", "sendRequest"),
					ShadowWeiboShareSDK.calls);
		} finally {
			weiboToken("");
		}
	}

	@Test
	public void aRowWithAPictureSharesItFetchedOffTheMainThread() throws Exception {
		final ListView list = Screen.list(home());
		// Scrolls the list until row 4 is on screen, so that row can be swiped open.
		scrollUntil(list, 400, 250, () -> list.getLastVisiblePosition() > 4);
		View button = Screen.view(openRow(Screen.row(list, 4)), "fragment_article_share");
		// Network use on the main thread is made to fail, and the image cache is cleared so the
		// picture has to be fetched again. The share therefore only succeeds if the fetch runs on
		// another thread.
		refuseNetworkOnMainThread();
		WebImage.webImageCache.clear();
		share(button, 0);
		// The log line ends with the fetched picture's size.
		assertTrue(lastLog("WXAPI").endsWith("/arc/173.html image=160x120"));
	}

	@Test
	public void aRowSwipedLeftCollectsAndUncollectsItsArticle() throws Exception {
		MainActivity main = home();
		ViewGroup row = openRow(main);
		ImageView star = Screen.view(row, "fragment_article_collect");
		Touch.tap(star);
		assertTrue(CollectDBUtils.isCollect("175"));
		assertEquals(AppContext.getResourceId("drawable", "btn_sc_hover"), shadowOf(star.getDrawable()).getCreatedFromResId());
		// The row's collected marker is shown inside its item layout.
		assertEquals(View.VISIBLE, Screen.view(Screen.view(row, "fragment_article_item_style3"), "fragment_shouchang").getVisibility());
		final ListView saved = Screen.list(favourites(main));
		// The favourites list holds the collected article plus one extra item.
		waitFor("the favourite", () -> saved.getCount() == 2);
		assertNotNull(Screen.shown(saved, "本周活动汇总：签到与登录奖励一览"));

		Touch.tap(star);
		assertFalse(CollectDBUtils.isCollect("175"));
		assertEquals(AppContext.getResourceId("drawable", "btn_sc"), shadowOf(star.getDrawable()).getCreatedFromResId());
	}
}
