package cn.weldabex.ui.home.anima;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The fight buttons not chosen shrink to nothing around the centre while fading out.
 */
public class DeselectedAnimation extends TypedAnimationSet {
	public DeselectedAnimation(int duration) {
		super(AnimType.OUT, duration, new View[0]);
	}

	/**
	 * Only the OUT type is built, so nothing is prepared for IN.
	 */
	@Override
	protected void prepareIn(View[] views) {

	}

	@Override
	protected void prepareOut(View[] views) {
		// Pivot 0.5/0.5 of the view's own size keeps the shrink centred; scale 0 ends invisible
		// even without the fade.
		addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		addAnimation(new AlphaAnimation(1f, 0f));
	}

}
