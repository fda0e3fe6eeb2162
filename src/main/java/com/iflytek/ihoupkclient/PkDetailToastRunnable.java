/*
 * Runnable that shows the pk_server_dosconnect string as a text toast on PkDetailInfoActivity.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;

/**
 * <p>描述：与服务器断开链接吐司提示</p>
 */
class PkDetailToastRunnable implements Runnable {
	final PkDetailInfoActivity activity;

	PkDetailToastRunnable(PkDetailInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// The string is looked up each time the runnable runs, not when it is constructed.
		ToastHelper.showTextToast(activity,
				activity.getString(R.string.pk_server_dosconnect));
	}
}
