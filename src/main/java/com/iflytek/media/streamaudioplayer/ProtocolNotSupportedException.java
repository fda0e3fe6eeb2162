/*
 * Unchecked exception for a protocol with no implementation; its constructors pass through to
 * RuntimeException.
 */
package com.iflytek.media.streamaudioplayer;

/**
 * 协议未实现异常
 * 
 */
public class ProtocolNotSupportedException extends RuntimeException {
	
	/**
	 * 默认构造函数
	 */
	public ProtocolNotSupportedException() {
		super();
	}

	public ProtocolNotSupportedException(String message) {
		super(message);
	}

}
