/*
 * Stands in for the "mad" native library behind com.iflytek.codec.MP3DecoderEx (not in the tree):
 * streaming MP3 decoding to 16-bit little-endian PCM with javazoom:jlayer. Each handle keeps the
 * bytes it was given until they make whole layer III frames (an ID3v2 tag at the start is
 * skipped), which it then decodes. The progress is the play time (ms) of the PCM decoded so far,
 * which the players take as their buffered time.
 */
package shadows.audio;

import com.iflytek.codec.MP3DecoderEx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MP3DecoderEx.class)
public class ShadowMP3DecoderEx {
	private static final Map<Integer, State> STATES = new HashMap<Integer, State>();
	private static int nextHandle = 1;

	static class State extends InputStream {
		private static final int[] RATES_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
		private static final int[] RATES_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
		private static final int[][] FREQS = { { 11025, 12000, 8000 }, null, { 22050, 24000, 16000 }, { 44100, 48000, 32000 } };

		ByteArrayOutputStream input = new ByteArrayOutputStream(); // bytes not yet split into frames
		byte[] data = new byte[0]; // whole frames for the Bitstream
		int pos;
		long fed;
		long released;
		Bitstream bitstream;
		Decoder decoder = new Decoder();
		int sampleRate = -1;
		int channels = -1;
		int bitrate;
		int offset = -1;
		long decodedFrames; // PCM sample frames decoded so far
		byte[] pending = new byte[0];

		@Override
		public int read() {
			return pos < data.length ? data[pos++] & 0xff : -1;
		}

		@Override
		public int read(byte[] b, int off, int n) {
			if (pos >= data.length) {
				return -1;
			}
			n = Math.min(n, data.length - pos);
			System.arraycopy(data, pos, b, off, n);
			pos += n;
			return n;
		}

		/** Length of the layer III frame whose header starts at i, or 0 when it is not one. */
		static int frameLength(byte[] b, int i) {
			if ((b[i] & 0xff) != 0xff || (b[i + 1] & 0xe0) != 0xe0 || (b[i + 1] & 0x06) != 0x02) {
				return 0;
			}
			int version = (b[i + 1] >> 3) & 3;
			int rateIndex = (b[i + 2] >> 4) & 15;
			int freqIndex = (b[i + 2] >> 2) & 3;
			if (version == 1 || rateIndex == 0 || rateIndex == 15 || freqIndex == 3) {
				return 0;
			}
			int rate = (version == 3 ? RATES_V1 : RATES_V2)[rateIndex] * 1000;
			return (version == 3 ? 144 : 72) * rate / FREQS[version][freqIndex] + ((b[i + 2] >> 1) & 1);
		}

		/** Moves the whole frames (all bytes when finishing) from input to data. */
		void release(boolean finish) {
			byte[] in = input.toByteArray();
			int p = 0;
			if (offset < 0) {
				if (in.length < 10) {
					return;
				}
				offset = in[0] == 'I' && in[1] == 'D' && in[2] == '3' ? 10 + ((in[6] & 0x7f) << 21
						| (in[7] & 0x7f) << 14 | (in[8] & 0x7f) << 7 | (in[9] & 0x7f)) : 0;
			}
			if (released < offset) {
				p = (int) Math.min(in.length, offset - released);
			}
			int end = p;
			while (end + 4 <= in.length) {
				int len = frameLength(in, end);
				if (len == 0) {
					end++;
				} else if (end + len <= in.length) {
					end += len;
				} else {
					break;
				}
			}
			if (finish) {
				end = in.length;
			}
			byte[] d = new byte[data.length - pos + end - p];
			System.arraycopy(data, pos, d, 0, data.length - pos);
			System.arraycopy(in, p, d, data.length - pos, end - p);
			data = d;
			pos = 0;
			released += end;
			input.reset();
			input.write(in, end, in.length - end);
		}

		byte[] decode(byte[] in, int n, boolean finish) {
			if (in != null && n > 0) {
				input.write(in, 0, n);
				fed += n;
			}
			release(finish);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				if (bitstream == null) {
					if (data.length == 0) {
						return out.toByteArray();
					}
					bitstream = new Bitstream(this);
				}
				Header h;
				while ((h = bitstream.readFrame()) != null) {
					if (sampleRate < 0) {
						sampleRate = h.frequency();
						channels = h.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
						bitrate = h.bitrate();
					}
					SampleBuffer sb = (SampleBuffer) decoder.decodeFrame(h, bitstream);
					short[] s = sb.getBuffer();
					decodedFrames += sb.getBufferLength() / channels;
					for (int i = 0; i < sb.getBufferLength(); i++) {
						out.write(s[i]);
						out.write(s[i] >> 8);
					}
					bitstream.closeFrame();
				}
			} catch (Exception e) {
				// a damaged frame ends this call's output
			}
			return out.toByteArray();
		}
	}

	@Implementation
	protected static synchronized int init(int bufferSize) {
		STATES.put(nextHandle, new State());
		return nextHandle++;
	}

	private static synchronized State state(int handle) {
		return STATES.get(handle);
	}

	@Implementation
	protected static int decode(int handle, byte[] in, int inLen, byte[] out, boolean isFinish) {
		State s = state(handle);
		if (s == null) {
			return -1;
		}
		byte[] pcm = s.decode(in, inLen, isFinish);
		byte[] all = new byte[s.pending.length + pcm.length];
		System.arraycopy(s.pending, 0, all, 0, s.pending.length);
		System.arraycopy(pcm, 0, all, s.pending.length, pcm.length);
		int n = Math.min(all.length, out.length);
		System.arraycopy(all, 0, out, 0, n);
		s.pending = java.util.Arrays.copyOfRange(all, n, all.length);
		return n;
	}

	@Implementation
	protected static byte[] decode(int handle, byte[] in, int inLen, boolean isFinish) {
		State s = state(handle);
		return s == null ? null : s.decode(in, inLen, isFinish);
	}

	@Implementation
	protected static synchronized int unInit(int handle) {
		STATES.remove(handle);
		return 0;
	}

	@Implementation
	protected static int getSampleRate(int handle) {
		State s = state(handle);
		return s == null ? -1 : s.sampleRate;
	}

	@Implementation
	protected static int getBitDepth(int handle) {
		return state(handle) == null ? -1 : 16;
	}

	@Implementation
	protected static int getChannels(int handle) {
		State s = state(handle);
		return s == null ? -1 : s.channels;
	}

	/** The play time in seconds, which AudioFileStream's callers take it as (seek, progress, the total shown). */
	@Implementation
	protected static float getDuration(int handle, long fileSize) {
		State s = state(handle);
		return s == null || s.bitrate <= 0 ? -1 : (fileSize - s.offset) * 8f / s.bitrate;
	}

	@Implementation
	protected static int getOffset(int handle) {
		State s = state(handle);
		return s == null ? -1 : s.offset;
	}

	@Implementation
	protected static long getProgress(int handle) {
		State s = state(handle);
		return s == null ? -1 : s.sampleRate <= 0 ? 0 : s.decodedFrames * 1000 / s.sampleRate;
	}
}
