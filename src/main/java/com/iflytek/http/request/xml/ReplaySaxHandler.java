/*
 * Fills one ReplayResponse from XML by acting as its own SAX content handler. The constructor
 * selects the xmlpull SAX2 driver and creates the reader, and parseReplay registers this object
 * and parses. The callbacks track the current element so its character data can be copied into the
 * matching field. Element names are compared case-sensitively, and only text that directly follows
 * a start tag is kept.
 */
package com.iflytek.http.request.xml;

import android.util.Log;

import com.iflytek.http.request.entity.ReplayResponse;
import com.iflytek.util.MusicLog;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class ReplaySaxHandler extends DefaultHandler {
	private String sourceXml;
	private XMLReader xmlReader;
	private String currentElement = null;
	private ReplayResponse result = null;

	public ReplaySaxHandler(String sourceXml) {
		this.sourceXml = sourceXml;

		result = new ReplayResponse();

		// System.setProperty is process-wide, so every later XMLReaderFactory.createXMLReader call
		// in the app also gets this driver.
		System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
		try {
			xmlReader = XMLReaderFactory.createXMLReader();
		} catch (SAXException e) {
			// On failure xmlReader stays null, and parseReplay then throws at its first line,
			// which is outside its try block.
			e.printStackTrace();
		}
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		// The qualified name is used rather than localName, so names are compared exactly as
		// written, including any prefix.
		this.currentElement = name;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text over several calls; each call assigns only its own
		// chunk, so the field keeps the last piece.
		if (this.currentElement != null) {
			String temp = new String(ch, start, length);
			MusicLog.printLog("replaydebug", "preName>>>>>>" + currentElement + "        temp>>>>>>" + temp);
			if (this.currentElement.equals("returncode")) {
				this.result.mReturnCode = temp.trim();
			} else if (this.currentElement.equals("description")) {
				this.result.mDescription = temp.trim();
			} else if (this.currentElement.equals("coverid")) {
				// A coverid of 0 leaves result.coverId at whatever value it already had.
				if (!"0".equals(temp.trim())) {
					this.result.coverId = temp.trim();
				}
			} else if (this.currentElement.equals("resourceno")) {
				this.result.resourceNo = temp.trim();
			} else if (this.currentElement.equals("resourcename")) {
				this.result.resourceName = temp.trim();
			} else if (this.currentElement.equals("singerno")) {
				this.result.singerNo = temp.trim();
			} else if (this.currentElement.equals("singername")) {
				this.result.singerName = temp.trim();
			} else if (this.currentElement.equals("coveruserhashid")) {
				this.result.coverUserHashId = temp.trim();
			} else if (this.currentElement.equals("coverusernickname")) {
				this.result.coverUserNickname = temp.trim();
			} else if (this.currentElement.equals("totalscore")) {
				this.result.totalScore = temp.trim();
				Log.v("devtag2", "score = " + result.totalScore);
				MusicLog.printLog("replaydebug", ">>>>mReplayResponseEntity.mTotalscore>>>>" + this.result.totalScore);
			} else if (this.currentElement.equals("coverpath")) {
				this.result.coverPath = temp.trim();
			} else if (this.currentElement.equals("lyriccontent")) {
				this.result.lyricContent = temp.trim();
			} else if (this.currentElement.equals("key")) {
				this.result.key = temp.trim();
			} else if (this.currentElement.equals("replayurl")) {
				this.result.replayUrl = temp.trim();
			} else if (this.currentElement.equals("resourcepath")) {
				this.result.resourcePath = temp.trim();
			} else if (this.currentElement.equals("fivestar")) {
				this.result.fiveStar = temp.trim();
			} else if (this.currentElement.equals("updatedtime")) {
				this.result.updatedTime = temp.trim();
			} else if (this.currentElement.equals("covertype")) {
				this.result.coverType = temp.trim();
			} else if (this.currentElement.equals("pitchdetail")) {
				this.result.pitchDetail = temp.trim();
			} else if (this.currentElement.equals("scoredetail")) {
				this.result.scoreDetail = temp.trim();
			} else if (this.currentElement.equals("onestar")) {
				this.result.oneStar = temp.trim();
			} else if (this.currentElement.equals("fourstar")) {
				this.result.fourStar = temp.trim();
			} else if (this.currentElement.equals("fancount")) {
				this.result.fanCount = temp.trim();
			} else if (this.currentElement.equals("replaycount")) {
				this.result.replayCount = temp.trim();
			} else if (this.currentElement.equals("avatar")) {
				this.result.avatar = temp.trim();
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		// Clearing here drops the text that follows a closing tag, such as the indentation between
		// sibling elements.
		this.currentElement = null;
	}

	public ReplayResponse parseReplay() {
		xmlReader.setContentHandler(this);
		try {
			// the string is handed to the reader as a system id
			xmlReader.parse(sourceXml);
		} catch (IOException e) {
			// Parse errors are only printed, and the method still returns result with every field
			// that was set before the error.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		onParseFinished();
		// The reader is detached and then set to null, so each handler parses only once; a second
		// parseReplay call throws at setContentHandler.
		xmlReader.setContentHandler(null);
		xmlReader = null;
		System.gc();
		MusicLog.printLog("replaydebug", "dsvvccccccccccccccccc>>>" + result.totalScore);
		return result;
	}

	private void onParseFinished() {

	}
}
