/*
 * Gives ImageSwitchers a rotating set of slow transitions. Each image change first selects the
 * next of six in/out animation pairs and then swaps in the bitmap. A static counter shared by
 * every switcher chooses the pair, and a static factory supplies the switchers' image views.
 */
package cn.weldabex.ui.kickhall.manager;

import com.iflytek.ihoupkclient.R;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ViewSwitcher;

import com.iflytek.ihou.app.ChallengeApplication;

public class TransitionAnimations {

	/**
	 * Index of the pair the next call uses. It is shared by all switchers, so two switchers
	 * updated in turn get pairs 0, 2, 4 and 1, 3, 5 respectively.
	 */
	static int switchIndex = 0;

	// Cycles through six in/out animation pairs on each call
	static void setTransitionAnimation(ImageSwitcher is) {
		// Wraps after pair 5: after six calls the counter is 6, so the seventh call resets it and
		// uses pair 0 again.
		if (switchIndex == 6) {
			switchIndex = 0;
		}
		Animation animIn = null;
		Animation animOut = null;
		switch (switchIndex) {
		case 0:
			animIn = AnimationUtils.loadAnimation(ChallengeApplication.mContext, 2130968591);
			animOut = AnimationUtils.loadAnimation(ChallengeApplication.mContext, 2130968592);
			// Each pair is stretched to 3000 ms, overriding the durations in the loaded animation
			// resources.
			animIn.setDuration(3000);
			animOut.setDuration(3000);
			is.setInAnimation(animIn);
			is.setOutAnimation(animOut);
			break;

		case 1:
			animIn = AnimationUtils.loadAnimation(ChallengeApplication.mContext, 2130968585);
			animOut = AnimationUtils.loadAnimation(ChallengeApplication.mContext, 2130968587);
			animIn.setDuration(3000);
			animOut.setDuration(3000);
			is.setInAnimation(animIn);
			is.setOutAnimation(animOut);
			break;

		case 2:
			// Cases 2 and 4 use the platform's fade and slide animations. The other cases load app
			// animation resources by id.
			animIn = AnimationUtils.loadAnimation(ChallengeApplication.mContext, android.R.anim.fade_in);
			animOut = AnimationUtils.loadAnimation(ChallengeApplication.mContext, android.R.anim.fade_out);
			animIn.setDuration(3000);
			animOut.setDuration(3000);
			is.setInAnimation(animIn);
			is.setOutAnimation(animOut);
			break;

		case 3:
			animIn = AnimationUtils.loadAnimation(ChallengeApplication.mContext, 2130968596);
			animOut = AnimationUtils.loadAnimation(ChallengeApplication.mContext, 2130968597);
			animIn.setDuration(3000);
			animOut.setDuration(3000);
			is.setInAnimation(animIn);
			is.setOutAnimation(animOut);
			break;

		case 4:
			animIn = AnimationUtils.loadAnimation(ChallengeApplication.mContext, android.R.anim.slide_in_left);
			animOut = AnimationUtils.loadAnimation(ChallengeApplication.mContext, android.R.anim.slide_out_right);
			animIn.setDuration(3000);
			animOut.setDuration(3000);
			is.setInAnimation(animIn);
			is.setOutAnimation(animOut);
			break;

		// Handles index 5, the last pair in the cycle.
		default:
			animIn = AnimationUtils.loadAnimation(ChallengeApplication.mContext, 2130968581);
			animOut = AnimationUtils.loadAnimation(ChallengeApplication.mContext, 2130968582);
			animIn.setDuration(3000);
			animOut.setDuration(3000);
			is.setInAnimation(animIn);
			is.setOutAnimation(animOut);
			break;
		}
		// Advanced after the switch, so the next call moves on one pair.
		switchIndex++;
	}

	/**
	 * Shared factory for the switchers' views. Each makeView call builds a new ImageView.
	 */
	public static ViewSwitcher.ViewFactory viewFactory = new ImageViewFactory();

	public static void setImageWithTransition(ImageSwitcher imageSwitcher,
			Bitmap bitmap) {
		// The animations must be set before setImageDrawable, because the switch to the next view
		// happens inside that call and uses whatever in/out animations are set at that moment.
		setTransitionAnimation(imageSwitcher);

		imageSwitcher.setImageDrawable(new BitmapDrawable(bitmap));

	}

}
