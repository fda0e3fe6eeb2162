/*
 * Parses a program list reply held in a ByteArrayOutputStream into a ProgramListResult. The
 * constructor sets up a namespace-aware pull parser and logs the raw reply. getResult then walks
 * the events once, storing returncode and description on the result and filling SimpleInfo fields
 * from the tags inside each programlist element. The reader is closed after the walk whether or
 * not it ends in an error.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.SimpleInfo;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

//解析节目列表返回数据
public class ProgramListParserXml {
	/**
	 * Each programlist element becomes one SimpleInfo appended to result.programs in document
	 * order.
	 */
	private ProgramListResult result = new ProgramListResult();

	private InputStreamReader reader;
	protected XmlPullParser parser;

	public ProgramListParserXml(ByteArrayOutputStream bos) {
		initParser(bos);
		// bos.toString decodes with the platform default charset, which is the same charset the
		// reader created below uses.
		MusicLog.printLog("HappySingProgramListParserXml", bos.toString());
	}

	private void initParser(ByteArrayOutputStream bos) {
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// ByteArrayOutputStream转换成InputStream并设置Parser输入
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					bos.toByteArray());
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
			// Set by every opening tag and cleared by every closing tag, so only text that
			// directly follows an opening tag is read, and whitespace between elements is skipped.
			boolean bFirstLayerNode = true;
			SimpleInfo program = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:
					localName = parser.getName();
					// programlist is matched ignoring case, while the tag checks in the TEXT
					// branch use exact case.
					if (localName.equalsIgnoreCase("programlist")) {
						bFirstLayerNode = true;
						program = new SimpleInfo();
					} else {
						bFirstLayerNode = true;
					}

					break;

				case XmlPullParser.END_TAG:
					localName = parser.getName();
					bFirstLayerNode = false;

					if (localName.equalsIgnoreCase("programlist")) {
						if (program != null) {
							result.programs.add(program);
						}
						// program is reset to null on every closing programlist, even when it was
						// already null.
						program = null;
					}
					break;

				case XmlPullParser.TEXT:
					if (localName.equals("returncode") && bFirstLayerNode) {
						result.returnCode = parser.getText().trim();
					} else if (localName.equals("description") && bFirstLayerNode) {
						result.description = parser.getText().trim();
					} else if (localName.equals("programno") && bFirstLayerNode) {
						// Tag text is stored under SimpleInfo fields with unrelated names:
						// programno into url, programname into name, type into text and picurl
						// into note.
						program.url = parser.getText().trim();
					} else if (localName.equals("programname")
							&& bFirstLayerNode) {
						program.name = parser.getText().trim();
					} else if (localName.equals("type") && bFirstLayerNode) {
						program.text = parser.getText().trim();
					} else if (localName.equals("picurl") && bFirstLayerNode) {
						program.note = parser.getText().trim();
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
				// Setting reader to null after closing it means that a later call sees null and
				// does not close it a second time.
				reader = null;
			}
		}
	}

	/**
	 * Each call runs the parse again. After the first call the parser already sits at
	 * END_DOCUMENT, so the loop is skipped and the same result object is returned.
	 */
	public ProgramListResult getResult() {
		parseDocument();
		return result;
	}
}
