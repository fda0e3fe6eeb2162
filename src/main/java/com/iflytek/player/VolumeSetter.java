/*
 * Sets the system music stream to a given level, stores that level in the service and has the
 * service refresh its volume.
 */
package com.iflytek.player;

import android.media.AudioManager;

class VolumeSetter implements Runnable {
    VolumeSetter(PlayerService service, int volume) {
        this.service = service;
        this.volume = volume;
    }

    @Override
    public void run() {
        AudioManager audiomanager = (AudioManager)service.getSystemService("audio");
        // Flag 0 shows no volume UI.
        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // The level is recorded after the system call so that updateVolume sees the new value.
        service.volume = volume;
        service.updateVolume();
    }

    final PlayerService service;
    final int volume;
}
