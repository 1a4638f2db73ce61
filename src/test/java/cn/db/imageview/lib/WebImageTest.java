package cn.db.imageview.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import apiserver.ApiServer;
import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.MainActivity;
import cn.bd.pulltorefresh.lib.PullToRefreshSwipeListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebImageTest extends AppTestCase {
	private static final String PIC = ApiServer.HOST + "/pic/7.png";

	@Before
	public void clearCache() {
		WebImage.webImageCache.clear();
	}

	/** Whether a visible SmartImageView under v shows the bitmap. */
	private static boolean showing(View v, Bitmap bitmap) {
		if (v instanceof SmartImageView && v.isShown() && ((SmartImageView) v).getDrawable() instanceof BitmapDrawable) {
			return bitmap != null && bitmap.sameAs(((BitmapDrawable) ((SmartImageView) v).getDrawable()).getBitmap());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (showing(((ViewGroup) v).getChildAt(i), bitmap)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aRowsPictureIsLoadedFromTheServerShownAndCached() {
		final MainActivity main = launch().get();
		final ListView list = ((PullToRefreshSwipeListView) main.findViewById(
				AppContext.getResourceId("id", "pull_refresh_list"))).getRefreshableView();
		waitFor("the home list", () -> list.getCount() > 20);
		list.setSelection(list.getHeaderViewsCount() + 2); // scrolled to the third row, whose picture is 7.png
		// A new cache, as after a restart: the picture is read from its file.
		waitFor("the picture of a home row", () -> showing(list, new WebImageCache().get(PIC)));
	}

	@Test
	public void withWifiOnlyOnAMobileNetworkOnlyCachedPicturesShow() {
		Application app = RuntimeEnvironment.getApplication();
		String other = ApiServer.HOST + "/pic/1.png";
		assertNotNull(new WebImage(PIC).getBitmap(app));
		WebImage.isWifiOnly = true;
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertNull(new WebImage(other).getBitmap(app));
		assertNotNull(new WebImage(PIC).getBitmap(app));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertNotNull(new WebImage(other).getBitmap(app));
	}

	@Test
	public void aMissingOrNonImageAnswerGivesNoPictureAndCachesNothing() {
		Application app = RuntimeEnvironment.getApplication();
		assertNull(new WebImage(ApiServer.HOST + "/pic/missing.png").getBitmap(app));
		assertNull(new WebImage(ApiServer.HOST + "/arc/101.html").getBitmap(app));
		assertEquals("0B", WebImage.webImageCache.getCacheSize());
	}
}
