/*
 * Animation set that records its direction, has the subclass add matching child animations, and
 * applies one duration to all of them.
 */
package cn.weldabex.ui.home.anima;

import android.view.View;
import android.view.animation.AnimationSet;

public abstract class TypedAnimationSet extends AnimationSet {
	public AnimType type;

	public TypedAnimationSet(AnimType type, long duration, View[] views) {
		super(true);
		this.type = type;
		switch (this.type) {
		case IN:
			// Called from this constructor, before any subclass fields are set, so the hooks may
			// rely only on their views argument.
			prepareIn(views);
			break;
		case OUT:
			prepareOut(views);
			break;
		}
		setDuration(duration);
	}

	protected abstract void prepareIn(View[] views);

	protected abstract void prepareOut(View[] views);
}
