/*
 * Holds a running flag, an elapsed-millisecond count and a 1.0 rate.
 */
package com.iflytek.ihou.live.player;

public class PlayProgressTimer
{
  private boolean running = true;
  private long elapsedMillis = 0L;
  private double rate = 1.0D;
}
