/*
 * Reads a buffered XML reply into a TokenResponse: the constructor prepares a namespace-aware pull
 * parser over the bytes, and getResult walks the events once, copying trimmed returncode,
 * description and isactivityuser text. The isactivityuser value lands in the token field.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.TokenResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProfileResultParser {
	protected XmlPullParser parser;
	private InputStreamReader reader;
	private TokenResponse result = new TokenResponse();

	public ProfileResultParser(ByteArrayOutputStream baos) {
		initParser(baos);
	}

	private void initParser(ByteArrayOutputStream baos) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			reader = new InputStreamReader(new ByteArrayInputStream(baos
					.toByteArray()));
			parser.setInput(reader);
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	private void parseResult() {
		try {
			int eventType = parser.getEventType();
			String tag = null;
			// Tracks whether the current text follows a start tag; text seen after an end tag,
			// such as indentation between siblings, is ignored.
			boolean insideTag = true;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					insideTag = true;
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					insideTag = false;
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.TEXT:
					if (tag.equals("returncode") && insideTag) {
						// Values are trimmed, so a returncode text of " 0 " is stored as "0".
						result.mReturnCode = parser.getText().trim();
					} else if (tag.equals("description") && insideTag) {
						result.mDescription = parser.getText().trim();
					} else if (tag.equals("isactivityuser") && insideTag) {
						// isactivityuser text is stored in token rather than in a field of its own
						// name.
						result.token = parser.getText().trim();
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	public TokenResponse getResult() {
		this.parseResult();
		return result;
	}
}
