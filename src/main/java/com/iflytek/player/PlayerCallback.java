/*
 * Events that PlayerController broadcasts to its listeners; onError receives the numeric codes the
 * controller reports.
 */
package com.iflytek.player;

public interface PlayerCallback
{
	public void onBuffering2(int percent);
	public void onPaused2();
	public void onPrepare2();
	public void onStarted2();
	public void onStopped2();
	public void onFinished2();
	public void onError(int error);
}
