/*
 * Writes a param element with userhashid and bizid children into the inherited serializer, passing
 * each value through emptyIfNull first; any exception from writing ends the method without being
 * logged or rethrown.
 */
package com.iflytek.http.request.xml;

public class BizUserRequest extends BaseRequestXml {
	private String userHashId;
	private String bizId;

	public BizUserRequest(String userHashId, String bizId) {
		this.userHashId = userHashId;
		this.bizId = bizId;
	}

	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "userhashid");
			serializer.text(emptyIfNull(userHashId));
			serializer.endTag(null, "userhashid");
			serializer.startTag(null, "bizid");
			serializer.text(emptyIfNull(bizId));
			serializer.endTag(null, "bizid");
			serializer.endTag(null, "param");
		} catch (Exception e) {
		}
	}
}
