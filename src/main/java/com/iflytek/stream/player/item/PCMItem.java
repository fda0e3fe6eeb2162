/*
 * Reads PCM sample data from one local file. The constructor takes the format from a WAV header if
 * there is one and leaves the RandomAccessFile at the first sample. read, seek and close then work
 * on that same file.
 */
package com.iflytek.stream.player.item;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A local PCM file: a WAV file (format from its 44-byte header) or raw 16-bit mono 22050 Hz data.
 * A missing file has length 0.
 */
public class PCMItem extends PCMItemBase {
	private RandomAccessFile file;
	private PcmFormat format = new PcmFormat();
	private long dataOffset;
	private long length;

	/**
	 * The defaults describe raw data. A 44-byte header starting with "RIFF" overrides them with
	 * its little-endian fields, for example the sample rate from bytes 24 to 27.
	 */
	public PCMItem(String path) {
		format.sampleRate = 22050;
		format.channels = 1;
		format.bitsPerSample = 16;
		try {
			if (path == null || !new File(path).exists()) {
				return;
			}
			file = new RandomAccessFile(path, "r");
			byte[] h = new byte[44];
			if (file.length() >= 44 && file.read(h) == 44 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F') {
				format.channels = (h[22] & 0xff) | (h[23] & 0xff) << 8;
				format.sampleRate = (h[24] & 0xff) | (h[25] & 0xff) << 8 | (h[26] & 0xff) << 16 | (h[27] & 0xff) << 24;
				format.bitsPerSample = (h[34] & 0xff) | (h[35] & 0xff) << 8;
				dataOffset = 44;
			}
			length = file.length() - dataOffset;
			// This is needed for raw files too: reading the header consumed 44 bytes, so this
			// returns to offset 0.
			file.seek(dataOffset);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public long getLength() {
		return length;
	}

	@Override
	public PcmFormat getFormat() {
		return format;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return file == null ? -1 : file.read(buffer);
	}

	@Override
	public void seek(long bytes) throws IOException {
		if (file != null) {
			// Offsets are relative to the sample data, so seek(0) on a WAV file lands just past
			// the header.
			file.seek(dataOffset + bytes);
		}
	}

	@Override
	public void close() throws IOException {
		if (file != null) {
			file.close();
			file = null;
		}
	}
}
