// Stand-in for the Sina Weibo SDK's WeiboException: a failed Weibo request.
package com.iflytek.share.sina;

/**
 * Checked, so every caller of request must handle it, as ShareToSinaweiboTask does.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
