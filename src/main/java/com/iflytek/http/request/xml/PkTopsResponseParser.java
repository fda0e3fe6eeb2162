/*
 * Turns a PK ranking reply held in a byte buffer into a PkTopsResult. The constructor sets up a
 * namespace-aware pull parser over a copy of the bytes and logs the raw text. getResult runs the
 * one-pass event loop in parse. That loop tracks the current tag name, the open entry and user,
 * and flags saying whether a text value, a rank entry or a user is open. Errors are logged, and
 * the partly filled result is still returned.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.PlaylistInfo;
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
 * Parses PK rankings: each livepkrankinfo becomes a PlaylistInfo in result.pkRanks, and each
 * ranklist inside it a RankUserInfo in that entry's songs.
 */
public class PkTopsResponseParser {
	
	private InputStreamReader reader;

	protected XmlPullParser parser;

	private PkTopsResult result;

	public PkTopsResponseParser(ByteArrayOutputStream out) {
		result = new PkTopsResult();
		initParser(out);
		MusicLog.printLog("PkTopsResponseXml", out.toString());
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
		RankUserInfo child = null;
		PlaylistInfo entity = null;
		// acceptTag goes false at every end tag, so whitespace between elements, which still
		// carries the previous tag name, is not stored. isUser and isPk gate user and entry
		// fields, so a stray userid or title outside its element is ignored.
		boolean acceptTag = true;
		boolean isUser = false;
		boolean isPk = false;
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
					if (nodeName.equalsIgnoreCase("livepkrankinfo")) {
						entity = new PlaylistInfo();
						isPk = true;
					} else if (nodeName.equalsIgnoreCase("ranklist")) {
						child = new RankUserInfo();
						isUser = true;
					}
					acceptTag = true;
					break;
				case XmlPullParser.END_TAG:
					nodeName = parser.getName();
					acceptTag = false;
					if (nodeName.equalsIgnoreCase("livepkrankinfo")) {
						result.pkRanks.add(entity);
						isPk = false;
					} else if (nodeName.equalsIgnoreCase("ranklist")) {
						// entity is not cleared when an entry closes, so this check drops only
						// ranklist elements seen before the first livepkrankinfo; later ones
						// attach to the most recent entry.
						if (entity != null) {
							entity.songs.add(child);
						}
						isUser = false;
					}
					break;
				case XmlPullParser.TEXT:
					// returncode, description and totalcount are not gated by the flags, so the
					// last such element anywhere in the reply wins.
					if (nodeName.equalsIgnoreCase("returncode") && acceptTag) {
						result.returnCode = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("description") && acceptTag) {
						result.description = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("totalcount") && acceptTag) {
						result.totalCount = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("userid") && acceptTag && isUser) {
						child.userId = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("userhashid") && acceptTag && isUser) {
						child.userHashId = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("nickname") && acceptTag && isUser) {
						child.nickname = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("avatar") && acceptTag && isUser) {
						child.avatar = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("sex") && acceptTag && isUser) {
						child.sex = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("status") && acceptTag && isUser) {
						child.status = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("address") && acceptTag && isUser) {
						child.address = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("followernum") && acceptTag && isUser) {
						child.followerNum = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("fansnum") && acceptTag && isUser) {
						child.fansNum = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("isfollowed") && acceptTag && isUser) {
						// This value is not trimmed, and Boolean.valueOf yields true only for
						// "true" ignoring case, so the text " true" with a leading space gives
						// false.
						String isFollowed = parser.getText();
						if (StringUtil.isNullOrEmpty(isFollowed)) {
							child.isFollowed = null;
						} else {
							child.isFollowed = Boolean.valueOf(isFollowed);
						}
					} else if (nodeName.equalsIgnoreCase("ranking") && acceptTag && isUser) {
						child.ranking = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("title") && acceptTag && isPk) {
						entity.id = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("rankid") && acceptTag && isPk) {
						entity.title = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("ranktype") && acceptTag && isPk) {
						entity.coverUrl = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("createdtime") && acceptTag && isPk) {
						entity.playUrl = parser.getText().trim();
					} else if (nodeName.equalsIgnoreCase("viewerrank") && acceptTag && isPk) {
						entity.artist = parser.getText().trim();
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
	 * Each call runs parse. After a full pass the parser is at END_DOCUMENT, so a repeat call adds
	 * nothing and returns the same object.
	 */
	public PkTopsResult getResult() {
		parse();
		return result;
	}

}
