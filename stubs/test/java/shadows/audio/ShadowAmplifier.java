/*
 * Stands in for the "Amplifier" native library behind com.iflytek.pcm.util.Amplifier (not in the
 * tree): multiplies 16-bit PCM by a gain, clipping to the 16-bit range, into a new buffer.
 */
package shadows.audio;

import com.iflytek.pcm.util.Amplifier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Amplifier.class)
public class ShadowAmplifier {

	@Implementation
	protected static byte[] amplifyByte(byte[] input, int length, float gain) {
		byte[] out = new byte[input.length];
		for (int i = 0; i + 1 < input.length; i += 2) {
			int v = clip(((short) ((input[i] & 0xff) | (input[i + 1] << 8))) * gain);
			out[i] = (byte) v;
			out[i + 1] = (byte) (v >> 8);
		}
		return out;
	}

	@Implementation
	protected static short[] amplifyShort(short[] input, int length, float gain) {
		short[] out = new short[input.length];
		for (int i = 0; i < input.length; i++) {
			out[i] = (short) clip(input[i] * gain);
		}
		return out;
	}

	private static int clip(float v) {
		return (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
	}
}
