package com.iflytek.http.request.offlineses.xml;

import com.iflytek.http.request.xml.ReturnStatus;

/**
 * Reply to one uploaded chunk of a work: how much the server holds, and the ids of the finished
 * work.
 */
public class UploadResponse extends ReturnStatus {
	public String resourceId;
	/**
	 * A string as received; parse it before any arithmetic.
	 */
	public String uploadedSize;
	public String workId;
}
