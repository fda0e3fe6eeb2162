/*
 * Told by LyricsView when a line's highlight reaches full width.
 */
package cn.weldabex.ui.kickhall.view;

public interface SentenceListener {

	void onSentenceEnd(int nextSentenceIndex, float time);
}
