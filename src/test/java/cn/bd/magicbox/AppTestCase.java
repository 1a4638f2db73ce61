package cn.bd.magicbox;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import apiserver.ApiServer;
import cn.bd.magicbox.app.AppConfig;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.AppStart;
import cn.bd.magicbox.app.act.MainActivity;
import cn.bd.magicbox.app.TestAppContext;
import cn.bd.magicbox.db.SdkDBUtils;
import cn.bd.magicbox.utils.ToastUtils;
import cn.db.imageview.lib.WebImage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Runs the app under Robolectric against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestAppContext.class)
public abstract class AppTestCase {
	protected ApiServer server;

	/** The release version the API stand-in reports; the app's own is "1.0". */
	protected String serverVersion() {
		return "1.0";
	}

	/** Sets the installed app's versionName (the manifest's is "1.0"). */
	protected static void installedVersion(String name) {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's mutable package info is what the PackageManager gives the app, so the app
		// reads this versionName.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
	}

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(serverVersion());
	}

	@After
	public void stopServer() throws InterruptedException {
		// requests still under way end against this test's server, and not in the next test's application
		awaitSerialTasks();
		server.stop();
	}

	/** Waits until the tasks already queued on AsyncTask's serial executor have run. */
	protected static void awaitSerialTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so the latch opens only after
		// every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Gives up after 15 s without failing, and the test goes on.
		done.await(15, TimeUnit.SECONDS);
	}

	/** Each test gets a new application: drop the singletons that hold the old one or its database. */
	public static void resetSingletons() {
		try {
			// Each is set by reflection through its field named "instance", so the next use builds
			// it again on the new application.
			setStatic(SdkDBUtils.class, "instance", null);
			setStatic(AppConfig.class, "instance", null);
			setStatic(ToastUtils.class, "instance", null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		AppContext.loadData = null;
		// The flag is static, so a test that turned Wi-Fi-only on would otherwise carry it into
		// the next test.
		WebImage.isWifiOnly = false;
	}

	protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper until the condition holds; threads and the server work meanwhile. */
	protected static void waitFor(String what, Callable<Boolean> condition) {
		// A 15 s deadline on the wall clock, not the looper's clock.
		long end = System.nanoTime() + 15_000_000_000L;
		try {
			while (System.nanoTime() < end) {
				// Runs main-thread work posted since the last check, such as answers and image
				// results, before each check.
				idle();
				if (condition.call()) {
					return;
				}
				// Gives background threads and the server time between checks.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("timed out waiting for " + what);
	}

	/** Starts the splash as the launcher does. */
	protected static AppStart startSplash() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(AppStart.class, launcher).setup().get();
	}

	/** Starts the app as the launcher does and follows the splash to the home screen. */
	protected static ActivityController<MainActivity> launch() {
		final AppStart start = startSplash();
		final Intent[] next = new Intent[1];
		waitFor("the splash to hand over", () -> {
			// idleFor moves the looper's clock forward, so the splash's delayed work comes due.
			idleFor(100);
			return (next[0] = shadowOf(start).getNextStartedActivity()) != null;
		});
		// setup runs create, start, resume and visible, as for a screen that is shown.
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}
}
