/*
 * Opens the forum tile on the home screen's second channel page and checks three things: the web
 * screen's title, the url it loaded with the app query parameter appended, and the cookie the
 * cookie manager holds for the bare url.
 */
package cn.bd.magicbox.app.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bd.magicbox.Screen;
import cn.bd.magicbox.ScreenTestCase;

import org.junit.Test;

public class WebViewActivityTest extends ScreenTestCase {

	@Test
	public void theForumLoadsItsUrlWithTheAppParameterAndTheSrctypeCookie() throws Exception {
		WebViewActivity forum = channel(home(), 1, 1);
		String url = "http://bbs.18183.com/forum-wojiaomt-1.html";
		assertEquals("论坛", ((TextView) Screen.view(forum, "act_actionbart_title")).getText().toString());
		// The Robolectric WebView shadow records the last url passed to it, so the check reads
		// that url without fetching any page.
		assertEquals(url + "?app=baibaoxiang", shadowOf((WebView) Screen.view(forum, "act_webview")).getLastLoadedUrl());
		assertEquals("srctype=android", CookieManager.getInstance().getCookie(url));
	}
}
