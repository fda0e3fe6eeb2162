/*
 * Callback interface whose single method receives a song list entry's uri string.
 */
package com.iflytek.ihou.live.control;

public interface SongListClickListener
{
    void onSongListClick(String uri);
}
