/*
 * Holds one process-wide SQLiteOpenHelper for the app database file. It creates the song, channel
 * and room tables on first open, using CREATE statements kept in other classes.
 */
package cn.weldabex.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.weldabex.logic.findsong.db.UserSongDbHelper;
import cn.weldabex.logic.pk.db.RoomChannelDao;

/**
 * 应用数据库：用户歌曲表song，频道表channel和房间表room
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "weldabex.db";

    private static final int DB_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * The context is used only on the first call. Later calls return the same instance, whatever
     * context they pass.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UserSongDbHelper.createTableSql);
        db.execSQL(RoomChannelDao.CREATE_CHANNEL_TABLE_SQL);
        db.execSQL(RoomChannelDao.CREATE_ROOM_TABLE_SQL);
    }

    /**
     * Left empty, so an existing database keeps its version-1 tables. Edits to the CREATE
     * statements reach only newly created database files.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
