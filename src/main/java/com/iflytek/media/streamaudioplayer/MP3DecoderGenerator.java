/*
 * Creates MP3 decoders for the format table, passing the optional precache size straight to the
 * wrapper's constructor.
 */
package com.iflytek.media.streamaudioplayer;

import com.iflytek.codec.BaseAudioDecoder;
import com.iflytek.codec.MP3DecoderWrapper;

public class MP3DecoderGenerator extends BaseDecoderGenerator {
	@Override
	public BaseAudioDecoder newDecoder() {
		return new MP3DecoderWrapper();
	}

	@Override
	public BaseAudioDecoder newDecoder(int precache) {
		return new MP3DecoderWrapper(precache);
	}
}
