/*
 * Writes downfrom and then userhashid, in that order, inside a param element, using the two
 * strings given to the constructor.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class DownloadRequest extends BaseRequestXml {
	private String downFrom;
	private String userHashId;
	public DownloadRequest(String downFrom,String userHashId){
		this.downFrom = downFrom;
		this.userHashId = userHashId;
	}
	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");
			
			serializer.startTag(null, "downfrom");
			// Both values are written as given, without emptyIfNull, so the serializer receives
			// exactly what the constructor stored.
			serializer.text(downFrom);
			serializer.endTag(null, "downfrom");
			
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");

			serializer.endTag(null, "param");
		} catch (IllegalArgumentException e) {
			// Each exception type is logged under the iHouPkClient tag and not rethrown.
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

}
