/*
 * Reads an order-status response into a StringTriple. The constructor sets up a namespace-aware
 * pull parser over a copy of the buffered bytes, and getResult walks the events once and returns
 * the triple. Only text that comes directly after a start tag named returncode, description or
 * OrderStatus is kept, trimmed; all other text is passed over.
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

public class OrderStatusResponseXml {

	/**
	 * xml解析类
	 * **/
	protected XmlPullParser parser;
    //三个返回值为：ReturnCode,Description,OrderStatus
	private StringTriple result;
	private InputStreamReader isr;

	public OrderStatusResponseXml(ByteArrayOutputStream bos) {
		result = new StringTriple();
		initParser(bos);
	}

	private void initParser(ByteArrayOutputStream bos) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			isr = new InputStreamReader(new ByteArrayInputStream(
					bos.toByteArray()));
			parser.setInput(isr);
		} catch (XmlPullParserException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	private void parseXml() {
		int eventType;
		try {
			eventType = parser.getEventType();
			// 当前元素名称
			String currentXmlName = null;
			// 当前是否位于开始标签之后
			boolean isParamStart = true;
			// Walks events until END_DOCUMENT, tracking the last tag name and whether it was a
			// start tag, so whitespace after end tags is never stored.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentXmlName = parser.getName();
					isParamStart = true;
					break;
				case XmlPullParser.END_TAG:
					currentXmlName = parser.getName();
					isParamStart = false;
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.TEXT:
					if (currentXmlName.equals("returncode") && isParamStart) {
						result.first = parser.getText().trim();
					} else if (currentXmlName.equals("description")
							&& isParamStart) {
						result.second = parser.getText().trim();
					}else if (currentXmlName.equalsIgnoreCase("OrderStatus")
							&& isParamStart) {
						// OrderStatus is matched ignoring case, so orderstatus, OrderStatus and
						// ORDERSTATUS all fill third, while returncode and description must match
						// exactly in lower case.
						result.third = parser.getText().trim();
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
		}
	}

	/**
	 * Parses on every call and returns the same StringTriple instance each time, so every caller
	 * shares one mutable object.
	 */
	public StringTriple getResult() {
		parseXml();
		return result;
	}
}
