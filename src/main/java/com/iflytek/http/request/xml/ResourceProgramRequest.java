/*
 * Writes a param element with resourceno, userhashid and programno from the constructor, each
 * passed through emptyIfNull, followed by two fixed elements, activityno and taskid.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

/**
 * 查看节目资源
 *
 */
public class ResourceProgramRequest extends BaseRequestXml {

	private String resourceNo;
	private String userHashId;
	private String programNo;
	public ResourceProgramRequest(String resourceNo, String userHashId,
			String programNo) {
		this.resourceNo = resourceNo;
		this.userHashId = userHashId;
		this.programNo = programNo;
	}
	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");

			// 资源ID
			serializer.startTag(null, "resourceno");
			serializer.text(emptyIfNull(resourceNo));
			serializer.endTag(null, "resourceno");

			// 用户Id
			serializer.startTag(null, "userhashid");
			serializer.text(emptyIfNull(userHashId));
			serializer.endTag(null, "userhashid");
			
			//节目Id
			serializer.startTag(null, "programno");
			serializer.text(emptyIfNull(programNo));
			serializer.endTag(null, "programno");
			
			//活动Id
			serializer.startTag(null, "activityno");
			// activityno is always sent with empty text and taskid always with "0"; neither value
			// comes from the constructor.
			serializer.text("");
			serializer.endTag(null, "activityno");
			
			// 任务ID
			serializer.startTag(null, "taskid");
			serializer.text("0");
			serializer.endTag(null, "taskid");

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
