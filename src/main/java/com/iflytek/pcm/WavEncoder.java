package com.iflytek.pcm;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads 16-bit PCM into frame gains: a WAV file (format from its 44-byte header) or raw mono
 * samples at 22050 Hz, the rate of the app's recordings.
 */
public class WavEncoder extends SoundFileReader implements Encoder {
	protected int channels = 1;

	@Override
	public void prepareFile(File file) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		try {
			byte[] header = new byte[44];
			long total = file.length();
			sampleRate = 22050;
			// Marks the start so that a file without the RIFF tag is read from byte 0 as raw
			// samples.
			in.mark(44);
			if (total >= 44 && in.read(header) == 44 && header[0] == 'R' && header[1] == 'I' && header[2] == 'F'
					&& header[3] == 'F') {
				// Little-endian header fields: channels at byte 22 and sample rate at 24. All
				// other fields are ignored.
				channels = (header[22] & 0xff) | (header[23] & 0xff) << 8;
				sampleRate = (header[24] & 0xff) | (header[25] & 0xff) << 8 | (header[26] & 0xff) << 16
						| (header[27] & 0xff) << 24;
				// Samples are taken to start right after the 44 header bytes.
				total -= 44;
			} else {
				in.reset();
			}
			readFrames(in, total);
		} finally {
			in.close();
		}
	}

	/**
	 * Reads total bytes of 16-bit samples, channels interleaved, into frame gains.
	 */
	protected void readFrames(DataInputStream in, long total) throws IOException {
		int frameBytes = samplesPerFrame * channels * 2;
		// Whole frames only: 1024 samples of 16-bit stereo is 4096 bytes, so 10000 bytes give 2
		// frames and the rest is not read.
		frameGains = new int[(int) (total / frameBytes)];
		byte[] frame = new byte[frameBytes];
		for (int f = 0; f < frameGains.length; f++) {
			in.readFully(frame);
			int peak = 0;
			for (int i = 0; i + 1 < frameBytes; i += 2) {
				peak = Math.max(peak, Math.abs((short) ((frame[i] & 0xff) | (frame[i + 1] << 8))));
			}
			// Dividing by 256 maps peaks of 0..32768 to gains of 0..128.
			frameGains[f] = peak / 256;
			if (progressCallback != null && !progressCallback.reportProgress((double) (f + 1) / frameGains.length)) {
				break;
			}
		}
	}
}
