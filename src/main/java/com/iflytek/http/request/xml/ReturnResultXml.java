/*
 * Parses a short XML reply for its returncode and resultstring values. The constructor both
 * prepares the pull parser and runs the parse, so the getters only return stored fields. Text
 * counts only while the tag that produced it is open. The reader is closed once parsing stops,
 * whether or not it succeeded.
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

public class ReturnResultXml {


	/**
	 * Null until a resultstring element with text is read; stays null when the reply has none or
	 * parsing fails first.
	 */
	private String resultString = null;

	/**
	 * Null when no returncode text was found.
	 */
	private String returnCode = null;

	protected XmlPullParser parser;
	private InputStreamReader reader;


	/**
	 * Parsing runs here, so a failure is only logged, and the getters then return null for
	 * anything not yet read.
	 */
	public ReturnResultXml(ByteArrayOutputStream bous)
	{
		setupParser(bous);
		parse();
	}
	/**
	 * Description:
	 * create the parser and feed it the response bytes
	 * @param bous response data
	 */
	private void setupParser(ByteArrayOutputStream bous) {

		try{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			ByteArrayInputStream bis = new ByteArrayInputStream(bous.toByteArray());
			reader = new InputStreamReader(bis);
			parser.setInput(reader);
		}
		catch(XmlPullParserException e)
		{
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	/**
	 * Description :
	 * read returncode and resultstring, then close the reader
	 */
	private void parse() {

		try {
			String currentTag = null;
			boolean flag = true;
			int eventType = -1;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_TAG) { 
					currentTag = parser.getName();
					flag = true;
				} else if (eventType == XmlPullParser.END_TAG) {
					// Updated at end tags too, and flag goes false, so text after the closing
					// returncode tag is not taken as its value.
					currentTag = parser.getName();
					flag = false;
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
				} else if (eventType == XmlPullParser.TEXT) {

					if(currentTag.equals("returncode")&&flag)
						returnCode = parser.getText().trim();
					else if(currentTag.equals("resultstring")&&flag)
						resultString = parser.getText().trim();
				}
				eventType = parser.next();
			}
		} 
		catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} 
		catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}

		finally
		{
			if(null!=reader)
			{
				try
				{
					reader.close();
				}
				catch(IOException e){
					MusicLog.printLog("iHouPkClient", e);
				}
				reader = null;
			}
		}
	}

	public String getReturnCode()
	{
		return returnCode;
	}
	public String getResultString()
	{
		return resultString;
	}

}
