/*
 * Runs when a challenge ends. It refreshes the challenge list if the result view is showing,
 * clears the activity's PK state, and then shows the result. The song and result message it shows
 * are the ones captured when it was built.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihou.live.entity.ChallengeSong;
import com.iflytek.ihou.live.nodejs.entity.ChallengeResultMessage;

class ChallengeEndRunnable implements Runnable {

    final PkLiveActivity activity;
    final ChallengeSong programInfo;
    final ChallengeResultMessage resultMessage;

    ChallengeEndRunnable(PkLiveActivity activity, ChallengeSong programInfo, ChallengeResultMessage resultMessage) {
        this.activity = activity;
        this.programInfo = programInfo;
        this.resultMessage = resultMessage;
    }
    
    @Override
    public void run() {
        // 在结果展示界面额外刷新歌曲列表
        if(activity.challengeResultView != null && activity.challengeResultView.isShown())
        {
            activity.challengeAdapter.setItems(activity.challengeSongs);
        }
        // The PK state is cleared before the result is shown, and the result uses only the
        // captured song and message, not anything this call has just cleared.
        activity.clearPkState();
        
        activity.showChallengeResult(this.programInfo, resultMessage);
    }
}
