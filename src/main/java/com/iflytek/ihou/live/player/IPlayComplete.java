/*
 * Declares no methods; AudioPlayer implements it.
 */
package com.iflytek.ihou.live.player;

public interface IPlayComplete {
}
