package cn.bd.magicbox.db.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import cn.bd.magicbox.Screen;
import cn.bd.magicbox.ScreenTestCase;
import cn.bd.magicbox.Touch;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.db.SdkDBUtils;

import java.util.Arrays;

import org.junit.Test;

public class ArticleDBUtilsTest extends ScreenTestCase {

	@Test
	public void anArticleSavedAgainByAReloadKeepsItsReadAndCollectState() {
		ListView list = Screen.list(home());
		Touch.tap(Screen.row(list, 2).getChildAt(1));
		CollectDBUtils.updateCollectStatus("175", "1");
		Touch.drag(list, 160, 100, 160, 300);
		waitForAnswers();
		assertEquals(1, isRead("175"));
		assertTrue(CollectDBUtils.isCollect("175"));
		View mark = Screen.view(Screen.view(Screen.row(list, 2), "fragment_article_item_style3"), "fragment_shouchang");
		assertEquals(View.VISIBLE, mark.getVisibility());
	}

	@Test
	public void aBatchFailingOnAnArticleWithoutIdStillEndsItsTransaction() {
		launch();
		assertThrows(IllegalArgumentException.class, () -> ArticleDBUtils.batchSaveArticle(Arrays.asList(new ArticleEntity())));
		assertFalse(SdkDBUtils.G().getDatabase(SdkDBUtils.SDK_DB_1).inTransaction());
	}
}
