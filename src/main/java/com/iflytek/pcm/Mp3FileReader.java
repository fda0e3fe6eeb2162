/*
 * Decodes an MP3 file to 16-bit PCM and measures it as WAV data: prepareFile feeds the file in
 * chunks to an AudioFileStream, whose callbacks set the format and collect the PCM, then hands all
 * of it to the inherited readFrames.
 */
package com.iflytek.pcm;

import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.AudioFileStream;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.AudioFileStreamListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Reads an MP3 file (the app's works) into frame gains, and is its own factory: AudioFileStream,
 * the app's MP3 decoding, turns the file into 16-bit PCM, whose frames are read as a WAV file's.
 */
public class Mp3FileReader extends WavEncoder implements FormatFactory, AudioFileStreamListener {
	/**
	 * Holds all decoded PCM for this reader's one file.
	 */
	private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

	@Override
	public Encoder createEncoder() {
		return new Mp3FileReader();
	}

	@Override
	public String[] extensions() {
		return new String[] { "mp3" };
	}

	@Override
	public void prepareFile(File file) throws IOException {
		AudioFileStream stream = new AudioFileStream();
		if (!stream.init()) {
			throw new IOException("MP3 decoder not created");
		}
		// The listener is set before any data is parsed so that the format and PCM callbacks reach
		// this reader.
		stream.setListener(this);
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			long read = 0;
			int n;
			while ((n = in.read(buffer)) > 0) {
				read += n;
				stream.parseRawData(Arrays.copyOf(buffer, n), n, read);
			}
		} finally {
			in.close();
			stream.uninit();
		}
		byte[] samples = pcm.toByteArray();
		// Frames follow the format from onAudioInfo: for 16-bit stereo a frame is 1024 × 2 × 2 =
		// 4096 bytes, so 10000 bytes make 2 gains.
		readFrames(new DataInputStream(new ByteArrayInputStream(samples)), samples.length);
	}

	@Override
	public void onAudioInfo(long headOffset, int sampleRate, int channels, int bitDepth) {
		this.sampleRate = sampleRate;
		this.channels = channels;
	}

	@Override
	public void onDuration(float duration) {
	}

	@Override
	public void onPcmData(byte[] buffer) {
		pcm.write(buffer, 0, buffer.length);
	}
}
