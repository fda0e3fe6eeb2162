// Stand-in for the Sina Weibo SDK's DialogError: the auth dialog failed.
package com.iflytek.share.sina;

/**
 * Handed to WeiboDialogListener.onError; the message says why sign-in failed.
 */
public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
