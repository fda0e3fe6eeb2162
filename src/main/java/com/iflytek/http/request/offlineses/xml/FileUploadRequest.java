/*
 * Builds the XML request for one upload chunk. writeBody emits a param element holding uuid, time,
 * filesize, flag, filetotalsize and type, read from fields the constructor sets. onRequestWritten
 * then lets the base class run its step before appending a CRLF to output.
 */
package com.iflytek.http.request.offlineses.xml;

import com.iflytek.http.request.xml.BaseRequestXml;
import com.iflytek.util.MusicLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 上传请求的xml实体类
 */
public class FileUploadRequest extends BaseRequestXml{

	public String uuid = "";
	public String time = "";
	/**
	 * Held as a float, so it is written with a decimal part: 1024 becomes "1024.0", while the long
	 * fileTotalSize of 1024 is written as "1024".
	 */
	public float fileSize = 0;//当前文件大小
	public String flag = "1";//文件标识
	public int chunkIndex = 0;//块序号
	public String type = "3";//上传类型
	public long fileTotalSize = 0;//当前文件总大小

	public FileUploadRequest(String uuid, String time, float fileSize, String flag, int chunkIndex, String type, long fileTotalSize) {
		this.uuid = uuid;
		this.time = time;
		this.fileSize = fileSize;
		this.flag = flag;
		this.chunkIndex = chunkIndex;
		this.type = type;
		this.fileTotalSize = fileTotalSize;
	}
	/**
	 * 上传文件头
	 */
	private String beginDocument()
	{
		// Yields just the two characters CR and LF, which onRequestWritten sends as two UTF-8
		// bytes.
		StringBuffer header = new StringBuffer();
		header.append("\r\n"); //换行
		return header.toString();
	}

	/**
	 * 根据参数取值，写入到xml请求参数中
	 */
	@Override
	protected void writeBody()
	{
		try 
		{
			// The element order here is the order on the wire. If the serializer throws, the
			// exception is logged and the body stops after the last tag written.
			serializer.startTag(null, "param");
			// 会话id
			serializer.startTag(null, "uuid");
			serializer.text(uuid);
			serializer.endTag(null, "uuid");
			// 时间戳
			serializer.startTag(null, "time");
			serializer.text(time);
			serializer.endTag(null, "time");
			//当前文件大小
			serializer.startTag(null, "filesize");
			serializer.text(String.valueOf(fileSize));
			serializer.endTag(null, "filesize");
			
			//文件帧标识
			serializer.startTag(null, "flag");
			serializer.text(flag);
			serializer.endTag(null, "flag");
			
			//当前文件总大小
			serializer.startTag(null, "filetotalsize");
			serializer.text(String.valueOf(fileTotalSize));
			serializer.endTag(null, "filetotalsize");			
			
			//上传类型
			serializer.startTag(null, "type");
			serializer.text(type);
			serializer.endTag(null, "type");

			serializer.endTag(null, "param");  // 根标签结束
		} catch(IllegalArgumentException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch(IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		} 
	}

	@Override
	protected void onRequestWritten() {
		// The parent step runs first, so the CRLF lands after whatever it writes to output.
		super.onRequestWritten();
		try 
		{
			// 发送二进制数据头
			output.write(beginDocument().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
}
