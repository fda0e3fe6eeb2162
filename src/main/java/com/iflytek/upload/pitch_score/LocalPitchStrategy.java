/*
 * Writes TonePitch records as Pitch elements inside an ArrayOfPitch XML root, either to a fixed
 * temporary file or to a per-name .pitch file under the temporary data directory. Each onWrite
 * call appends one element to the buffer held by AbsWriteFile, and nothing reaches disk until
 * onCloseWrite. The generic onWrite casts its argument to TonePitch, so any other type throws
 * ClassCastException.
 */
package com.iflytek.upload.pitch_score;

import com.iflytek.challenge.engine.TonePitch;
import com.iflytek.download.entity.StoragePaths;

public class LocalPitchStrategy extends AbsWriteFile {
	public static final String FORMAT_PATH = StoragePaths.tempCadDataDir
			+ "%s.pitch";
	private static final String PITCH_TAG = "ArrayOfPitch";
	public static final String PITCH_TEMP_PATH = StoragePaths.tempCadDataDir
			+ "localpitch.data";
	public static String PITCH_SUFFIX = ".p";

	public LocalPitchStrategy() {
		this(PITCH_TEMP_PATH, PITCH_TAG);
	}

	public LocalPitchStrategy(String path) {
		super(PITCH_TAG);
		// Example: the name "song1" gives tempCadDataDir followed by "song1.pitch".
		setFilePath(String.format(FORMAT_PATH, new Object[] { path }));
	}

	private LocalPitchStrategy(String path, String rootTag) {
		super(path, rootTag);
	}

	@Override
	public String getFilePath() {
		return mFilePath;
	}

	public void onWrite(TonePitch pitch) {
		// A null record is skipped and adds nothing to the document.
		if (pitch == null)
			return;
		writeStartTag("Pitch");
		writeStartTag("seqNo");
		writeText(String.valueOf(pitch.nSeqNum));
		writeEndTag("seqNo");
		writeStartTag("pitchType");
		writeText(String.valueOf(pitch.nPitchType));
		writeEndTag("pitchType");
		// Both the draw positions and the plain positions take fBegTime and fEndTime, so each pair
		// carries the same values.
		writeStartTag("drawBegPos");
		writeText(String.valueOf(pitch.fBegTime));
		writeEndTag("drawBegPos");
		writeStartTag("drawEndPos");
		writeText(String.valueOf(pitch.fEndTime));
		writeEndTag("drawEndPos");
		writeStartTag("begPos");
		writeText(String.valueOf(pitch.fBegTime));
		writeEndTag("begPos");
		writeStartTag("endPos");
		writeText(String.valueOf(pitch.fEndTime));
		writeEndTag("endPos");
		writeStartTag("pitchValue");
		writeText(String.valueOf(pitch.fAvgPitch));
		writeEndTag("pitchValue");
		writeEndTag("Pitch");
	}

	@Override
	public void onWrite(Object data) {
		onWrite((TonePitch) data);
	}
}
