package com.iflytek.http.request.entity;

/**
 * 
 */
public class OrderedProduct {
	public String createdTime;
	public String id;
	public String imsi;
	public String openDate;
	public String operators;
	public String phoneNo;
	public String portalType;
	public String status;
	public String updatedTime;
	public String userHashId;
	public String orderStatus;
	public String state;
}
