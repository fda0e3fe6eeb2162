/*
 * Writes a paged program-listing request body: programno, pageindex and pagesize are always
 * present, and userhashid is added only when an id is given. Page values are kept as strings and
 * written unchanged, and serializer errors are logged.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ProgramPageRequest extends BaseRequestXml {

	private String programNo;
	private String pageIndex;
	private String pageSize;
	private String userHashId;
	/**
	 * @param myId
	 *            我的id 可为空
	 */
	public ProgramPageRequest(String programNo, String pageIndex, String pageSize, String myId) {
		this.programNo = programNo;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.userHashId = myId;
	}

	@Override
	protected void writeBody() {
		try {

			serializer.startTag(null, "param");

			serializer.startTag(null, "programno");
			// Each always-present value goes through emptyIfNull before being written, so a null
			// argument does not skip its element.
			serializer.text(emptyIfNull(programNo));
			serializer.endTag(null, "programno");
			
			serializer.startTag(null, "pageindex");
			serializer.text(emptyIfNull(pageIndex));
			serializer.endTag(null, "pageindex");
			
			serializer.startTag(null, "pagesize");
			serializer.text(emptyIfNull(pageSize));
			serializer.endTag(null, "pagesize");
			
			// A null or "" myId drops the userhashid element entirely; for example, myId "" gives
			// a param with only its three page children.
			if(userHashId!=null&&!userHashId.equals("")){
				serializer.startTag(null, "userhashid");
				serializer.text(userHashId);
				serializer.endTag(null, "userhashid");
			}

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
