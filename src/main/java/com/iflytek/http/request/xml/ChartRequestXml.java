/*
 * Builds a paged chart request: board id, page index and page size go into the param section along
 * with a fixed song type.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ChartRequestXml extends BaseRequestXml {

	private String boardId;
	/**
	 * Kept as text and written as given, e.g. "1"; the code makes no numeric check.
	 */
	private String pageIndex;
	private String pageSize;
	
	public ChartRequestXml(String boardid,String index,String requestSize) {
		boardId = boardid;
		pageIndex = index;
		pageSize = requestSize;
	}

	/**
	 * Each argument goes through emptyIfNull, so a null pageIndex yields a pageindex element with
	 * empty text.
	 */
	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");
			
			serializer.startTag(null, "boardid");
			serializer.text(emptyIfNull(boardId));
			serializer.endTag(null, "boardid");
			
			// Song type is always COVER for this request, whatever the arguments.
			serializer.startTag(null, "songtype");
			serializer.text("COVER");
			serializer.endTag(null, "songtype");
			
			serializer.startTag(null, "pageindex");
			serializer.text(emptyIfNull(pageIndex));
			serializer.endTag(null, "pageindex");
			
			serializer.startTag(null, "pagesize");
			serializer.text(emptyIfNull(pageSize));
			serializer.endTag(null, "pagesize");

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
