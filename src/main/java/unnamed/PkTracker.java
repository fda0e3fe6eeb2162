package unnamed;

import org.json.JSONArray;

import cn.weldabex.logic.base.WebSocketInvoker;

import com.iflytek.ihou.live.managercenter.ChallengeCache;

/**
 * Asks the PK-list server for the current player counts of the cached rooms.
 */
public class PkTracker {

	public static void sync() {
		// An empty cache still sends the request, with an empty array.
		JSONArray rooms = new JSONArray();
		for (Object id : ChallengeCache.getInstance().getChallengeIds()) {
			rooms.put(id);
		}
		WebSocketInvoker.getInstance().syncRoomInfo(rooms);
	}
}
