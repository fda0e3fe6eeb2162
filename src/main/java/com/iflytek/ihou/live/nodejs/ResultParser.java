/*
 * Base for the XML result parsers. The default parse points XmlParserUtil's shared pull parser at
 * the text and keeps it in parser for subclasses to walk from the start.
 */
package com.iflytek.ihou.live.nodejs;

import org.xmlpull.v1.XmlPullParser;

public abstract class ResultParser {

	protected XmlPullParser parser;
	
	protected boolean parse(String xml) {
		XmlParserUtil.setInput(xml);
		parser = XmlParserUtil.getParser();
		return true;
	}
	
	public abstract ResultType getType();
}
