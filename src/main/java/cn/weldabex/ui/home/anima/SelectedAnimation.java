package cn.weldabex.ui.home.anima;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The chosen fight button grows to twice its size around the centre while fading out.
 */
public class SelectedAnimation extends TypedAnimationSet {
	public SelectedAnimation(int duration) {
		super(AnimType.OUT, duration, new View[0]);
	}

	@Override
	protected void prepareIn(View[] views) {

	}

	@Override
	protected void prepareOut(View[] views) {
		// Scale 1 to 2 about the centre: a 100 px button ends 200 px wide while fading to alpha 0.
		addAnimation(new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		addAnimation(new AlphaAnimation(1f, 0f));
	}

}
