package com.iflytek.widget;

import java.util.List;

/**
 * One source lyric entry wrapped into display pieces, together with its two score strings and its
 * index in the list it came from.
 */
class LyricsView$MultiLyricsText {
    public int indexOfLyrics;
    public String leftScore;
    public String rightScore;
    public List text;
    final LyricsView lyricsView;

    LyricsView$MultiLyricsText(LyricsView lyricsview) {
        this.lyricsView = lyricsview;
    }
}
