/*
 * TimeoutDialog calls this after dismissing itself when its timer fires.
 */
package com.iflytek.challenge.control;

public interface OnTimeoutListener {
	public void onTimeout(TimeoutDialog dialog, int timeout);
}
