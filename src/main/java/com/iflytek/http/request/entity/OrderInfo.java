package com.iflytek.http.request.entity;

/**
 * Result of an order or unsubscribe request.
 */
public class OrderInfo {
	public String description;
	public String orderNo;
	/**
	 * Both spellings, here and for uniKey/unikey, are separate fields.
	 */
	public String phoneNo;
	public String phoneNum;
	public String productType;
	public String resultCode;
	public String returnCode;
	public String status;
	public String uniKey;
	public String unikey;
}
