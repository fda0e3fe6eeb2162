/*
 * Writes one challengeid element in the writeParams hook; serializer IOExceptions propagate to the
 * caller instead of being logged.
 */
package com.iflytek.http.request.xml;

import java.io.IOException;

public class ChallengeRequest extends BaseRequestXml
{
	private String challengeId;

	public ChallengeRequest(String challengeId)
	{
		this.challengeId = challengeId;
	
	}
	
	@Override
	protected void writeParams() throws IOException
	{
		serializer.startTag(null, "challengeid");
		serializer.text(challengeId);
		serializer.endTag(null, "challengeid");
	}
	
	
}
