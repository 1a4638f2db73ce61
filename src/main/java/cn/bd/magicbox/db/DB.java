/*
 * Base for SQLite access where every call names a database by an integer type, which the subclass
 * maps to an SQLiteDatabase through getDatabase. Each wrapper fetches the database first. When it
 * gets null, it skips the work and returns 0, null or nothing instead of failing.
 */
package cn.bd.magicbox.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public abstract class DB {
	private static final String TAG ="hqx";

	/**
	 * Returns null for a type it does not know; the wrappers below rely on that to turn an unknown
	 * type into a no-op.
	 */
	public abstract SQLiteDatabase getDatabase(int type);
	
	public long insert(int type,String table, String nullColumnHack,
			ContentValues initialValues) {
		SQLiteDatabase mSQLiteDatabase = getDatabase(type);
		// A 0 here means no database was found; SQLite itself reports a failed insert as -1.
		return mSQLiteDatabase == null ? 0 : mSQLiteDatabase.insert(table,
				nullColumnHack, initialValues);
	}
	
	public int delete(int type,String table, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase mSQLiteDatabase = getDatabase(type);
		return mSQLiteDatabase == null ? 0 : mSQLiteDatabase.delete(table,
				whereClause, whereArgs);
	}
	
	public int update(int type,String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase mSQLiteDatabase = getDatabase(type);
		return mSQLiteDatabase == null ? 0 : mSQLiteDatabase.update(table,
				values, whereClause, whereArgs);
	}
	
	public void execSQL(int type,String sql, Object[] bindArgs) {
		// Any exception from the statement is caught and only logged, so callers get no signal
		// that the SQL did not run.
		try {
			SQLiteDatabase mSQLiteDatabase = getDatabase(type);
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.execSQL(sql, bindArgs);
			}
		} catch (Exception e) {
			Log.e(TAG, "execSQL:" + e.getMessage());
		}
	}
	
	public Cursor rawQuery(int type,String sql, String[] selectionArgs) {
		SQLiteDatabase mSQLiteDatabase = getDatabase(type);
		return mSQLiteDatabase == null ? null : mSQLiteDatabase.rawQuery(sql,
				selectionArgs);
	}
	
	public Cursor query(int type,String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		SQLiteDatabase mSQLiteDatabase = getDatabase(type);
		return mSQLiteDatabase == null ? null : mSQLiteDatabase.query(table,
				columns, selection, selectionArgs, groupBy, having, orderBy,
				limit);
	}
	
	/**
	 * check the table is exist or not.
	 */
   public static boolean tableIsExist(SQLiteDatabase db, String tableName){
        boolean result = false;
        if(tableName == null){
            return false;
        }
        try {
            // Counts rows in sqlite_master of type table with the given name. The name is trimmed
            // first, so " article " finds article. Any exception leaves the result false.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }

            }
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }	
	
}
