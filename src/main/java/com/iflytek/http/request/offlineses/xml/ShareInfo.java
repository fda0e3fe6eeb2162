/*
 * Share reply: inherited status plus cover id and share URL, both empty until filled.
 */
package com.iflytek.http.request.offlineses.xml;

import com.iflytek.http.request.xml.ReturnStatus;

public class ShareInfo extends ReturnStatus{
	public String coverId = "";
	public String shareUrl = "";
}
