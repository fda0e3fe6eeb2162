/*
 * Reads a viewer ranking reply from a byte buffer into a ViewerRankResult: the top-level
 * returncode, description, totalcount and viewerrank, plus per-user fields. The constructor
 * prepares a namespace-aware pull parser over a copy of the bytes, without logging the raw text.
 * getResult runs the single pass in parse. Parse errors are logged, and the result filled so far
 * is returned.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.RankUserInfo;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a viewer ranking reply; each users element becomes one RankUserInfo in result.users, in
 * document order.
 */
public class ViewerRankParser {
	
	private InputStreamReader reader;

	protected XmlPullParser parser;

	private ViewerRankResult result;

	public ViewerRankParser(ByteArrayOutputStream out) {
		result = new ViewerRankResult();
		initParser(out);
	}

	private void initParser(ByteArrayOutputStream out) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			reader = new InputStreamReader(new ByteArrayInputStream(out.toByteArray()));
			parser.setInput(reader);
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	private void parse() {
		String nodeName = null;
		RankUserInfo entity = null;
		// acceptTag is cleared at each end tag, so whitespace after a close tag, which still
		// carries that tag's name, does not overwrite the value just read. For example, the
		// newline after a closing nickname tag is dropped.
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
					if (nodeName.equalsIgnoreCase("users")) {
						entity = new RankUserInfo();
					}
					acceptTag = true;
					break;
				case XmlPullParser.END_TAG:
					nodeName = parser.getName();
					acceptTag = false;
					// A user is added when its users element closes. entity is not reset, so user
					// fields appearing after that close still write into the user already added.
					if (nodeName.equalsIgnoreCase("users")) {
						result.users.add(entity);
					}
					break;
				case XmlPullParser.TEXT:
					// No flag separates top-level from user fields here, so a matching tag name
					// anywhere in the reply is stored; for the four top-level values the last
					// occurrence wins.
					if (nodeName.equalsIgnoreCase("returncode") && acceptTag) {
						result.returnCode = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("description") && acceptTag) {
						result.description = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("totalcount") && acceptTag) {
						result.totalCount = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("viewerrank") && acceptTag) {
						result.viewerRank = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("userid") && acceptTag) {
						entity.userId = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("userhashid") && acceptTag) {
						entity.userHashId = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("nickname") && acceptTag) {
						entity.nickname = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("avatar") && acceptTag) {
						entity.avatar = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("sex") && acceptTag) {
						entity.sex = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("status") && acceptTag) {
						entity.status = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("address") && acceptTag) {
						entity.address = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("followernum") && acceptTag) {
						entity.followerNum = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("fansnum") && acceptTag) {
						entity.fansNum = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("isfollowed") && acceptTag) {
						// The text is not trimmed before Boolean.valueOf, which yields true only
						// for "true" in any letter case, so "true" followed by a newline gives
						// false. The value is set to null when StringUtil.isNullOrEmpty accepts
						// the text.
						String isFollowed = parser.getText();
						if (StringUtil.isNullOrEmpty(isFollowed)) {
							entity.isFollowed = null;
						} else {
							entity.isFollowed = Boolean.valueOf(isFollowed);
						}
					} else if (nodeName.equalsIgnoreCase("ranking") && acceptTag) {
						entity.ranking = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("margincount") && acceptTag) {
						entity.marginCount = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("winrate") && acceptTag) {
						// winrate is handed to RankUserInfo.setRate instead of being assigned to a
						// field.
						entity.setRate(parser.getText().trim());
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
	 * Each call runs parse. Once the parser reaches END_DOCUMENT, repeat calls return the same
	 * object unchanged.
	 */
	public ViewerRankResult getResult() {
		parse();
		return result;
	}

}
