/*
 * Describes a photo upload: writeBody emits file total size, file size, user hash id and photo
 * name under param, and after the request has been written a CRLF is appended to the output
 * stream. Sizes arrive as strings and are sent unchanged.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PhotoUploadRequest extends BaseRequestXml {
	private String userHashId; // 登录用户id
	private String photoName; // 文件名
	private String fileTotalSize; // 文件大小
	private String fileSize;
	public PhotoUploadRequest(String userHashId, String photoName,
			String fileTotalSize, String fileSize) {
		super();
		this.userHashId = userHashId;
		this.photoName = photoName;
		this.fileTotalSize = fileTotalSize;
		this.fileSize = fileSize;
	}
	
	/**
	 * Returns just a CRLF pair; onRequestWritten encodes it as UTF-8, giving the two bytes 0x0D
	 * 0x0A.
	 */
	private String beginDocument()
	{
		StringBuffer s = new StringBuffer();
		s.append("\r\n");
		return s.toString();
	}
	
	@Override
	protected void writeBody() {

		try {
			// Element order is fixed: filetotalsize, filesize, userhashid, photoname.
			serializer.startTag(null, "param");
			serializer.startTag(null, "filetotalsize");
			serializer.text(fileTotalSize);
			serializer.endTag(null, "filetotalsize");
			
			serializer.startTag(null, "filesize");
			serializer.text(fileSize);
			serializer.endTag(null, "filesize");
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			serializer.startTag(null, "photoname");
			serializer.text(photoName);
			serializer.endTag(null, "photoname");
			
			serializer.endTag(null, "param");
		} catch (IllegalArgumentException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
	
	@Override
	protected void onRequestWritten()
	{
		// The superclass hook runs first, so the CRLF goes after whatever it writes.
		super.onRequestWritten();
		try {
			output.write(beginDocument().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
}
