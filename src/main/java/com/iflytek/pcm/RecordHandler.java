/*
 * Turns WavRecorder's message codes into listener callbacks on this handler's thread. Code 0 gives
 * progress from arg1, 1 gives finished, 2 gives an error with the string form of obj, and 3 gives
 * stopped; nothing is called without a listener.
 */
package com.iflytek.pcm;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler
{
  final WavRecorder recorder;

  RecordHandler(WavRecorder recorder)
  {
    this.recorder = recorder;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 0:
      // Queued messages with the same code are removed, so progress updates still pending are
      // dropped rather than delivered late.
      this.recorder.handler.removeMessages(0);
      if (this.recorder.listener != null)
        this.recorder.listener.onProgress(msg.arg1);
      break;
    case 1:
      this.recorder.handler.removeMessages(1);
      if (this.recorder.listener != null)
        this.recorder.listener.onRecordFinished();
      break;
    case 2:
      this.recorder.handler.removeMessages(2);
      if (this.recorder.listener != null)
        this.recorder.listener.onError(msg.obj.toString());
      break;
    case 3:
      this.recorder.handler.removeMessages(3);
      if (this.recorder.listener != null)
        this.recorder.listener.onRecordStopped();
      break;
    default:
      break;
    }
  }
}
