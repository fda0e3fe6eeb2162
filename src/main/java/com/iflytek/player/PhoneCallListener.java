/*
 * Calls the service's switchPlayback when a call starts during playback and again when the call
 * ends. pausedByCall ensures that only playback interrupted by a call is switched back, and inCall
 * tracks whether a call is active.
 */
package com.iflytek.player;

import android.telephony.PhoneStateListener;

import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.ASBPPlayerStatus;

class PhoneCallListener extends PhoneStateListener {
    PhoneCallListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch(state) {
            // State 0 is the idle call state; playback is switched back only if a call interrupted
            // it and the service is now Paused or WaitingforBuffer.
            case 0: // '\0'
                service.inCall = false;
                if(service.pausedByCall && (service.getStatus() == ASBPPlayerStatus.Paused || service.getStatus() == ASBPPlayerStatus.WaitingforBuffer)) {
                    service.switchPlayback(true);
                    service.pausedByCall = false;
                }
                break;

            // State 1 is ringing and state 2 is off-hook; both count as being in a call.
            case 1: // '\001'
            case 2: // '\002'
                service.inCall = true;
                if(service.getStatus() == ASBPPlayerStatus.Playing || service.getStatus() == ASBPPlayerStatus.WaitingforBuffer) {
                    service.switchPlayback(true);
                    service.pausedByCall = true;
                }
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }

    final PlayerService service;
}
