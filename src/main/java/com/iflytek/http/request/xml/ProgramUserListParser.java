/*
 * Parses a paged list of program users from an XML byte buffer into a ResultHolder. Top-level
 * codes are stored in its generic string fields, and each programuser element becomes one
 * CoverInfo in its items list. As in the other parsers, text is routed by the latest start tag and
 * accepted only before that tag's end, and the reader is closed after one pass. After the first
 * parse, getResult returns the same holder. Errors are logged.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.CoverInfo;
import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProgramUserListParser {

	protected XmlPullParser parser;

	/**
	 * Its generic fields are reused: value holds returncode, extra holds description, name holds
	 * totalcount and tag holds pagesize, all as trimmed strings.
	 */
	private ResultHolder result = new ResultHolder();

	private InputStreamReader reader;

	public ProgramUserListParser(ByteArrayOutputStream data) {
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
			boolean flag = true;
			String tmpTag = null;
			// Holds the user currently being read; it is replaced at each programuser start tag,
			// so list entries never share an object.
			CoverInfo info = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_TAG) {
					tmpTag = parser.getName();
					// The container tag is matched ignoring case, while the field tags below must
					// match exactly.
					if (tmpTag.equalsIgnoreCase("programuser")) {
						info = new CoverInfo();
					}
					flag = true;
				} else if (eventType == XmlPullParser.END_TAG) {
					tmpTag = parser.getName();
					// The end tag comes after all child fields, so at this point userHashId and
					// the statistics are already set for the check below.
					if (tmpTag.equalsIgnoreCase("programuser")) {
						// For ids that App.isIhouUserHashId accepts, the four statistics are
						// replaced with "--" even if the response carried values, including the
						// win rate set through setWinRate.
						if(App.isIhouUserHashId(info.userHashId)){
							info.fansNum = "--";
							info.followerNum = "--";
							info.marginCount = "--";
							info.winRate = "--";
						}
						result.items.add(info);
					}
					flag = false;
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
				} else if (eventType == XmlPullParser.TEXT) {
					if (tmpTag.equals("returncode") && flag) {
						result.value = parser.getText().trim();
					} else if (tmpTag.equals("description") && flag) {
						result.extra = parser.getText().trim();
					} else if (tmpTag.equals("totalcount") && flag) {
						result.name = parser.getText().trim();
					} else if (tmpTag.equals("pagesize") && flag) {
						result.tag = parser.getText().trim();
					} else if (tmpTag.equals("userhashid") && flag) {
						info.userHashId = parser.getText().trim();
					} else if (tmpTag.equals("userid") && flag) {
						info.userId = parser.getText().trim();
					} else if (tmpTag.equals("nickname") && flag) {
						info.nickname = parser.getText().trim();
					} else if (tmpTag.equals("address") && flag) {
						info.address = parser.getText().trim();
					} else if (tmpTag.equals("fansnum") && flag) {
						info.fansNum = parser.getText().trim();
					} else if (tmpTag.equals("singedcount") && flag) {
						info.singedCount = parser.getText().trim();
					} else if (tmpTag.equals("avatar") && flag) {
						info.avatar = parser.getText().trim();
					} else if (tmpTag.equals("followernum") && flag) {
						info.followerNum = parser.getText().trim();
					} else if (tmpTag.equals("isfollow") && flag) {
						// Only the text "true", in any case, gives true; "1", "yes" or an empty
						// value all give false.
						info.isFollow = "true".equalsIgnoreCase(parser.getText().trim());
					} else if (tmpTag.equals("margincount") && flag) {
						info.marginCount = parser.getText().trim();
					} else if (tmpTag.equals("winrate") && flag) {
						// The win rate is the one field that is set through a setter rather than
						// by direct assignment.
						info.setWinRate(parser.getText().trim());
					}
					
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
	 * The parse runs on each call, but after the first call the parser is at END_DOCUMENT, so
	 * later calls return the same holder without adding items.
	 */
	public ResultHolder getResult() {
		parseResponse();
		return result;
	}
}
