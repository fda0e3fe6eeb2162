/*
 * Binder that hands a bound client the PlayerService it was created with, so the client can call
 * the service directly.
 */
package com.iflytek.player;

import android.os.Binder;

/**
 * Binder to PlayerService.
 */
public class PlayerBinder extends Binder {
    public PlayerBinder(PlayerService service) {
        this.service = service;
    }

    public PlayerService getService() {
        return service;
    }

    final PlayerService service;
}
