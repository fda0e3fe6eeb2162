package com.iflytek.ihou.live.control;

import com.iflytek.ihou.live.nodejs.entity.BattleMessage;

/**
 * Same publish preparation as the RTMP variant, but stops playback on streamClient.
 */
class StreamSingTask extends Red5SingTask {

    StreamSingTask(PkLiveActivity activity, BattleMessage challenge) {
        super(activity, challenge);
    }

    @Override
    void stopPlayForPublish() {
        if (activity.listening) {
            activity.streamClient.stopPlayStream();
        }
    }
}
