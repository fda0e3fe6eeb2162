/*
 * Lazily created singleton that wraps RoomChannelDao and turns a cached room row into a
 * RoomConfig.
 */
package cn.weldabex.logic.pk.db;

import android.content.Context;

import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihou.live.managercenter.RoomConfig;

/**
 * 读取缓存的房间流配置（房间类型和地址，见RoomChannelDao）
 */
public class PkDbHelper {
	private static PkDbHelper instance;
	private final RoomChannelDao dao;

	private PkDbHelper(Context context) {
		dao = RoomChannelDao.getInstance(context);
	}

	public static synchronized PkDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PkDbHelper(context);
		}
		return instance;
	}

	/**
	 * @param roomId 房间号
	 * @return 房间的流配置，未缓存时为null
	 */
	public RoomConfig getRoomConfig(String roomId) {
		// A room number with no cached row gives null. Otherwise the stream type, server and app
		// are read from the row's state, songName and imageUrl fields, in that order.
		ChallengeInfo room = dao.queryRoomByNo(roomId);
		if (room == null) {
			return null;
		}
		RoomConfig config = new RoomConfig();
		config.streamType = room.state;
		config.server = room.songName;
		config.app = room.imageUrl;
		return config;
	}
}
