/*
 * Listener for the activity's network callbacks: onSuccess logs and shows a long toast from a
 * string resource, while onFailure only logs. Both log under the ChallengeActivity tag.
 */
package cn.weldabex.ui.kickhall.activity;

import cn.weldabex.framework.log.Logger;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.receiver.ChallengeListener;

class NetworkStateListener implements ChallengeListener {
    final ChallengeActivity activity;

    NetworkStateListener(ChallengeActivity challengeActivity) {
        this.activity = challengeActivity;
    }

    @Override
    public void onSuccess() {
        Logger.d("ChallengeActivity", "onNetworkNoConnect");
        ToastHelper.showLongResourceToast(activity, 2131296537);
    }

    @Override
    public void onFailure() {
        Logger.d("ChallengeActivity", "onNetworkIsConnected");
    }
}
