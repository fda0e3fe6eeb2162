/*
 * Caches the user's friend list and a per-user summary in a local SQLite database reached through
 * one shared helper instance. friendinfo holds one row per owner and friend with a type label,
 * name and picture url; summary holds one row per user with a total count and a record time. Each
 * save counts matching rows first and then runs an insert or an update, so callers need not know
 * whether a row exists. The write methods close the database when done, and the next get call
 * reopens it.
 */
package cn.weldabex.logic.friend.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.weldabex.logic.friend.model.FriendGroup;
import cn.weldabex.logic.friend.model.FriendSimpleItem;

import com.iflytek.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendDatabase extends SQLiteOpenHelper {
    public static FriendDatabase instance;
    private static final String DB_NAME = "friendinfo.db";

    private FriendDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * Only the first call's context builds the helper; later calls return that instance whatever
     * context they pass. The second null check inside the lock stops two threads that both saw
     * null from each creating a helper.
     */
    public static FriendDatabase getInstance(Context context) {
        if (instance == null)
        synchronized (FriendDatabase.class){
            if(instance == null)
                instance = new FriendDatabase(context);
        }
        return instance;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The primary keys allow a friend at most once per owner and a user at most once in
        // summary; the save methods rely on this when they choose between insert and update.
        String _cmd1 = "CREATE TABLE friendinfo (hosthashid INTEGER,friendhashid INTEGER,[type] INTEGER,friendname TEXT,picurl TEXT,primary key(hosthashid,friendhashid))";
        database.execSQL(_cmd1);
        String _cmd2 = "CREATE TABLE summary (userhashid INTEGER,totalcount INTEGER,recordtime INTEGER,primary key(userhashid))";
        database.execSQL(_cmd2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
            int oldVersion, int newVersion) {
        onCreate(database);
    }

    /**
     * 统计摘要表中userhashid所代表的用户的摘要数量
     * 
     * @param friendnews 待查用户的摘要信息
     * @return int 待查用户的摘要数量
     */
    private int countSummary(FriendGroup friendnews) {
        int result = 0;
        // count(1) returns exactly one row, so moveToFirst always finds it and column 0 gives 0
        // when no summary exists for groupName.
        String sql = "select count(1) from summary where userhashid = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(sql, new String[] { friendnews.groupName });
        if (c != null) {
            c.moveToFirst();
            result = c.getInt(0);
            c.close();
        }
        return result;
    }

    /**
     * 从摘要表中查某个用户的消息摘要
     * 
     * @param userHashId 待查用户的userhashid
     * @return FriendGroup
     */
    public FriendGroup querySummary(String userHashId) {
        FriendGroup localFriendGroup = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("summary",
                new String[]{"userhashid", "totalcount", "recordtime"},
                "userhashid=?", new String[]{userHashId}, null, null, null
        );

        // By the primary key the count is 0 or 1, so null means no summary is stored for this
        // user. groupId comes back as the recordtime text, and groupName is the argument rather
        // than a column.
        if (c != null && c.getCount() == 1) {
            if (c.moveToFirst()) {
                localFriendGroup = new FriendGroup();
                localFriendGroup.groupId = c.getString(c.getColumnIndex("recordtime"));
                localFriendGroup.groupName = userHashId;
                localFriendGroup.groupCount = c.getInt(c.getColumnIndex("totalcount"));
            }
            closeCursor(c);
        }else{
            closeCursor(c);
        }
        return localFriendGroup;
    }

    /**
     * 向摘要表中插入或更新一个用户的消息摘要
     * 
     * @param friendnews 待插入或更新的摘要信息
     */
    public void saveSummary(FriendGroup friendnews) {
        String sql = null;
        Object[] args = null;
        SQLiteDatabase db = getWritableDatabase();
        // Upsert in two steps: 0 existing rows means insert, otherwise the row for groupName gets
        // the new count and record time. The argument order differs between the two statements to
        // match their placeholders.
        if (countSummary(friendnews) == 0) {
            sql = "insert into summary(userhashid,totalcount,recordtime) values(?,?,?)";
            args = new Object[] { friendnews.groupName, friendnews.groupCount,
                    friendnews.groupId };
        } else {
            sql = "update summary set totalcount = ?,recordtime = ? where userhashid = ?";
            args = new Object[] { friendnews.groupCount, friendnews.groupId,
                    friendnews.groupName };
        }

        db.execSQL(sql, args);
        // This closes the helper's shared connection; the next getReadableDatabase or
        // getWritableDatabase call opens it again.
        db.close();
    }
    
    /**
     * 更新好友信息，用于更新头像和昵称
     * 
     * @param hosthashid 用户的userhashid
     * @param friendhashid 好友的userhashid
     * @param fn 好友昵称
     * @param pu 好友头像地址
     */
    public void updateFriendInfo(String hosthashid, String friendhashid, String fn,
            String pu) {
        // Only an existing row changes; when no row matches owner and friend, nothing is inserted.
        // Errors are printed and swallowed, and the database is closed either way.
        String sql = "update friendinfo set friendname = ?, picurl = ? where hosthashid = ? and friendhashid = ?";
        SQLiteDatabase _db = getWritableDatabase();
        try {
            _db.execSQL(sql, new Object[] { fn, pu, hosthashid, friendhashid });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            _db.close();
        }
    }

    /**
     * 统计好友表中某条好友记录的数量
     * 
     * @param friend 待查的好友信息
     * @return int 该好友记录的数量
     */
    private int countFriend(FriendSimpleItem friend) {
        int result = 0;
        String sql = "select count(1) from friendinfo where hosthashid = ? and friendhashid = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(sql, new String[] { friend.hosthashId,
                friend.friendHashId });
        if (c != null) {
            c.moveToFirst();
            result = c.getInt(0);
            c.close();
        }

        return result;
    }

    /**
     * 向好友表中插入或更新一个用户的好友信息
     * 
     * @param personList 待插入或更新的好友信息列表
     */
    public void saveFriends(ArrayList<FriendSimpleItem> personList) {
        // A null list does nothing; an empty list opens and closes the database without writes.
        if(personList == null){
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        for (FriendSimpleItem friendInfo : personList) {
            String picUrl = friendInfo.picUrl;
            //if not exist, insert, or update.
            String sql = null;
            Object[] args = null;
            // Each friend is counted and then inserted or updated by owner and friend ids. A
            // friend listed twice is inserted once and then updated, so the later entry's type,
            // name and picture win. No transaction wraps the loop, so each statement commits on
            // its own.
            if (countFriend(friendInfo) == 0) {
                sql = "insert into friendinfo(hosthashid,friendhashid,[type],friendname,picurl)values(?,?,?,?,?)";
                args = new Object[] { friendInfo.hosthashId,
                    friendInfo.friendHashId, friendInfo.type,
                    friendInfo.friendName, picUrl };
            } else {
                sql = "update friendinfo set    [type] = ?,friendname=?,picurl=? where  hosthashid = ? and friendhashid = ?";
                args = new Object[] { friendInfo.type,
                    friendInfo.friendName, picUrl,
                    friendInfo.hosthashId,
                    friendInfo.friendHashId
                };
            }

            db.execSQL(sql, args);
        }

        db.close();
    }

    /**
     * 查询某个用户的全部好友信息
     * 
     * @return HashMap<String, FriendSimpleItem> key为friendhashid的hash表
     */
    public HashMap<String, FriendSimpleItem> queryFriends(String userHashid) {
        HashMap<String, FriendSimpleItem> personMap = null;
        String _sbSql = "select friendhashid,friendname,picurl,type from friendinfo where hosthashid = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor localCursor = db
                .rawQuery(_sbSql, new String[] { userHashid });
        // The map is keyed by friendhashid; it is empty when the owner has no rows and null only
        // if rawQuery gave no cursor.
        if (localCursor != null) {
            personMap = new HashMap<String, FriendSimpleItem>();
            while (localCursor.moveToNext()) {
                FriendSimpleItem item = new FriendSimpleItem();
                item.friendHashId = localCursor.getString(localCursor
                        .getColumnIndex("friendhashid"));
                // picurl passes through StringUtil.initUserPic before it is stored, and hosthashId
                // comes from the argument rather than a column.
                item.picUrl = StringUtil.initUserPic(localCursor
                        .getString(localCursor.getColumnIndex("picurl")));
                item.friendName = localCursor.getString(localCursor
                        .getColumnIndex("friendname"));
                item.type = localCursor.getString(localCursor
                        .getColumnIndex("type"));
                item.hosthashId = userHashid;
                personMap.put(item.friendHashId, item);
            }
        }
        closeCursor(localCursor);
        return personMap;
    }    
    
    public HashMap<String, FriendSimpleItem> queryFollowFriends(String userHashid) {
        HashMap<String, FriendSimpleItem> personMap = null;
        // Same as queryFriends but limited to rows whose type is 1; FriendManager labels fan-list
        // entries "1" and follow-list entries "0".
        String _sbSql = "select friendhashid,friendname,picurl,type from friendinfo where hosthashid = ? and type = 1";
        SQLiteDatabase db = getReadableDatabase();
        Cursor localCursor = db
                .rawQuery(_sbSql, new String[] { userHashid });
        if (localCursor != null) {
            personMap = new HashMap<String, FriendSimpleItem>();
            while (localCursor.moveToNext()) {
                FriendSimpleItem item = new FriendSimpleItem();
                item.friendHashId = localCursor.getString(localCursor
                        .getColumnIndex("friendhashid"));
                item.picUrl = StringUtil.initUserPic(localCursor
                        .getString(localCursor.getColumnIndex("picurl")));
                item.friendName = localCursor.getString(localCursor
                        .getColumnIndex("friendname"));
                item.type = localCursor.getString(localCursor
                        .getColumnIndex("type"));
                item.hosthashId = userHashid;
                personMap.put(item.friendHashId, item);
            }
        }
        closeCursor(localCursor);
        return personMap;
    }

    /**
     * 统计表中hosthashid所代表的用户的好友数量
     * 
     * @param hostHashId 待查用户的userhashid
     * @return int 待查用户的好友数量
     */
    public int countFriends(String hostHashId) {
        int result = 0;
        // Counts every friend row of the owner whatever its type; count(1) returns one row, so 0
        // means none.
        String sql = "select count(1) from friendinfo where hosthashid = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(sql, new String[] { hostHashId });
        if (c != null) {
            c.moveToFirst();
            result = c.getInt(0);
            c.close();
        }
        return result;
    }

    /**
     * 删除用户的全部好友信息
     * 
     * @param hostHashId 待删除用户的userhashid
     */
    public void deleteFriends(String hostHashId) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every friend row of that owner; the summary row is left as it is.
        String sql = "delete from friendinfo where hosthashid = ?";
        db.execSQL(sql, new Object[] { hostHashId });
        db.close();
    }

    /**
     * 统计表中hosthashid所代表的用户的关注好友数量
     * 
     * @param hostHashId 待查用户的userhashid
     * @return int 待查用户的关注好友数量
     */
    public int countFollowFriends(String hostHashId) {
        int result = 0;
        // Only rows with type 1 are counted, the same filter as queryFollowFriends.
        String sql = "select count(1) from friendinfo where hosthashid = ? and type = 1";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(sql, new String[] { hostHashId });
        if (c != null) {
            c.moveToFirst();
            result = c.getInt(0);
            c.close();
        }

        return result;
    }
}
