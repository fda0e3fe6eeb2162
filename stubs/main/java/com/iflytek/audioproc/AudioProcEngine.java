/*
 * Stand-in for the vocal/accompaniment mixing engine (an outside native library not in the tree),
 * written from the app's callers. It keeps the loudness of the sung samples (mean and peak of the
 * absolute 16-bit values) and mixes two raw 16-bit PCM files sample by sample with the given gains
 * into a file that starts with 44 header bytes left for the caller.
 */
package com.iflytek.audioproc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps static state across calls: initEngine clears the sung totals that calcSingMean adds to and
 * the stop flag that stopMix sets, and process writes 44 zero bytes, then clamped little-endian
 * 16-bit mixes where a missing play sample counts as 0, reporting progress every 22050 samples and
 * completion only if not stopped.
 */
public class AudioProcEngine {
	private static double singSum;
	private static long singCount;
	private static float singMax;
	private static float sm;
	private static float sMax;
	private static volatile boolean stopped;
	private static IAudioProcObserver observer;

	public static boolean initEngine(int sampleRate) {
		singSum = 0;
		singCount = 0;
		singMax = 0;
		stopped = false;
		return true;
	}

	public static void uninitEngine() {
		observer = null;
	}

	public static void calcSingMean(short[] samples, int length) {
		for (int i = 0; i < length; i++) {
			int v = Math.abs((int) samples[i]);
			singSum += v;
			singMax = Math.max(singMax, v / 32768f);
		}
		singCount += length;
	}

	public static float getSingMean() {
		return singCount == 0 ? 0 : (float) (singSum / singCount / 32768);
	}

	public static float getSingMax() {
		return singMax;
	}

	public static void setSM(float value) {
		sm = value;
	}

	public static void setSMax(float value) {
		sMax = value;
	}

	public static float getRecordSM() {
		return sm;
	}

	public static float getRecordSMax() {
		return sMax;
	}

	public static float getMusicMean(String path) {
		double sum = 0;
		long count = 0;
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
			try {
				int v;
				while ((v = readSample(in)) != Integer.MIN_VALUE) {
					sum += Math.abs(v);
					count++;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return 0;
		}
		return count == 0 ? 0 : (float) (sum / count / 32768);
	}

	public static void setIAudioProcObserver(IAudioProcObserver o) {
		observer = o;
	}

	public static void setTmpPath(String path) {
	}

	public static void stopMix() {
		stopped = true;
	}

	public static void process(String recordPath, String playPath, String outPath, float musicSM, float recordSM,
			float playGain, float recordGain, float recordSMax, int mixMode) throws IOException {
		File record = new File(recordPath);
		InputStream rec = new BufferedInputStream(new FileInputStream(record));
		InputStream play = new BufferedInputStream(new FileInputStream(playPath));
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outPath));
		try {
			out.write(new byte[44]);
			long total = Math.max(1, record.length() / 2);
			long done = 0;
			int r;
			while (!stopped && (r = readSample(rec)) != Integer.MIN_VALUE) {
				int p = readSample(play);
				int v = (int) (r * recordGain + (p == Integer.MIN_VALUE ? 0 : p) * playGain);
				v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
				out.write(v);
				out.write(v >> 8);
				if (++done % 22050 == 0 && observer != null) {
					observer.onProgress(done * 100f / total);
				}
			}
		} finally {
			rec.close();
			play.close();
			out.close();
		}
		if (!stopped && observer != null) {
			observer.onComplete();
		}
	}

	private static int readSample(InputStream in) throws IOException {
		int lo = in.read();
		int hi = in.read();
		return hi < 0 ? Integer.MIN_VALUE : (short) ((hi << 8) | lo);
	}
}
