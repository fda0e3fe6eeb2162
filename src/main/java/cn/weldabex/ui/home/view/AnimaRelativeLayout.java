/*
 * RelativeLayout with the same visibility handling: the latest animation started on it is tracked,
 * and a TypedAnimationSet shows the layout at its start, then sets it GONE when an OUT animation
 * ends or keeps it VISIBLE after an IN one.
 */
package cn.weldabex.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.weldabex.ui.home.anima.AnimType;
import cn.weldabex.ui.home.anima.TypedAnimationSet;

public class AnimaRelativeLayout extends RelativeLayout {
	private Animation currentAnimation;

	public AnimaRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimaRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		// Animations of any other type fall through and leave visibility as it is.
		if (currentAnimation instanceof TypedAnimationSet) {
			setVisibility(((TypedAnimationSet) currentAnimation).type == AnimType.OUT ? View.GONE
					: View.VISIBLE);
		}
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if (currentAnimation instanceof TypedAnimationSet) {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		currentAnimation = animation;
		getRootView().postInvalidate();
	}
}
