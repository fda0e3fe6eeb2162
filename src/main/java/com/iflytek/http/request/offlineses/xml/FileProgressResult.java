/*
 * Upload-progress reply: inherited status plus received size, cover id and share URL, all kept as
 * strings.
 */
package com.iflytek.http.request.offlineses.xml;

import com.iflytek.http.request.xml.ReturnStatus;

public class FileProgressResult extends ReturnStatus{
	public String fileAlreadySize;//文件已接收大小
	public String coverId;//封面ID
	public String shareUrl;//分享地址
}
