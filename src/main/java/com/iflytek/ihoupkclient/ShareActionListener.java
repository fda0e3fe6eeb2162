/*
 * Reports a share's result to InviteDetailActivity through toasts. Success shows the succeed
 * message and closes the screen. Errors and cancellation both show the failure message and leave
 * the screen open.
 */
package com.iflytek.ihoupkclient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.iflytek.challenge.control.ToastHelper;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
	final InviteDetailActivity mActivity;
	
	ShareActionListener(InviteDetailActivity activity){
		mActivity = activity;
	}
	
	/**
	 * 用户操作失败，显示失败Toast
	 */
	@Override
	public void onError(Platform arg0, int arg1, Throwable tr) {
		ToastHelper.showResourceToastOnUi(mActivity,
				R.string.uploading_failure);
	}
	
	/**
	 * 用户操作完成，显示成功Toast
	 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> obj) {
		ToastHelper.showResourceToastOnUi(mActivity,
				R.string.uploading_succeed);
		// The screen is finished only on success, so after an error or cancel the edited text
		// stays for another try.
		mActivity.finish();
	}
	
	@Override
    public void onCancel(Platform arg0, int arg1) {
        ToastHelper.showResourceToastOnUi(mActivity,
                R.string.uploading_failure);
    }
}
