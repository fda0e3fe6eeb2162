/*
 * Exposes RtmpClient's shared play time through ICommonPlayInterface, truncated to an int.
 * Duration always returns 0, play type always returns null, and stopPlay does nothing.
 */
package com.iflytek.ihou.live.player;

import com.iflytek.player.ICommonPlayInterface;

/**
 * rtmp 播放接口
 * <p/>
 */
final class RtmpPlayInterface implements ICommonPlayInterface {

    RtmpPlayInterface() {
    }

    @Override
    public int getMillCurrentTime() {
        return (int) RtmpClient.mPlayTime;
    }

    @Override
    public int getMillDuration() {
        return 0;
    }

    @Override
    public EPlayType getPlayType() {
        return null;
    }

    @Override
    public void stopPlay() {
    }

}
