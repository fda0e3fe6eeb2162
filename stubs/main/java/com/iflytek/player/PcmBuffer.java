// Stand-in for the speech SDK's PcmBuffer (the maker's outside SDK, not available): collects the
// synthesized PCM chunks of one text.
package com.iflytek.player;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

public class PcmBuffer {

	private final int rate;

	private ArrayList<byte[]> chunks = new ArrayList<byte[]>();

	private int percent;

	private String text;

	public PcmBuffer(Context context, int rate, boolean saveToFile, String streamId) {
		this.rate = rate;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void write(ArrayList<byte[]> data, int percent, int beginPos, int endPos) throws IOException {
		chunks.addAll(data);
		this.percent = percent;
	}

	/** True once at least the given percentage of the text has been synthesized. */
	public boolean isBuffered(int threshold) {
		return percent >= threshold;
	}

	public void cancel() {
		chunks.clear();
	}

	public int getRate() {
		return rate;
	}
}
