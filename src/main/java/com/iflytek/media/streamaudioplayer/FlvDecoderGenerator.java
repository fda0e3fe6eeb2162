/*
 * Creates FLV decoders for the format table, passing the optional precache size straight to the
 * wrapper's constructor.
 */
package com.iflytek.media.streamaudioplayer;

import com.iflytek.codec.BaseAudioDecoder;
import com.iflytek.codec.FlvDecoderWrapper;

public class FlvDecoderGenerator extends BaseDecoderGenerator {
	@Override
	public BaseAudioDecoder newDecoder() {
		return new FlvDecoderWrapper();
	}

	@Override
	public BaseAudioDecoder newDecoder(int precache) {
		return new FlvDecoderWrapper(precache);
	}
}
