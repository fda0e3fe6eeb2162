package com.iflytek.http.request.entity;

/**
 * 
 */
public class OperatorInfo {
	public String mDescription;
	public String mReturnCode;
	public String mobileBillCode;
	public String mobileBillName;
	public String mobileBillType;
	public String mobileChannelNo;
	public String mobilePrice;
	public String reward;
	public String telecomBillCode;
	public String telecomBillName;
	public String telecomBillType;
	public String telecomChannelNo;
	public String telecomPrice;
	public String unicomBillCode;
	public String unicomBillName;
	public String unicomBillType;
	public String unicomChannelNo;
	public String unicomPrice;
	public boolean mobileEnabled;
	public boolean telecomEnabled;
	public boolean unicomEnabled;
}
