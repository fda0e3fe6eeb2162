/*
 * Writes the XML body of a ranking page request: a param element holding programno, pageindex,
 * pagesize and totalcount, filled from the constructor arguments.
 */
package com.iflytek.ihou.talentcategory;

import com.iflytek.util.MusicLog;

import java.io.IOException;

import com.iflytek.http.request.xml.BaseRequestXml;

/**
 * 榜单分页请求的参数
 */
public class TalentListRequest extends BaseRequestXml {

	private String programNo = "";

	private int pageIndex = 0;

	private int pageSize = 20;

	/**
	 * Never reassigned in this class, so every request sends -1 as totalcount.
	 */
	private int totalCount = -1;

	public TalentListRequest(String programNo, int pageIndex, int pageSize) {
		super();
		this.programNo = programNo;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected void writeBody() {
		// Serializer errors are logged and swallowed, so a failure partway through leaves the body
		// incomplete without telling the caller.
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "programno");
			serializer.text(String.valueOf(programNo));
			serializer.endTag(null, "programno");

			serializer.startTag(null, "pageindex"); // 页码
			serializer.text(String.valueOf(pageIndex));
			serializer.endTag(null, "pageindex"); // 页码
			serializer.startTag(null, "pagesize"); // 每页行数
			serializer.text(String.valueOf(pageSize));
			serializer.endTag(null, "pagesize"); // 每页行数
			serializer.startTag(null, "totalcount"); // 总行数
			serializer.text(String.valueOf(totalCount));
			serializer.endTag(null, "totalcount"); // 总行数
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
