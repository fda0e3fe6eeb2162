/*
 * Unchecked exception for buffering failures; its constructors delegate to RuntimeException.
 */
package com.iflytek.media.streamaudioplayer;

/**
 * 缓冲异常类
 * 
 */
public class StreamBufferException extends RuntimeException {
	
	/**
	 * 默认构造函数
	 */
	public StreamBufferException() {
		super();
	}

	public StreamBufferException(String message) {
		super(message);
	}

}
