/*
 * Factory contract that produces a new audio decoder, with or without a precache size.
 */
package com.iflytek.media.streamaudioplayer;

import com.iflytek.codec.BaseAudioDecoder;

public abstract class BaseDecoderGenerator {
	public abstract BaseAudioDecoder newDecoder();
	
	public abstract BaseAudioDecoder newDecoder(int precache);
}
