/*
 * Builds a mono 16-bit WAV file by mixing two PCM sources on a worker thread. The constructor
 * creates the output file, reserves a 44-byte header and opens both sources as FileAccessors.
 * startRecording() then starts run(), which reads 5120-byte chunks from each source, applies
 * volume gains when needed, mixes them with PcmMixer and appends the result while counting
 * dataSize. When the primary source runs out, or stopRecording() clears the flag, run() writes the
 * real header from dataSize and releases the files. Progress, completion, errors and stops reach
 * the listener through RecordHandler.
 */
package com.iflytek.pcm;

import android.os.Message;
import android.util.Log;

import cn.weldabex.ui.kickhall.activity.VolAmplifier;

import com.iflytek.audioproc.AmplifierFactory;
import com.iflytek.audioproc.AmplifierType;
import com.iflytek.audioproc.AudioProcEngine;
import com.iflytek.voicefx.MutilSoundMgr;
import com.iflytek.chang.file.handler.FileAccessor;
import com.iflytek.chang.file.handler.FileErrorListener;
import com.iflytek.pcm.util.Amplifier;
import com.iflytek.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavRecorder
  implements Runnable
{
  /**
   * Loop condition for run(); stopRecording() clears it, and run() also reads it to tell a natural
   * end, which sends finished, from a stop.
   */
  private boolean recording;
  private RandomAccessFile wavFile;
  private String outputPath;
  /**
   * Bytes of mixed PCM appended after the 44-byte header; writeWavHeader puts this value into both
   * size fields.
   */
  private int dataSize;
  private Thread recordThread;
  private FileAccessor primaryEncoder;
  private FileAccessor secondaryEncoder;
  RecordHandler handler;
  RecordListener listener;
  /**
   * Set once the output file has been created; RecordErrorCallback clears it when either accessor
   * reports an error.
   */
  boolean initialized = false;
  private VolAmplifier volAmplifier;
  private MutilSoundMgr soundMgr;

  public WavRecorder(String output, String primaryPath, String secondaryPath)
  {
    this.outputPath = output;
    // Built in the constructor, so it binds to the constructing thread's Looper, and every
    // listener callback runs on that thread.
    this.handler = new RecordHandler(this);
    // When the output file cannot be created, the accessors stay null and startRecording
    // reports the init error through the handler.
    if (!createOutputFile())
      return;
    this.initialized = true;
    prepareFile(this.outputPath);
    this.primaryEncoder = new FileAccessor(primaryPath, createErrorCallback());
    this.secondaryEncoder = new FileAccessor(secondaryPath, createErrorCallback());
  }

  private void prepareFile(String path)
  {
    if (Util.checkSDCardStatus())
    {
      try
      {
        File wav = new File(path);
        if (!wav.getParentFile().exists())
          wav.getParentFile().mkdirs();
        // setLength(0) discards any earlier contents, so the header placeholder starts at offset 0
        // and audio follows at offset 44.
        this.wavFile = new RandomAccessFile(path, "rw");
        this.wavFile.setLength(0L);
        // room for the WAV header, written when recording ends
        byte[] header = new byte[44];
        this.wavFile.write(header);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  private FileErrorListener createErrorCallback()
  {
    return new RecordErrorCallback(this);
  }

  private boolean createOutputFile()
  {
    boolean result = false;
    // Needs the SD card check to pass and a non-empty path; an existing file is deleted first so
    // each recording starts from an empty file.
    if ((Util.checkSDCardStatus()) && (this.outputPath != null) && (!"".equals(this.outputPath)))
    {
      File output = new File(this.outputPath);
      if (output.exists())
        output.delete();
      File parent = output.getParentFile();
      if (!parent.exists())
        parent.mkdirs();
      try
      {
        output.createNewFile();
        result = true;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }

  private void writeWavHeader()
    throws IOException
  {
    // The header describes mono 16-bit PCM at 44100 Hz on devices Util flags and 22050 Hz
    // otherwise; byteRate is the rate times 2, e.g. 88200 for 44100.
    int sampleRate = Util.is44SampleRateDevice() ? 44100 : 22050;
    short channels = 1;
    int byteRate = sampleRate * 16 * 1 / 8;
    this.wavFile.seek(0L);
    this.wavFile.writeBytes("RIFF");
    // The RIFF size is dataSize plus the 36 header bytes after this field, written low byte first;
    // for a dataSize of 10240 it is 10276, written as 0x24 0x28 0x00 0x00.
    this.wavFile.writeByte(0xFF & this.dataSize + 36);
    this.wavFile.writeByte(0xFF & (this.dataSize + 36) >> 8);
    this.wavFile.writeByte(0xFF & (this.dataSize + 36) >> 16);
    this.wavFile.writeByte(0xFF & (this.dataSize + 36) >> 24);
    this.wavFile.writeBytes("WAVE");
    this.wavFile.writeBytes("fmt ");
    // RandomAccessFile writes integers big-endian, so reverseBytes gives the little-endian order
    // WAV uses; 16 is the fmt chunk length and 1 marks uncompressed PCM.
    this.wavFile.writeInt(Integer.reverseBytes(16));
    this.wavFile.writeShort(Short.reverseBytes((short)1));
    this.wavFile.writeShort(Short.reverseBytes(channels));
    this.wavFile.writeInt(Integer.reverseBytes(sampleRate));
    this.wavFile.writeInt(Integer.reverseBytes(byteRate));
    // Block align is channels times 2 bytes, which is 2 here, followed by 16 bits per sample.
    this.wavFile.writeShort(Short.reverseBytes((short)(channels * 16 / 8)));
    this.wavFile.writeShort(Short.reverseBytes((short)16));
    this.wavFile.writeBytes("data");
    // The data chunk size is dataSize itself, again low byte first.
    this.wavFile.writeByte(0xFF & this.dataSize);
    this.wavFile.writeByte(0xFF & this.dataSize >> 8);
    this.wavFile.writeByte(0xFF & this.dataSize >> 16);
    this.wavFile.writeByte(0xFF & this.dataSize >> 24);
  }

  /**
   * Reached from run()'s finally and again from stopRecording(); because secondaryEncoder and
   * wavFile are nulled, the second call skips them.
   */
  private void release()
  {
    if (this.primaryEncoder != null)
    {
      this.primaryEncoder.close();
      this.primaryEncoder.close();
    }
    if (this.secondaryEncoder != null)
    {
      this.secondaryEncoder.close();
      this.secondaryEncoder = null;
    }
    if (this.wavFile != null)
    {
      try
      {
        this.wavFile.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      this.wavFile = null;
    }
  }

  public void startRecording()
  {
    if (this.initialized)
    {
      // Resetting dataSize makes the header count only the bytes of this run.
      this.dataSize = 0;
      this.recording = true;
      this.recordThread = new Thread(this);
      this.recordThread.start();
      return;
    }
    // An uninitialized recorder reports code 2 with an init-failure message instead of starting.
    Message msg = Message.obtain();
    msg.what = 2;
    msg.obj = "初始化失败";
    this.handler.sendMessage(msg);
  }

  public void setVolAmplifier(VolAmplifier amplifier)
  {
    this.volAmplifier = amplifier;
  }

  public void setSoundMgr(MutilSoundMgr soundMgr)
  {
    this.soundMgr = soundMgr;
  }

  public void setListener(RecordListener listener)
  {
    this.listener = listener;
  }

  public void stopRecording()
  {
    // Clearing the flag ends the loop at its next check, and join waits for run() to write the
    // header and release the files. Only then do this release() and the stopped message (code 3)
    // follow, and run() sends no finished message in that case.
    this.recording = false;
    this.recordThread.interrupt();
    try
    {
      this.recordThread.join();
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    release();
    this.handler.sendEmptyMessage(3);
  }

  @Override
  public void run()
  {
    // Each chunk is 5120 bytes, or 2560 16-bit samples, from each source.
    byte[] left2 = new byte[5120];
    float sm = AudioProcEngine.getRecordSM();
    byte[] right2 = new byte[5120];
    int total = 0;
    // The primary source drives the loop, and recording ends when its read returns -1; the
    // secondary is read once per pass without that check.
    while ((this.recording) && (this.primaryEncoder.read(left2) != -1))
    {
      // total counts bytes read from the secondary, so progress is measured against the
      // secondary's length and truncated to an int for arg1.
      total += this.secondaryEncoder.read(right2);
      Message msg = Message.obtain();
      msg.what = 0;
      msg.arg1 = (int)Util.formatProgress(total, this.secondaryEncoder.length());
      this.handler.sendMessage(msg);
      if (this.volAmplifier != null)
      {
        // A volume level of 10 leaves the buffer as read; other levels take a gain from the
        // amplifier for that level and the SM value read once before the loop.
        if (this.volAmplifier.mPlayVol != 10)
        {
          float playGain = AmplifierFactory.getAmplifier(AmplifierType.PLAY_AMPLIFIER).getGain(this.volAmplifier.mPlayVol, sm);
          Log.v("biansheng", "伴奏音量 = " + playGain);
          int length = right2.length;
          // A gain of zero or below is raised to 0.1, so in this branch the accompaniment is never
          // scaled by zero or a negative gain.
          if (playGain <= 0.0F)
            playGain = 0.1F;
          // The returned array replaces right2 and is reused as the read buffer in later passes.
          right2 = Amplifier.amplifyByte(right2, length, playGain);
        }
        if (this.volAmplifier.mRecordVol != 10)
        {
          Log.v("biansheng", "人声音量 = " + AmplifierFactory.getAmplifier(AmplifierType.RECORD_AMPLIFIER).getGain(this.volAmplifier.mRecordVol, sm));
          left2 = Amplifier.amplifyByte(left2, left2.length, AmplifierFactory.getAmplifier(AmplifierType.RECORD_AMPLIFIER).getGain(this.volAmplifier.mRecordVol, sm));
        }
      }
      // Both tracks are mixed at unit rate because the volume gains were applied above; the mixed
      // length is the shorter buffer's length rounded down to even.
      byte[] stereo = PcmMixer.mix(right2, right2.length, 1.0F, left2, left2.length, 1.0F);
      try
      {
        this.wavFile.write(stereo, 0, stereo.length);
        this.dataSize += stereo.length;
      }
      catch (IOException e)
      {
        Message msg1 = Message.obtain();
        msg1.what = 2;
        msg1.obj = e.getMessage();
        this.handler.sendMessage(msg1);
        e.printStackTrace();
      }
    }
    try
    {
      // The header is written only once the loop is done and dataSize is final; finished (code 1)
      // is sent only when the primary source ran out, not when stopRecording() cleared the flag.
      writeWavHeader();
      this.wavFile.close();
      if (this.recording)
        this.handler.sendEmptyMessage(1);
      return;
    }
    catch (IOException e)
    {
      // An I/O error while finishing is reported as code 2, and the finally block still releases
      // the files.
      Message msg = Message.obtain();
      msg.what = 2;
      msg.obj = "IOException";
      this.handler.sendMessage(msg);
      e.printStackTrace();
      return;
    }
    finally
    {
      release();
    }
  }
}
