/*
 * Receives the row position whose select button was tapped in SelectableSongAdapter.
 */
package com.iflytek.ihou.live.control;

public interface ChallengeSelectListener {
	
	void onChallengeSelect(int position);
	
}
