/*
 * No-argument callback for signalling a draw-related event to an implementer.
 */
package com.iflytek.challenge.control;

public interface OnDrawListener {
	public void onDrawInvoke();
}
