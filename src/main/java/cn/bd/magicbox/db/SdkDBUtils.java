/*
 * Lazily created singleton that owns the SDK database, registered under type SDK_DB_1 so the DB
 * wrappers can reach it. Construction builds an SdkDBHelper with an anonymous open helper that
 * creates the four DBConfig tables and applies the versioned upgrade steps. getDatabase then opens
 * that helper's database on first use and keeps the handle.
 */
package cn.bd.magicbox.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.utils.LogUtils;

public class SdkDBUtils extends DB {
	public static final int SDK_DB_1 = 1;


	private static SdkDBUtils instance = null;
	private SQLiteDatabase mDatabase_1;
	/**
	 * Maps each database type to its helper; only SDK_DB_1 is registered.
	 */
	private final SparseArray<SdkDBHelper> helps = new SparseArray<SdkDBHelper>();

	private SdkDBUtils() {
		initSdkDBHelper_1();

	}

	private void initSdkDBHelper_1() {
		SdkDBHelper sdkDBHelper1 = new SdkDBHelper(
				AppContext.loadData.getSdk_db_name1(),
				new SdkDBHelper.SdkOpenHelper(AppContext.G(),
						AppContext.loadData.getSdk_db_name1(), null,
						DBConfig.SDK_DB_VERSION_1) {

					@Override
					public void createAllTables(SQLiteDatabase db) {
						// Each table is created only if absent, so running this on a file that
						// already holds some tables adds the rest without an error.
						if (!DB.tableIsExist(db, DBConfig.tables.article)) {
							String sql = DBConfig.createTables.article;
							LogUtils.print_i_HQX_DB(SdkDBUtils.class,
									"createTable:" + sql);
							db.execSQL(sql);
						}

						if (!DB.tableIsExist(db, DBConfig.tables.download)) {
							String sql = DBConfig.createTables.download;
							LogUtils.print_i_HQX_DB(SdkDBUtils.class,
									"createTable:" + sql);
							db.execSQL(sql);
						}

						if (!DB.tableIsExist(db, DBConfig.tables.litpics)) {
							String sql = DBConfig.createTables.litpics;
							LogUtils.print_i_HQX_DB(SdkDBUtils.class,
									"createTable:" + sql);
							db.execSQL(sql);
						}

						if (!DB.tableIsExist(db, DBConfig.tables.collect)) {
							String sql = DBConfig.createTables.collect;
							LogUtils.print_i_HQX_DB(SdkDBUtils.class,
									"createTable:" + sql);
							db.execSQL(sql);
						}

					}

					@Override
					public void upgradeTables(SQLiteDatabase db, int version) {
						LogUtils.print_i_HQX_DB(SdkDBUtils.class
								,"upgradeTables version:" + version);
						// Version 2 adds download; version 3 adds litpics and collect; other
						// versions change nothing.
						switch (version) {
						case 2:
							db.execSQL(DBConfig.upgradeTables.upgrade2_create_download);
							break;
						case 3:
							db.execSQL(DBConfig.upgradeTables.upgrade3_create_litpics);
							db.execSQL(DBConfig.upgradeTables.upgrade3_create_collect);
							break;
						default:
							break;
						}
					}

					@Override
					public void dropAllTables(SQLiteDatabase db) {
						
					}

				});
		helps.append(SDK_DB_1, sdkDBHelper1);
	}

	public synchronized static SdkDBUtils G() {
		if (instance == null) {
			instance = new SdkDBUtils();
		}
		return instance;

	}

	@Override
	public SQLiteDatabase getDatabase(int type) {
		SQLiteDatabase db = null;
		switch (type) {
		case SDK_DB_1:
			// The handle is fetched once and then returned as is on later calls, without the
			// open-and-writable check that SdkDBHelper.getDatabase does.
			if (mDatabase_1 == null) {
				mDatabase_1 = helps.get(SDK_DB_1).getDatabase();
			}
			db = mDatabase_1;
			break;
		default:
			db = null;
			LogUtils.print_e_HQX_DB(SdkDBUtils.class, "SdkDBUtils getDatabase:type:"+type+",return null");
			break;
		}
		return db;
	}
}
