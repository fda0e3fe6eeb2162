/*
 * Callbacks that RoomMessageHandler uses to report history changes and to ask the host for user
 * nicknames and challenge items by id.
 */
package com.iflytek.ihou.live.nodejs.msghandle;

import com.iflytek.ihou.live.entity.ChallengeSong;

import java.util.ArrayList;

public interface RoomEventListener {
	public void onTalkingListUpdated(ArrayList messages);
	
	public void onMessage(RoomMessage message, ArrayList messages);

	public String getUserNickname(String userId);
	
	public ChallengeSong onGetChallengeEndItem(String challengeId);
}
