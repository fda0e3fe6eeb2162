/*
 * Receives a DenoiseTask's failure, progress value and completion callbacks.
 */
package com.iflytek.pcm;

public abstract interface DenoiseListener
{
  public abstract void onError();

  public abstract void onProgress(double progress);

  public abstract void onComplete();
}
