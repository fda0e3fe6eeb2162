/*
 * Parses an XML response held in a byte buffer into a single CommonResponseEntity by walking
 * pull-parser events. The constructor builds a namespace-aware parser over a reader on the
 * buffer's bytes, and getResult runs the parse loop and returns the result object that the loop
 * filled in place. Each text node is stored by the name of the latest start tag. The reader is
 * closed once the loop ends. A second getResult call finds the parser already at END_DOCUMENT and
 * returns the same object unchanged. Parse and I/O errors are logged, not thrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.CommonResponseEntity;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CommentListParser {

	protected XmlPullParser parser;

	/**
	 * Created up front and filled field by field, so a tag that never appears leaves that field at
	 * whatever value the entity starts with.
	 */
	private CommonResponseEntity result = new CommonResponseEntity();

	/**
	 * Kept as a field so parseResponse can close it in its finally block after the loop.
	 */
	private InputStreamReader reader;

	public CommentListParser(ByteArrayOutputStream data) {
		setupParser(data);
	}

	private void setupParser(ByteArrayOutputStream data) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// toByteArray returns a copy, so bytes written to data after construction are not
			// parsed.
			ByteArrayInputStream stream = new ByteArrayInputStream(
					data.toByteArray());
			// No charset is given, so the bytes are decoded with the platform default charset.
			reader = new InputStreamReader(stream);
			parser.setInput(reader);
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	private void parseResponse() {
		try {
			int eventType = parser.getEventType();
			// True from a start tag until the next end tag; for "<returncode>0</returncode>\n",
			// the "\n" after the end tag still has tmpTag "returncode" but flag is false, so it
			// does not overwrite "0".
			boolean flag = true;
			String tmpTag = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_TAG) {
					tmpTag = parser.getName();
					MusicLog.printLog("tracer", "用户评价开始字段>>>>> " + tmpTag);
					flag = true;
				} else if (eventType == XmlPullParser.END_TAG) {
					tmpTag = parser.getName();
					flag = false;
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
				} else if (eventType == XmlPullParser.TEXT) {
					// Names match exactly and case-sensitively, and tags not listed here are
					// skipped; if a tag repeats, the last text wins. Note that "fivestar" is
					// stored in supportCount.
					if (tmpTag.equals("returncode") && flag) {
						result.mReturnCode = parser.getText().trim();
					} else if (tmpTag.equals("description") && flag) {
						result.mDescription = parser.getText().trim();
					} else if (tmpTag.equals("resourceno") && flag) {
						result.resourceNo = parser.getText().trim();
					} else if (tmpTag.equals("singerno") && flag) {
						result.singerNo = parser.getText().trim();
					} else if (tmpTag.equals("singername") && flag) {
						result.singerName = parser.getText().trim();
					} else if (tmpTag.equals("resourcename") && flag) {
						result.resourceName = parser.getText().trim();
					} else if (tmpTag.equals("totalscore") && flag) {
						result.totalScore = parser.getText().trim();
					} else if (tmpTag.equals("fivestar") && flag) {
						result.supportCount = parser.getText().trim();
					} else if (tmpTag.equals("replaycount") && flag) {
						result.replayCount = parser.getText().trim();
					} else if (tmpTag.equals("nickname") && flag) {
						result.nickname = parser.getText().trim();
					} else if (tmpTag.equals("address") && flag) {
						result.address = parser.getText().trim();
					} else if (tmpTag.equals("avatar") && flag) {
						result.avatar = parser.getText().trim();
					} 
				} 
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		} finally {
			// Runs on success and on failure; nulling the reader makes a repeat call skip the
			// close.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					MusicLog.printLog("iHouPkClient", e);
				}
				reader = null;
			}
		}
	}

	/**
	 * Each call re-enters parseResponse on the same parser, so only the first call does any
	 * parsing.
	 */
	public CommonResponseEntity getResult() {
		parseResponse();
		return result;
	}
}
