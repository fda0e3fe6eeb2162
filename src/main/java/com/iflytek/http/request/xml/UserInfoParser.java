/*
 * Turns a buffered XML user-profile reply into a UserDetail. The constructor wraps the bytes in a
 * namespace-aware pull parser and creates an empty UserDetail; getResult makes one pass, matching
 * each text node against the latest start tag and storing the trimmed text through a setter.
 * Several tags feed setters with other names, so the mapping below defines which element fills
 * which property. Errors are logged and the partly filled object is returned.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.UserDetail;
import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserInfoParser {
	protected XmlPullParser parser;
	private InputStreamReader reader;
	/**
	 * Created after initParser, so it exists even when parser setup failed and was only logged.
	 */
	private UserDetail userInfo;

	public UserInfoParser(ByteArrayOutputStream baos) {
		initParser(baos);
		userInfo = new UserDetail();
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
			// insideTag turns false at each end tag, so text between elements, such as whitespace
			// after a closing tag, does not overwrite the last field.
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

					// Runs on every end tag: once the user hash id read so far satisfies
					// App.isIhouUserHashId, fan and follower counts are forced to "--", so the
					// final counts are "--" whenever any end tag follows the userhashid element,
					// even if fansnum was parsed after it.
					if (App.isIhouUserHashId(userInfo.getUserHashId())) {
						userInfo.setFansNum("--");
						userInfo.setFollowerNum("--");
					}

					insideTag = false;
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.TEXT:
					if (tag.equals("returncode") && insideTag) {
						userInfo.mReturnCode = parser.getText().trim();
					} else if (tag.equals("description") && insideTag) {
						userInfo.mDescription = parser.getText().trim();
					} else if (tag.equals("userhashid") && insideTag) {
						userInfo.setUserHashId(parser.getText().trim());
					} else if (tag.equals("userid") && insideTag) {
						userInfo.setUserId(parser.getText().trim());
					} else if (tag.equals("nickname") && insideTag) {
						userInfo.setNickName(parser.getText().trim());
					} else if (tag.equals("sex") && insideTag) {
						// sex is trimmed and parsed with Integer.valueOf, e.g. " 1 " becomes 1; a
						// non-numeric value throws NumberFormatException, which is not among the
						// caught types and escapes getResult.
						userInfo.setSex(Integer.valueOf(
								parser.getText().trim()).intValue());
					} else if (tag.equals("truename") && insideTag) {
						// Pairing follows the code: truename fills the city code, createdtime the
						// VIP level, collectioncount the province and levelname the school.
						userInfo.setCityCode(parser.getText().trim());
					} else if (tag.equals("createdtime") && insideTag) {
						userInfo.setVipLevel(parser.getText().trim());
					} else if (tag.equals("fansnum") && insideTag) {
						userInfo.setFansNum(parser.getText().trim());
					} else if (tag.equals("followernum") && insideTag) {
						userInfo.setFollowerNum(parser.getText().trim());
					} else if (tag.equals("collectioncount") && insideTag) {
						userInfo.setProvince(parser.getText().trim());
					} else if (tag.equals("birthday") && insideTag) {
						userInfo.setBirthday(parser.getText().trim());
					} else if (tag.equals("introduction") && insideTag) {
						userInfo.setIntroduction(parser.getText().trim());
					} else if (tag.equals("levelname") && insideTag) {
						userInfo.setSchool(parser.getText().trim());
					} else if (tag.equals("address") && insideTag) {
						userInfo.setAddress(parser.getText().trim());
					} else if (tag.equals("singedcount") && insideTag) {
						// singedcount and singedsongcount go to constellation and memo; the
						// high-cover elements go to background, hometown and occupation.
						userInfo.setConstellation(parser.getText().trim());
					} else if (tag.equals("singedsongcount") && insideTag) {
						userInfo.setMemo(parser.getText().trim());
					} else if (tag.equals("highcoverid") && insideTag) {
						userInfo.setBackground(parser.getText().trim());
					} else if (tag.equals("highcreatedtime") && insideTag) {
						userInfo.setHometown(parser.getText().trim());
					} else if (tag.equals("highcoverresourcename") && insideTag) {
						userInfo.setOccupation(parser.getText().trim());
					} else if (tag.equals("avatar") && insideTag) {
						userInfo.setAvatar(parser.getText().trim());
					} else if (tag.equals("socialid") && insideTag) {
						// socialid, name, type and accesstoken fill emotion state, company, hobby
						// and QR code respectively.
						userInfo.setEmotionState(parser.getText().trim());
					} else if (tag.equals("name") && insideTag) {
						userInfo.setCompany(parser.getText().trim());
					} else if (tag.equals("type") && insideTag) {
						userInfo.setHobby(parser.getText().trim());
					} else if (tag.equals("accesstoken") && insideTag) {
						userInfo.setQrCode(parser.getText().trim());
					} else if (tag.equals("isvip") && insideTag) {
						// isvip goes to win rate, followerscount to phone number and fanscount to
						// email, separate from fansnum and followernum above.
						userInfo.setWinRate(parser.getText().trim());
					} else if (tag.equals("followerscount") && insideTag) {
						userInfo.setPhoneNumber(parser.getText().trim());
					} else if (tag.equals("fanscount") && insideTag) {
						userInfo.setEmail(parser.getText().trim());
					} else if (tag.equals("popularity") && insideTag) {
						userInfo.setPopularity(parser.getText().trim());
					} else if (tag.equals("dailyrank") && insideTag) {
						userInfo.setDailyRank(parser.getText().trim());
					} else if (tag.equals("weekrank") && insideTag) {
						userInfo.setWeekRank(parser.getText().trim());
					} else if (tag.equals("monthrank") && insideTag) {
						userInfo.setMonthRank(parser.getText().trim());
					} else if (tag.equals("strength") && insideTag) {
						userInfo.setStrength(parser.getText().trim());
					} else if (tag.equalsIgnoreCase("isfollowed") && insideTag) {
						userInfo.setVip("1".equalsIgnoreCase(parser.getText()
								.trim())
								|| "true".equalsIgnoreCase(parser.getText()
										.trim()));
					} else if (tag.equalsIgnoreCase("totalcount") && insideTag) {
						userInfo.setTotalCount(parser.getText().trim());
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
			// Runs after success and failure alike; after a complete pass a second getResult finds
			// the parser at END_DOCUMENT and returns the same object.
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

	public UserDetail getResult() {
		this.parseResult();
		return userInfo;
	}
}
