/*
 * Receives AudioProcTask outcomes, invoked by TaskHandler on the handler's thread.
 */
package com.iflytek.chang.crack;

public interface ProcessCallback {

	/**
	 * 处理完成时触发
	 */
	void onComplete();

	/**
	 * 处理出错时触发
	 */
	void onError(String message);

	/**
	 * 处理进度更新时触发
	 */
	void onProgress(double current);

	/**
	 * 取消时触发
	 */
	void onCancel();

}
