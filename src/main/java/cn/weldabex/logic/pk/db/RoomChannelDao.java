/*
 * Caches the channel list and each channel's rooms in two SQLite tables, and reads them back as
 * ChallengeGroup and ChallengeInfo objects. The first getInstance call builds the single instance,
 * and that also checks the room table's columns. saveChannels replaces both tables at once.
 * queryChannels, queryRoomByNo and cacheAllRooms read rows back. queryRoomsByChannel returns, for
 * each stored room id, the object ChallengeCache holds, so its result depends on what
 * cacheAllRooms or other callers have put there.
 */
package cn.weldabex.logic.pk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.weldabex.framework.db.DatabaseHelper;

import com.iflytek.ihou.live.managercenter.ChallengeCache;
import com.iflytek.ihou.live.managercenter.ChallengeGroup;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 缓存频道和房间列表数据（房间对象和频道中的房间成员对象保存在同一个表中）
 */
public class RoomChannelDao {

	private DatabaseHelper dbHelper;
	private static RoomChannelDao instance;

	public static final String DROP_ROOM_TABLE_SQL = new StringBuffer()
			.append("DROP TABLE IF EXISTS ").append("room").toString();
	public static final String DROP_CHANNEL_TABLE_SQL = new StringBuffer()
	.append("DROP TABLE IF EXISTS").append("channel").toString();
	/**
	 * Every column is TEXT. SQLite's text affinity stores the numbers that saveChannels puts as
	 * text, and getShort and getInt in the readers convert them back.
	 */
	public static final String CREATE_ROOM_TABLE_SQL = new StringBuffer()
					.append("CREATE TABLE ")
					.append("room")
					.append("(")
					.append("channel_no")
					.append(" TEXT, ")
					.append("room_no")
					.append(" TEXT, ")
					.append("room_name")
					.append(" TEXT, ")
					.append("room_max_user_count")
					.append(" TEXT, ")
					.append("room_type")
					.append(" TEXT, ")
					.append("fms_addr")
					.append(" TEXT, ")
					.append("server_addr")
					.append(" TEXT, ")
					.append("room_logo_url")
					.append(" TEXT);")
					.toString();
	public static final String CREATE_CHANNEL_TABLE_SQL = new StringBuffer()
			.append("CREATE TABLE ")
			.append("channel")
			.append("(")
			.append("channel_no")
			.append(" TEXT, ")
			.append("channel_name")
			.append(" TEXT, ")
			.append("channel_logo_url")
			.append(" TEXT);")
			.toString();

