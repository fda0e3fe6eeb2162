/*
 * Effect choices for VoiceChangeTask; only Playback, Kid and Tomcat trigger processing there.
 */
package com.iflytek.chang.crack;

/**
 * 语音变声效果类型
 * 
 */
public enum VoiceType {
	NO_BEAUTY, OldMan, Robot, Kid, Playback, Tomcat
}
