package com.iflytek.http.request.entity;

/**
 * 
 */
public class ProductOrder {
	public String createdTime;
	public String mDescription;
	public String mReturnCode;
	public String mStatus;
	public String no;
	public String operators;
	public String operatorsProductNo;
	public String phoneNo;
	public String status;
	public String type;
	public String updatedTime;
	public String userHashId;
}
