/*
 * Empty marker interface; MusicPlayer's own nested PlayState enum shadows it there.
 */
package com.iflytek.ihou.live.player;

public abstract interface PlayState
{
}
