/*
 * Parses a buffered HTTP response body as XML into one ConcertResponseEntity. The constructor
 * wraps a copy of the bytes in a pull parser, and getResult runs the parse and returns the filled
 * entity. The parse walks the events once, remembering the latest tag name and whether a start tag
 * came last, and copies the trimmed text of known leaf elements into matching entity fields.
 * Unknown tags are skipped, and a parser or I/O error is logged and ends the walk, leaving any
 * fields already set in place.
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

public class ConcertResponseXml {

	/**
	 * xml解析类
	 * **/
	protected XmlPullParser parser;
	/**
	 * Created empty in the constructor and filled in place by parseXml; fields for tags the
	 * response lacks keep whatever a new ConcertResponseEntity holds.
	 */
	private ConcertResponseEntity result;
	/**
	 * Set in initParser, then closed and nulled in the finally block of parseXml.
	 */
	private InputStreamReader isr;

	public ConcertResponseXml(ByteArrayOutputStream bos) {
		result = new ConcertResponseEntity();
		initParser(bos);
		// The full body is logged here, after initParser has already taken its own copy of the
		// bytes.
		MusicLog.printLog("ConcertResponseXml", bos.toString());
	}

	private void initParser(ByteArrayOutputStream bos) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// toByteArray copies the buffer, so later writes to bos do not reach the parser; with
			// no charset named, the reader decodes with the platform default.
			isr = new InputStreamReader(new ByteArrayInputStream(
					bos.toByteArray()));
			parser.setInput(isr);
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	/**
	 * A TEXT event sets a field only if the previous tag event was a start tag, so whitespace
	 * after an end tag or inside a wrapping element is ignored. For example, in a result element
	 * wrapping a returncode with text ' 0 ', the newline after the result start tag is skipped
	 * because result matches no name, ' 0 ' is stored as "0", and the newline after the returncode
	 * end tag is skipped because isParamStart is then false.
	 */
	private void parseXml() {
		int eventType;
		try {
			eventType = parser.getEventType();
			// 当前元素名称
			String currentXmlName = null;
			// 当前是否位于开始标签之后
			boolean isParamStart = true;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentXmlName = parser.getName();
					isParamStart = true;
					break;
				case XmlPullParser.END_TAG:
					currentXmlName = parser.getName();
					isParamStart = false;
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.TEXT:
					// Names are compared exactly and case-sensitively, so resourcepath and
					// resourcepath22k never match each other; if a tag appears more than once, the
					// text read last wins.
					if (currentXmlName.equals("returncode") && isParamStart) {
						result.mReturnCode = parser.getText().trim();
					} else if (currentXmlName.equals("description")
							&& isParamStart) {
						result.mDescription = parser.getText().trim();
					} else if (currentXmlName.equals("resourceno")
							&& isParamStart) {
						result.resourceNo = parser.getText().trim();
						MusicLog.printLog("xinsheng",
								"mConcertResponseEntity.mResourceNo>>"
										+ result.resourceNo);
					} else if (currentXmlName.equals("singerno")
							&& isParamStart) {
						result.mSingerNo = parser.getText().trim();
						MusicLog.printLog("xinsheng",
								"mConcertResponseEntity.mSingerNo>>" + result.mSingerNo);
					} else if (currentXmlName.equals("resourcename")
							&& isParamStart) {
						// Several tags fill fields with other names: resourcename goes to title,
						// singername to author, lyriccontent to encryptedData, lyrickey to
						// keySuffix, updatedtime to updateTime, resourcepath to url and
						// lyricsupdatedtime to lyricsVersion.
						result.title = parser.getText().trim();
						MusicLog
								.printLog("xinsheng",
										"mConcertResponseEntity.mResourceName>>"
												+ result.title);
					} else if (currentXmlName.equals("singername")
							&& isParamStart) {
						result.author = parser.getText().trim();
						MusicLog.printLog("xinsheng",
								"mConcertResponseEntity.mSingerName>>"
										+ result.author);
					} else if (currentXmlName.equals("status")
							&& isParamStart) {
						result.mStatus = parser.getText().trim();
						MusicLog.printLog("xinsheng",
								"mConcertResponseEntity.mStatus>>" + result.mStatus);
					} else if (currentXmlName.equals("resourcetype")
							&& isParamStart) {
						result.mResourceType = parser.getText().trim();
						MusicLog
								.printLog("xinsheng",
										"mConcertResponseEntity.mResourceType>>"
												+ result.mResourceType);
					} else if (currentXmlName.equals("copyright")
							&& isParamStart) {
						result.mCopyRight = parser.getText().trim();
						MusicLog.printLog("xinsheng",
								"mConcertResponseEntity.mCopyRight>>" + result.mCopyRight);
					} else if (currentXmlName.equals("cost") && isParamStart) {
						result.mCost = parser.getText().trim();
						MusicLog.printLog("xinsheng",
								"mConcertResponseEntity.mCost>>" + result.mCost);
					}else if (currentXmlName.equals("slyriccontent") && isParamStart) {
						result.mSLyricContent = parser.getText().trim();
						MusicLog.printLog("xinsheng",
								"mConcertResponseEntity.slyriccontent>>" + result.mSLyricContent);
					}
					else if (currentXmlName.equals("lyriccontent") && isParamStart) {
						result.encryptedData = parser.getText().trim();
						MusicLog.printLog("xinsheng",
								"mConcertResponseEntity.lyriccontent>>" + result.encryptedData);
					}
					else if (currentXmlName.equals("lyrickey") && isParamStart) {
						result.keySuffix = parser.getText().trim();
						MusicLog.printLog("xinsheng",
								"mConcertResponseEntity.lyrickey>>" + result.keySuffix);
					} else if (currentXmlName.equals("resourcepath22k")
							&& isParamStart) {
						result.mResourcePath22k = parser.getText().trim();
						MusicLog
								.printLog("xinsheng",
										"mConcertResponseEntity.mResourcePath_22k>>"
												+ result.mResourcePath22k);
					} else if (currentXmlName.equals("updatedtime")
							&& isParamStart) {
						result.updateTime = parser.getText().trim();
						MusicLog.printLog("xinsheng",
								"mConcertResponseEntity.mUpdateTime>>"
										+ result.updateTime);
					} else if (currentXmlName.equals("resourcepath")
							&& isParamStart) {
						result.url = parser.getText().trim();
					}else if (currentXmlName.equals("lyricsupdatedtime")
							&& isParamStart) {
						result.lyricsVersion = parser.getText().trim();
						MusicLog.printLog("xinsheng",
								"mConcertResponseEntity.lyricsupdatedtime>>"
										+ result.lyricsVersion);
					}
					break;
				}
				// next() moves to the following event; the loop stops once it returns
				// END_DOCUMENT.
				eventType = parser.next();

			}
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		} finally {
			// Runs after a normal end or a logged exception, so the reader is closed either way;
			// nulling it stops a repeat call from closing it again.
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					MusicLog.printLog("iHouPkClient", e);
				}
				isr = null;
			}
		}
	}

	/**
	 * Each call reruns parseXml; after a first call that reached END_DOCUMENT, later calls see
	 * that event type, skip the loop and return the same entity.
	 */
	public ConcertResponseEntity getResult() {
		parseXml();
		return this.result;
	}
}
