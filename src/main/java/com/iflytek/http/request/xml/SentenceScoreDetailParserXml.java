/*
 * Reads a sentence score detail reply from a ByteArrayOutputStream into a ScoreXmlResponse. The
 * constructor opens a namespace-aware pull parser over the bytes and logs the raw text. getResult
 * walks every event once, copies the trimmed text of each recognized tag into a result field, and
 * then closes the reader. The tags are treated as one flat set with no grouping, so when a tag
 * repeats, its last value wins. Parse and I/O errors are logged, and the partly filled result is
 * returned.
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

//解析句子得分详情返回数据
public class SentenceScoreDetailParserXml{
    /**
     * One result instance, filled by parseDocument and returned by every getResult call.
     */
    private ScoreXmlResponse result = new ScoreXmlResponse();   
    private InputStreamReader reader;
    protected XmlPullParser parser;
    
    public SentenceScoreDetailParserXml(ByteArrayOutputStream bos) {
    	initParser(bos);
    	MusicLog.printLog("devone2", bos.toString());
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
					// text that directly follows an opening tag is read. Whitespace between
					// elements follows a closing tag and is skipped.
					bFirstLayerNode = true;
					break;
				case XmlPullParser.END_TAG:
					localName = parser.getName();
					bFirstLayerNode = false;
					break;
				case XmlPullParser.TEXT:
					// The tags from returncode through beat are matched with exact case. From
					// totalcount onward the checks use equalsIgnoreCase, so totalCount and
					// TOTALCOUNT both match.
					if(localName.equals("returncode") && bFirstLayerNode) {
						result.mReturnCode = parser.getText().trim();
					}
					else if(localName.equals("description") && bFirstLayerNode) {
						result.mDescription = parser.getText().trim();
					}
					else if(localName.equals("sentenceid") && bFirstLayerNode) {
						// Several tags fill fields with different names: sentenceid into name,
						// pscore into url, dscore into text, tscore into note, totleScore into
						// score, type into scoreType and beat into beatPercent.
						result.name = parser.getText().trim();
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
						// Only the exact spelling totleScore matches, so a tag spelled totalScore
						// is ignored.
						result.score = parser.getText().trim();
					}
					else if(localName.equals("type") && bFirstLayerNode) {
						result.scoreType = parser.getText().trim();
					}
					else if(localName.equals("review") && bFirstLayerNode) {
						result.review = parser.getText().trim();
					}
					else if(localName.equals("rank") && bFirstLayerNode) {
						result.rank = parser.getText().trim();
					}
					else if(localName.equals("beat") && bFirstLayerNode) {
						result.beatPercent = parser.getText().trim();
					}
					else if(localName.equalsIgnoreCase("totalcount") && bFirstLayerNode) {
						result.totalCount = parser.getText().trim();
					}
					else if(localName.equalsIgnoreCase("durationScore") && bFirstLayerNode) {
						result.durationScore = parser.getText().trim();
					}
					else if(localName.equalsIgnoreCase("pitchScore") && bFirstLayerNode) {
						result.pitchScore = parser.getText().trim();
					}
					else if(localName.equalsIgnoreCase("textScore") && bFirstLayerNode) {
						result.textScore = parser.getText().trim();
					}
					else if(localName.equalsIgnoreCase("randomnum") && bFirstLayerNode) {
						result.randomNum = parser.getText().trim();
					}
					else if(localName.equalsIgnoreCase("cangrab") && bFirstLayerNode) {
						MusicLog.printLog("devtwo", "cangrab----" + parser.getText().trim());
						// Only text equal to true, in any letter case, sets grabbable. Any other
						// text, such as 1 or yes, leaves it false.
						result.grabbable = parser.getText().trim().equalsIgnoreCase("true");
					}
					else if(localName.equalsIgnoreCase("cankick") && bFirstLayerNode) {
						MusicLog.printLog("devtwo", "cankick----" + parser.getText().trim());
						// kickable follows the same rule as grabbable: only true, in any letter
						// case, counts.
						result.kickable = parser.getText().trim().equalsIgnoreCase("true");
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
				// The reader is cleared after it is closed, so a repeat call does not close it
				// again.
				reader = null;
			}
		}
    }
    
    
    /**
     * After the first call the parser is at END_DOCUMENT, so a later call adds nothing and returns
     * the same object.
     */
    public ScoreXmlResponse getResult() {
    	parseDocument();
    	return result;
    }
}
