/*
 * Turns stream-client messages into calls on the client's mListener, chosen by message code, on
 * this handler's thread. Every case checks mListener for null first, so events are dropped while
 * no listener is set. String payloads for cue points, metadata, scores, results and errors arrive
 * in msg.obj. Progress arrives in arg1. The remaining codes carry no payload.
 */
package com.iflytek.ihou.live.player;

import android.os.Handler;
import android.os.Message;

/**
 * rtmp 回调 handler
 * <p/>
 */
class StreamHandler extends Handler {

    final RtmpStreamClient streamClient;

    /**
     * The no-argument Handler constructor binds to the current thread's looper, so this handler
     * must be built on a thread that has one.
     */
    StreamHandler(RtmpStreamClient client) {
        streamClient = client;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 256: {
                if (null != streamClient.mListener) {
                    streamClient.mListener.onPlayStart();
                }
            }
            break;

            // 进度扩大100倍，用整型进行传值
            case 257: {
                // Example: an arg1 of 1234 gives a progress of 12.34.
                final double progress = msg.arg1 / 100.0;
                if (null != streamClient.mListener) {
                    streamClient.mListener.onPlayProgress(progress);
                }
            }
            break;

            case 258: {
                if (null != streamClient.mListener) {
                    // The cast happens only when a listener is set, and obj must then be a String
                    // or null.
                    final String error = (String) msg.obj;
                    streamClient.mListener.onRecvCuePoint(error);
                }
            }
            break;

            case 259: {
                if (null != streamClient.mListener) {
                    final String error = (String) msg.obj;
                    streamClient.mListener.onRecvMetaData(error);
                }
            }
            break;

            case 260: {
                if (null != streamClient.mListener) {
                    streamClient.mListener.onRecvOnData();
                }
            }
            break;

            case 261: {
                if (null != streamClient.mListener) {
                    streamClient.mListener.onStreamOver();
                }
            }
            break;

            case 262: {
                if (null != streamClient.mListener) {
                    streamClient.mListener.onPlayOver();
                }
            }
            break;

            // StopStreamTask posts this code after removing queued 257 progress messages from the
            // client's handler.
            case 263: {
                if (null != streamClient.mListener) {
                    streamClient.mListener.onPlayStop();
                }
            }
            break;

            case 264: {
                if (null != streamClient.mListener) {
                    streamClient.mListener.onStreamBuffering();
                }
            }
            break;

            case 265: {
                if (null != streamClient.mListener) {
                    final String metaStr = (String) msg.obj;
                    streamClient.mListener.onRecvScore(metaStr);
                }
            }
            break;

            case 266: {
                if (null != streamClient.mListener) {
                    final String metaStr = (String) msg.obj;
                    streamClient.mListener.onRecvResult(metaStr);
                }
            }
            break;

            case 267: {
                if (null != streamClient.mListener) {
                    final String metaStr = (String) msg.obj;
                    streamClient.mListener.onPlayError(metaStr);
                }
            }
            break;

            // Unknown codes are ignored.
            default:
                break;
        }
    }

}
