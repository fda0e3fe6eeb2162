package com.iflytek.http.request.entity;

/**
 * 
 */
public class QueryDbUpdateEntity {
	public String downloadUrl;
	public String mReturnCode;
	public String updateTime;
}
