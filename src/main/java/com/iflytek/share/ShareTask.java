package com.iflytek.share;

/**
 * One share of a text to a weibo account, run by ShareQueueTaskPool; the outcome goes to the
 * listener with the account's share id.
 */
public abstract class ShareTask implements Runnable {

	/**
	 * Called on the pool's thread. The tasks here call onShareContentStart first, then exactly one
	 * of the other three.
	 */
	public interface ShareContentListener {
		void onShareContentStart(String shareId);

		void onShareContentSuccess(String shareId);

		void onShareContentFailed(String shareId);

		void onShareAccessTokenExpired(String shareId);
	}

	protected String mShareContent;
	/**
	 * Must be set before the task runs; run() calls it without a null check.
	 */
	protected ShareContentListener mShareContentListener;

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setShareContentListener(ShareContentListener listener) {
		mShareContentListener = listener;
	}
}
