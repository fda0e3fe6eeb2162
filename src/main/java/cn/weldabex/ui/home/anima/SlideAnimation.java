/*
 * Slides a view between its laid-out position and a point offset by its left and bottom margins.
 * The static animate entry point gives every AnimaImageView child of a group its own 200 ms slide,
 * staggered across 100 ms, in child order for IN and in reverse order for OUT. The way in uses an
 * overshoot and the way out an anticipation. The margins are read from the single view passed in,
 * so that view must have margin layout params.
 */
package cn.weldabex.ui.home.anima;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import cn.weldabex.ui.home.view.AnimaImageView;

public class SlideAnimation extends TypedAnimationSet {
	public SlideAnimation(AnimType type, long duration, View view) {
		super(type, duration, new View[]{view});
	}

	/**
	 * Children enter in order, each delayed by up to 100 ms in total spread evenly; e.g. 5
	 * children start at 0, 25, 50, 75, 100 ms. A group with one child starts at 0 ms.
	 */
	private static void animateIn(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			if (vg.getChildAt(i) instanceof AnimaImageView) {
				AnimaImageView view = (AnimaImageView) vg.getChildAt(i);
				SlideAnimation animation = new SlideAnimation(AnimType.IN, 200L,
						view);
				animation.setStartOffset(i * 100 / Math.max(1, vg.getChildCount() - 1));
				animation.setInterpolator(new OvershootInterpolator(2f));
				view.startAnimation(animation);
			}
		}
	}

	public static void animate(ViewGroup vg, AnimType type) {
		switch (type) {
		case IN:
			animateIn(vg);
			break;
		case OUT:
			animateOut(vg);
			break;
		}
	}

	private static void animateOut(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			if (vg.getChildAt(i) instanceof AnimaImageView) {
				AnimaImageView view = (AnimaImageView) vg.getChildAt(i);
				SlideAnimation animation = new SlideAnimation(AnimType.OUT,
						200L, view);
				// Reversed stagger: with 5 children the last starts at 0 ms and the first at 100
				// ms; the index counts every child, not just the image views.
				animation.setStartOffset((vg.getChildCount() - 1 - i) * 100
						/ Math.max(1, vg.getChildCount() - 1));
				animation.setInterpolator(new AnticipateInterpolator(2f));
				view.startAnimation(animation);
			}
		}
	}

	@Override
	protected void prepareIn(View[] views) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) views[0].getLayoutParams();
		// With leftMargin 96 and bottomMargin 40 the view starts 80 px left of and 27 px below its
		// place and slides back to it; prepareOut runs the same path the other way.
		addAnimation(new TranslateAnimation(-lp.leftMargin + 16, 0,
				lp.bottomMargin-13, 0));
	}

	@Override
	protected void prepareOut(View[] views) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) views[0].getLayoutParams();
		addAnimation(new TranslateAnimation(0, -lp.leftMargin + 16, 0,
				lp.bottomMargin-13));
	}
}
