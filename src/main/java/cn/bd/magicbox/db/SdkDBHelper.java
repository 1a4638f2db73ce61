/*
 * Opens and caches one writable SQLite database. Its file lives under FileUtils.DATA_SD_PATH when
 * an SD card is reported, or wherever the open helper places it otherwise. The nested
 * SdkOpenHelper turns the create and upgrade callbacks into three abstract steps for a subclass to
 * fill in. Callers use getDatabase, which reuses the cached handle while it is open and writable
 * and reopens it otherwise.
 */
package cn.bd.magicbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.bd.magicbox.utils.FileUtils;
import cn.bd.magicbox.utils.LogUtils;

import java.io.File;
import java.io.IOException;

public class SdkDBHelper {

    private SQLiteDatabase mDatabase;
    private String dbName;

    public static abstract class SdkOpenHelper extends MySQLiteOpenHelper {
        public SdkOpenHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            createAllTables(database);
        }

        public abstract void createAllTables(SQLiteDatabase database);

        public abstract void upgradeTables(SQLiteDatabase database, int version);

        public abstract void dropAllTables(SQLiteDatabase database);

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion,
                              int newVersion) {
            // Below version 1 the schema is rebuilt from scratch. Otherwise each missing step runs
            // in order: going from 1 to 3 calls upgradeTables with 2 and then 3, so each step only
            // applies its own change.
            if (oldVersion < 1) {
                dropAllTables(database);
                createAllTables(database);
            } else {
                for (int i = oldVersion + 1; i <= newVersion; i++) {
                    upgradeTables(database, i);
                }
            }
        }

    }
    private SdkOpenHelper mSdkOpenHelper;
    /**
     * An SQLiteException while opening is only logged, leaving mDatabase null until getDatabase()
     * is called again.
     */
    public SdkDBHelper(String dbName, SdkOpenHelper mSdkOpenHelper) {
        LogUtils.print_i_HQX_DB(SdkDBHelper.class, "open file " + dbName);
        this.mSdkOpenHelper = mSdkOpenHelper;
        try {
            this.dbName = dbName;
            mDatabase = getDatabase();
        } catch (SQLiteException e) {
            LogUtils.print_e_HQX_DB(e.getMessage());
            e.printStackTrace();
        }
    }

    public SQLiteDatabase getDatabase() {
        if (mDatabase != null && mDatabase.isOpen()
                && !mDatabase.isReadOnly()) {
            LogUtils.print_i_HQX_DB(SdkDBHelper.class,
                    "mDatabase is opened.");
            return mDatabase;
        }

        // Null when no SD card is reported; the helper then opens the database by its own name and
        // location.
        File dbFile = getDatabasePath(dbName);


        if (dbFile == null) {
            mDatabase = mSdkOpenHelper.getWritableDatabase();
        } else {
            mDatabase = mSdkOpenHelper.getWritableDatabase(dbFile);
        }
        // If the helper handed back a closed database, the file is opened directly. Without a file
        // path there is no fallback, and the closed handle is returned.
        if (!mDatabase.isOpen()) {
            if (dbFile != null) {
                mDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            } else {
                LogUtils.print_i_HQX_DB(SdkDBHelper.class,
                        "数据库文件不存在，数据库被关闭了");
            }
        }
        LogUtils.print_i_HQX_DB(SdkDBHelper.class, "mDatabase is opening.  dbFile path:"+(dbFile!=null?dbFile.getAbsolutePath():null));

        return mDatabase;
    }

    private File getDatabasePath(String dbName) {
        File f = null;
        if (FileUtils.isSDCardExisted()) {
            f = new File(FileUtils.DATA_SD_PATH);
            // The directory and an empty file are created before opening. A failure to create the
            // file is only printed, and the path is still returned.
            if (!f.exists()) f.mkdirs();
            f = new File(FileUtils.DATA_SD_PATH, dbName);
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }


}
