/*
 * Plain stand-in for the "aac-encoder" native library behind com.iflytek.codec.AACEncoder (not in
 * the tree): it encodes nothing and returns empty frames.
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
		return new byte[0];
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
