/*
 * Turns message 0, which AudioTrackPlayer posts with a delay near the end of playback, into a call
 * to markReady; other message codes are ignored.
 */
package com.iflytek.player;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler
{
	
	PlayerHandler(AudioTrackPlayer player)
	{
		this.player = player;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 0)
		{
			player.markReady();
		}
	}
	
	final AudioTrackPlayer player;
}
