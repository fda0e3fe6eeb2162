package com.iflytek.ihou.live;

/**
 * The intent extras of the campaign screens; the same keys as IntentKeys.
 */
public class ExtraKeys {
	/**
	 * Aliases only: each value equals the IntentKeys constant, so both names read the same extra.
	 */
	public static final String activityNo = IntentKeys.activityNo;
	public static final String activityProgramNo = IntentKeys.activityProgramNo;
	public static final String activityServiceType = IntentKeys.activityServiceType;
	public static final String loginUserHashId = IntentKeys.loginUserHashId;
	public static final String needCallback = IntentKeys.needCallback;
	public static final String woPairankInfo = IntentKeys.woPairankInfo;
}
