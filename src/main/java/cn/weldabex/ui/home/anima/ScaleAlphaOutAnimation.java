/*
 * Exit animation that shrinks a view toward its own centre while fading it to transparent over the
 * given duration; its type is always OUT, so only prepareOut adds animations and it needs no
 * views.
 */
package cn.weldabex.ui.home.anima;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleAlphaOutAnimation extends TypedAnimationSet {
	public ScaleAlphaOutAnimation(int duraction) {
		super(AnimType.OUT, duraction, new View[0]);
	}

	@Override
	protected void prepareIn(View[] views) {

	}

	@Override
	protected void prepareOut(View[] view) {
		addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF,
	            0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		addAnimation(new AlphaAnimation(1f, 0f));
	}

}
