/*
 * Callbacks LyricsView makes once after its first layout and per countdown step.
 */
package cn.weldabex.ui.kickhall.view;

public interface LyricsDrawListener {

	void onInitDraw();

	void onCountDown(int note, int delay);
}
