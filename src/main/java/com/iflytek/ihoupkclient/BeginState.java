/*
 * Records whether playback or recording started first, or neither yet.
 */
package com.iflytek.ihoupkclient;

enum BeginState {
	NOT_BEGIN, PLAY_FIRST, RECORD_FIRST;
}
