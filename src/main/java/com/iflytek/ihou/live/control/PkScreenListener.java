package com.iflytek.ihou.live.control;

/**
 * What the room's game screen tells its owner: gift animations ending or being skipped, and
 * the screen pausing, or asking for the next panel image.
 */
public interface PkScreenListener {

	void onAnimationFinish(AnimationType animation);

	/**
	 * Unlike the other callbacks, implementations must return a boolean answer.
	 */
	boolean onAnimationNext(AnimationType animation);

	void onAnimationQueued(AnimationType animation);

	void onScreenPause();

	void onScreenResume();
}
