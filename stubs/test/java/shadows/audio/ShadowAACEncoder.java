/*
 * Plain stand-in for the "aac-encoder" native library behind com.iflytek.codec.AACEncoder (not in
 * the tree): it encodes nothing; a frame of samples comes back as their PCM bytes (little-endian),
 * so what is published still carries the voice, and byte frames come back empty.
 */
package shadows.audio;

import com.iflytek.codec.AACEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AACEncoder.class)
public class ShadowAACEncoder {

	@Implementation
	protected static byte[] encode(byte[] frame) {
		return new byte[0];
	}

	@Implementation
	protected static byte[] encodeShort(short[] frame) {
		byte[] pcm = new byte[frame.length * 2];
		for (int i = 0; i < frame.length; i++) {
			pcm[2 * i] = (byte) frame[i];
			pcm[2 * i + 1] = (byte) (frame[i] >> 8);
		}
		return pcm;
	}

	@Implementation
	protected static void init(int sampleRate, int channels, int bitsPerSample, int blockSize) {
	}

	@Implementation
	protected static void uninit() {
	}

	@Implementation
	protected static int getReadBlockSize() {
		return 2048;
	}
}
