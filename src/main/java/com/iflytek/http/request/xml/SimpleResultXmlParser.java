/*
 * Reads returncode, description and result text from a buffered response into a TextResponse,
 * decoding the bytes with the platform default charset. getResult runs the pull loop, which keeps
 * the last tag name and a flag that end tags clear, so only text inside an element is copied.
 * Matches are case-sensitive, and a later element with the same name overwrites an earlier one.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.TextResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SimpleResultXmlParser {
	private TextResponse result = new TextResponse();
	private InputStreamReader reader;
	protected XmlPullParser parser;

	public SimpleResultXmlParser(ByteArrayOutputStream os) {
		initParser(os);
	}

	private void initParser(ByteArrayOutputStream os) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			reader = new InputStreamReader(new ByteArrayInputStream(os.toByteArray()));
			parser.setInput(reader);

		} catch (XmlPullParserException e) {
			// If setup fails, parser stays null, and getResult then throws a NullPointerException
			// to the caller, since parseResult catches only parser and I/O exceptions.
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	private void parseResult() {
		try {
			int type = parser.getEventType();
			String tag = null;
			boolean isInEntityTag = true;
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					isInEntityTag = true;
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					isInEntityTag = false;
					break;
				case XmlPullParser.TEXT:
					if (tag.equals("returncode") && isInEntityTag) {
						result.mReturnCode = parser.getText().trim();
					} else if (tag.equals("description") && isInEntityTag) {
						result.mDescription = parser.getText().trim();
					} else if (tag.equals("result") && isInEntityTag) {
						result.value = parser.getText().trim();
					}
					break;
				}
				type = parser.next();
			}
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	public TextResponse getResult() {
		// Once a pass has reached END_DOCUMENT, later calls skip the loop and return the same
		// result object.
		parseResult();
		return result;
	}

}
