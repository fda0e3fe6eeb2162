/*
 * Gives the publish client's bundle keys as aliases of IntentKeys, so both classes read and write
 * the same strings. Each constant holds no value of its own.
 */
package com.iflytek.ihou.live;

/**
 * Bundle keys of the publish client's messages; PublishHandler reads them under IntentKeys' names.
 */
public class LiveConstants {
	/**
	 * Go by the string each name resolves to: RTMP_STREAM_VERSION_CODE is "publish_user" and
	 * RTMP_STREAM_CHANNEL_ID is "publish_token".
	 */
	public static final String RTMP_STREAM_URL = IntentKeys.KEY_PUBLISH_URL;
	public static final String RTMP_STREAM_USER_IDENTIFY = IntentKeys.KEY_PUBLISH_APP;
	public static final String RTMP_STREAM_RESOURCE_NO = IntentKeys.KEY_PUBLISH_STREAM;
	public static final String RTMP_STREAM_VERSION_CODE = IntentKeys.KEY_PUBLISH_USER;
	public static final String RTMP_STREAM_CHANNEL_ID = IntentKeys.KEY_PUBLISH_TOKEN;
	public static final String RTMP_STREAM_PLAY_POS = IntentKeys.KEY_PLAY_TIME;
	public static final String RTMP_STREAM_RECORD_POS = IntentKeys.KEY_RECORD_INDEX;
	public static final String RTMP_STREAM_METADATA = IntentKeys.KEY_METADATA;
	/**
	 * The PITCH, SCORE and COVER names map to "lengths", "scores" and "details", and AUDIO_SAMPLES
	 * maps to "intensity".
	 */
	public static final String RTMP_STREAM_PITCH_XML = IntentKeys.KEY_LENGTHS;
	public static final String RTMP_STREAM_SCORE_XML = IntentKeys.KEY_SCORES;
	public static final String RTMP_STREAM_COVER_XML = IntentKeys.KEY_DETAILS;
	public static final String RTMP_STREAM_MIX_CHECK_XML = IntentKeys.KEY_MIX_STRING;
	public static final String RTMP_STREAM_HARD_COVER = IntentKeys.KEY_VIP_CHECKSUM;
	public static final String RTMP_STREAM_AUDIO_DATA = IntentKeys.KEY_AUDIO_DATA;
	public static final String RTMP_STREAM_AUDIO_SAMPLES = IntentKeys.KEY_INTENSITY;
	public static final String RTMP_STREAM_SAMPLE_INDEX = IntentKeys.KEY_SENTENCE_INDEX;
	public static final String RTMP_STREAM_CUEPOINTS = IntentKeys.KEY_CUE_POINTS;
}
