package com.iflytek.ihou.live.control;

import com.iflytek.ihou.live.nodejs.entity.BattleMessage;

/**
 * Same listen flow as the RTMP listener, but drives streamClient instead of rtmpClient.
 */
class StreamListenTask extends Red5ListenTask {

    StreamListenTask(PkLiveActivity activity, BattleMessage challenge, String singerId) {
        super(activity, challenge, singerId);
    }

    @Override
    void stopPlay() {
        activity.streamClient.stopPlayStream();
    }

    @Override
    void stopPublish() {
        if (activity.streamClient.isPublishing()) {
            activity.streamClient.deletePublishStream();
        }
    }
}
