package cn.bd.magicbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.act.CollectActivity;
import cn.bd.magicbox.app.act.MainActivity;
import cn.bd.magicbox.app.net.MTDataReq;
import cn.bd.magicbox.app.net.MTNet;
import cn.bd.magicbox.app.net.base.DataCallback;
import cn.bd.magicbox.app.net.base.DataReq;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.view.ViewFlow;
import cn.bd.magicbox.db.SdkDBUtils;
import cn.bd.magicbox.share.sina.SinaWeiboHelper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

/** Screen tests: a touch screen, and a record of the requests the app sends. */
public abstract class ScreenTestCase extends AppTestCase {
	/**
	 * Written from whatever thread sends or answers a request while the test reads, hence the
	 * thread-safe list and counter.
	 */
	protected final List<MTDataReq> sent = new CopyOnWriteArrayList<MTDataReq>();
	protected final AtomicInteger answered = new AtomicInteger();
	/** The counting callbacks, kept as MTNet holds callbacks weakly. */
	private final List<DataCallback> callbacks = new CopyOnWriteArrayList<DataCallback>();

	@Before
	public void touchScreenAndRecordRequests() {
		// windows start in touch mode, as on a touch screen (lists then keep no selection)
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// Every request the app sends through MTNet.instance is recorded, and its answer is
		// counted before it is passed on unchanged.
		MTNet.instance = new MTNet() {
			@Override
			public void request(MTDataReq nq, final DataCallback callback) {
				sent.add(nq);
				DataCallback counting = new DataCallback() {
					@Override
					public void onRespone(int actionId, int result, boolean cache, DataReq req, DataRsp rsp) {
						answered.incrementAndGet();
						callback.onRespone(actionId, result, cache, req, rsp);
					}
				};
				callbacks.add(counting);
				super.request(nq, counting);
			}
		};
	}

	@After
	public void stopRecording() {
		// A plain MTNet again, so the next test does not record through this test's lists.
		MTNet.instance = new MTNet();
		// Restores the selector that refuseNetworkOnMainThread may have replaced. The selector is
		// global to the JVM.
		ProxySelector.setDefault(proxies);
	}

	/**
	 * Captured when the test object is built, before any test swaps it.
	 */
	private final ProxySelector proxies = ProxySelector.getDefault();

	/** Refuses network use on the main thread, as a device does (the app's requests all go through the proxy setting). */
	protected void refuseNetworkOnMainThread() {
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every connection asks this selector first, so a connection opened on the main
				// thread fails here, as it would on a device.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					throw new NetworkOnMainThreadException();
				}
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
	}

	/** The home screen once the first page of its list and the banner are in. */
	protected MainActivity home() {
		final MainActivity main = launch().get();
		final ViewPager pager = Screen.view(main, "adv_pager");
		waitFor("the home list and banner", () -> Screen.list(main).getCount() == 22 && pager.getAdapter().getCount() == 4);
		return main;
	}

	/** Opens favourites from the home screen's collect option, which ignores taps within 500 ms (wall clock) of the last. */
	protected static CollectActivity favourites(MainActivity main) throws Exception {
		// Sleeps past the 500 ms window, so the tap counts even right after an earlier one.
		Thread.sleep(600);
		Touch.tap(Screen.view(main, "act_actionbar_collect_option"));
		return open(nextStarted());
	}

	/** Waits until every request sent has been answered. */
	protected void waitForAnswers() {
		waitFor("the answers", () -> answered.get() == sent.size());
	}

	private static final String[] CELLS = {"viewflow_first", "viewflow_second", "viewflow_third", "viewflow_fourth"};

	/** Taps a tile of the home head's channel pages and opens the screen it starts. */
	protected static <T extends Activity> T channel(MainActivity main, int page, int cell) throws Exception {
		ViewFlow flow = Screen.view(main, "home_head_turn_vf");
		if (flow.getSelectedItemPosition() < page) {
			// A leftward drag from x 300 to 40 brings the next page into view.
			Touch.drag(flow, 300, 40, 40, 40);
		}
		// The flow's children are taken as its pages, by index.
		Touch.tap(Screen.view(flow.getChildAt(page), CELLS[cell]));
		return open(nextStarted());
	}

	/** The page asked for by the last article list request. */
	protected String lastPage() {
		for (int i = sent.size() - 1; i >= 0; i--) {
			// 1001 is the action id of article list requests.
			if (sent.get(i).getActionId() == 1001) {
				return sent.get(i).getParam("page");
			}
		}
		// null when no article list request has been sent.
		return null;
	}

	/** Drags from y0 to y1 over the list until done holds (at most 40 times). */
	protected static void scrollUntil(ListView list, float y0, float y1, Callable<Boolean> done) throws Exception {
		// done is checked before each drag, so nothing is dragged if it already holds. After 40
		// drags this returns without failing.
		for (int i = 0; i < 40 && !done.call(); i++) {
			Touch.drag(list, list.getWidth() / 2f, y0, list.getWidth() / 2f, y1);
		}
	}

	/** The article's isread column as saved. */
	protected static int isRead(String arcid) {
		Cursor c = SdkDBUtils.G().rawQuery(1, "select isread from article where arcid=?", new String[] {arcid});
		c.moveToFirst();
		int read = c.getInt(0);
		c.close();
		return read;
	}

	/**
	 * Taps a share button, then a target of the share menu it shows (0 WeChat, 1 QQ, 2 Weibo, 3 the chooser), and waits
	 * for the share, which runs once its picture is fetched in the background.
	 */
	protected static void share(View button, int target) throws InterruptedException {
		Touch.tap(button);
		// The share menu is the last popup the app showed.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		GridView targets = Screen.view(menu.getContentView(), "popup_share_gridview");
		assertEquals(4, targets.getChildCount());
		Touch.tap(targets.getChildAt(target));
		assertFalse(menu.isShowing());
		// Waits out the background picture fetch, then runs on the main looper what it posted.
		awaitSerialTasks();
		idle();
	}

	/** Sets the Weibo session the helper holds (it reads the saved one only once). */
	protected static void weiboToken(String token) throws Exception {
		Field f = SinaWeiboHelper.class.getDeclaredField("mAccessToken");
		f.setAccessible(true);
		// The session expires 3600 s from now.
		f.set(SinaWeiboHelper.G(), new Oauth2AccessToken(token, "3600"));
	}

	/** The last message an SDK stand-in logged under tag, or "". */
	protected static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	/** The next page, failing at the end of the list (a wrong key), is asked for again by a pull up and comes in. */
	protected void aFailedNextPageIsAskedForAgain(final ListView list, final int rowsWithIt) throws Exception {
		String key = URLs.key;
		// With a wrong key, the page 2 request fails and the rows stay as they were.
		URLs.key = "not-the-key";
		int rows = list.getCount();
		// Dragging up from 400 to 100 scrolls down until the last row is wholly in view, and that
		// asks for page 2.
		scrollUntil(list, 400, 100, () -> atEnd(list));
		waitForAnswers();
		assertEquals("2", lastPage());
		assertEquals(rows, list.getCount());
		URLs.key = key;
		// A pull up from 380 to 180 at the end of the list asks again.
		Touch.drag(list, 160, 380, 160, 180);
		// The retry asks for page 2 again, not page 3.
		assertEquals("2", lastPage());
		waitFor("page 2", () -> list.getCount() == rowsWithIt);
	}

	/** Whether the list's last row is wholly in view. */
	protected static boolean atEnd(ListView list) {
		// Once the last position is in view, the last child is the last row, and its bottom must
		// lie within the list.
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}
}
