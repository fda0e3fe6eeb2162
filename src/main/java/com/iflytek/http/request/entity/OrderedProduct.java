package com.iflytek.http.request.entity;

/**
 * A product the user has ordered, as the login and config replies list it.
 */
public class OrderedProduct {
	/**
	 * All fields, dates included, are kept as strings; nothing is parsed here.
	 */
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
}
