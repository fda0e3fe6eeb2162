package com.iflytek.pcm;

/**
 * A sound file reader made by a FormatFactory.
 */
public interface Encoder {
}
