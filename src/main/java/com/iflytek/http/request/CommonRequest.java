/*
 * Holds a listener for request subclasses; starting and cancelling do nothing here unless a
 * subclass overrides them.
 */
package com.iflytek.http.request;

/**
 * 各类HTTP请求类的抽象父类
 */

public abstract class CommonRequest {

	public CommonRequestListener listener;

	/**
	 * 构造方法
	 * @param listener 接收该请求的触发事件监听器
	 */
	public CommonRequest(CommonRequestListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始请求，由子类实现
	 */
	public void startRequest() {
	}

	/**
	 * 取消请求，由子类实现
	 */
	public void cancelRequest() {
	}
}
