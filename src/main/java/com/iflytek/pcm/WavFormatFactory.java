/*
 * Supplies WavEncoder instances for the wav extension and for an empty extension.
 */
package com.iflytek.pcm;

final class WavFormatFactory
  implements FormatFactory
{
  @Override
  public Encoder createEncoder()
  {
    return new WavEncoder();
  }

  @Override
  public String[] extensions()
  {
    return new String[] { "wav", "" };
  }
}
