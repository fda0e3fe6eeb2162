/*
 * Reads the reply to a sign-up request for the live activity and, on return code "0000", sets the
 * activity's signedUp flag; a reply without a return code shows a toast.
 */
package com.iflytek.ihou.live.control;

import android.content.Context;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.PlainResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class UserDetailListener implements HttpRequestListener
{
	final PkLiveActivity activity;

	UserDetailListener(PkLiveActivity v)
	{
		activity = v;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest baserequest)
	{

	}

	@Override
	public void completeRequest(BaseHttpRequest baserequest,
			ByteArrayOutputStream bytearrayoutputstream)
	{
		MusicLog.printLog("devlog2", bytearrayoutputstream.toString());

		PlainResponse response = new PlainResponse(
				bytearrayoutputstream.toString());

		// Only "0000" changes state; any other non-null code leaves signedUp as it was, with no
		// message.
		if (response.returnCode == null)
		{
			ToastHelper.showResourceToast((Context) activity,
					2131296289);
		}
		else if (response.returnCode.equals("0000"))
		{
			activity.signedUp = true;
		}
	}

	/**
	 * Request errors and cancellations leave signedUp unchanged and show nothing.
	 */
	@Override
	public void requestError(BaseHttpRequest baserequest, String s)
	{

	}

	@Override
	public void startHttpRequest(BaseHttpRequest baserequest, String s)
	{
	}
}
