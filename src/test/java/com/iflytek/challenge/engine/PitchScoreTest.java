/*
 * Checks that sentence scores track how near a pure tone is to the notes, that notes are read
 * after the lyric lines, and that the note view draws the same frame each time. The score helper
 * feeds a sine wave into the pitch engine in timed chunks, takes the sung pitch of the sentence,
 * and hands it with the same song XML to the local scoring engine.
 */
package com.iflytek.challenge.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.iflytek.SES.client.localengine.SESLocalEngine;
import com.iflytek.challenge.control.EvaluationControl1;
import com.iflytek.challenge.entity.PagedResult;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Scoring: the pitch sung over a sentence's notes, compared with the song's reference pitch,
 * gives the sentence score.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PitchScoreTest {
	/**
	 * One sentence of two notes, 0.2–0.6 s and 0.7–1.1 s, both at pitch 69, the MIDI number of the
	 * 440 Hz tone that score(440) sings.
	 */
	private static final String XML = "<song><sentence><tone begin=\"0.2\" end=\"0.6\" pitch=\"69\"><word>la</word></tone>"
			+ "<tone begin=\"0.7\" end=\"1.1\" pitch=\"69\"><word>la</word></tone></sentence></song>";

	private float score(double hz) throws Exception {
		File xml = File.createTempFile("song", ".xml");
		Files.write(xml.toPath(), XML.getBytes(StandardCharsets.UTF_8));
		PitchEngine_1 engine = new PitchEngine_1();
		engine.Create_ISEObject();
		assertEquals(0, engine.LoadXMLResource(xml.getAbsolutePath()));
		// 4410 samples at 22050 Hz last 0.2 s, so each chunk matches the 200 ms step of the end
		// times below.
		short[] chunk = new short[4410];
		// n runs on across chunks, so the sine has no jump where one chunk meets the next.
		int n = 0;
		// Six chunks stamped 200 to 1200 ms cover 1.2 s, past the sentence's end at 1.1 s.
		for (int end = 200; end <= 1200; end += 200) {
			for (int i = 0; i < chunk.length; i++, n++) {
				chunk[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * n / 22050));
			}
			engine.InsertWav(chunk, end, chunk.length, 22050);
		}
		// Asks for the pitch of the sentence ending at 1100 ms, the last note's end.
		float[] sung = engine.GetPreSentPitch(1100);
		SESLocalEngine ses = new SESLocalEngine();
		ses.SESInit(XML.getBytes(StandardCharsets.UTF_8), XML.length(), "");
		return ses.SESGet1DOnlineScore(0, sung, sung.length);
	}

	@Test
	public void scoreFollowsHowCloseTheSungPitchIs() throws Exception {
		assertEquals(100, score(440), 3);
		assertEquals(100, score(220), 3); // an octave lower counts as in tune
		// 440 × 2^(1/12) ≈ 466.2 Hz, one semitone above the notes.
		assertEquals(75, score(440 * Math.pow(2, 1 / 12.0)), 5); // one semitone off
		// 440 × 2^(6/12) ≈ 622.3 Hz, half an octave above.
		assertEquals(0, score(440 * Math.pow(2, 6 / 12.0)), 1); // a tritone off
		assertEquals(0, score(0), 0); // nothing sung
		// An engine with no song loaded and no audio gives null rather than an empty array.
		assertNull(new PitchEngine_1().GetPreSentPitch(1100));
	}

	@Test
	public void notesAreReadAfterTheLyricLines() throws Exception {
		File xml = File.createTempFile("song", ".xml");
		Files.write(xml.toPath(), XML.getBytes(StandardCharsets.UTF_8));
		ParseXmlResource song = new ParseXmlResource(new FileInputStream(xml));
		assertEquals(1, song.getSentences().size());
		PagedResult notes = song.buildEntity(); // the lyric lines asked first, as a screen may
		assertEquals(2, notes.getItems().size());
		assertEquals(69, notes.getPageNo()); // the highest pitch
		// Building the notes leaves the sentence list as it was.
		assertEquals(1, song.getSentences().size());
	}

	@Test
	public void theNoteViewDrawsTheNotesInEveryFrame() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		EvaluationControl1 notes = new EvaluationControl1(screen, null);
		ParseXmlResource song = new ParseXmlResource("<song><sentence><tone begin=\"0.2\" end=\"0.6\" pitch=\"60\"><word>la</word></tone>"
				+ "<tone begin=\"0.7\" end=\"1.1\" pitch=\"69\"><word>la</word></tone></sentence></song>");
		notes.challengeInfo = song.buildEntity();
		notes.xmlResource = song;
		// Gives the view the same 480×300 size as the bitmaps it draws into.
		notes.layout(0, 0, 480, 300);
		Bitmap first = Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888);
		Bitmap second = Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888);
		Bitmap blank = Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888);
		notes.draw(new Canvas(first));
		notes.draw(new Canvas(second)); // asked again at once, as the scroll and the score both ask
		assertFalse(first.sameAs(blank));
		assertTrue(second.sameAs(first));
	}
}
