/*
 * Reports every MediaPlayer info event as unhandled by returning false and takes no other action.
 */
package com.iflytek.player;

import android.media.MediaPlayer;

class InfoListener implements android.media.MediaPlayer.OnInfoListener
{

	InfoListener(PlayerController ctrl)
	{
		controller = ctrl;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		return false;
	}
	
	final PlayerController controller;
}
