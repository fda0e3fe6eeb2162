/*
 * Two song modes, kept by ChallengeApplication as the current find-song type.
 */
package com.iflytek.ihou.app;

public enum SongMode {
	FULL_TYPE, LITE_TYPE
}
