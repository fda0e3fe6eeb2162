package com.iflytek.stream.player.item;

import com.iflytek.player.PlayerBase2;

import java.io.IOException;

/**
 * A PCM source that AudioTrackPlayer reads; length is in bytes of sample data.
 */
public abstract class PCMItemBase implements PlayerBase2 {
	/**
	 * Bytes of sample data, excluding any header; 0 when there is nothing to play.
	 */
	public abstract long getLength();

	public abstract PcmFormat getFormat();

	public abstract int read(byte[] buffer) throws IOException;

	public abstract void seek(long bytes) throws IOException;

	public abstract void close() throws IOException;
}
