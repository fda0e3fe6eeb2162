/*
 * Handles two messages for PkLiveActivityScreen. Code 1536 marks the screen as animating unless it
 * has been released. Code 1537 hides the clap effect and reports AnimationClap as finished to the
 * listener.
 */
package com.iflytek.ihou.live.control;

import android.os.Handler;
import android.os.Message;

class PkLiveScreenHandler extends Handler {

	final PkLiveActivityScreen screen;
	
	PkLiveScreenHandler(final PkLiveActivityScreen owner) {
		screen = owner;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1536:
			if (!screen.released) {
				screen.animating = true;
			}
			break;
			
		case 1537:
			// When clapEffect is null, nothing is hidden and the listener is not told.
			if (screen.clapEffect != null) {
				screen.clapEffect.setVisible(false);
				if (screen.listener != null) {
					screen.listener.onAnimationFinish(AnimationType.AnimationClap);
				}
			}
			break;
		default:
			break;
		}
	}

}
