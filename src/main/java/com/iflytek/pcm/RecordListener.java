/*
 * Receives WavRecorder's completion, progress, error message and stop callbacks on the handler's
 * thread.
 */
package com.iflytek.pcm;

public abstract interface RecordListener
{
  public abstract void onRecordFinished();

  public abstract void onProgress(double progress);

  public abstract void onError(String message);

  public abstract void onRecordStopped();
}
