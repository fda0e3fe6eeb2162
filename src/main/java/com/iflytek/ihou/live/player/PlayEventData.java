/*
 * Carries score-event values to PlayerEventHandler, which reads them from Message.obj.
 */
package com.iflytek.ihou.live.player;

/**
 * 播放回调的数据
 * <p/>
 */
class PlayEventData {

    double startTime, totalTime, endTime, pcmOffset, pcmLength;
    int itemIndex, sampleCount;

}
