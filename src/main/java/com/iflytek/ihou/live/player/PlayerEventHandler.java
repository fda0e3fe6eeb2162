/*
 * Dispatches player messages by code to the static RtmpClient.mListener on this handler's thread.
 * Every case checks the listener for null, so a message that arrives while no listener is set is
 * dropped. The score cases read a PlayEventData from msg.obj. The time, cover and error cases read
 * msg.arg1 as an int. The other cases carry no payload.
 */
package com.iflytek.ihou.live.player;

import android.os.Handler;
import android.os.Message;

/**
 * 流播放回调处理 handler
 * <p/>
 */
final class PlayerEventHandler extends Handler {

    /**
     * {@link android.os.Handler#handleMessage(Message)}
     */
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 12291:
                if (null != RtmpClient.mListener) {
                    RtmpClient.mListener.playOnAudioData();
                }
                break;

            case 12294:
                if (null != RtmpClient.mListener) {
                    RtmpClient.mListener.onPlayerStart();
                }
                break;

            case 12298:
                if (null != RtmpClient.mListener) {
                    RtmpClient.mListener.onPlayerStop();
                }
                break;

            case 12297:
                if (null != RtmpClient.mListener) {
                    RtmpClient.mListener.onPlayerOver();
                }
                break;

            case 12288: {
                // The cast is made before the listener check, so obj must be a PlayEventData or
                // null. A null obj throws only when a listener exists and the fields are read.
                PlayEventData data = (PlayEventData) msg.obj;
                if (null != RtmpClient.mListener) {
                    RtmpClient.mListener.publishOnScore(data.itemIndex, data.startTime, data.endTime,
                            data.pcmOffset, data.pcmLength, data.sampleCount);
                }
            }
            break;

            case 12292: {
                // The play score: type, check time, score, pitch, text and duration scores, and
                // the sentence number.
                PlayEventData data = (PlayEventData) msg.obj;
                if (null != RtmpClient.mListener) {
                    RtmpClient.mListener.playOnScore(data.itemIndex, data.startTime, data.totalTime,
                            data.endTime, data.pcmOffset, data.pcmLength, data.sampleCount);
                }
            }
            break;

            // 播放当前时间
            case 12296: {
                // arg1 holds whole units only, since AudioItemListener truncates the play time to
                // int. A time of 12.7 arrives here as 12.0.
                final double progress = msg.arg1;
                if (null != RtmpClient.mListener) {
                    RtmpClient.mListener.onPlayTime(progress);
                }
            }
            break;

            case 12295: {
                if (null != RtmpClient.mListener) {
                    RtmpClient.mListener.onBuffering();
                }
            }
            break;

            case 12289: {
                // arg1 is passed unchanged to publishOnCoverId.
                final int time = msg.arg1;
                if (null != RtmpClient.mListener) {
                    RtmpClient.mListener.publishOnCoverId(time);
                }
            }
            break;

            case 12293: {
                // arg1 carries the error value given to onRtmpError.
                final int size = msg.arg1;
                if (null != RtmpClient.mListener) {
                    RtmpClient.mListener.onRtmpError(size);
                }
            }
            break;

            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
