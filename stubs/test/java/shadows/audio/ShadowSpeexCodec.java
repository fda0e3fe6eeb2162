/*
 * Plain stand-in for the "speex" native library behind com.iflytek.codec.SpeexCodec (not in the
 * tree): frames of 160 samples that encode to nothing.
 */
package shadows.audio;

import com.iflytek.codec.SpeexCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SpeexCodec.class)
public class ShadowSpeexCodec {

	@Implementation
	protected static int getFrameSize() {
		return 160;
	}

	@Implementation
	protected static byte[] encode(short[] samples) {
		return new byte[0];
	}

	@Implementation
	protected static void init(int quality) {
	}

	@Implementation
	protected static void unInit() {
	}
}
