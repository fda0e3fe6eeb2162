/*
 * Carries the ring and DIY ring status flags, fee texts and prompts of a server reply, on top of
 * the return status it extends.
 */
package com.iflytek.http.DiyRing;

import com.iflytek.http.request.xml.ReturnStatus;

/**
 * 彩铃/DIY彩铃的开通状态与资费说明，各值保持服务器原样的字符串
 */
public class DiyRingInfo extends ReturnStatus {
	public String diyRingStatus;
	public String diyRingFeeInfo;
	public String openDiyRingPrompt;
	public String ringFeeInfo;
	public String openDoublePrompt;
	public String isCanSetRing;
	public String openRingDesc;
	public String isCanSetDiyRing;
	public String ringStatus;
}
