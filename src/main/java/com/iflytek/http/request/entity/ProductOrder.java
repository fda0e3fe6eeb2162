package com.iflytek.http.request.entity;

/**
 * State of one product order, polled until it is confirmed.
 */
public class ProductOrder {
	public String createdTime;
	public String mDescription;
	public String mReturnCode;
	/**
	 * mStatus is a string while status is an int; they are separate fields.
	 */
	public String mStatus;
	public String no;
	public String operators;
	public String operatorsProductNo;
	public String phoneNo;
	public int status;
	public int type;
	public String updatedTime;
	public String userHashId;
}
