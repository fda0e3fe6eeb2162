/*
 * Parses a sentence score reply from a ByteArrayOutputStream into a ScoreXmlResponse. The
 * constructor prepares a namespace-aware pull parser and logs the raw reply. parse then makes one
 * pass over the events, keeps the trimmed text of nine known tags, all matched with exact case,
 * and closes the reader at the end. Errors are logged, and the result is returned as filled up to
 * that point.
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

//解析getsentencescore接口返回数据
public class SentenceScoreParserXml{
    /**
     * Parses the score reply into ScoreXmlResponse fields whose names differ from the tags, such as
     * pscore into url.
     */
    private ScoreXmlResponse result = new ScoreXmlResponse();   
    /**
     * Kept as a field so that the finally block in parseDocument can close it after parsing.
     */
    private InputStreamReader reader;
    protected XmlPullParser parser;
    
    public SentenceScoreParserXml(ByteArrayOutputStream bos) {
    	initParser(bos);
    	MusicLog.printLog("GetSentenceScoreResponseParserXml", bos.toString());
    }
    
    private void initParser(ByteArrayOutputStream bos) {
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// ByteArrayOutputStream转换成InputStream并设置Parser输入
			ByteArrayInputStream inputStream = new ByteArrayInputStream(bos.toByteArray());
			reader = new InputStreamReader(inputStream);
			parser.setInput(reader);
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}    	
    }
    
    private void parseDocument() {
    	
		try {
			int eventType = parser.getEventType();
			String localName = null;
			boolean bFirstLayerNode = true;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
					
				case XmlPullParser.START_TAG:
					localName = parser.getName();
					// Every opening tag sets the flag and every closing tag clears it, so only
					// text that directly follows an opening tag is read, and whitespace between
					// elements is skipped.
					bFirstLayerNode = true;
					break;
				case XmlPullParser.END_TAG:
					localName = parser.getName();
					bFirstLayerNode = false;
					break;
				case XmlPullParser.TEXT:
					if(localName.equals("returncode") && bFirstLayerNode) {
						result.mReturnCode = parser.getText().trim();
					}
					else if(localName.equals("description") && bFirstLayerNode) {
						result.mDescription = parser.getText().trim();
					}
					else if(localName.equals("lineIndex") && bFirstLayerNode) {
						// lineIndex fills sentenceNo. Because equals is case-sensitive, a tag
						// spelled lineindex would not match.
						result.sentenceNo = parser.getText().trim();
					}
					else if(localName.equals("pscore") && bFirstLayerNode) {
						result.url = parser.getText().trim();
					}
					else if(localName.equals("dscore") && bFirstLayerNode) {
						result.text = parser.getText().trim();
					}
					else if(localName.equals("tscore") && bFirstLayerNode) {
						result.note = parser.getText().trim();
					}
					else if(localName.equals("totleScore") && bFirstLayerNode) {
						// Only the exact spelling totleScore matches, so any other spelling of
						// that tag is ignored.
						result.score = parser.getText().trim();
					}
					else if(localName.equals("type") && bFirstLayerNode) {
						result.scoreType = parser.getText().trim();
					}
					else if(localName.equals("review") && bFirstLayerNode) {
						result.review = parser.getText().trim();
					}
					break;

				default:
					break;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					MusicLog.printLog("iHouPkClient", e);
				}
				// Clearing the field after closing means that a repeat parse does not close the
				// reader a second time.
				reader = null;
			}
		}
    }
    
    
    /**
     * A second call finds the parser already at END_DOCUMENT, so nothing is read again and the
     * same object is returned.
     */
    public ScoreXmlResponse parse() {
    	parseDocument();
    	return result;
    }
}
