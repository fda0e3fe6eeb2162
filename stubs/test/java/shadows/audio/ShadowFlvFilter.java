/*
 * Stands in for the "flvfilter" native library behind com.iflytek.codec.FlvFilter (not in the
 * tree): demuxes the audio of an FLV stream. filter() takes the stream in pieces and returns the
 * audio payload (MP3 data) of each whole audio tag; the audio format comes from the first audio
 * tag's flags and the duration from the onMetaData script tag.
 */
package shadows.audio;

import com.iflytek.codec.FlvFilter;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FlvFilter.class)
public class ShadowFlvFilter {
	private static byte[] buffer = new byte[0];
	private static boolean headerSkipped;
	private static int flags = -1;
	private static double duration;

	@Implementation
	protected static void init() {
		buffer = new byte[0];
		headerSkipped = false;
		flags = -1;
		duration = 0;
	}

	@Implementation
	protected static void unInit() {
		init();
	}

	@Implementation
	protected static int parseFileHeader(byte[] in, int length) {
		scan(in, length, null);
		return flags >= 0 ? 1 : 0;
	}

	@Implementation
	protected static byte[] filter(byte[] in, int inLen) {
		byte[] all = new byte[buffer.length + inLen];
		System.arraycopy(buffer, 0, all, 0, buffer.length);
		System.arraycopy(in, 0, all, buffer.length, inLen);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int used = scan(all, all.length, out);
		buffer = java.util.Arrays.copyOfRange(all, used, all.length);
		return out.toByteArray();
	}

	/** Reads whole tags from data; returns the bytes used. Audio payloads go to out when given. */
	private static int scan(byte[] data, int length, ByteArrayOutputStream out) {
		int p = 0;
		boolean skipped = out == null ? false : headerSkipped;
		if (!skipped) {
			if (length < 13 || data[0] != 'F' || data[1] != 'L' || data[2] != 'V') {
				return 0;
			}
			p = be(data, 5, 4) + 4;
			if (out != null) {
				headerSkipped = true;
			}
		}
		while (p + 11 <= length) {
			int type = data[p] & 0x1f;
			int size = be(data, p + 1, 3);
			if (p + 11 + size + 4 > length) {
				break;
			}
			int body = p + 11;
			if (type == 8 && size > 1) {
				if (flags < 0) {
					flags = data[body] & 0xff;
				}
				if (out != null) {
					out.write(data, body + 1, size - 1);
				}
			} else if (type == 18) {
				readDuration(data, body, size);
			}
			p = body + size + 4;
		}
		return p;
	}

	private static void readDuration(byte[] data, int start, int size) {
		byte[] key = "duration".getBytes();
		for (int i = start; i + key.length + 9 <= start + size; i++) {
			boolean match = true;
			for (int k = 0; k < key.length && match; k++) {
				match = data[i + k] == key[k];
			}
			if (match && data[i + key.length] == 0) {
				long bits = 0;
				for (int k = 0; k < 8; k++) {
					bits = bits << 8 | (data[i + key.length + 1 + k] & 0xff);
				}
				duration = Double.longBitsToDouble(bits);
				return;
			}
		}
	}

	private static int be(byte[] d, int off, int n) {
		int v = 0;
		for (int i = 0; i < n; i++) {
			v = v << 8 | (d[off + i] & 0xff);
		}
		return v;
	}

	@Implementation
	protected static int getChannelCount() {
		return flags < 0 ? 0 : (flags & 1) + 1;
	}

	@Implementation
	protected static double getDuration() {
		return duration;
	}

	@Implementation
	protected static int getFormat() {
		return flags < 0 ? -1 : flags >> 4;
	}

	@Implementation
	protected static int getSampleBits() {
		return flags < 0 ? 0 : (flags >> 1) & 1;
	}

	@Implementation
	protected static int getSampleRate() {
		return flags < 0 ? 0 : (flags >> 2) & 3;
	}

	@Implementation
	protected static int isAudioInfoReady() {
		return flags >= 0 ? 1 : 0;
	}
}
