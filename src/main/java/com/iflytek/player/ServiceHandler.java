/*
 * Handler bound to a PlayerService; on each message, it tests the service's status together with
 * the pausedByCall and stopping flags.
 */
package com.iflytek.player;

import android.os.Handler;
import android.os.Message;

import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.ASBPPlayerStatus;

class ServiceHandler extends Handler {
    ServiceHandler(PlayerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        // The test is true when the service is neither Ready nor Error, when it is paused by a
        // call, or when it is stopping.
        if((service.getStatus() != ASBPPlayerStatus.Ready && service.getStatus() != ASBPPlayerStatus.Error) || service.pausedByCall || service.stopping) {
        }
    }

    final PlayerService service;
}
