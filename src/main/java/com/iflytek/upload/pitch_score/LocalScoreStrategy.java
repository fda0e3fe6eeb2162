/*
 * Writes ExtendedParams records as Score elements inside an ArrayOfScore XML root, to a fixed
 * temporary file or to a per-name .score file under the temporary data directory; the generic
 * onWrite casts its argument to ExtendedParams.
 */
package com.iflytek.upload.pitch_score;

import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.request.entity.ExtendedParams;

public class LocalScoreStrategy extends AbsWriteFile {
	public static final String FORMAT_PATH = StoragePaths.tempCadDataDir
			+ "%s.score";
	private static final String SCORE_TAG = "ArrayOfScore";
	private static final String SCORE_TEMP_PATH = StoragePaths.tempCadDataDir
			+ "localscore.data";
	public static String SCORE_SUFFIX = ".s";

	public LocalScoreStrategy() {
		this(SCORE_TEMP_PATH, SCORE_TAG);
	}

	public LocalScoreStrategy(String path) {
		super(SCORE_TAG);
		setFilePath(String.format(FORMAT_PATH, new Object[] { path }));
	}

	private LocalScoreStrategy(String path, String rootTag) {
		super(path, rootTag);
	}

	@Override
	public String getFilePath() {
		return mFilePath;
	}

	public void onWrite(ExtendedParams params) {
		if (params == null)
			return;
		writeStartTag("Score");
		writeStartTag("lineIndex");
		// lineIndex, totleScore and type come from title, subtitle and url2; String.valueOf writes
		// a null title or subtitle as "null", while a null url2 reaches writeText and throws.
		writeText(String.valueOf(params.title));
		writeEndTag("lineIndex");
		writeStartTag("totleScore");
		writeText(String.valueOf(params.subtitle));
		writeEndTag("totleScore");
		writeStartTag("type");
		writeText(params.url2);
		writeEndTag("type");
		writeEndTag("Score");
	}

	@Override
	public void onWrite(Object data) {
		onWrite((ExtendedParams) data);
	}
}
