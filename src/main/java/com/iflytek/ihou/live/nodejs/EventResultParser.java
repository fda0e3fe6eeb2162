/*
 * Event-type parser whose parse always returns false, so XmlParserUtil.parse returns null for this
 * kind of XML.
 */
package com.iflytek.ihou.live.nodejs;

public class EventResultParser extends ResultParser {

	@Override
	protected boolean parse(String xml) {
		return false;
	}

	@Override
	public ResultType getType() {
		return ResultType.Type_Event;
	}

}
