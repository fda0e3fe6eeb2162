/*
 * Writes a param element holding userhashid and then coverid, both stored as long and turned into
 * text with Long.toString.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class CoverRequest extends BaseRequestXml {
	private long userHashId;
	private long coverId;

	public CoverRequest(long userHashId, long coverId) {
		this.userHashId = userHashId;
		this.coverId = coverId;
	}

	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");

			
			// 用户Id
			serializer.startTag(null, "userhashid");
			// Long.toString gives the plain decimal form, e.g. 42 becomes "42" and -7 becomes
			// "-7", with no padding or grouping.
			serializer.text(Long.toString(userHashId));
			serializer.endTag(null, "userhashid");
			
			// 封面Id
			serializer.startTag(null, "coverid");
			serializer.text(Long.toString(coverId));
			serializer.endTag(null, "coverid");

			serializer.endTag(null, "param");
		} catch (IllegalArgumentException e) {
			// Serializer exceptions of these three types are logged under the iHouPkClient tag and
			// not rethrown.
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

}
