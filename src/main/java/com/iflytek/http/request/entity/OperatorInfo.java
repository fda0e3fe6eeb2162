/*
 * Holds the same set of values for each of the mobile, telecom and unicom operators: bill code,
 * bill name, numeric bill type, channel number, price string and an enabled flag. A shared reward
 * and the reply's description and return code sit beside them.
 */
package com.iflytek.http.request.entity;

/**
 * Billing codes, channels and prices of the VIP product for each mobile operator.
 */
public class OperatorInfo {
	public String mDescription;
	public String mReturnCode;
	public String mobileBillCode;
	public String mobileBillName;
	public int mobileBillType;
	public String mobileChannelNo;
	public String mobilePrice;
	public String reward;
	public String telecomBillCode;
	public String telecomBillName;
	public int telecomBillType;
	public String telecomChannelNo;
	public String telecomPrice;
	public String unicomBillCode;
	public String unicomBillName;
	public int unicomBillType;
	public String unicomChannelNo;
	public String unicomPrice;
	public boolean mobileEnabled;
	public boolean telecomEnabled;
	public boolean unicomEnabled;
}
