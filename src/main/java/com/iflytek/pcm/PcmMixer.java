/*
 * Mixes two buffers of little-endian 16-bit PCM sample by sample into a new buffer. Each sample is
 * scaled by its track's rate, and the sum is clamped to the short range.
 */
package com.iflytek.pcm;

public class PcmMixer
{
  public static byte[] mix(byte[] track1, int length1, float rate1, byte[] track2, int length2, float rate2)
  {
    // Uses the shorter length rounded down to an even byte count; for example, lengths 5 and 8
    // give 4 bytes, which is two samples.
    int length = length1;
    if (length > length2)
      length = length2;
    int len = length % 2;
    if (len != 0)
      length -= len;
    byte[] stereo = new byte[length];
    for (int i = 0; i < length; i += 2)
    {
      short t1 = (short)((track1[(i + 1)] << 8 & 0xFF00) + (0xFF & track1[i]));
      short t2 = (short)((track2[(i + 1)] << 8 & 0xFF00) + (0xFF & track2[i]));
      int mixed = (int)(t1 * rate1 + t2 * rate2);
      // For example, 30000 + 10000 at rate 1.0 gives 40000, which is clamped to 32767.
      if (mixed > 32767)
        mixed = 32767;
      else if (mixed < -32768)
        mixed = -32768;
      short out = (short)mixed;
      stereo[i] = (byte)(out & 0xFF);
      stereo[(i + 1)] = (byte)((out & 0xFF00) >> 8);
    }
    return stereo;
  }
}
