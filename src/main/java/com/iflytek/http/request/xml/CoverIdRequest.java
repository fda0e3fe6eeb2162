/*
 * Writes a single coverid element inside param from the id given at construction, using
 * StringUtil's null-or-empty check to decide whether the element gets text.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.IOException;

public class CoverIdRequest extends BaseRequestXml {

	private String coverId;

	public CoverIdRequest(String coverId) {
		super();
		this.coverId = coverId;
	}

	@Override
	protected void writeBody() {
		// Exceptions from the serializer are logged under the iHouPkClient tag and are not
		// rethrown to the caller.
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "coverid");
			// without a cover id the tags are closed with no text
			if (!StringUtil.isNullOrEmpty(coverId)) {
				serializer.text(coverId);
			}
			serializer.endTag(null, "coverid");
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
