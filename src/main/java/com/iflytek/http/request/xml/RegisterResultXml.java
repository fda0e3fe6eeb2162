/*
 * Parses a registration XML response into a StatusResponse holding return code, description and
 * registration status. The constructor only sets up a pull parser over a copy of the response
 * bytes; getResult runs the parse and returns the filled object. Text is taken only from a tag
 * that has started and not yet ended.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.StatusResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RegisterResultXml {


	/**
	 * Created with the instance and filled in place, so getResult returns the same object each
	 * time.
	 */
	private StatusResponse result = new StatusResponse();
	
	protected XmlPullParser parser;
	private InputStreamReader reader;
	
	
	public RegisterResultXml(ByteArrayOutputStream bous)
	{
		setupParser(bous);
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
	 * read return code, description and registration status
	 */
	private void parse() {

			try {
				String currentTag = null;
				// Set at each start tag and cleared at each end tag. Because currentTag is not
				// changed at end tags, this flag is what keeps whitespace after the returncode
				// element from overwriting the code.
				boolean flag = true;
				int eventType = -1;
				eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					if (eventType == XmlPullParser.START_DOCUMENT) {
					} else if (eventType == XmlPullParser.START_TAG) { 
						currentTag = parser.getName();
						flag = true;
					} else if (eventType == XmlPullParser.END_TAG) {
						flag = false;
					} else if (eventType == XmlPullParser.END_DOCUMENT) {
					} else if (eventType == XmlPullParser.TEXT) {

							// A description anywhere in the document goes to mDescription, and a
							// later one replaces an earlier one.
							if(currentTag.equals("returncode")&&flag)
							{
								result.mReturnCode = parser.getText().trim();
							}
							else if(currentTag.equals("description")&&flag)
							{
								result.mDescription = parser.getText().trim();
							}
							else if(currentTag.equals("isregistsuccess")&&flag)
							{
								result .status= parser.getText().trim();
							}
					}
					eventType = parser.next();

				}
			} catch (XmlPullParserException e) {
				MusicLog.printLog("iHouPkClient", e);
			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient", e);
			}
	}
	
	public StatusResponse getResult()
	{
		parse();
		return result;
	}

}
