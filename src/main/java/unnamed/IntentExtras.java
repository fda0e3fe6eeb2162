/*
 * Constant keys for Intent extras, all sharing one string prefix so that sender and receiver agree
 * on each key. Intent lookup matches only the string value, so changing a value breaks any extra
 * still put or read under the old string.
 */
package unnamed;

/**
 * Intent extra names of the share, challenge and PK room screens.
 */
public class IntentExtras {
	public static final String EXTRA_URL = "com.iflytek.ihoupk.intent.extra.URL";
	public static final String EXTRA_TITLE = "com.iflytek.ihoupk.intent.extra.TITLE";
	public static final String EXTRA_SHARE_NAME = "com.iflytek.ihoupk.intent.extra.SHARE_NAME";
	public static final String EXTRA_PREFIX_TEXT = "com.iflytek.ihoupk.intent.extra.PREFIX_TEXT";
	public static final String EXTRA_OWNER_FORMAT = "com.iflytek.ihoupk.intent.extra.OWNER_FORMAT";
	public static final String EXTRA_OTHER_FORMAT = "com.iflytek.ihoupk.intent.extra.OTHER_FORMAT";
	public static final String EXTRA_SHARE_FORMAT = "com.iflytek.ihoupk.intent.extra.SHARE_FORMAT";
	public static final String EXTRA_USER_ID = "com.iflytek.ihoupk.intent.extra.USER_ID";
	/**
	 * These last four use the same prefix even though their field names drop EXTRA_.
	 */
	public static final String SOURCE_ID = "com.iflytek.ihoupk.intent.extra.SOURCE_ID";
	public static final String PK_ROOM_KEY = "com.iflytek.ihoupk.intent.extra.PK_ROOM_KEY";
	public static final String PK_USER_INFO = "com.iflytek.ihoupk.intent.extra.PK_USER_INFO";
	public static final String ROOM_ADDRESS = "com.iflytek.ihoupk.intent.extra.ROOM_ADDRESS";
}
