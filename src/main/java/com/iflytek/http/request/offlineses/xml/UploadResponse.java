package com.iflytek.http.request.offlineses.xml;

/**
 * 
 */
public class UploadResponse {
	public String mReturnCode;
	public String resourceId;
	public String uploadedSize;
	public String workId;
}
