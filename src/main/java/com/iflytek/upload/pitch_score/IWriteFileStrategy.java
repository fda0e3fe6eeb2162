/*
 * Contract for file writers: accept items, finish writing, report the path.
 */
package com.iflytek.upload.pitch_score;

public abstract interface IWriteFileStrategy
{
  public abstract void onCloseWrite();

  public abstract void onWrite(Object data);

  public abstract String getFilePath();
}
