/*
 * Receives each newly polled play time, in milliseconds, from LyricsView.
 */
package cn.weldabex.ui.kickhall.view;

public interface TimeListener {

	void onCurrentTime(int playTime);
}
