/*
 * Reads audio parameters through static FlvFilter calls, so the parsing state lives in that filter
 * rather than in this object.
 */
package com.iflytek.media.streamaudioplayer;

import com.iflytek.codec.FlvFilter;

public class FlvFileParser extends BaseAudioParser {
	@Override
	public AudioParam parseAudioData(byte[] header) {
		// Header parsing is skipped once the filter already reports audio info, so later calls
		// reuse its values; null is returned until one of the two checks gives a nonzero result.
		boolean ready = FlvFilter.isAudioInfoReady() != 0 || FlvFilter.parseFileHeader(header, header.length) != 0;
		
		AudioParam param = null;
		if (ready) {
			param = new AudioParam();
			param.setSampleRate(FlvFilter.getAudioSampleRate());
			param.setChannel(FlvFilter.getChannelCount());
			// The filter reports bytes per sample, which are converted to bits; for example, 2
			// becomes 16-bit PCM.
			param.setBitsPerSample(FlvFilter.getSampleBytes() * 8);
		}
		
		return param;
	}
	
	@Override
	public int parsePlayDuration(AudioParam parsedData, long contentLen) {
		// The filter's duration is scaled by 1000 and truncated; neither argument is used.
		return (int)(FlvFilter.getDuration() * 1000.0);
	}
}
