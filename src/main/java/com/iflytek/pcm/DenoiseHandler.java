/*
 * Passes DenoiseTask results to its listener on the thread whose Looper this handler uses: what 0
 * calls onComplete, 1 calls onError and 2 calls onProgress with arg1. Without a listener, nothing
 * is called.
 */
package com.iflytek.pcm;

import android.os.Handler;
import android.os.Message;

class DenoiseHandler extends Handler
{
  final DenoiseTask task;

  DenoiseHandler(DenoiseTask task)
  {
    this.task = task;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      return;
    case 0:
      if (this.task.listener != null)
      {
        this.task.listener.onComplete();
        return;
      }
    case 1:
      if (this.task.listener != null)
      {
        this.task.listener.onError();
        return;
      }
    case 2:
    }
    if (this.task.listener != null)
      this.task.listener.onProgress(msg.arg1);
  }
}
