/*
 * Callback contract for starting, stopping and querying animations by AnimationType, plus
 * parameterless pause and resume.
 */
package com.iflytek.ihou.live.control;

public interface AnimationCallback {
	
	void stopAnimation(final AnimationType type);
	
	boolean isAnimationRunning(final AnimationType type);
	
	void startAnimation(final AnimationType type);
	
	void pause();
	
	void resume();
	
}
