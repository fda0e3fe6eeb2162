/*
 * Maps MediaPlayer errors to controller recovery steps and error codes: code 9 after rebuilding
 * the player when the media server died, code 8 after a reset for unknown errors, and code 11 for
 * everything else.
 */
package com.iflytek.player;

import android.media.MediaPlayer;

import com.iflytek.util.MusicLog;

class ErrorListener implements android.media.MediaPlayer.OnErrorListener
{
	ErrorListener(PlayerController ctrl)
	{
		controller = ctrl;
	}
	
	@Override
	public boolean onError(MediaPlayer player, int what, int extra)
	{
		switch (what)
		{
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			// The dead player is released and replaced after a 300 ms pause on the callback
			// thread; unlike recreatePlayer, this path leaves the state unchanged.
			controller.player.release();
			try
			{
				Thread.sleep(300);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			controller.player = new FadingMediaPlayer();
			controller.setupPlayer();
			controller.notifyError(9);
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			controller.resetPlayer();
			MusicLog.printLog("xinsheng", "MediaPlayer.MEDIA_ERROR_UNKNOWN" + what+ "   " + extra);
			controller.notifyError(8);
			break;
		default:
			controller.notifyError(11);
			break;
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
	
	final PlayerController controller;
}
