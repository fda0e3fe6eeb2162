/*
 * Turns a buffered response body into a PkTopsSummary: the constructor sets up a namespace-aware
 * pull parser over the bytes and logs the raw text, and getResponse runs one pass over the events.
 * That pass tracks the last tag name plus three flags. It opens a BattleRecord at each
 * livepkchallengeinfo and a BattleParticipant at each hoster or challenger, fills their fields
 * from text events, and attaches them at the matching end tags. Top-level returncode, description
 * and totalcount text goes straight into the summary.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.http.request.entity.BattleParticipant;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a list of challenge records from a response body; each livepkchallengeinfo element
 * becomes one BattleRecord, with its hoster and challenger read into BattleParticipant objects.
 */
public class PkUserRecordListXmlParser {
	/**
	 * Filled in place by parseRecords and returned even when parsing stops early, so it may be
	 * only partly populated.
	 */
	private PkTopsSummary response = new PkTopsSummary();
	private InputStreamReader reader;
	protected XmlPullParser parser;

	public PkUserRecordListXmlParser(ByteArrayOutputStream os) {
		initParser(os);

		MusicLog.printLog("PkUserRecordListResponseXml", os.toString());

	}

	private void initParser(ByteArrayOutputStream os) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// The bytes are decoded with the platform default charset, since no charset is passed
			// to InputStreamReader.
			reader = new InputStreamReader(new ByteArrayInputStream(os.toByteArray()));
			parser.setInput(reader);

		} catch (XmlPullParserException e) {
			// If setup fails, parser stays null; the later getEventType call then throws, and the
			// generic catch in parseRecords logs it.
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	private void parseRecords() {
		try {
			int type = parser.getEventType();
			String tag = null;
			// text is only taken between a start tag and its end tag
			boolean isInEntityTag = true;
			boolean isInUserTag = false;
			boolean isInBattleTag = false;
			BattleRecord record = null;
			BattleParticipant user = null;
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					isInEntityTag = true;
					if (tag.equalsIgnoreCase("livepkchallengeinfo")) {
						isInBattleTag = true;
						record = new BattleRecord();
					} else if (tag.equalsIgnoreCase("hoster") || tag.equalsIgnoreCase("challenger")) {
						isInUserTag = true;
						user = new BattleParticipant();
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					isInEntityTag = false;
					if (tag.equalsIgnoreCase("livepkchallengeinfo")) {
						isInBattleTag = false;
						// Records are added only at their end tag, so a record cut off by a parse
						// error never reaches the list.
						response.pkRanks.add(record);
					} else if (tag.equalsIgnoreCase("hoster")) {
						isInUserTag = false;
						// hoster and challenger share the user variable; the end tag decides which
						// record field receives it, so the two blocks can come in either order.
						record.hoster = user;
					} else if (tag.equalsIgnoreCase("challenger")) {
						isInUserTag = false;
						record.challenger = user;
					}
					break;
				case XmlPullParser.TEXT:
					// returncode, description and totalcount are taken at any depth with no record
					// or participant check, and a later occurrence overwrites an earlier one.
					if (tag.equalsIgnoreCase("returncode") && isInEntityTag) {
						response.returnCode = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("description") && isInEntityTag) {
						response.description = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("totalcount") && isInEntityTag) {
						response.totalCount = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("userid") && isInEntityTag && isInUserTag) {
						user.resourceNo = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("userhashid") && isInEntityTag && isInUserTag) {
						user.resourceName = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("nickname") && isInEntityTag && isInUserTag) {
						user.singer = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("avatar") && isInEntityTag && isInUserTag) {
						user.coverPath = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("sex") && isInEntityTag && isInUserTag) {
						user.createdTime = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("status") && isInEntityTag && isInUserTag) {
						user.status = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("address") && isInEntityTag && isInUserTag) {
						user.totalScore = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("id") && isInEntityTag && isInBattleTag) {
						record.battleId = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("roomno") && isInEntityTag && isInBattleTag) {
						record.title = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("roomname") && isInEntityTag && isInBattleTag) {
						record.content = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("resourceno") && isInEntityTag && isInBattleTag) {
						record.startTime = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("resourcename") && isInEntityTag && isInBattleTag) {
						record.endTime = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("hostercoverid") && isInEntityTag && isInBattleTag) {
						record.rewardText = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("challengercoverid") && isInEntityTag && isInBattleTag) {
						record.statusText = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("hosterscore") && isInEntityTag && isInBattleTag) {
						record.typeText = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("challengerscore") && isInEntityTag && isInBattleTag) {
						record.createTime = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("hosterpopularity") && isInEntityTag && isInBattleTag) {
						record.updateTime = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("challengerpopularity") && isInEntityTag && isInBattleTag) {
						record.remark = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("status") && isInEntityTag && isInBattleTag) {
						record.place = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("winner") && isInEntityTag && isInBattleTag) {
						record.resultCode = parser.getText().trim();
					} else if (tag.equalsIgnoreCase("createdtime") && isInEntityTag && isInBattleTag) {
						record.description = parser.getText().trim();
					}
					break;
				}
				type = parser.next();
			}
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (Exception e) {
			// This broad catch also stops the loop on runtime errors, such as a null parser,
			// leaving response with whatever was gathered so far.
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	public PkTopsSummary getResponse() {
		// After a complete first pass the parser sits at END_DOCUMENT, so a second call skips the
		// loop and returns the same response object unchanged.
		parseRecords();
		return response;
	}

}
