/*
 * Holds one detected note: its frequency, note index, octave, start and end time, length and peak
 * amplitude, and writes it into an Android Parcel in a fixed order of one double, two ints and
 * four doubles.
 */
package com.iflytek.ihou.live.player;

import android.os.Parcel;
import android.os.Parcelable;

public class Pitch
  implements Parcelable
{

  /**
   * 音高频率
   */
  public double frequency;


  /**
   * 编号
   */
  public int noteIndex;


  public int octave;

  /**
   * 开始时间
   */
  public double startTime;

  /**
   * 结束时间
   */
  public double endTime;

  /**
   * 音长
   */
  public double duration;

  /**
   * 最大振幅
   */
  public double amplitude;

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flag)
  {
    dest.writeDouble(this.frequency);
    dest.writeInt(this.noteIndex);
    dest.writeInt(this.octave);
    dest.writeDouble(this.startTime);
    dest.writeDouble(this.endTime);
    dest.writeDouble(this.duration);
    dest.writeDouble(this.amplitude);
  }

  /**
   * Android uses this creator to rebuild a Pitch from a Parcel, so it has to read the values in
   * the order writeToParcel writes them.
   */
  public static final Parcelable.Creator CREATOR = new PitchCreator();
}
