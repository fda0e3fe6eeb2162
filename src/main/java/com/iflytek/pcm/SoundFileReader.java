package com.iflytek.pcm;

import java.io.File;

/**
 * A sound file read into frames of samplesPerFrame samples, each with its gain (the peak of its
 * samples over 256), for drawing a waveform.
 */
public abstract class SoundFileReader {
	/**
	 * Searched in order, and the first factory listing the extension reads the file. This
	 * Mp3FileReader serves only as a factory.
	 */
	private static final FormatFactory[] FACTORIES = { new WavFormatFactory(), new Mp3FileReader() };

	protected LoadProgressCallback progressCallback;
	protected int sampleRate;
	protected int samplesPerFrame = 1024;
	protected int[] frameGains = new int[0];

	/**
	 * Returns the reader for the file's extension, or null when no factory knows it.
	 */
	public static SoundFileReader read(String path, LoadProgressCallback callback) throws java.io.IOException {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		String name = file.getName().toLowerCase();
		int dot = name.lastIndexOf('.');
		// Only the text after the last dot, lower-cased, is compared: "song.Final.MP3" gives
		// "mp3".
		String ext = dot < 0 ? "" : name.substring(dot + 1);
		for (FormatFactory factory : FACTORIES) {
			for (String e : factory.extensions()) {
				if (e.equals(ext)) {
					SoundFileReader reader = (SoundFileReader) factory.createEncoder();
					reader.progressCallback = callback;
					// A missing file returns null, but an IOException from reading goes to the
					// caller.
					reader.prepareFile(file);
					return reader;
				}
			}
		}
		return null;
	}

	public abstract void prepareFile(File file) throws java.io.IOException;

	public int getNumFrames() {
		return frameGains.length;
	}

	public int[] getFrameGains() {
		return frameGains;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getSamplesPerFrame() {
		return samplesPerFrame;
	}
}
