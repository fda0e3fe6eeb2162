/*
 * Turns an XML share reply, held in a byte buffer, into a ShareInfo. The constructor wires a
 * namespace-aware pull parser to a reader over a copy of the bytes, and getResult runs the single
 * parseResponse pass. That pass stores trimmed text that directly follows the start tags
 * returncode, description, coverid and shareurl in the shared result, then closes the reader.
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

/**
 * 上传服务器Xml解析类
 */
public class ShareInfoParser {

	protected XmlPullParser parser;
	
	private InputStreamReader reader;
	
	/**
	 * Created up front, so a reply missing coverid or shareurl, or a parse stopped by an error,
	 * leaves those fields at their empty-string defaults.
	 */
	private ShareInfo result = new ShareInfo();
	
	public ShareInfoParser(ByteArrayOutputStream stream) {
		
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
			
			// toByteArray copies the buffer at construction, so the parser sees the bytes as they
			// were then.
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
	         // Distinguishes text right after an opening tag from text after a closing one.
	         // Whitespace after </coverid> therefore does not overwrite coverId.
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
	                	 // Example: <shareurl> x </shareurl> stores "x" after trimming. If the tag
	                	 // repeats, the last occurrence wins.
	                	 if (currentTag.equals("returncode") && currentIsStart) {
	                		 result.mReturnCode = parser.getText().trim();
	                     } else if (currentTag.equals("description") && currentIsStart) {
	                    	 result.mDescription = parser.getText().trim();
	                     } else if (currentTag.equals("coverid") && currentIsStart) {
	                    	 result.coverId = parser.getText().trim();
	                     } else if (currentTag.equals("shareurl") && currentIsStart) {
	                    	 result.shareUrl = parser.getText().trim();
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
			 // Runs after success or a logged parse or IO error, so the reader is released either
			 // way; nulling it prevents a second close.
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
	public ShareInfo getResult()
	{
		// Parsing happens inside this call and fills result in place before it is returned.
		parseResponse();
		return result;
	}
}
