/*
 * Parses an upload reply from an XML byte buffer into an ItemDetailResponse. The constructor
 * prepares a namespace-aware parser over the bytes, decoded with the default charset, and
 * getResult runs a single pass that stores trimmed text for six known tags. The ignore flag, set
 * at each end tag, keeps whitespace between elements from overwriting values. The reader is closed
 * afterward, so later calls return the same object. Errors are logged.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.ItemDetailResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UploadResultParser {

	protected XmlPullParser parser;

	/**
	 * Filled in place; tags that are missing leave their fields as the entity starts them.
	 */
	private ItemDetailResponse result = new ItemDetailResponse();

	private InputStreamReader reader;

	public UploadResultParser(ByteArrayOutputStream data) {
		setupParser(data);
	}

	private void setupParser(ByteArrayOutputStream data) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			ByteArrayInputStream stream = new ByteArrayInputStream(
					data.toByteArray());
			reader = new InputStreamReader(stream);
			parser.setInput(reader);
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	private void parseResponse() {
		try {
			int eventType = parser.getEventType();
			// text is only read between a start tag and the next end tag
			boolean ignore = false;
			// The name of the latest start or end tag; TEXT events are matched against it.
			String field = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_TAG) {
					field = parser.getName();
					ignore = false;
				} else if (eventType == XmlPullParser.END_TAG) {
					field = parser.getName();
					ignore = true;
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
				} else if (eventType == XmlPullParser.TEXT) {
					// Matches are exact and case-sensitive, so "ReturnCode" would not set
					// mReturnCode, and tags not listed here are ignored.
					if (field.equals("returncode") && !ignore) {
						result.mReturnCode = parser.getText().trim();
					} else if (field.equals("description") && !ignore) {
						result.mDescription = parser.getText().trim();
					} else if (field.equals("filealreadysize") && !ignore) {
						result.fileAlreadySize = parser.getText().trim();
					} else if (field.equals("coverid") && !ignore) {
						result.coverId = parser.getText().trim();
					} else if (field.equals("iscomplete") && !ignore) {
						result.isComplete = parser.getText().trim();
					} else if (field.equals("shareurl") && !ignore) {
						result.shareUrl = parser.getText().trim();
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		} finally {
			// Closing in finally releases the reader even when parsing throws, and nulling it
			// keeps a repeat call from closing it twice.
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					MusicLog.printLog("iHouPkClient", e);
				}
				reader = null;
			}
		}
	}

	public ItemDetailResponse getResult() {
		parseResponse();
		return result;
	}
}
