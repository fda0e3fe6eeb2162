/*
 * Single-method callback handed a current time as an int.
 */
package com.iflytek.challenge.control;

public interface OnCurrentTimeListener {
	public void onCurrentTime(int currentTime);

}
