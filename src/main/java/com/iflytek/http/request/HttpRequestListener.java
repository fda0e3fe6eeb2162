package com.iflytek.http.request;

import java.io.ByteArrayOutputStream;

/**
 * 带进度的HTTP请求触发事件监听器接口
 */

public interface HttpRequestListener {

	/**
	 * 开始请求事件.
	 * @param req 触发事件的请求对象
	 * @param url Http请求的目标url地址
	 */
	public void startHttpRequest(BaseHttpRequest req, String url);

	/**
	 * HTTP请求连接以成功创建并成功取得返回内容，然后HTTP连接及相关close动作完成后的触发事件.
	 * @param req 触发事件的请求对象
	 * @param responseBuffer 请求取得的返回内容
	 */
	public void completeRequest(BaseHttpRequest req, ByteArrayOutputStream responseBuffer);

	/**
	 *  HTTP请求被取消时的触发事件
	 * @param req 触发事件的请求对象
	 */
	public void cancelHttpRequest(BaseHttpRequest req);

	/**
	 * HTTP请求中发生IO异常触发，此时连接已断开.
	 * @param req 触发事件的请求对象
	 * @param msg 错误信息
	 */
	public void requestError(BaseHttpRequest req, String msg);
}
