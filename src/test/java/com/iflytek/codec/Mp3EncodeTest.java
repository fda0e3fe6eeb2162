/*
 * Encodes one second of a 440 Hz tone with Mp3Encoder and checks that the output starts with an
 * MP3 frame sync. It then decodes the output with MP3DecoderEx and compares the sample rate,
 * channel count and length with the input.
 */
package com.iflytek.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Encoding of a take: 16-bit mono PCM at 22050 Hz becomes MP3 frames that decode back to the same
 * length and rate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Mp3EncodeTest {

	@Test
	public void pcmEncodesToMp3ThatDecodesToTheSameLength() {
		Mp3Encoder.init(1, 22050, 32, 4410 * 2, 5);
		byte[] mp3Buffer = new byte[Mp3Encoder.getMP3BufferSize()];
		ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
		short[] pcm = new short[4410];
		// Five blocks of 4410 samples make 22050 samples, one second at 22050 Hz. n runs on across
		// blocks, so the sine stays continuous at each block edge.
		for (int block = 0, n = 0; block < 5; block++) {
			for (int i = 0; i < pcm.length; i++, n++) {
				pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 22050));
			}
			mp3.write(mp3Buffer, 0, Mp3Encoder.encodeBuffer(pcm, pcm, pcm.length, mp3Buffer));
		}
		mp3.write(mp3Buffer, 0, Mp3Encoder.encodeFlush(mp3Buffer));
		Mp3Encoder.unInit();
		byte[] data = mp3.toByteArray();
		// A 0xff byte followed by a byte whose top three bits are set forms the eleven-bit MP3
		// frame sync.
		assertEquals(0xff, data[0] & 0xff);
		assertEquals(0xe0, data[1] & 0xe0);

		int handle = MP3DecoderEx.init(4096);
		byte[] decoded = MP3DecoderEx.decode(handle, data, data.length, true);
		assertEquals(22050, MP3DecoderEx.getSampleRate(handle));
		assertEquals(1, MP3DecoderEx.getChannels(handle));
		MP3DecoderEx.unInit(handle);
		// The decoded bytes are counted as two per sample, and the count may differ from 22050 by
		// at most 2304 samples.
		int samples = decoded.length / 2;
		assertTrue("decoded " + samples, Math.abs(samples - 22050) <= 2 * 1152);
	}
}
