/*
 * Parses a buffered XML response into a LyricsInfo: the constructor copies the stream bytes into a
 * reader-backed pull parser, and getResult walks the events once, filling rawText and appending
 * each singer and name text. Parse and IO errors are logged, leaving whatever fields were read so
 * far.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LyricsParser {
	protected XmlPullParser parser;
	private InputStreamReader reader;
	private LyricsInfo info = new LyricsInfo();

	public LyricsParser(ByteArrayOutputStream baos) {
		initParser(baos);
	}

	private void initParser(ByteArrayOutputStream baos) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// No charset is given, so the bytes are decoded with the platform default charset.
			reader = new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()));
			parser.setInput(reader);
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	private void parseResult() {
		try {
			int eventType = parser.getEventType();
			String tag = null;
			// insideTag is true only between a start tag and the next end tag, so whitespace text
			// between elements is not stored against the previous tag.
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
					if (tag.equals("rawtext") && insideTag) {
						info.rawText = parser.getText();
					} else if (tag.equals("singer") && insideTag) {
						// Each singer text is appended, so repeated singer elements yield several
						// entries in document order.
						info.singers.add(parser.getText());
					} else if (tag.equals("name") && insideTag) {
						info.names.add(parser.getText());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		} finally {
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
	 * After a complete pass the parser sits at END_DOCUMENT, so a second call skips the loop and
	 * returns the same info without adding entries.
	 */
	public LyricsInfo getResult() {
		this.parseResult();
		return info;
	}
}
