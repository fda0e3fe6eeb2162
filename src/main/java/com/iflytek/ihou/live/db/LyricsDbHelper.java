/*
 * Keeps two time strings per resource number, updatetime and recordtime, in a one-table SQLite
 * database named lyrics.db. Callers get the shared helper from getInstance, write both times with
 * insertOrUpdate, and read each one back by resource number. A read that does not find exactly one
 * row deletes every row for that number and returns null.
 */
package com.iflytek.ihou.live.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.util.MusicLog;

/**
 * @Description: 歌词更新时间持久化类
 */

public class LyricsDbHelper extends SQLiteOpenHelper {
	/**
	 * Created once by getInstance. The Context given on that first call is the one kept, and any
	 * later context is ignored.
	 */
	public static LyricsDbHelper instance;
	private LyricsDbHelper(Context context) {
		super(context, "lyrics.db", null, 1);
	}

	public static LyricsDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (LyricsDbHelper.class) {
				if (instance == null) {
					instance = new LyricsDbHelper(context);
				}
			}
		}
		return instance;
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public String getUpdateTimeByResourceNo(String resourceNo) {
		MusicLog.printLog("LysicsDbHelper", "getUpdateTimeByResourceNo : " + resourceNo);
		String updateTime = null;
		Cursor cursor = getReadableDatabase().query("lyrics",
				new String[] { "resourceno", "updatetime" }, "resourceno=?",
				new String[] { resourceNo }, null, null, null);
		// A null cursor also takes the else branch. The delete still runs there, and closeCursor
		// skips the close.
		if (cursor != null && cursor.getCount() == 1) {
			if (cursor.moveToFirst()) {
				updateTime = cursor.getString(cursor
						.getColumnIndex("updatetime"));
			}
			closeCursor(cursor);
		}else{
            // missing or duplicated rows are dropped
            deleteByResourceNo(resourceNo);
            closeCursor(cursor);

        }
		return updateTime;
	}

    /**
     * Works as an upsert, because the table has no unique key: the UPDATE rewrites any existing
     * row, then the INSERT adds a row only if none exists. For a new number 42, the UPDATE touches
     * 0 rows and the INSERT adds one; on a second call the UPDATE rewrites that row and the INSERT
     * selects nothing.
     */
    public void insertOrUpdate(String resourceNo, String updateTime,String recordTime) {
        MusicLog.printLog("LysicsDbHelper", "insert : " + resourceNo);
        SQLiteDatabase db = getWritableDatabase();
        String sqlUpdate = "UPDATE lyrics SET updatetime = ?, recordtime = ? WHERE resourceno = ?;";
        String sqlInsert = "INSERT INTO lyrics(resourceno, updatetime, recordtime) SELECT ?,?,? WHERE NOT EXISTS(SELECT 1 FROM lyrics WHERE resourceno = ?)";
        db.execSQL(sqlUpdate, new Object[] { updateTime, recordTime, resourceNo });
        db.execSQL(sqlInsert, new Object[] { resourceNo, updateTime, recordTime, resourceNo });
        db.close();
    }


    /**
     * Works like getUpdateTimeByResourceNo but returns recordtime, with the same delete when the
     * row count is not exactly one.
     */
    public String getRequestTimeByResourceNo(String resourceNo) {
        MusicLog.printLog("LysicsDbHelper", "getRequestTimeByResourceNo : " + resourceNo);
        String recordTime = null;
        Cursor cursor = getReadableDatabase().query("lyrics",
                new String[] { "resourceno", "recordtime" }, "resourceno=?",
                new String[] { resourceNo }, null, null, null);
        if (cursor != null && cursor.getCount() == 1) {
            if (cursor.moveToFirst()) {
                recordTime = cursor.getString(cursor
                        .getColumnIndex("recordtime"));
            }
            closeCursor(cursor);
        }else{
            deleteByResourceNo(resourceNo);
            closeCursor(cursor);
        }
        return recordTime;
    }


    public int deleteByResourceNo(String resourceNo) {
        MusicLog.printLog("LysicsDbHelper", "deleteByResourceNO : " + resourceNo);
        return getWritableDatabase().delete("lyrics", "resourceno=?", new String[] {resourceNo});
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE lyrics (" + "resourceno INTEGER ,"
				+ "updatetime TEXT ," + "recordtime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every stored time is lost on a version change, because the table is recreated rather
		// than migrated.
		db.execSQL("DROP TABLE IF EXISTS lyrics");
		onCreate(db);

	}

}
