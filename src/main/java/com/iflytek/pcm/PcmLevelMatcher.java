package com.iflytek.pcm;

public class PcmLevelMatcher
{
  /**
   * Scales samples in place by leaderVolume times the ratio of the two arrays' mean absolute values; null
   * when either input is null.
   */
  public static final short[] matchLevel(short[] leader, short[] samples, float leaderVolume)
  {
    if ((leader == null) || (samples == null))
      return null;
    float rate = leaderVolume;
    // When both arguments are the same array, the plain leaderVolume is the factor.
    if (leader != samples)
    {
      long tempLeader = 0L;
      long tempSample = 0L;
      int leaderLength = leader.length;
      int samplesLength = samples.length;
      for (short l : leader)
        tempLeader += Math.abs(l);
      for (short s : samples)
        tempSample += Math.abs(s);
      // A zero sample sum divides by zero, giving an infinite or NaN factor.
      rate = (float)tempLeader * samplesLength * leaderVolume / (float)tempSample / leaderLength;
    }
    int length = samples.length;
    for (int i = 0; i < length; i++)
    {
      int sample = (int)(samples[i] * rate);
      if (sample > 32767)
        sample = 32767;
      else if (sample < -32768)
        sample = -32768;
      samples[i] = (short)sample;
    }
    return samples;
  }
}
