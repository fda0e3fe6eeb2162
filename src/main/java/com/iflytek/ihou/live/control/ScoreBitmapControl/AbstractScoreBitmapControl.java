/*
 * Contract for score image builders: pick glyph bitmaps for a score, and preload the assets those
 * glyphs come from.
 */
package com.iflytek.ihou.live.control.ScoreBitmapControl;

import java.util.List;

public abstract class AbstractScoreBitmapControl {
	protected abstract List getBitmaps(int score);
	protected abstract void load();
}
