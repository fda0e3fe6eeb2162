/*
 * Stands in for the "noise" native library behind com.iflytek.codec.NoiseDenoise (not in the
 * tree): a simple noise gate on 16-bit PCM. Blocks of 256 samples whose RMS is below 300 are
 * turned down to a tenth; louder blocks pass unchanged.
 */
package shadows.audio;

import com.iflytek.codec.NoiseDenoise;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NoiseDenoise.class)
public class ShadowNoiseDenoise {
	private static final int BLOCK = 256;
	private static final double FLOOR = 300;

	@Implementation
	protected static int init(int sampleRate, int frameSize) {
		return 0;
	}

	@Implementation
	protected static short[] run(short[] data, int length) {
		short[] out = new short[length];
		System.arraycopy(data, 0, out, 0, length);
		gate(out, length);
		return out;
	}

	@Implementation
	protected static int runWithByteArray(byte[] data, int length) {
		short[] s = new short[length / 2];
		for (int i = 0; i < s.length; i++) {
			s[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
		}
		gate(s, s.length);
		for (int i = 0; i < s.length; i++) {
			data[2 * i] = (byte) s[i];
			data[2 * i + 1] = (byte) (s[i] >> 8);
		}
		return 0;
	}

	@Implementation
	protected static int unInit() {
		return 0;
	}

	static void gate(short[] s, int length) {
		for (int start = 0; start < length; start += BLOCK) {
			int end = Math.min(length, start + BLOCK);
			double sum = 0;
			for (int i = start; i < end; i++) {
				sum += (double) s[i] * s[i];
			}
			if (Math.sqrt(sum / (end - start)) < FLOOR) {
				for (int i = start; i < end; i++) {
					s[i] = (short) (s[i] / 10);
				}
			}
		}
	}
}
