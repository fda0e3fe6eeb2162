/*
 * Runs RTMP publish commands for RtmpPublishClient on the given looper's thread. Each message code
 * is one command, and its arguments come in a Bundle in msg.obj. Opening the stream reports
 * success or failure back to the stream client. The stop command clears the queue, quits the
 * looper and drops the stream client. Once streamClient is null or running is false, every later
 * message is ignored, so both a failed open and a stop end this handler's work. Calls into the
 * stream client's proxy methods are made while holding this handler's own lock.
 */
package com.iflytek.ihou.live.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ihou.live.IntentKeys;

/**
 * 处理IHOU服务器的推流消息的handler类
 */
class PublishHandler extends Handler {

    final RtmpPublishClient publishClient;

    public PublishHandler(RtmpPublishClient client, Looper looper) {
        super(looper);
        publishClient = client;
    }

    @Override
    public void handleMessage(Message msg) {

        // This guard makes a failed open and a stop final, since both set running to false and
        // null streamClient.
        if ((null == publishClient.streamClient) || (!publishClient.running)) {
            return;
        }

        String param1;
        String param2;
        String param3;
        String param4;
        String param5;
        Bundle data;
        // Cases 769 and 785 never read data, so those messages may carry no Bundle.
        data = (Bundle) msg.obj;

        switch (msg.what) {

            case 768:

                param1 = data.getString(IntentKeys.KEY_PUBLISH_URL);
                param2 = data.getString(IntentKeys.KEY_PUBLISH_APP);
                param3 = data.getString(IntentKeys.KEY_PUBLISH_STREAM);
                param4 = data.getString(IntentKeys.KEY_PUBLISH_USER);
                param5 = data.getString(IntentKeys.KEY_PUBLISH_TOKEN);

                // The last argument is passed as false. A negative return means the open failed.
                int ret = publishClient.streamClient.openRtmpPublishStream(param1, param2, param3, param4,
                        param5, false);

                if (ret < 0) {
                    // Queued commands are discarded before the stream is deleted.
                    publishClient.handler.removeCallbacksAndMessages(null);
                    publishClient.streamClient.deleteRtmpPublishStream();
                    publishClient.running = false;
                    if (null != publishClient.streamClient) {
                        publishClient.streamClient.onPublishError();
                        // Nulling the client after the error callback makes the top guard reject
                        // every later message.
                        publishClient.streamClient = null;
                    }

                } else {
                    if (null != publishClient.streamClient) {
                        publishClient.streamClient.onPublishSuccess();
                    }
                }

                break;

            case 769:

                publishClient.streamClient.closeRtmpPublishStream();

                break;

            case 770:

                if (publishClient.running) {
                    publishClient.handler.removeCallbacksAndMessages(null);
                    // Quitting the looper stops this handler's thread from delivering any further
                    // messages.
                    getLooper().quit();
                    publishClient.streamClient.deleteRtmpPublishStream();
                    publishClient.running = false;
                    if (null != publishClient.streamClient) {
                        publishClient.streamClient.onPublishStop();
                        publishClient.streamClient = null;
                    }
                }

                break;

            case 800:

                // 取播放时间节点
                double currentTime = data.getDouble(IntentKeys.KEY_PLAY_TIME);

                synchronized (this) {
                    // The record index is read from the Bundle as a double, next to the play time.
                    publishClient.streamClient.proxyPlayCheckTime(currentTime, data.getDouble(IntentKeys.KEY_RECORD_INDEX));
                }

                break;

            case 801:

                // 取播放时间节点
                currentTime = data.getDouble(IntentKeys.KEY_PLAY_TIME);

                synchronized (this) {
                    publishClient.streamClient.proxySentenceEnd(currentTime, data.getDouble(IntentKeys.KEY_RECORD_INDEX));
                }

                break;

            case 784:

                // 取播放时间节点
                currentTime = data.getDouble(IntentKeys.KEY_PLAY_TIME);

                // re-post until playback has reached this time
                if (currentTime >= publishClient.playTime * 100.0) {
                    // Example: a playTime of 1.5 gives a limit of 150. A currentTime of 160 then
                    // re-posts the same Bundle every 100 ms until playTime exceeds 1.6.
                    publishClient.sendMessage(784, data, 100L);
                    break;
                }

                synchronized (this) {
                    float[] intensity = data.getFloatArray(IntentKeys.KEY_INTENSITY);
                    // The array length is passed separately, together with the sentence index and
                    // the time.
                    publishClient.streamClient.proxyIseOnlineScore(intensity, intensity.length, data
                            .getInt(IntentKeys.KEY_SENTENCE_INDEX), currentTime);
                }

                break;

            case 785:

                synchronized (this) {
                    publishClient.streamClient.proxyIseTotalScore();
                }

                break;

            case 786:

                // String.getBytes() encodes each string with the platform default charset.
                byte[] lengths = data.getString(IntentKeys.KEY_LENGTHS).getBytes();
                byte[] scores = data.getString(IntentKeys.KEY_SCORES).getBytes();
                byte[] details = data.getString(IntentKeys.KEY_DETAILS).getBytes();
                byte[] mixString = data.getString(IntentKeys.KEY_MIX_STRING).getBytes();
                int vipVCsum = data.getInt(IntentKeys.KEY_VIP_CHECKSUM);

                synchronized (this) {
                    publishClient.streamClient.proxyIsePublish(lengths, scores, details, mixString, vipVCsum);
                }

                break;

            case 816:

                byte[] b = data.getByteArray(IntentKeys.KEY_AUDIO_DATA);

                synchronized (this) {
                    // The audio bytes are passed with their length and the fixed values 178 and 0.
                    publishClient.streamClient.proxyWriteAudioData(b, b.length, 178, 0);
                }

                break;

            case 817:

                param1 = data.getString(IntentKeys.KEY_METADATA);
                byte[] metaByteData = param1.getBytes();

                synchronized (this) {
                    publishClient.streamClient.proxyWriteOnMetaData(metaByteData, metaByteData.length, 0);
                }

                break;

            case 818:

                // The array stored in the Bundle must have the runtime type CuePointKeyValue[], or
                // this cast throws.
                CuePointKeyValue[] kvArray = (CuePointKeyValue[]) data.getParcelableArray(IntentKeys.KEY_CUE_POINTS);

                synchronized (this) {
                    publishClient.streamClient.proxyWriteOnCuePoint(kvArray, kvArray.length, 0);
                }

                break;

            default:
                break;
        }

        // The base Handler call runs after every case, including unknown codes.
        super.handleMessage(msg);
    }

}
