/*
 * Turns an XML ranking reply, held in a byte buffer, into a PkResult. The constructor wires a
 * namespace-aware pull parser to a reader over a copy of the bytes, and getResult triggers the
 * single pass in parseResponse. That pass fills the shared result object from text that directly
 * follows the start tags returncode, description, rank, beat, cangrab and cankick. The two flag
 * tags are turned into booleans. The reader is closed once the pass ends, whether normally or by
 * error.
 */
package com.iflytek.http.request.offlineses.xml;

import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PkResultParser{

	protected XmlPullParser parser;
	
	private InputStreamReader reader;
	
	/**
	 * The PkResult defaults ("0" and false) remain for any tag absent from the reply, or for tags
	 * after the point where parsing stopped on an error.
	 */
	private PkResult result = new PkResult();
	
	public PkResultParser(ByteArrayOutputStream stream) {
		
		initParser(stream);
	}
	/**
	 *	初始化Xml输入流 
	 */
	private void initParser(ByteArrayOutputStream stream){
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			
			// toByteArray copies the buffer now, so later writes to the stream are not parsed.
			reader = new InputStreamReader(new ByteArrayInputStream(stream.toByteArray()));
			parser.setInput(reader);
			
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
	/**
	 * 解析
	 */
	private void parseResponse(){
		try {
			 int eventType = parser.getEventType();
			 
			 String currentTag = null;
	         // Set false on closing tags so whitespace between elements is not taken as the value
	         // of the element just closed.
	         boolean currentIsStart = true;
	         while (eventType != XmlPullParser.END_DOCUMENT) {
	             switch (eventType) {
	                 case XmlPullParser.START_DOCUMENT:
	                     break;
	                 case XmlPullParser.START_TAG: {

	                         currentTag = parser.getName();
	                         currentIsStart = true;

	                 }
	                     break;
	                 case XmlPullParser.END_TAG: {

	                         currentTag = parser.getName();
	                         currentIsStart = false;
	                 }
	                     break;
	                 case XmlPullParser.END_DOCUMENT:
	                     break;
	                 case XmlPullParser.TEXT:
	                	 // Example: <rank> 15 </rank> sets rank to "15". Repeated tags overwrite,
	                	 // so the last value wins.
	                	 if (currentTag.equals("returncode") && currentIsStart) {
	                		 result.mReturnCode = parser.getText().trim();
	                     } else if (currentTag.equals("description") && currentIsStart) {
	                    	 result.mDescription = parser.getText().trim();
	                     } else if (currentTag.equals("rank") && currentIsStart) {
	                    	 result.rank = parser.getText().trim();
	                     } else if (currentTag.equals("beat") && currentIsStart) {
	                    	 result.beat = parser.getText().trim();
	                     } else if (currentTag.equals("cangrab") && currentIsStart) {
	                    	 // The comparison is trimmed and ignores case, so " TRUE " gives true,
	                    	 // while "1", "yes" or any other text gives false.
	                    	 result.canGrab = parser.getText().trim().equalsIgnoreCase("true")?true:false;
	                    } else if (currentTag.equals("cankick") && currentIsStart) {
	                    	result.canKick = parser.getText().trim().equalsIgnoreCase("true")?true:false;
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
			 // Closes in finally so the reader is released after both success and a caught parse
			 // or IO error, then is nulled so it is not closed twice.
			 if (reader!=null) 
			 {
				 try {
						reader.close();
					} catch (IOException e) 
					{
						MusicLog.printLog("iHouPkClient", e);
					}
					 reader = null;
			 }
		 }
	}
	/**
	 * 获取解析后的结果
	 */
	public PkResult getResult()
	{
		// The parse runs inside this call; the returned object is the field filled in place.
		parseResponse();
		return result;
	}
}
