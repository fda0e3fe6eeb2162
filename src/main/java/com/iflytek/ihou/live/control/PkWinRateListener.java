/*
 * Keeps the activity's pkRateInfo set only from a reply whose returnCode is "0000", compared
 * ignoring case; a cancel, an error or any other code leaves it null. winRateRetry is raised each
 * time a request starts, and a failure restarts winRateTask only while that count is below three:
 * starting from 0 the counts go 1, 2, 3, and after the third failure 3 < 3 is false, so retries
 * stop.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.WinRateResponse;

import java.io.ByteArrayOutputStream;

class PkWinRateListener implements HttpRequestListener {
	PkWinRateListener(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest baseHttpRequest) {
		activity.pkRateInfo = null;
	}

	@Override
	public void completeRequest(BaseHttpRequest baseHttpRequest,
			ByteArrayOutputStream byteArrayOutputStream) {
		activity.pkRateInfo = new WinRateResponse(byteArrayOutputStream
				.toString());
		if (!"0000".equalsIgnoreCase(activity.pkRateInfo.returnCode)) {
			activity.pkRateInfo = null;
			if (activity.winRateRetry < 3)
				activity.winRateTask.startRequest();
		}
	}

	@Override
	public void requestError(BaseHttpRequest baseHttpRequest, String error) {
		activity.pkRateInfo = null;
		if (activity.winRateRetry < 3)
			activity.winRateTask.startRequest();
	}

	@Override
	public void startHttpRequest(BaseHttpRequest baseHttpRequest,
			String requestUrl) {
		activity.winRateRetry++;
	}

	final PkLiveActivity activity;
}