	/**
	 * Runs createTables once, when the singleton is built, so the room table's columns are checked
	 * before any query here.
	 */
	private RoomChannelDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
		createTables(dbHelper.getDatabase());
	}

	/**
	 * The first caller's context builds the instance, and later calls ignore their context. The
	 * second null check, under the class lock, stops two first callers racing here from each
	 * constructing one.
	 */
	public static RoomChannelDao getInstance(Context context) {
		if (instance == null) {
			synchronized (RoomChannelDao.class) {
				if (instance == null) {
					instance = new RoomChannelDao(context);
				}
			}
		}
		return instance;
	}
	/**
	 * 游标转换成频道对象
	 * @param cursor
	 * @return 频道对象
	 */
	private ChallengeGroup cursorToChannel(Cursor cursor) {
		ChallengeGroup channel = new ChallengeGroup(); 
		channel.groupId = cursor.getString(cursor.getColumnIndex("channel_no"));
		channel.groupName = cursor.getString(cursor.getColumnIndex("channel_name"));
		channel.groupIcon = cursor.getString(cursor.getColumnIndex("channel_logo_url"));
		return channel;
	}
	
	
	/**
	 * 游标转换成房间对象
	 * @param cursor
	 * @return 房间对象
	 */
	private ChallengeInfo cursorToRoom(Cursor cursor) {
		// Fills only id, name, max user count and logo. The type and address columns are left at
		// ChallengeInfo's defaults, unlike in cursorToRoomDetail.
		ChallengeInfo room = new ChallengeInfo(); 
		room.challengeId = cursor.getString(cursor.getColumnIndex("room_no"));
		room.challengeName = cursor.getString(cursor.getColumnIndex("room_name"));
		room.targetCount = cursor.getShort(cursor.getColumnIndex("room_max_user_count"));
		room.creatorName = cursor.getString(cursor.getColumnIndex("room_logo_url"));
		return room;
	}
	
	/**
	 * 游标转换成房间对象（包含房间类型和地址字段）
	 * @param cursor
	 * @return 房间对象
	 */
	private ChallengeInfo cursorToRoomDetail(Cursor cursor) {
		// Reverses saveChannels' mapping: room_type goes to state, fms_addr to songName,
		// server_addr to imageUrl and room_logo_url to creatorName. The max user count is not
		// read.
		ChallengeInfo room = new ChallengeInfo(); 
		room.challengeId = cursor.getString(cursor.getColumnIndex("room_no"));
		room.challengeName = cursor.getString(cursor.getColumnIndex("room_name"));
		room.creatorName = cursor.getString(cursor.getColumnIndex("room_logo_url"));
		room.state = cursor.getInt(cursor.getColumnIndex("room_type"));
		room.songName = cursor.getString(cursor.getColumnIndex("fms_addr"));
		room.imageUrl = cursor.getString(cursor.getColumnIndex("server_addr"));
		return room;
	}
	
	
	
	/**
	 * 关闭cursor
	 * @param cursor 
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
	

	/**
	 * 查询缓存的频道列表（不带房间信息的频道列表）
	 * @return 频道列表
	 */
	public List queryChannels() {
		// Stays null when the query throws or yields no cursor; an empty table gives an empty
		// list.
		List channels = null;
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("channel", null, null, null, null, null, null);
			if(cursor != null) {
				channels = new ArrayList<ChallengeGroup>();
				while (cursor.moveToNext()) {
					ChallengeGroup channel = cursorToChannel(cursor);
					channels.add(channel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		
		return channels;
	}

	/**
	 * 查询缓存的房间列表（指定频道内的房间列表）
	 * @param channelNo
	 * @return 房间列表
	 */
	public List queryRoomsByChannel(String channelNo) {
		List rooms = null;
		// A null, empty or whitespace-only channel number returns null without opening the
		// database.
		if (StringUtil.isNullOrWhiteSpace(channelNo)) {
			return rooms;
		}
		
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor cursor = null;

		try {
			String whereClause = "channel_no=?";
			String[] whereArgs = {channelNo};
			cursor = db.query("room", null, whereClause, whereArgs, null, null, null);
			if (cursor != null) {
				rooms = new ArrayList<ChallengeInfo>();
				ChallengeInfo tempRoom;
				while (cursor.moveToNext()) {
					tempRoom = cursorToRoom(cursor);
					// The row supplies only the id. The element added is the ChallengeCache entry
					// for that id, so its fields come from the cache, not from this row.
					tempRoom = ChallengeCache.getInstance().getChallenge(tempRoom.challengeId);
					
					rooms.add(tempRoom);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return rooms;
	}
	/**
	 * 检查room表字段，缺少字段时重建room表
	 * @param db 
	 */
	public void createTables(SQLiteDatabase db) {
		db.beginTransaction();
		// If the room table is absent, hasColumn's query fails and returns false, so the drop does
		// nothing and the table is created. A table that has both columns keeps its rows.
		try {
			// room表缺少room_type或fms_addr列时重建
			if (!hasColumn(db, "room", "room_type") || !hasColumn(db, "room", "fms_addr")) {
				db.execSQL(DROP_ROOM_TABLE_SQL);
				db.execSQL(CREATE_ROOM_TABLE_SQL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 缓存频道列表（所有频道和频道下面的房间列表）
	 * @param listChannels 
	 */
	public void saveChannels(ArrayList listChannels) {
		// Null or empty input returns before the deletes, so the previous cache stays.
		if(null == listChannels || listChannels.size() < 1) {
			return;
		}
		SQLiteDatabase db = dbHelper.getDatabase();

		try {
			db.beginTransaction();
			// Both tables are cleared inside the transaction. If any later step throws,
			// setTransactionSuccessful is skipped and endTransaction rolls the deletes back, so
			// the old cache stays.
			db.execSQL("delete from channel");
			db.execSQL("delete from room");
			// Each ContentValues is reused for every row, and each pass puts every key again, so
			// no value carries over from the row before.
			ContentValues channelValues = new ContentValues();
			ContentValues roomValues = new ContentValues();
			Iterator itChannel = listChannels.iterator();
			ChallengeGroup tempChannel;
			ChallengeInfo tempRoom;
			while (itChannel.hasNext()) {
				tempChannel = (ChallengeGroup) itChannel.next();
				channelValues.put("channel_no", tempChannel.groupId);
				channelValues.put("channel_name", tempChannel.groupName);
				channelValues.put("channel_logo_url", tempChannel.groupIcon);

				db.insert("channel", null, channelValues);
				Iterator itRoom = tempChannel.getMembers().iterator(); 
				while (itRoom.hasNext()) {
					tempRoom = (ChallengeInfo) itRoom.next();
					// Each room row stores its parent's groupId as channel_no, the column that
					// queryRoomsByChannel filters on.
					roomValues.put("channel_no", tempChannel.groupId);
					roomValues.put("room_no", tempRoom.challengeId);
					roomValues.put("room_name", tempRoom.challengeName);
					roomValues.put("room_max_user_count", tempRoom.targetCount);
					roomValues.put("room_type",tempRoom.state);
					roomValues.put("fms_addr", tempRoom.songName);
					roomValues.put("server_addr", tempRoom.imageUrl);
					roomValues.put("room_logo_url", tempRoom.creatorName);
					db.insert("room", null, roomValues);
				}
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// If beginTransaction itself threw, no transaction is open and endTransaction is
			// skipped.
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
	}
	/**
	 * Reads the column names of an empty result. Any query failure, such as a missing table,
	 * leaves the result false.
	 */
	public boolean hasColumn(SQLiteDatabase db , String tableName , String columnName) {
		Cursor cursor = null;
		boolean result = false;
		try {
			// LIMIT 0 returns no rows, but the cursor still lists the columns, which is all
			// getColumnIndex needs.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0"  ,null); 
			result =  null != cursor && -1 != cursor.getColumnIndex(columnName); 
		} catch (Exception e) {
			// 查询失败时视为没有该列
		} finally {
			if(null != cursor && !cursor.isClosed()){
				cursor.close() ; 
			}
		}

		return result ; 
	}
	/**
	 * 按房间号查询缓存的房间详情
	 * @param roomNo
	 * @return 房间对象，未找到时为null
	 */
	public ChallengeInfo queryRoomByNo(String roomNo) {
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor cursor = null;
		try {
			String whereClause = "room_no=?";
			String[] whereArgs = {roomNo};
			cursor = db.query("room", null, whereClause, whereArgs, null, null, null);
			// Only the first matching row is read. Null comes back when none matches or the query
			// fails.
			if (cursor != null && cursor.moveToNext()) {
				return cursorToRoomDetail(cursor);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Loads every stored room, across all channels, into ChallengeCache through cursorToRoom. The
	 * cached objects therefore carry only id, name, max user count and logo.
	 */
	public void cacheAllRooms() {
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor cursor = null;

		try {
			cursor = db.query("room", null, null, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChallengeCache.getInstance().putChallenge(cursorToRoom(cursor));
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
	}
	
}
