/*
 * Chooses how LyricsView places its lyric lines across: side-aligned or centered.
 */
package cn.weldabex.ui.kickhall.view;

public enum Align {

	ALIGN_DEFAULT, ALIGN_CENTER
}
