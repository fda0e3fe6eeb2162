/*
 * Gathers the string keys that screens use for intent extras and that the stream handlers use in
 * message bundles. Each key's value is its own name, apart from the aliases and the snake_case
 * bundle keys. An alias holds the same string as the key it names, so a value put under one name
 * can be read back under the other.
 */
package com.iflytek.ihou.live;

/**
 * Keys of the extras that screens hand each other in intents, and of the values in the stream
 * handlers' message bundles. Names of other versions stand for the same key.
 */
public class IntentKeys {
	/**
	 * Intent extra keys: the string of each matches its field name exactly, so the value must not
	 * change without changing the code that reads the extra.
	 */
	public static final String activityNo = "activityNo";
	public static final String roomInfo = "roomInfo";
	public static final String usrInfo = "usrInfo";
	public static final String loginUserHashId = "loginUserHashId";
	public static final String activityUrl = "activityUrl";
	public static final String activityProgramNo = "activityProgramNo";
	public static final String activityName = "activityName";
	public static final String coverId = "coverId";
	public static final String resourceNo = "resourceNo";
	public static final String progNo = "progNo";
	public static final String roomNodeAddr = "roomNodeAddr";
	public static final String activityServiceType = "activityServiceType";
	public static final String userHashId = "userHashId";
	public static final String className = "className";
	public static final String voteTip = "voteTip";
	public static final String shareWorkTip = "shareWorkTip";
	public static final String shareSongName = "shareSongName";
	public static final String shareSingerName = "shareSingerName";
	public static final String shareListenUrl = "shareListenUrl";
	public static final String otherWorkShare = "otherWorkShare";
	public static final String myWorkShare = "myWorkShare";
	public static final String canShareWork = "canShareWork";
	public static final String canSendFlower = "canSendFlower";
	public static final String activityOrderTip = "activityOrderTip";
	public static final String activityOrderSmsNumber = "activityOrderSmsNumber";
	public static final String activityOrderSmsContent = "activityOrderSmsContent";
	public static final String updateTime = "updateTime";
	public static final String startTime = "startTime";
	public static final String needCallback = "needCallback";
	public static final String lyricsUrl = "lyricsUrl";
	public static final String followUserHashId = "followUserHashId";
	public static final String endTime = "endTime";
	public static final String coverNo = "coverNo";
	public static final String challengeUserHashId = "challengeUserHashId";
	public static final String canSetDiyRing = "canSetDiyRing";
	public static final String attentionViewId = "attentionViewId";
	public static final String woPairankInfo = "woPairankInfo";
	public static final String userAlbumUrl = "userAlbumUrl";
	public static final String activityType = "activityType";

	/**
	 * Aliases that only reuse the keys above, such as EXTRA_RESOURCE_ID, which is "resourceNo",
	 * and HOST_HASH_ID, which is "userHashId".
	 */
	public static final String SONG_NAME = shareSongName;
	public static final String EXTRA_SINGER_NAME = shareSingerName;
	public static final String ROOM_INFO = roomInfo;
	/**
	 * ROOM_INFO and EXTRA_LIVE_PARAMS are both "roomInfo", and the same goes for the user info and
	 * room address pairs below, so each pair names one extra.
	 */
	public static final String EXTRA_LIVE_PARAMS = roomInfo;
	public static final String USER_INFO = usrInfo;
	public static final String EXTRA_USER_INFO = usrInfo;
	public static final String roomAddress = roomNodeAddr;
	public static final String EXTRA_ROOM_ADDRESS = roomNodeAddr;
	public static final String COVER_ID = coverId;
	public static final String EXTRA_RESOURCE_ID = resourceNo;
	public static final String HOST_HASH_ID = userHashId;

	/**
	 * Message bundle keys, in lower snake_case to keep them apart from the extra keys.
	 */
	public static final String KEY_PLAY_TIME = "play_time";
	public static final String KEY_RECORD_INDEX = "record_index";
	public static final String KEY_SENTENCE_INDEX = "sentence_index";
	public static final String KEY_INTENSITY = "intensity";
	public static final String KEY_LENGTHS = "lengths";
	public static final String KEY_SCORES = "scores";
	public static final String KEY_DETAILS = "details";
	public static final String KEY_MIX_STRING = "mix_string";
	public static final String KEY_VIP_CHECKSUM = "vip_checksum";
	public static final String KEY_AUDIO_DATA = "audio_data";
	public static final String KEY_METADATA = "metadata";
	public static final String KEY_CUE_POINTS = "cue_points";
	/**
	 * The five publish keys carry the stream address, app, stream name, user and token in one
	 * bundle.
	 */
	public static final String KEY_PUBLISH_URL = "publish_url";
	public static final String KEY_PUBLISH_APP = "publish_app";
	public static final String KEY_PUBLISH_STREAM = "publish_stream";
	public static final String KEY_PUBLISH_USER = "publish_user";
	public static final String KEY_PUBLISH_TOKEN = "publish_token";
}
