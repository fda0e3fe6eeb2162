/*
 * Reads the reward request's response body. When the parsed return code is "0000", its value goes
 * into the activity's marquee text; the other callbacks ignore their events.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.ResultValueResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

/**
 * Shows the campaign's reward from the server in the marquee row of a scene-2 room.
 */
class WopaiRewardListener implements HttpRequestListener
{
	final PkLiveActivity activity;

	WopaiRewardListener(PkLiveActivity activity1)
	{
		activity = activity1;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest baserequest)
	{
	}

	@Override
	public void completeRequest(BaseHttpRequest baserequest,
			ByteArrayOutputStream bytearrayoutputstream)
	{
		// The body is logged under tag "devlog2", and then parsed from its string form.
		MusicLog.printLog("devlog2", bytearrayoutputstream.toString());

		ResultValueResponse response = new ResultValueResponse(
				bytearrayoutputstream.toString());

		// The constant comes first, so a null returnCode is simply not a match; any other code
		// leaves the marquee unchanged.
		if ("0000".equals(response.returnCode))
		{
			activity.marqueeText.setText(response.value);
		}
	}

	@Override
	public void requestError(BaseHttpRequest baserequest, String s)
	{
	}

	@Override
	public void startHttpRequest(BaseHttpRequest baserequest, String s)
	{
	}
}
