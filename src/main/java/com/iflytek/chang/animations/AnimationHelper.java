/*
 * Plays a view animation loaded from an animation resource. The view keeps its end state by
 * default, and the duration can be overridden.
 */
package com.iflytek.chang.animations;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

public class AnimationHelper {

	private boolean fillAfter = true;
	/**
	 * Long.MIN_VALUE means no override, so the resource's own duration is used. Passing
	 * Long.MIN_VALUE to setFixedDuration therefore clears an earlier override.
	 */
	private long fixedDuration = Long.MIN_VALUE;
	private Animation animation = null;
	private Context context = null;
	private View view = null;
	private AnimationSet animationSet = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public AnimationHelper(Context context) {
		this.context = context;
	}

	/**
	 * 设置固定时长,如果不设置，就按照默认的时长
	 * 
	 * @param duration
	 */
	public void setFixedDuration(long duration) {
		this.fixedDuration = duration;
	}

	public void playAnimation(final View view, int res) {

		animation = AnimationUtils.loadAnimation(context, res);
		// With fillAfter true, the default, the view stays at the animation's final frame instead
		// of snapping back.
		animation.setFillAfter(fillAfter);

		if (fixedDuration != Long.MIN_VALUE) {
			// Any negative override becomes 0. For example, -5 gives an instant animation and 300
			// gives 300 ms.
			if (fixedDuration < 0) {
				animation.setDuration(0);
			} else {
				animation.setDuration(fixedDuration);
			}
		}
		view.startAnimation(animation);
	}

	public void setFillAfter(boolean fillAfter) {
		this.fillAfter = fillAfter;
	}

}
