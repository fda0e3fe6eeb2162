/*
 * Builds the XML request for the PK win rate of up to three users, writing their hash ids into the
 * param block in the order given to the constructor.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class PkWinRateRequest extends BaseRequestXml {

	/**
	 * Each id may be null; it goes through emptyIfNull before being written.
	 */
	private String firstUserHashId;
	private String secondUserHashId;
	private String thirdUserHashId;

	public PkWinRateRequest(String firstUserHashId, String secondUserHashId, String thirdUserHashId) {
		super();
		this.firstUserHashId = firstUserHashId;
		this.secondUserHashId = secondUserHashId;
		this.thirdUserHashId = thirdUserHashId;
	}

	/**
	 * The first id goes under userhashid, the second under userhashid2 and the third under
	 * userhashid3. Serializer errors are logged and not rethrown, so the body may stop partway.
	 */
	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "userhashid");
			serializer.text(emptyIfNull(firstUserHashId));
			serializer.endTag(null, "userhashid");
			serializer.startTag(null, "userhashid2");
			serializer.text(emptyIfNull(secondUserHashId));
			serializer.endTag(null, "userhashid2");
			serializer.startTag(null, "userhashid3");
			serializer.text(emptyIfNull(thirdUserHashId));
			serializer.endTag(null, "userhashid3");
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
