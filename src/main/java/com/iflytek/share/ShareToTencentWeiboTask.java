package com.iflytek.share;

import android.content.Context;

import com.iflytek.share.tencent.TencentWeibo;

/**
 * Posts the text to the bound Tencent Weibo account; without a valid stored authorization the
 * token counts as expired. A reply with errcode 0 is a success.
 */
public class ShareToTencentWeiboTask extends ShareTask {
	private final Context mContext;

	public ShareToTencentWeiboTask(Context context) {
		mContext = context;
	}

	@Override
	public void run() {
		String shareId = ShareConstants.SHARE_ITEM_TENCENT_WEIBO;
		mShareContentListener.onShareContentStart(shareId);
		// A new TencentWeibo each run, so the stored authorization is read afresh every time.
		TencentWeibo weibo = new TencentWeibo();
		if (!weibo.loadStorage(mContext)) {
			mShareContentListener.onShareAccessTokenExpired(shareId);
			return;
		}
		String reply = weibo.sendTextWeibo(mShareContent, mContext);
		// A missing errcode, a non-JSON reply or a null reply all give "" and count as failure.
		if ("0".equals(ShareTaskHelper.getValueFromJson(reply, "errcode"))) {
			mShareContentListener.onShareContentSuccess(shareId);
		} else {
			mShareContentListener.onShareContentFailed(shareId);
		}
	}
}
