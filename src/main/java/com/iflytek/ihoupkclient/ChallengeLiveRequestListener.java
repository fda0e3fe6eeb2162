/*
 * Reacts to challenge preparation events for the challenge result screen. When resources start
 * downloading, it removes the waiting dialog. When the challenge can start, it builds an
 * open-session request from the activity's lyrics, activity number and download info, and starts
 * it with a session listener that links back here.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.ihou.live.request.ChallengeListener;
import com.iflytek.ihou.live.request.OpenSessionRequest;

class ChallengeLiveRequestListener implements ChallengeListener {
	final ChallengeResultActivity activity;

    @Override
    public void onDownloadResource() {
        activity.removeDialog(0);
    }

    @Override
    public void onStartChallenge(DownloadInfo entity,
            boolean needDownloadTimbre) {
        // The request is stored on the activity, so the screen keeps a reference to the running
        // session request.
        activity.mRequestSES = new OpenSessionRequest(activity,
                activity.mRequestEvalLyrics.getLyricsInfo(), activity.mActvityNo, false, entity,
                new ChallengeSessionRequestListener(this));
        activity.mRequestSES.startRequest();
    }

	ChallengeLiveRequestListener(ChallengeResultActivity challengeResultActivity) {
		this.activity = challengeResultActivity;
	}
}
