/*
 * HTTP task that fetches the full list of room channels and stores them locally. sendRequest
 * starts the task with callback tag 0. For that tag, getRequestBody creates a fresh timestamp and
 * nonce and builds the request body from them, getUrl appends the same pair to the channel URL,
 * and parseResponse hands the reply to parseRoomInfo. The timestamp and nonce fields are the state
 * shared between body and URL. parseRoomInfo turns the JSON reply into ChallengeGroup objects
 * holding ChallengeInfo rooms, saves the channel version in preferences and passes the groups to
 * RoomChannelDao.saveChannels.
 */
package cn.weldabex.logic.pk;

import android.content.Context;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.ActivityHost;
import cn.weldabex.framework.net.HttpTask;
import cn.weldabex.framework.net.ProgressListener;
import cn.weldabex.logic.base.XmlRequestBuilder;
import cn.weldabex.logic.pk.db.RoomChannelDao;

import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.managercenter.ChallengeGroup;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class PkRoomInfoRequest extends HttpTask {
	private ActivityHost callback;
	private Context context;
	private long timestamp = 0;
	private String nonce = null;
	private ProgressListener loader;

	public PkRoomInfoRequest(ActivityHost callback, Context c) {
		this.callback = callback;
		this.context = c;
	}

	/**
	 * Any exception stops parsing, but the catch does not return, so saveChannels still runs with
	 * the groups finished so far. An empty or null response, a reply without "Result", or a
	 * missing top-level address key saves an empty list. A failure inside a channel drops that
	 * channel and all later ones.
	 */
	private void parseRoomInfo(String response) {
		ArrayList<ChallengeGroup> groups = new ArrayList<ChallengeGroup>();
		try {
			if (!StringUtil.isNullOrEmpty(response)) {
				JSONObject json = new JSONObject(response);
				if (json.has("Result")) {
					JSONObject result = json.getJSONObject("Result");
					// local save the room channel version
					String version = result.getString("RoomChannelVersion");
					ChallengePrefs pref = ChallengePrefs
							.getInstance(ChallengeApplication.getContext());
					pref.setRoomVersion(version);
					String rtmpFmsAddr = result.getString("RtmpFmsAddr");
					String rtmpAddr = result.getString("RtmpAddr");
					String red5Addr = result.getString("Red5Addr");
					String red5FmsAddr = result.getString("Red5FmsAddr");
					JSONArray channelArray = result.getJSONArray("RoomChannels");
					if (null != channelArray && channelArray.length() > 0) {
						for (int i = 0; i < channelArray.length(); i++) {
							JSONObject channel = channelArray.getJSONObject(i);
							ChallengeGroup group = new ChallengeGroup();
							if (channel.has("ChannelName"))
								group.groupName = channel
										.getString("ChannelName");
							if (channel.has("ChannelNo"))
								group.groupId = channel.getString("ChannelNo");
							if (channel.has("Logo"))
								group.groupIcon = channel.getString("Logo");
							if (channel.has("Rooms")) {
								JSONArray roomArray = channel
										.getJSONArray("Rooms");
								if (null != roomArray && roomArray.length() > 0) {
									for (int j = 0; j < roomArray.length(); j++) {
										JSONObject room = roomArray
												.getJSONObject(j);
										ChallengeInfo roomInfo = new ChallengeInfo();
										// The room is attached to its group before its fields are
										// read. Keys absent from the JSON leave the ChallengeInfo
										// defaults in place.
										group.getMembers().add(roomInfo);
										if (room.has("RoomID")) {
											roomInfo.challengeId = room
													.getString("RoomID");
										}
										if (room.has("RoomName")) {
											roomInfo.challengeName = room
													.getString("RoomName");
										}
										if (room.has("ExtendsInfo")) {
											String extendsInfo = room
													.getString("ExtendsInfo");
											// Strips every backslash so that escaped quotes in the
											// nested JSON text become plain quotes before parsing,
											// e.g. {\"Logo\":\"a\"} becomes {"Logo":"a"}.
											extendsInfo = extendsInfo
													.replace("\\", "");
											JSONObject obj = new JSONObject(
													extendsInfo);
											// Only the Logo value of the nested object is kept,
											// and it is stored in creatorName.
											if (obj.has("Logo"))
												roomInfo.creatorName = obj
														.getString("Logo");
										}
										
										if (room.has("LimitCount")) {
										  roomInfo.targetCount	= room.getInt("LimitCount");
										}
                                         
										if (room.has("RoomType")) {

											int roomType = room
													.getInt("RoomType");

											// state keeps the raw room type. songName receives the
											// FMS address of the chosen pair and imageUrl its
											// server address. If RoomType is absent, only the
											// per-room overrides below can set them.
											roomInfo.state = roomType;
											// 类型 1 使用 red5 地址，其余使用 rtmp 地址
											if (roomType == 1) {
												roomInfo.songName = red5FmsAddr;
												roomInfo.imageUrl = red5Addr;
											} else {
												roomInfo.songName = rtmpFmsAddr;
												roomInfo.imageUrl = rtmpAddr;
											}
										}

										// Per-room addresses override the pair chosen by room
										// type, unless the value reads as the text "null".
										// Example: RoomType 1 with FmsAddr "null" and ServerAddr
										// "s" ends with songName = red5FmsAddr and imageUrl = "s".
										if (room.has("FmsAddr")) {
											String fmsAddr = room
													.getString("FmsAddr");
											if (!"null".equals(fmsAddr)) {
												roomInfo.songName = fmsAddr;
											}

										}
										if (room.has("ServerAddr")) {
											String serverAddr = room
													.getString("ServerAddr");
											if (!"null".equals(serverAddr)) {
												roomInfo.imageUrl = serverAddr;
											}
										}

									}
								}
							}
							// A group is added only after all its rooms have parsed, so an
							// exception in any room discards the whole channel.
							groups.add(group);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.e("PkManager", "parse parsePkRoomInfo failed", e);
		}
		RoomChannelDao.getInstance(context).saveChannels(groups);
	}

	@Override
	public Object parseResponse(String response) {
		// Only tag 0 is parsed. The parsed data is saved as a side effect, and null is returned
		// for every tag.
		switch (getCallbackTag()) {
		case 0:
			parseRoomInfo(response);
			break;
		}
		return null;
	}

	@Override
	public String getUrl() {
		// Tags other than 0 yield an empty URL.
		String url = "";
		switch (getCallbackTag()) {
		case 0:
			// timestamp and nonce are set in getRequestBody. If this runs before that, the URL
			// carries timestamp=0 and nonce=null.
			url = ApiUrls.getAllChannelUrl() + "&timestamp=" + timestamp
					+ "&nonce=" + nonce;
			break;
		}
		return url;
	}

	// HttpTask 加密 getRequestBody() 作请求体
	@Override
	public String getRequestBody() {
		String content = "";
		switch (getCallbackTag()) {
		case 0:
			// Each call makes a new pair, so calling getRequestBody again changes what getUrl
			// reports. The nonce is a random UUID with its hyphens removed, leaving 32 hex
			// characters.
			timestamp = App.getCurrentTimeMills();
			nonce = UUID.randomUUID().toString().replaceAll("-", "");
			content = XmlRequestBuilder.buildBaseRequest(timestamp, nonce);
			break;
		}
		return content.toString();
	}

	@Override
	public List getParams() {
		return null;
	}

	public void sendRequest() {
		// Sends the request with callback tag 0, the only tag that parseResponse, getRequestBody and
		// getUrl handle.
		send(callback, loader, 0, null, true);
	}

}
