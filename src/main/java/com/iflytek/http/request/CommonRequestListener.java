package com.iflytek.http.request;

import com.iflytek.http.request.xml.ReturnStatus;

/**
 * 通用的HTTP请求触发事件监听器接口
 */

public interface CommonRequestListener {

	/**
	 * 开始请求事件.
	 * @param req 触发事件的请求对象
	 */
	public void onRequestCommonStart(CommonRequest req);

	/**
	 * HTTP请求连接以成功创建并成功取得返回内容，然后HTTP连接及相关close动作完成后的触发事件
	 * @param req 触发事件的请求对象
	 * @param status 请求返回的状态
	 */
	public void onRequestCommonCompleted(CommonRequest req, ReturnStatus status);

	/**
	 * HTTP请求中发生IO异常触发，此时连接已断开.
	 * @param req 触发事件的请求对象
	 * @param msg 错误信息
	 */
	public void onRequestCommonError(CommonRequest req, String msg);

}
