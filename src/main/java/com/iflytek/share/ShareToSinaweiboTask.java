/*
 * Posts the share text as a Sina Weibo status on ShareQueueTaskPool's thread and reports to the
 * listener, starting with onShareContentStart and then expired, success or failed.
 */
package com.iflytek.share;

import android.content.Context;

import com.iflytek.share.sina.Weibo;
import com.iflytek.share.sina.WeiboException;
import com.iflytek.share.sina.WeiboParameters;

/**
 * Posts the text to the bound Sina Weibo account; without a stored authorization the token counts
 * as expired.
 */
public class ShareToSinaweiboTask extends ShareTask {
	private final Context mContext;

	public ShareToSinaweiboTask(Context context) {
		mContext = context;
	}

	@Override
	public void run() {
		String shareId = ShareConstants.SHARE_ITEM_SINA_WEIBO;
		// The listener must be set before run, as every path calls it.
		mShareContentListener.onShareContentStart(shareId);
		Weibo weibo = Weibo.getInstance();
		if (!weibo.loadStorage(mContext)) {
			mShareContentListener.onShareAccessTokenExpired(shareId);
			return;
		}
		WeiboParameters params = new WeiboParameters();
		params.add("status", mShareContent);
		params.add("access_token", weibo.getAccessTokenStr());
		try {
			weibo.request(mContext, Weibo.SERVER + "statuses/update.json", params, "POST", weibo.getAccessToken());
			// Success means only that request returned without a WeiboException; the reply text is
			// not checked.
			mShareContentListener.onShareContentSuccess(shareId);
		} catch (WeiboException e) {
			mShareContentListener.onShareContentFailed(shareId);
		}
	}
}
