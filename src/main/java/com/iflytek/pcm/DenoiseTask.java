/*
 * Runs noise reduction over an audio file on a worker thread and then replaces the file with the
 * result. start() creates the temp file, checks the source and launches the thread. run() reaches
 * denoiseFile(), which reads the sample rate through WavEncoder and initialises the NoiseDenoise
 * engine. It then streams the whole source through the engine chunk by chunk into the temp file
 * and renames the temp file over the source. The shared running flag lets stop() end the loop, and
 * outcomes reach the listener as messages through DenoiseHandler.
 */
package com.iflytek.pcm;

import android.os.Handler;
import android.os.Message;

import com.iflytek.codec.NoiseDenoise;
import com.iflytek.codec.NoiseFrameSize;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DenoiseTask
  implements Runnable
{
  /**
   * Checked before and during the read loop; clearing it ends the loop and skips the rename.
   */
  private boolean running;
  private Thread thread;
  private String sourcePath;
  private String tempPath;
  DenoiseListener listener;
  /**
   * Replaced from the sample rate at the start of each run, so 160 holds only until then.
   */
  private int frameSize = 160;
  private String tempFileName = "temp.data";
  /**
   * The handler is built during construction, so a DenoiseTask must be created on a thread with a
   * Looper, and listener callbacks then run on that thread.
   */
  private Handler handler = new DenoiseHandler(this);

  public DenoiseTask(String source)
  {
    this.sourcePath = source;
    this.tempPath = (StoragePaths.tempDir + this.tempFileName);
  }

  private void processInBackground(short overlap)
  {
    denoiseFile();
  }

  private void denoiseFile()
  {
    int length = 0;
    if (!this.running)
      return;
    WavEncoder we = new WavEncoder();
    File source = new File(this.sourcePath);
    int rate = 0;
    try
    {
      we.prepareFile(source);
      rate = we.getSampleRate();
    }
    catch (Exception e)
    {
      // the file header cannot be read, so the error is reported and the task ends
      this.handler.sendEmptyMessage(1);
      return;
    }
    // frameSize is twice the value convertToSeconds gives for this rate, and the buffer holds
    // frameSize*2 bytes, one frame of 16-bit samples; for example, a frameSize of 160 gives a
    // 320-byte buffer.
    float len = NoiseFrameSize.convertToSeconds(rate);
    this.frameSize = (int)(2.0F * len);
    int state = NoiseDenoise.init(rate, this.frameSize);
    int size = this.frameSize * 2;
    byte[] temp = new byte[size];
    // The engine is left uninitialised and the listener is told of the error when init fails.
    if (state != 0)
    {
      this.handler.sendEmptyMessage(1);
      return;
    }
    BufferedInputStream bis = null;
    FileInputStream fis = null;
    BufferedOutputStream bos = null;
    FileOutputStream fos = null;
    try
    {
      fis = new FileInputStream(this.sourcePath);
      bis = new BufferedInputStream(fis);
      fos = new FileOutputStream(this.tempPath);
      bos = new BufferedOutputStream(fos);
      // Each pass reads up to one buffer, runs the engine over the bytes read and writes that same
      // buffer to the temp file, so the output is whatever the engine leaves in it; the last chunk
      // may be shorter.
      while (this.running)
      {
        int count = bis.read(temp);
        if (count == -1)
          break;
        // Counts every byte read from the start of the file, header included, to compare with the
        // full source length.
        length += count;
        NoiseDenoise.runWithByteArray(temp, count);
        bos.write(temp, 0, count);
        Message msg = Message.obtain();
        msg.what = 2;
        float progress = (float) Util.formatProgress(length, source.length());
        // arg1 only holds ints, so progress is truncated here, and the listener receives it
        // widened to a double.
        msg.arg1 = (int)progress;
        this.handler.sendMessage(msg);
      }
      // A task stopped by stop() leaves the source untouched.
      if (!this.running)
        return;
      // The rename replaces the source; if it fails the source is kept and an error is reported.
      File temp1 = new File(this.tempPath);
      if (!temp1.renameTo(new File(this.sourcePath)))
      {
        this.handler.sendEmptyMessage(1);
        return;
      }
      // Completion is sent only after the rename has succeeded.
      this.handler.sendEmptyMessage(0);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      this.handler.sendEmptyMessage(1);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      this.handler.sendEmptyMessage(1);
    }
    finally
    {
      // Runs on every path that got past a successful init, including a stopped task and I/O
      // errors; the earlier returns for header or init failure never reach it.
      NoiseDenoise.unInit();
      // Closing the buffered stream also closes the file stream beneath it, so the file stream is
      // closed directly only when wrapping it failed.
      if (bis != null)
      {
        try
        {
          bis.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      else if (fis != null)
      {
        try
        {
          fis.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (bos != null)
      {
        try
        {
          bos.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (fos != null)
      {
        try
        {
          fos.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  public void start()
  {
    // The temp file and its parent directories are created ahead of time; a creation failure is
    // only printed, and the later FileOutputStream open then reports it as error code 1.
    File temp = new File(this.tempPath);
    this.running = true;
    if (!temp.exists())
    {
      if (!temp.getParentFile().exists())
        temp.getParentFile().mkdirs();
      try
      {
        temp.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    // A missing source is reported as error code 1 and no thread is started.
    if (!new File(this.sourcePath).exists())
    {
      this.handler.sendEmptyMessage(1);
      return;
    }
    this.thread = new Thread(this);
    this.thread.start();
  }

  public void setListener(DenoiseListener listener)
  {
    this.listener = listener;
  }

  public void stop()
  {
    // Clearing the flag ends the read loop at its next check; join then blocks the caller until
    // the worker has left denoiseFile and closed its streams.
    this.running = false;
    if (this.thread != null)
    {
      this.thread.interrupt();
      try
      {
        this.thread.join();
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      this.thread = null;
    }
  }

  @Override
  public void run()
  {
    processInBackground((short)0);
  }
}
