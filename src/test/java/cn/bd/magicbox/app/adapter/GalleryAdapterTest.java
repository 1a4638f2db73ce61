/*
 * Builds a GalleryAdapter over three picture urls on the test server and checks that it wraps
 * around. It reports Integer.MAX_VALUE positions, and both the picture it loads and the position
 * passed to the click listener come from the position modulo the list size. Native graphics mode
 * gives bitmaps real pixels, so sameAs compares actual images.
 */
package cn.bd.magicbox.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import apiserver.ApiServer;
import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.MoreActivity;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.db.imageview.lib.WebImage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryAdapterTest extends AppTestCase {

	@Test
	public void positionsWrapOverThePictures() {
		Activity act = Robolectric.buildActivity(MoreActivity.class).setup().get();
		List<ArticleEntity> list = new ArrayList<ArticleEntity>();
		for (int i = 1; i <= 3; i++) {
			ArticleEntity a = new ArticleEntity();
			a.setLitpic(ApiServer.HOST + "/pic/" + i + ".png");
			list.add(a);
		}
		GalleryAdapter adapter = new GalleryAdapter(act);
		adapter.setArticleEntityList(list);
		assertEquals(Integer.MAX_VALUE, adapter.getCount());

		View item = adapter.getView(7, null, new FrameLayout(act)); // 7 % 3: the second picture
		final View loading = item.findViewById(AppContext.getResourceId("id", "loading"));
		// The loading view is hidden once the downloaded picture is set.
		waitFor("the picture", () -> loading.getVisibility() == View.GONE);
		ImageView image = (ImageView) item.findViewById(AppContext.getResourceId("id", "image"));
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap()
				.sameAs(new WebImage(ApiServer.HOST + "/pic/2.png").getBitmap(act)));

		final int[] tapped = { -1 };
		adapter.setOnItemClickListener((parent, view, position, id) -> tapped[0] = position);
		adapter.onItemClick(null, item, 7, 7);
		// Position 7 is passed through as 7 % 3 = 1.
		assertEquals(1, tapped[0]);
	}
}
