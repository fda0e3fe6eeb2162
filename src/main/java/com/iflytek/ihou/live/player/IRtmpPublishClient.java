/*
 * Declares a client that connects to an RTMP URL and publishes a stream, sends stream info, audio
 * bytes, float samples and CuePointKeyValue arrays, and can pause, resume and disconnect.
 */
package com.iflytek.ihou.live.player;

import java.util.List;

public interface IRtmpPublishClient {
    public void connect(String url);
    public void publish(String method, String key, String secret, String tag1, String tag2);

    public void sendStreamInfo(List keys, List types, List values, boolean retError);
    public void sendAudioData(byte[] buffer, double duration);
    public void sendAudioSamples(float[] data, int length, double time);
    public void sendCuePoints(CuePointKeyValue[] cuepoints);

    public void pause();
    public void resumePublish();
    
    public void disconnect();
}
