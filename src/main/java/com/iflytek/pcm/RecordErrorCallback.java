/*
 * Marks its WavRecorder as uninitialized when a FileAccessor reports an error, so startRecording()
 * refuses to start.
 */
package com.iflytek.pcm;

import com.iflytek.chang.file.handler.FileErrorListener;

class RecordErrorCallback
  implements FileErrorListener
{
  final WavRecorder recorder;

  RecordErrorCallback(WavRecorder hander)
  {
    this.recorder = hander;
  }

  @Override
  public void onError(Exception e, String msg)
  {
    this.recorder.initialized = false;
  }
}
