// Stand-in for the Sina Weibo SDK's SsoHandler (sign-in through the Weibo app): no Weibo app or web
// sign-in is available, so authorize falls back to Weibo.authorize, which answers onError.
package com.iflytek.share.sina;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
	private Activity mActivity;
	private Weibo mWeibo;

	public SsoHandler(Activity activity) {
		mActivity = activity;
	}

	public void setSinaWeibo(Weibo weibo) {
		mWeibo = weibo;
	}

	/**
	 * setSinaWeibo must be called first; with no Weibo set this throws NullPointerException.
	 */
	public void authorize(WeiboDialogListener listener) {
		mWeibo.authorize(mActivity, listener);
	}

	/**
	 * Activity results are ignored; sign-in ends in the listener given to authorize.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
