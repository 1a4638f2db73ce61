/*
 * Checks the screen that a tap on a push notification opens: the page it loads, how links are
 * rewritten, and the four share targets. open broadcasts a notification-click intent with a title,
 * content and URL, then idles so the receiver runs. It then builds PushDetailActivity from the
 * intent that receiver started. share clicks the share option and then a cell of the grid in the
 * latest popup window. The first three targets are checked through the newest log line under their
 * tags, the fourth through its chooser intent.
 */
package cn.bd.magicbox.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;

import apiserver.ApiServer;
import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.AppConfig;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.share.sina.SinaWeiboHelper;

import com.baidu.android.pushservice.PushConstants;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PushDetailActivityTest extends AppTestCase {
	private static final String URL = ApiServer.HOST + "/arc/101.html";

	/** Opens the share menu and taps its row of the given position. */
	private static void share(PushDetailActivity act, int position) {
		act.findViewById(AppContext.getResourceId("id", "act_actionbar_share_option")).performClick();
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(AppContext.getResourceId("id", "popup_share_gridview"));
		// The view is null and the position doubles as the id.
		grid.performItemClick(null, position, position);
	}

	private static String log(String tag) {
		// Takes the newest entry; with nothing logged under tag, get(-1) throws
		// IndexOutOfBoundsException.
		return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
	}

	/** Opens push detail as a tap on a push notification does. */
	private static PushDetailActivity open(String url) {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the broadcast to this app's receivers.
		app.sendBroadcast(new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK).setPackage(app.getPackageName())
				.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, "公告").putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, "合服通知")
				.putExtra(PushConstants.EXTRA_NOTIFICATION_URL, url));
		// Idling lets the receiver run and start the activity before getNextStartedActivity reads
		// it.
		idle();
		return Robolectric.buildActivity(PushDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	private static WebView web(PushDetailActivity act) {
		return (WebView) act.findViewById(AppContext.getResourceId("id", "act_webview"));
	}

	@Test
	public void thePushedPageLoadsWithAppParameterAndCookieAndSharesToEachTarget() throws Exception {
		PushDetailActivity act = open(URL);
		WebView web = web(act);
		assertEquals(URL + "?app=baibaoxiang", shadowOf(web).getLastLoadedUrl());
		assertEquals("srctype=android", CookieManager.getInstance().getCookie(URL));

		share(act, 0);
		// Both description and text are the content followed directly by the URL, with no
		// separator.
		assertTrue(log("WXAPI").endsWith("description=合服通知" + URL + " text=合服通知" + URL));
		share(act, 1);
		assertTrue(log("QQShare").contains("title=公告"));
		assertTrue(log("QQShare").contains("summary=合服通知"));
		assertTrue(log("QQShare").contains("targetUrl=" + URL));
		// Weibo, signed in earlier: a helper made after the sign-in was saved, as at the next start.
		Object before = getStatic(SinaWeiboHelper.class, "instance");
		// The helper read before is put back in finally, so the instance built here does not carry
		// into other tests.
		try {
			AppConfig.G().set("SINA_ACCESSTOKEN", "token");
			AppConfig.G().set("SINA_EXPIRESIN", "3600");
			// The constructor is private, so it is opened by reflection; the new helper is built
			// after the token and expiry have been stored.
			Constructor<SinaWeiboHelper> c = SinaWeiboHelper.class.getDeclaredConstructor();
			c.setAccessible(true);
			setStatic(SinaWeiboHelper.class, "instance", c.newInstance());
			share(act, 2);
			assertTrue(log("WeiboShare").endsWith(" text=合服通知" + URL));
		} finally {
			setStatic(SinaWeiboHelper.class, "instance", before);
		}
		// Position 3 starts a chooser that wraps a send intent: the title as subject, the content
		// plus URL as text.
		share(act, 3);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("公告", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("合服通知" + URL, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aLinkFollowedInThePageKeepsTheAppParameterAndTheCookie() {
		WebView web = web(open(URL));
		String link = "http://bbs.api-host.example/thread?id=7";
		// shouldOverrideUrlLoading returns true and the page loads the link itself, with &app
		// added after its own query.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link + "&app=baibaoxiang", shadowOf(web).getLastLoadedUrl());
		assertEquals("srctype=android", CookieManager.getInstance().getCookie(link));
	}

	/**
	 * Passes null to get because the field is static; setAccessible opens a private field.
	 */
	private static Object getStatic(Class<?> c, String name) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}
}
