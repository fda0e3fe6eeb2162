/*
 * Starts a sing request for one song and records that song in the shared KickhallConfig.
 * PlayerManager.requestSing receives the song id, a fixed "1" and the click's context. The config
 * is then cleared and filled with DEFAULT_SING, the song id, the song name and the singer, and
 * each setter fetches the instance through getInstance.
 */
package com.iflytek.ihoupkclient;

import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.kickhall.manager.PlayerManager;

class SingRequestTask implements Runnable {
    final WebOnClick click;
    final String songId;
    final String songName;
    final String singerName;

    SingRequestTask(WebOnClick click, String songId, String songName,
            String singerName) {
        this.click = click;
        this.songId = songId;
        this.songName = songName;
        this.singerName = singerName;
    }

    @Override
    public void run() {
        PlayerManager.getInstance().requestSing(songId, "1",
                click.mContext);
        KickhallConfig.getInstance().clearInstance();
        KickhallConfig.getInstance().setKickType(KickType.DEFAULT_SING);
        KickhallConfig.getInstance().setResourceNo(songId);
        KickhallConfig.getInstance().setResourceName(songName);
        KickhallConfig.getInstance().setSingerName(singerName);
    }
}
