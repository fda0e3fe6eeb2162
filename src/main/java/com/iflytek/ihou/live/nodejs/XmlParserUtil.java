/*
 * Uses one static, lazily created, namespace-aware XmlPullParser for all parsing, so one parse
 * must finish before the next starts. parse points the parser at the xml, and readType reads
 * forward to the text of the first type element. That value picks a ResultParser subclass, whose
 * parse resets the input to the same xml and walks it again.
 */
package com.iflytek.ihou.live.nodejs;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParserUtil {

	protected static XmlPullParser xmlParser;
	
	/**
	 * The type is compared ignoring case: "score" gives ScoreResultParser, "pitch" gives
	 * PitchResultParser, and anything else, including no type at all, gives EventResultParser. The
	 * result is null whenever the chosen parser's parse returns false.
	 */
	public static ResultParser parse(String xml) {
	    
        setInput(xml);
        
        String type = readType();
        
		ResultParser parser = null;
        
        if (XmlTags.scoreTag.equalsIgnoreCase(type)) {
            
            parser = new ScoreResultParser();
        } else if (XmlTags.pitchTag.equalsIgnoreCase(type)) {
            parser = new PitchResultParser();
        } else {
            parser = new EventResultParser();
        }
            
        return ((parser.parse(xml)) ? parser : null);
	}
	
	/**
	 * The parser is created once. If the factory throws, the method returns null and the next call
	 * tries again.
	 */
	public static XmlPullParser getParser() {

		try {

			if (xmlParser == null) {

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				
				factory.setNamespaceAware(true);
				xmlParser = factory.newPullParser();
			}
			
		} catch (XmlPullParserException e) {
			// do nothing
		}

		return xmlParser;
	}

	/**
	 * Returns the trimmed text of the first element named type, matched ignoring case. It returns
	 * null when there is no such element or reading throws. The parser is left mid-document, so a
	 * full walk must call setInput again.
	 */
	private static String readType() {

		String result = null;

		try {

			int eventType = xmlParser.getEventType();

			
			boolean done = false;
			boolean hasType = true;
			String curTag = null;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {

				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					curTag = xmlParser.getName();
					hasType = true;
					break;
				case XmlPullParser.END_TAG:
					curTag = xmlParser.getName();
					hasType = false;
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.TEXT:
					// As in ScoreResultParser, only text following an opening tag counts, not text
					// after a closing tag.
					if (hasType) {
					    if (XmlTags.typeTag.equalsIgnoreCase(curTag)) {
						    result = xmlParser.getText().trim();
						    done = true;
					    }
					}
				}

				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			// do nothing
		} catch (IOException e) {
			// do nothing
		}

		return result;
	}
	
	/**
	 * Makes sure the parser exists, then restarts it on a new StringReader over xml; an
	 * XmlPullParserException from setInput is ignored.
	 */
	public static void setInput(String xml) {
		
		getParser();
		
		try {
			xmlParser.setInput(new StringReader(xml));
		} catch (XmlPullParserException e) {
			// do nothing
		}
	}
}
