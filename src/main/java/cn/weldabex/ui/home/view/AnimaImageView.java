/*
 * ImageView that remembers the last animation started on it. When that animation is a
 * TypedAnimationSet, the view makes itself visible as it starts; when it ends, the view becomes
 * GONE after an OUT animation or stays VISIBLE after an IN one. This lets SlideAnimation show and
 * hide the items it moves, while animations of any other type leave visibility alone.
 */
package cn.weldabex.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.weldabex.ui.home.anima.AnimType;
import cn.weldabex.ui.home.anima.TypedAnimationSet;

public class AnimaImageView extends ImageView {
	private Animation currentAnimation;

	public AnimaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimaImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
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
