package com.iflytek.ihou.live.nodejs;

/**
 * A cue point read from a played stream; its type tells which kind it is.
 */
public abstract class CuePoint {

	/**
	 * Lets a caller pick the subclass to cast to without instanceof.
	 */
	public abstract ResultType getType();
}
