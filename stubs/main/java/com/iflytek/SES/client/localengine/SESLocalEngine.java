/*
 * Stand-in for the offline singing-score engine (an outside native library not in the tree),
 * written from the app's callers. SESInit reads the song's reference XML (<sentence> elements
 * holding <tone begin= end= pitch=> notes, pitch in semitones); SESGet1DOnlineScore scores one
 * sentence (counting only sentences that hold notes) from the sung pitch of each of its notes.
 */
package com.iflytek.SES.client.localengine;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SESLocalEngine {
	private static final Pattern SENTENCE = Pattern.compile("<sentence\\b.*?</sentence>", Pattern.DOTALL);
	private static final Pattern PITCH = Pattern.compile("<tone\\b[^>]*?\\bpitch=\"(-?\\d+)\"");

	private final List<float[]> sentences = new ArrayList<float[]>();

	public int SESInit(byte[] xml, int length, String signatures) {
		sentences.clear();
		Matcher s = SENTENCE.matcher(new String(xml, 0, length, java.nio.charset.StandardCharsets.ISO_8859_1));
		while (s.find()) {
			List<Float> pitches = new ArrayList<Float>();
			Matcher p = PITCH.matcher(s.group());
			while (p.find()) {
				pitches.add(Float.valueOf(p.group(1)));
			}
			if (!pitches.isEmpty()) {
				float[] ref = new float[pitches.size()];
				for (int i = 0; i < ref.length; i++) {
					ref[i] = pitches.get(i);
				}
				sentences.add(ref);
			}
		}
		return 0;
	}

	/**
	 * 0..100: the mean over the sentence's notes of 1 - d / 4, at least 0, where d is the distance
	 * in semitones between the sung and the reference pitch folded into one octave (singing an
	 * octave off counts as in tune). A note sung at pitch 0 or not given is missed.
	 */
	public float SESGet1DOnlineScore(int sentence, float[] sung, int length) {
		if (sentence < 0 || sentence >= sentences.size()) {
			return 0;
		}
		float[] ref = sentences.get(sentence);
		float sum = 0;
		for (int i = 0; i < ref.length; i++) {
			if (i < length && sung[i] > 0) {
				float d = Math.abs(sung[i] - ref[i]) % 12;
				d = Math.min(d, 12 - d);
				sum += Math.max(0, 1 - d / 4);
			}
		}
		return 100 * sum / ref.length;
	}

	public void SESUnInit() {
		sentences.clear();
	}
}
