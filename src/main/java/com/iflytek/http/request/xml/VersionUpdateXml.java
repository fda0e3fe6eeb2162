/*
 * Parses a version-check XML response into a CheckVersionResult: return code, description, whether
 * an update is needed, its notes, download URL and version. The constructor logs the raw response
 * and prepares the pull parser; getResult runs the parse and returns the filled result. Every
 * value is kept as trimmed text.
 */
package com.iflytek.http.request.xml;

import com.iflytek.upgrade.CheckVersionResult;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VersionUpdateXml 
{

	
	/**
	 * Created in the constructor, filled in place by parse, and returned by getResult.
	 */
	private CheckVersionResult versionResult;

	protected XmlPullParser parser;
	private InputStreamReader reader;


	public VersionUpdateXml(ByteArrayOutputStream bous)
	{
		versionResult = new CheckVersionResult();
		setupParser(bous);
		MusicLog.printLog("VersionUpdatexml", bous.toString());
	}

	/**
	 * parser init
	 * @param bous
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
	 * parse the content of xml
	 */
	private void parse() {
		try {
			String currentTag = null;
			// True between a start tag and the next end tag. currentTag is also updated at end
			// tags, so whitespace after an element is not stored as its value.
			boolean flag = true;
			int eventType = -1;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_TAG) { 
					currentTag = parser.getName();
					flag = true;
				} else if (eventType == XmlPullParser.END_TAG) {
					currentTag = parser.getName();
					flag = false;
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
				} else if (eventType == XmlPullParser.TEXT) {

					// Matching is exact and case-sensitive, so a ReturnCode tag would not be read;
					// a repeated tag keeps its last value.
					if( currentTag.equals("returncode")&&flag)
					{
						versionResult.mReturnCode = parser.getText().trim();
					}
					else if( currentTag.equals("description")&&flag)
					{
						versionResult.mDescription = parser.getText().trim();
					}
					else if( currentTag.equals("needupdate")&&flag)
					{
						versionResult.mNeedUpdate = parser.getText().trim();
					}
					else if( currentTag.equals("updateinfo")&&flag)
					{
						versionResult.mUpdateInfo = parser.getText().trim();
					}
					else if( currentTag.equals("downloadurl")&&flag)
					{
						versionResult.mDownloadUrl = parser.getText().trim();
					}
					else if( currentTag.equals("updateversion")&&flag)
					{
						versionResult.mUpdateVersion = parser.getText().trim();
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

	/**
	 * Each call runs parse again. After the first call the parser already stands at the document
	 * end, so the returned result is unchanged.
	 */
	public CheckVersionResult getResult()
	{
		parse();
		return versionResult;
	}

}
