import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.magicbox.AppTestCase;
import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.MainActivity;
import cn.bd.pulltorefresh.lib.PullToRefreshSwipeListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric (its host here) against the API server stand-in, follows
 * the splash to the home screen, prints the home screen's texts and writes target/screen.png.
 * Named outside Surefire's test patterns: `mvn test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		MainActivity main = launch().get();
		// getRefreshableView gives the SwipeListView inside the pull-to-refresh frame.
		final ListView list = ((PullToRefreshSwipeListView) main.findViewById(
				AppContext.getResourceId("id", "pull_refresh_list"))).getRefreshableView();
		final ViewGroup pager = (ViewGroup) main.findViewById(AppContext.getResourceId("id", "adv_pager"));
		// More than 20 rows and a banner page mean the first answers have come in.
		waitFor("the home list and banner", () -> list.getCount() > 20 && pager.getChildCount() > 0);
		// Lets posted work, such as image results and layout, run before drawing.
		idleFor(500);
		View root = main.getWindow().getDecorView();
		printTexts(root);
		// The decor view draws the whole window into a bitmap of its own size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}

	private static void printTexts(View v) {
		// Skips hidden views and views outside the window, together with everything under them.
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
