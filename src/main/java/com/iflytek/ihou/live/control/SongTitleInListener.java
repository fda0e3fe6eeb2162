/*
 * Puts the given text in the title when the animation starts. When it ends, it shows the next
 * queued tip, or schedules message 772 five seconds later.
 */
package com.iflytek.ihou.live.control;

import android.view.animation.Animation;

class SongTitleInListener implements Animation.AnimationListener {
	final PkLiveActivity activity;
	final String text;
	SongTitleInListener(PkLiveActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public void onAnimationEnd(Animation animation) {
		if (activity.tipQueue == null || activity.tipQueue.size() == 0) {
			activity.handler.sendEmptyMessageDelayed(772, 5000L);
		} else {
			// The head of the queue is removed, and the next tip is shown only if entries remain.
			activity.tipQueue.poll();
			if (activity.tipQueue.size() != 0) {
				activity.showNextTip();
			} else {
				activity.handler.sendEmptyMessageDelayed(772, 5000L);
			}

		}
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {
		activity.songNameText.setText(text);
	}
}
