/*
 * Owns a private copy of a byte range taken from a caller's buffer, together with a progress value
 * that callers may attach. The copy is made at construction, so the source buffer can be reused
 * afterwards.
 */
package com.iflytek.media.streamaudioplayer;

public class DataItem {
	private byte[] data = null;
	private long progress;
	
	public DataItem(byte[] buffer){
		fillData(buffer, 0, buffer.length);
	}
	
	public DataItem(byte[] buffer, int len){
		fillData(buffer, 0, len);
	}
	
	public DataItem(byte[] buffer, int offset, int len){
		fillData(buffer, offset, len);
	}
	
	/**
	 * Allocates exactly len bytes, so getLength returns len. A null buffer throws
	 * StreamBufferException, and a range outside the buffer makes System.arraycopy throw.
	 */
	public void fillData(byte[] buffer, int offset, int len){
		if(buffer == null){
			throw new StreamBufferException("buffer cannot be null");
		}else{
			data = new byte[len];
			System.arraycopy(buffer, offset, data, 0, len);
		}
	}
	
	public byte[] getData(){
		return data;
	}
	
	//取实际数据长度
	public int getLength(){
		return data.length;
	}
	
	public long getProgress() {
		return progress;
	}
	
	public void setProgress(long progress) {
		this.progress = progress;
	}
}
