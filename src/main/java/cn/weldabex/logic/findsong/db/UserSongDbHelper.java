/*
 * Keeps a per-user history of songs in the song table of the DatabaseHelper database. Every query
 * and insert is filtered by App.getLoginUserHashId, so a different logged-in user sees different
 * rows. addSong checks containsSong first and stores the current time in milliseconds as
 * CreateTime. The two list methods return the newest rows first and format that time with the
 * yyyy.MM.dd pattern. After an insert, observers of songHistoryUri are notified through the
 * content resolver.
 */
package cn.weldabex.logic.findsong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.weldabex.framework.db.DatabaseHelper;
import cn.weldabex.framework.log.Logger;

import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserSongDbHelper {

    public static final Uri songHistoryUri = Uri
            .parse("content://com.iflytek/song_history");
    public static final Uri mySongListUri = Uri
            .parse("content://com.iflytek/mysonglist");
    public static final Uri myWorksListUri = Uri
            .parse("content://com.iflytek/myworkslist");
    public static final Uri songListUri = Uri
            .parse("content://com.iflytek/songlist");

    /**
     * The song table has no uniqueness constraint, so the containsSong check in addSong is what
     * keeps duplicates out. CreateTime is declared TEXT, but addSong stores a long, which
     * readSongEntity reads back with getLong.
     */
    public static final String createTableSql = new StringBuffer()
            .append("CREATE TABLE ").append("song").append("(")
            .append("UserHashId").append(" TEXT NOT NULL, ")
            .append("FullResourceNo").append(" TEXT, ")
            .append("LiteResourceNo").append(" TEXT, ").append("ResourceName")
            .append(" TEXT, ").append("SingerName").append(" TEXT, ")
            .append("SingerNo").append(" TEXT, ").append("ResourceFirstLetter")
            .append(" TEXT, ").append("CreateTime").append(" TEXT);")
            .toString();

    private Context context;

    private static UserSongDbHelper instance;

    /**
     * Formats in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private DatabaseHelper dbHelper;

    private UserSongDbHelper(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        this.context = context;
    }

    /**
     * Double-checked creation. The first context passed is kept, and later arguments are ignored.
     */
    public static UserSongDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (UserSongDbHelper.class) {
                if (instance == null) {
                    instance = new UserSongDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Same six columns as the catalogue row mapper, plus createTime, which is turned from stored
     * milliseconds into a dotted date string.
     */
    private SongEntity readSongEntity(Cursor item) {
        SongEntity entity = new SongEntity();
        int columnIndex = item.getColumnIndex("FullResourceNo");
        entity.resourceNo = item.getString(columnIndex);

        columnIndex = item.getColumnIndex("LiteResourceNo");
        entity.liteResourceNo = item.getString(columnIndex);

        columnIndex = item.getColumnIndex("ResourceName");
        entity.resourceName = item.getString(columnIndex);

        columnIndex = item.getColumnIndex("SingerName");
        entity.singerName = item.getString(columnIndex);

        columnIndex = item.getColumnIndex("SingerNo");
        entity.singerNo = item.getString(columnIndex);

        columnIndex = item.getColumnIndex("ResourceFirstLetter");
        entity.resourceFirstLetter = item.getString(columnIndex);

        columnIndex = item.getColumnIndex("CreateTime");
        entity.createTime = formatTime(item.getLong(columnIndex));

        return entity;
    }

    private String formatTime(long time) {
        return dateFormat.format(new Date(time));
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the logged-in user's rows, newest CreateTime first. On a query error the stack trace
     * is printed and the rows read so far, possibly none, are returned. The finally block closes
     * the cursor in every case.
     */
    public List getUserSongs() {
        Cursor cursor = null;
        List result = new ArrayList();
        SQLiteDatabase db = dbHelper.getDatabase();
        try {
            cursor = db
                    .query("song", null, "UserHashId=?",
                            new String[]{App.getLoginUserHashId()}, null, null,
                            "CreateTime desc");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SongEntity entity = readSongEntity(cursor);
                    result.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Does nothing when the song is already recorded for this user or no user is logged in.
     * resourceNo is the duplicate key and is compared with FullResourceNo. The change notification
     * is sent only if insert does not throw.
     */
    public void addSong(SongEntity entity) {
        if (containsSong(entity.resourceNo)
                || StringUtil.isNullOrEmpty(App.getLoginUserHashId())) {
            return;
        }

        SQLiteDatabase db = dbHelper.getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("UserHashId", App.getLoginUserHashId());
        cv.put("FullResourceNo", entity.resourceNo);
        cv.put("LiteResourceNo", entity.liteResourceNo);
        cv.put("ResourceName", entity.resourceName);
        cv.put("SingerName", entity.singerName);
        cv.put("SingerNo", entity.singerNo);
        cv.put("ResourceFirstLetter", entity.resourceFirstLetter);
        cv.put("CreateTime", Long.valueOf(System.currentTimeMillis()));

        try {
            db.insert("song", null, cv);
            context.getContentResolver().notifyChange(songHistoryUri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when at least one row matches both the current user and FullResourceNo. A query
     * error counts as not found.
     */
    public boolean containsSong(String songId) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getDatabase();
        boolean result = false;
        try {
            cursor = db.query("song", null,
                    "UserHashId=? AND FullResourceNo=?",
                    new String[]{App.getLoginUserHashId(), songId}, null, null,
                    null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                Logger.d("VODSongDBHelper", "getSong>>>>The song has exist!");
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Returns songs that have a lite resource number, newest first. Rows whose LiteResourceNo is
     * an empty string or the literal text "null" are excluded. SQL NULL values drop out too,
     * because a comparison with NULL is never true.
     */
    public List getLiteSongs() {
        Cursor cursor = null;
        List result = new ArrayList();
        SQLiteDatabase db = dbHelper.getDatabase();
        try {
            cursor = db
                    .query("song", null,
                            "UserHashId=? and LiteResourceNo!=? and LiteResourceNo!=?",
                            new String[]{App.getLoginUserHashId(), "", "null"},
                            null, null, "CreateTime desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SongEntity entity = readSongEntity(cursor);
                    result.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }
}
