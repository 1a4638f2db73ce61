package cn.bd.magicbox.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bd.magicbox.AppTestCase;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SdkDBUtilsTest extends AppTestCase {

	@Test
	public void aVersion1DatabaseIsUpgradedStepByStepKeepingItsArticles() {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("mt_1.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL(DBConfig.createTables.article);
		old.execSQL("insert into article(arcid,typeid,title) values(5,10,'旧文章')");
		old.setVersion(1);
		old.close();

		launch();
		SQLiteDatabase db = SdkDBUtils.G().getDatabase(SdkDBUtils.SDK_DB_1);
		assertEquals(3, db.getVersion());
		assertTrue(DB.tableIsExist(db, "download"));
		assertTrue(DB.tableIsExist(db, "litpics"));
		assertTrue(DB.tableIsExist(db, "collect"));
		Cursor c = db.rawQuery("select title from article where arcid=5", null);
		c.moveToFirst();
		assertEquals("旧文章", c.getString(0));
		c.close();
	}
}
