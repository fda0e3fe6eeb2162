/*
 * Single callback that reports a playback position together with the total duration.
 */
package com.iflytek.player;

public interface PositionListener {
    public void onProgress(long position, long duration);
}
