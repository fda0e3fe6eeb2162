/*
 * Reads score detail XML from a string into a list of ExtendedParams entries. An entry starts at a
 * Score or beginpos element. It is added when Score closes or, for beginpos, when a type element
 * closes. The text of lineIndex, totleScore and review fills the title, subtitle and actionText of
 * the current entry.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.ExtendedParams;
import com.iflytek.util.MusicLog;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ScoreDetailXmlParser {

	private StringReader reader;
	private XmlPullParser parser;
	/**
	 * This raw list is shared by getScores and parseScores, and each pass appends to it rather
	 * than replacing it.
	 */
	private List scores = new ArrayList();

	public ScoreDetailXmlParser(String body) {
		initParser(body);
		MusicLog.printLog("ScoreDetailXmlParser", body.toString());
	}

	private void initParser(String body) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			reader = new StringReader(body);
			parser.setInput(reader);

		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	public List getScores() {
		parseScores();
		return scores;
	}

	public List parseScores() {
		try {
			int type = parser.getEventType();
			String tag = null;
			boolean isInScore = false;
			boolean isInBeginpos = false;
			ExtendedParams score = null;

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// Score and the three text tags are matched case-sensitively, while beginpos
					// and type ignore case.
					if (tag.equals("Score")) {
						isInScore = true;
						score = new ExtendedParams();
					}
					else if(tag.equalsIgnoreCase("beginpos"))
					{
						isInBeginpos = true;
						score=new ExtendedParams();
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (isInScore && tag.equals("Score")) {
						isInScore = false;
						scores.add(score);
					}
					else if(isInBeginpos && tag.equalsIgnoreCase("type"))
					{
						// For beginpos, the entry is closed by the first type end tag after it,
						// not by the beginpos end tag.
						isInBeginpos=false;
						scores.add(score);
					}
					tag = null;
					break;
				case XmlPullParser.TEXT:
					// Text is matched against the last start tag; an end tag clears it, so text
					// after a closing tag or before any tag is ignored.
					if ("lineIndex".equals(tag)) {
						score.title = parser.getText().trim();
					} else if ("totleScore".equals(tag)) {
						score.subtitle = parser.getText().trim();
					} else if ("review".equals(tag)) {
						score.actionText = parser.getText().trim();
					}
					break;
				}
				type = parser.next();
			}

		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		} finally {
			// Only the two checked exceptions are caught, so a runtime error, such as lineIndex
			// text before any entry starts, reaches the caller; the reader is still closed here.
			if (reader != null) {
				reader.close();
				reader = null;
			}
		}
		return scores;
	}

}
