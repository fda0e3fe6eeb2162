/*
 * Callbacks that SeekManager and its helpers fire before a request, when playback starts, when it
 * finishes, and when it fails.
 */
package cn.weldabex.ui.kickhall.manager;

public interface PlayStateListener
{
	void beforeRequest();
	
	void startPlay();
	
	void finishPlay();
	
	void onError(String err);
}
