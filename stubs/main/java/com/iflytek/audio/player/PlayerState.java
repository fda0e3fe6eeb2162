// Stand-in for the speech SDK's PlayerState (the maker's outside SDK, not available).
package com.iflytek.audio.player;

public enum PlayerState {
	INIT, PLAYING, PAUSED, STOPED
}
