/*
 * Parses a PK challenge reply from buffered bytes into one TaggedEntity. The reply's returncode
 * and description go into its label and value, and the fields inside a challengeres element fill
 * an ItemEntity stored as its entity. The constructor builds a namespace-aware pull parser over a
 * copy of the bytes and logs the raw text. getResult then runs the single event loop in parse and
 * returns the shared result. Parsing errors are logged, and whatever was filled before the error
 * is still returned.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.ItemEntity;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PkCoverResponseParser {
	
	private InputStreamReader reader;

	protected XmlPullParser parser;

	/**
	 * Created in the constructor, so getResult never returns null even when no element matched.
	 */
	private TaggedEntity result;

	public PkCoverResponseParser(ByteArrayOutputStream out) {
		result = new TaggedEntity();
		initParser(out);
		MusicLog.printLog("PkCoverResponseXml", out.toString());
	}

	private void initParser(ByteArrayOutputStream out) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// The bytes are decoded with the platform default charset, since no charset is passed
			// to InputStreamReader.
			reader = new InputStreamReader(new ByteArrayInputStream(out.toByteArray()));
			parser.setInput(reader);
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	private void parse() {
		String nodeName = null;
		ItemEntity entity = null;
		// acceptTag is true only between a start tag and the next end tag, so text after a close
		// tag is not credited to the element just closed. Example: in <id>7</id> followed by a
		// newline and <hostpscore>, the newline arrives with nodeName still id but acceptTag
		// false, so id stays 7.
		boolean acceptTag = true;
		try {
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					nodeName = parser.getName();
					if (nodeName.equalsIgnoreCase("challengeres")) {
						entity = new ItemEntity();
					}
					acceptTag = true;
					break;
				case XmlPullParser.END_TAG:
					nodeName = parser.getName();
					acceptTag = false;
					if (nodeName.equalsIgnoreCase("challengeres")) {
						// Each closing challengeres replaces result.entity, so if several appear
						// only the last is kept.
						result.entity = entity;
					}
					break;
				case XmlPullParser.TEXT:
					if (nodeName.equalsIgnoreCase("returncode") && acceptTag) {
						result.label = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("description") && acceptTag) {
						result.value = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("id") && acceptTag) {
						entity.id = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("hostpscore") && acceptTag) {
						entity.hostPScore = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("hostdscore") && acceptTag) {
						entity.hostDScore = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("hosttscore") && acceptTag) {
						entity.hostTScore = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("hosttotalscore") && acceptTag) {
						entity.hostTotalScore = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("hostcoverpath") && acceptTag) {
						entity.hostCoverPath = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("hostcoverflvpath") && acceptTag) {
						entity.hostCoverFlvPath = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("hostscoredetail") && acceptTag) {
						// Score details go to leftScoresData for the host and rightScoresData for
						// the challenger, not to fields named after the tags.
						entity.leftScoresData = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("hostpitchdetail") && acceptTag) {
						entity.hostPitchDetail = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("challengerpscore") && acceptTag) {
						entity.challengerPScore = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("challengerdscore") && acceptTag) {
						entity.challengerDScore = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("challengertscore") && acceptTag) {
						entity.challengerTScore = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("challengertotalscore") && acceptTag) {
						entity.challengerTotalScore = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("challengercoverpath") && acceptTag) {
						entity.challengerCoverPath = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("challengercoverflvpath") && acceptTag) {
						entity.challengerCoverFlvPath = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("challengerscoredetail") && acceptTag) {
						entity.rightScoresData = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("challengerpitchdetail") && acceptTag) {
						entity.challengerPitchDetail = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("lyriccontent") && acceptTag) {
						entity.lyricsData = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("resourcepath") && acceptTag) {
						entity.resourcePath = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("key") && acceptTag) {
						entity.key = parser.getText().trim();
					}
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
	
	/**
	 * Runs parse on each call. After one full pass the parser sits at END_DOCUMENT, so a later
	 * call skips the loop and returns the same, unchanged object.
	 */
	public TaggedEntity getResult() {
		parse();
		return result;
	}

}
