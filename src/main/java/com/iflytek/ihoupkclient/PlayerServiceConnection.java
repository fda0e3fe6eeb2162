/*
 * Binds AppreciateActivity to the player service. On connection it stops any SeekManager playback.
 * Then, only when a song is set, it records the binding, registers the activity as the player
 * listener, gives the player to mCalaOkControl and starts the song's audio path. Disconnection
 * just drops the service reference.
 */
package com.iflytek.ihoupkclient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.player.PlayerBinder;
import com.iflytek.util.MusicLog;

import cn.weldabex.ui.kickhall.manager.SeekManager;

class PlayerServiceConnection implements ServiceConnection
{
    final AppreciateActivity activity;

    PlayerServiceConnection(AppreciateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        if (SeekManager.getInstance().isPlaying())
        {
            SeekManager.getInstance().stop();
        }

        if (activity.mSingleSongInfo != null)
        {
            activity.mBindPlayService = true;
            activity.mPlayerService = ((PlayerBinder) service).getService();

            // 注册音频播放的监听
            activity.mPlayerService.setPlayerListener(activity);
            activity.mCalaOkControl.setPlayer(activity.mPlayerService);
            activity.mPlayerService.play(activity.mSingleSongInfo.audioPath);
            MusicLog.printLog(AppreciateActivity.TAG, "mPlayerService.addPlayerListener(");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        activity.mPlayerService = null;
    }
}
