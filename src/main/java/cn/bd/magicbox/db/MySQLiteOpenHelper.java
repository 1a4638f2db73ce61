package cn.bd.magicbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Like SQLiteOpenHelper, but can open a database file at any path: creates it on first open and
 * upgrades an older one, keeping the version in PRAGMA user_version.
 */
public abstract class MySQLiteOpenHelper {
	private final Context mContext;
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mNewVersion;

	public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		mContext = context;
		mName = name;
		mFactory = factory;
		mNewVersion = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/** Opens the database in the app's own database folder. */
	public SQLiteDatabase getWritableDatabase() {
		File file = mContext.getDatabasePath(mName);
		// The databases folder may not exist before the first database is made.
		file.getParentFile().mkdirs();
		return getWritableDatabase(file);
	}

	public SQLiteDatabase getWritableDatabase(File file) {
		// The caller owns the returned database and must close it.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, mFactory);
		int version = db.getVersion();
		// A file whose version is above mNewVersion opens unchanged; no downgrade step runs.
		if (version < mNewVersion) {
			// If onCreate or onUpgrade throws, the schema and version roll back together, and the
			// next open tries again.
			db.beginTransaction();
			try {
				// user_version 0 marks a new file. onUpgrade gets the stored version, for example
				// 2 to 3.
				if (version == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, version, mNewVersion);
				}
				db.setVersion(mNewVersion);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return db;
	}
}
