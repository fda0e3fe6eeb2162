/*
 * Posts the service's position and duration to PlayerService.progressHandler as message 0 once
 * every second.
 */
package com.iflytek.player;

import android.os.Message;

class ProgressReporter implements Runnable {
    ProgressReporter(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // This loop never exits; an interrupt only cuts the current sleep short and the loop
        // carries on.
        for(;;) {
            Message message = new Message();
            message.what = 0;
            message.arg1 = service.currentPosition();
            message.arg2 = service.duration();
            PlayerService.progressHandler.sendMessage(message);
            try {
                Thread.sleep(1000L);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    final PlayerService service;
}
