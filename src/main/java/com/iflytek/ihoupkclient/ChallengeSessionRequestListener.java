/*
 * Listens to the open-session request started by the challenge live listener, and reaches the
 * result screen through that parent. On completion it removes waiting dialog 0 and stops the PCM
 * player if it is playing. On error it removes the dialog and toasts the message, and the start
 * event does nothing.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.xml.ReturnStatus;

class ChallengeSessionRequestListener implements CommonRequestListener {
	final ChallengeLiveRequestListener parent;

	ChallengeSessionRequestListener(ChallengeLiveRequestListener challengeLiveRequestListener) {
		this.parent = challengeLiveRequestListener;
	}

	@Override
	public void onRequestCommonStart(CommonRequest commonRequest) {
	}

	@Override
	public void onRequestCommonCompleted(CommonRequest commonRequest,
			ReturnStatus returnStatus) {
		parent.activity.removeDialog(0);
		// The player may be null or idle, so it is stopped only when it exists and is playing.
		if (parent.activity.mPcmPlayer != null && parent.activity.mPcmPlayer.isPlaying()) {
			parent.activity.mPcmPlayer.stop();
		}
	}

	@Override
	public void onRequestCommonError(CommonRequest commonRequest,
			String errorMessage) {
		parent.activity.removeDialog(0);
		ToastHelper.showTextToast(parent.activity, errorMessage);
	}
}
