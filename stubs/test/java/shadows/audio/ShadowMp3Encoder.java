/*
 * Stands in for the "lame" native library behind com.iflytek.codec.Mp3Encoder (not in the tree):
 * MP3 encoding of 16-bit PCM with de.sciss:jump3r. The callers pass init(channels, sampleRate,
 * bitRate kbps, PCM buffer bytes, mode).
 */
package shadows.audio;

import com.iflytek.codec.Mp3Encoder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Mp3Encoder.class)
public class ShadowMp3Encoder {
	private static LameEncoder encoder;
	private static int channels;
	private static int pcmBufferSize;

	@Implementation
	protected static int init(int channelNum, int sampleRate, int bitRate, int pcmBytes, int mode) {
		channels = channelNum;
		pcmBufferSize = pcmBytes;
		AudioFormat format = new AudioFormat(sampleRate, 16, channelNum, true, false);
		encoder = new LameEncoder(format, bitRate, channelNum == 1 ? LameEncoder.CHANNEL_MODE_MONO
				: LameEncoder.CHANNEL_MODE_JOINT_STEREO, LameEncoder.QUALITY_MIDDLE, false);
		return 0;
	}

	@Implementation
	protected static int encodeBuffer(short[] left, short[] right, int samples, byte[] mp3Buffer) {
		if (samples <= 0) {
			return 0;
		}
		byte[] pcm = new byte[samples * channels * 2];
		for (int i = 0, o = 0; i < samples; i++) {
			o = put(pcm, o, left[i]);
			if (channels == 2) {
				o = put(pcm, o, right[i]);
			}
		}
		return encoder.encodeBuffer(pcm, 0, pcm.length, mp3Buffer);
	}

	@Implementation
	protected static int encodeBufferInterleaved(short[] pcm, int samples, byte[] mp3Buffer) {
		return encodeBuffer(pcm, pcm, samples, mp3Buffer);
	}

	@Implementation
	protected static int encodeFlush(byte[] mp3Buffer) {
		return encoder.encodeFinish(mp3Buffer);
	}

	@Implementation
	protected static int unInit() {
		if (encoder != null) {
			encoder.close();
			encoder = null;
		}
		return 0;
	}

	@Implementation
	protected static int getPCMBufferSize() {
		return pcmBufferSize;
	}

	@Implementation
	protected static int getMP3BufferSize() {
		return pcmBufferSize * 5 / 8 + 7200;
	}

	private static int put(byte[] b, int o, short s) {
		b[o] = (byte) s;
		b[o + 1] = (byte) (s >> 8);
		return o + 2;
	}
}
