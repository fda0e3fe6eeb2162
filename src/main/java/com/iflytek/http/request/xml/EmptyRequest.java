/*
 * Writes a param element with empty text, for calls that send no parameters; serializer exceptions
 * are logged under the iHouPkClient tag and not rethrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class EmptyRequest extends BaseRequestXml{
	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");
			serializer.text("");
			serializer.endTag(null, "param");
		} catch (IllegalArgumentException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
}
