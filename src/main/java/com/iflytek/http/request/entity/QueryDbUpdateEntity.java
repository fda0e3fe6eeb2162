package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

/**
 * Where the song resource database zip can be downloaded, and when it was last updated.
 */
public class QueryDbUpdateEntity extends ReturnStatus {
	/**
	 * Both stay null when the reply has no Result object.
	 */
	public String downloadUrl;
	public String updateTime;
}
