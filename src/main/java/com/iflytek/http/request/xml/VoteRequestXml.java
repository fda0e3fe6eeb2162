/*
 * Builds a vote request: user hash id, vote type, key id and vote id go into the param section
 * under the parent's base header.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class VoteRequestXml extends BaseRequestXml {

	private String userHashId;
	private String keyId;
	private String voteType;
	private String voteId;
	
	public VoteRequestXml(String userHashId, String keyId, String voteType, String voteId)
	{
		this.voteType = voteType;
		this.voteId = voteId;
		this.keyId = keyId;
		this.userHashId = userHashId;
	}

	/**
	 * Tag names mix cases (userhashid, but voteType, keyId and voteId), and XML names are
	 * case-sensitive, so they must be kept exactly. The written order also differs from the
	 * constructor's.
	 */
	@Override
	protected void writeBody()
	{
		try {
			serializer.startTag(null, "param");
			
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			
			serializer.startTag(null, "voteType");
			serializer.text(voteType);
			serializer.endTag(null, "voteType");
			
			serializer.startTag(null, "keyId");
			serializer.text(keyId);
			serializer.endTag(null, "keyId");
			
			serializer.startTag(null, "voteId");
			serializer.text(voteId);
			serializer.endTag(null, "voteId");
			
			serializer.endTag(null, "param");
		} 
		catch (IllegalArgumentException e) {
			MusicLog.printLog("iHouPkClient", e);
		} 
		catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} 
		catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
}
