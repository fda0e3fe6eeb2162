/*
 * Forwards audio playback callbacks to RtmpClient.mHandler as message codes. Buffering and the end
 * of play become empty messages. An item's end, or a timed play update, raises the shared
 * RtmpClient.mPlayTime and posts the new time as a 12296 message. Progress only moves forward,
 * because a time at or below the stored value is dropped without a message.
 */
package com.iflytek.ihou.live.player;

import android.os.Message;

import com.iflytek.util.MusicLog;

/**
 * 播放音频回调
 * <p/>
 */
final class AudioItemListener implements IPlayAudioItemListener {

    public AudioItemListener() {
    }

    @Override
    public void onBeginPlayAudioItem(DataItem dataItem) {
    }

    @Override
    public void onBuffering() {
        RtmpClient.mHandler.sendEmptyMessage(12295);
    }

    @Override
    public void onEndPlayAudioItem(DataItem dataItem) {
        final double time = ((iHouAudioDataItem) dataItem).getTimestamp();
        MusicLog.printLog("RtmpClient", "onEndPlayAudioItem time: " + time);
        if (RtmpClient.mPlayTime < time) {
            RtmpClient.mPlayTime = time;
            // The int cast truncates: a timestamp of 12.7 is sent as arg1 12. PlayerEventHandler
            // turns code 12296 into onPlayTime.
            Message message = RtmpClient.mHandler.obtainMessage(12296, (int) time, 0);
            RtmpClient.mHandler.sendMessage(message);
        }
    }

    @Override
    public void onPlayAudioItemByTime(DataItem dataItem, double playTime) {
        if (RtmpClient.mPlayTime < playTime) {
            RtmpClient.mPlayTime = playTime;
            Message message = RtmpClient.mHandler.obtainMessage(12296, (int) playTime, 0);
            RtmpClient.mHandler.sendMessage(message);
        }
    }

    @Override
    public void onPlayAudioItemOver() {
        RtmpClient.mHandler.sendEmptyMessage(12297);
    }

}
