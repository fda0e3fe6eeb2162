/*
 * Hands the edit box text to InviteDetailActivity.share on click.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

/**
 * 点击分享按钮的监听器
 *
 */
class InviteShareClickListener implements View.OnClickListener {
	
	final InviteDetailActivity mActivity;
	
	InviteShareClickListener(InviteDetailActivity activity) {
		mActivity = activity;
	}
	
	/**
	 * 以输入框中的文字进行分享
	 */
	@Override
	public void onClick(View v) {
		// The text is read at click time, so edits made after the screen opened are included, and
		// an empty box is passed on as an empty string.
		String content = mActivity.mEditText.getText().toString();
		mActivity.share(content);
	}

}
