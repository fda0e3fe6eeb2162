/*
 * Parses an XML reply held in a ByteArrayOutputStream into a ConfigWrapper. The constructor sets
 * up a namespace-aware pull parser over the bytes. getResult then makes one pass over the events
 * and copies the text of known tags into the wrapper, its config, and a CredentialInfo built for
 * each activityrank element. Tag text goes into fields with unrelated names: for example, no goes
 * into ruleUrl and rankname into account. Parse and I/O errors are logged, and the wrapper is
 * returned with whatever was filled before the error.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.AppConfig;
import com.iflytek.http.request.entity.ConfigWrapper;
import com.iflytek.http.request.entity.CredentialInfo;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ActivityRankParserXml {
    private ConfigWrapper mResult = new ConfigWrapper();
    
    private InputStreamReader mReader;
    protected XmlPullParser mParser;
    
    public ActivityRankParserXml(ByteArrayOutputStream bos) {
    	initParser(bos);
    }
    
    private void initParser(ByteArrayOutputStream bos) {
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			mParser = factory.newPullParser();
			
			// ByteArrayOutputStream转换成InputStream并设置Parser输入
			ByteArrayInputStream inputStream = new ByteArrayInputStream(bos.toByteArray());
			// Without a charset argument, the reader decodes the bytes with the platform default
			// charset.
			mReader = new InputStreamReader(inputStream);
			mParser.setInput(mReader);
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}    	
    }
    
    private void parseDocument() {
    	
    	AppConfig config = mResult.config;
    	
		try {
			int eventType = mParser.getEventType();
			String localName = null;
			// The flag is set by every opening tag and cleared by every closing tag, so text is
			// taken only when it directly follows an opening tag. Whitespace after a closing tag
			// is ignored even though localName still holds the closed tag's name.
			boolean bFirstLayerNode = true;
			
			CredentialInfo mRank = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
					
				case XmlPullParser.START_TAG:
					localName = mParser.getName();
					// The activityrank name is matched ignoring case, but the TEXT branches below
					// compare tag names with exact case.
					if(localName.equalsIgnoreCase("activityrank")) {
						bFirstLayerNode = true;
						mRank = new CredentialInfo();
					}
					else
					{
						bFirstLayerNode = true;
					}
					
					break;
				case XmlPullParser.END_TAG:
					localName = mParser.getName();
					bFirstLayerNode = false;
					// A rank is added to config.items only when its closing tag arrives, so an
					// activityrank element cut off by a parse error is dropped.
					if(localName.equalsIgnoreCase("activityrank")) {
						if(mRank != null) {
							mResult.config.items.add(mRank);
							mRank = null;
						}
					}
					break;
				case XmlPullParser.TEXT:
					if(localName.equals("returncode") && bFirstLayerNode) {
						mResult.name = mParser.getText().trim();
					}
					else if(localName.equals("description") && bFirstLayerNode) {
						mResult.code = mParser.getText().trim();
					}
					else if(localName.equals("id") && bFirstLayerNode) {
						config.privacyUrl = mParser.getText().trim();
					}
					else if(localName.equals("no") && bFirstLayerNode) {
						config.ruleUrl = mParser.getText().trim();
					}			
					else if(localName.equals("name") && bFirstLayerNode) {
						config.helpUrl = mParser.getText().trim();
					}
					else if(localName.equals("descriptions") && bFirstLayerNode) {
						// Unlike the other fields, descriptions text is stored untrimmed, so its
						// surrounding whitespace and line breaks are kept.
						config.shareUrl = mParser.getText();
					}
					else if(localName.equals("details") && bFirstLayerNode) {
						config.downloadUrl = mParser.getText().trim();
					}
					else if(localName.equals("extends") && bFirstLayerNode) {
						String extendsContent = mParser.getText().trim();
						// The whole trimmed extends text is passed to config.parseFromJson, which
						// fills config from it.
						config.parseFromJson(extendsContent);
					}
					else if(localName.equals("rankname") && bFirstLayerNode) {
						// rankname and programno write into the current mRank, so these tags are
						// expected only between an opening and a closing activityrank.
						mRank.account = mParser.getText().trim();					
					}
					else if(localName.equals("programno") && bFirstLayerNode) {
						mRank.token = mParser.getText().trim();					
					}
					else if(localName.equals("picurl") && bFirstLayerNode) {
						config.appName = mParser.getText().trim();					
					}
					else if(localName.equals("songprogramno") && bFirstLayerNode) {
						config.version = mParser.getText().trim();					
					}
					
					break;

				default:
					break;
				}

				// The parser advances only after the current event is handled; if it advanced
				// before the switch, the first event would be skipped.
				eventType = mParser.next();
			}
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
    }
    
    /**
     * After the first pass the parser is at END_DOCUMENT, so a second call skips the loop and
     * returns the same wrapper unchanged.
     */
    public ConfigWrapper getResult() {
    	parseDocument();
    	return mResult;
    }
}
