/*
 * Runs a publishing session on its own looper thread. Each public method packs its arguments into
 * a Bundle and posts a numbered message to a PublishHandler on that looper. publish must come
 * first: it starts the thread and creates the handler, and sendMessage drops everything while the
 * handler is null or running is false. Sent audio frames are counted at 0.1 s each; every half
 * second a progress message goes out, and every second the play position is stored for the
 * mix-check string that sendStreamInfo sends once.
 */
package com.iflytek.ihou.live.player;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.iflytek.ihou.live.LiveConstants;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.xml.serialize.PitchArrayXmlSerializer;
import com.iflytek.xml.serialize.ScoreArrayXmlSerializer;

import java.util.ArrayList;
import java.util.List;

public class RtmpPublishClient extends HandlerThread implements IRtmpPublishClient {

    private static final String TAG = RtmpPublishClient.class.getSimpleName();
    /**
     * Audio frames posted since publish; multiplied by 0.1 it gives the recorded seconds.
     */
    private int frameCount;
    RtmpStreamClient streamClient;
    /**
     * Play position in hundredths of a second, taken once per recorded second; set to null after
     * buildScoreString so collection stops.
     */
    private List scoreList = new ArrayList<Integer>();


    double playTime;

    PublishHandler handler;
    /**
     * Gates sendMessage and keeps run looping after the looper ends.
     */
    boolean running = true;

    public interface OnRtmpPulishListener {

        void onPublishStart();

        void onPublishSuccess();

        void onPublishError();

        void onPublishStop();
    };

    public RtmpPublishClient(RtmpStreamClient streamClient) {
        super(TAG);

        this.streamClient = streamClient;

        if (this.streamClient != null) {
            // The stream client hears about the start at construction, before any connection is
            // made.
            this.streamClient.onPublishStart();
        }
    }

    /**
     * Drops the message silently when no handler exists yet or the client has stopped.
     */
    void sendMessage(final int ev, Bundle bundle, long delay) {
        if (handler != null && running) {
            Message msg = handler.obtainMessage(ev, bundle);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    // 拼接混音校验数据，之后不再收集
    private String buildScoreString() {
        StringBuilder sb = new StringBuilder();
        if (scoreList == null) {
            return sb.toString();
        }

        int max = scoreList.size();
        for (int i = 0; i < max; i++) {
            // Each line is the stored position, then the second times 100; for example, 1234
            // stored first gives "1234 100".
            sb.append(scoreList.get(i) + " " + (i + 1) * 100
                    + "\n");
        }

        scoreList.clear();
        // After this, later calls return an empty string and sendAudioData stops collecting.
        scoreList = null;
        return sb.toString();
    }

    public void sendProgress(final double playerPos) {

        int ev = 800;
        playTime = playerPos;
        // Recorded seconds from the frame count; 20 frames give 2.0.
        double percent = frameCount * 0.1f;
        Bundle bundle = new Bundle();
        bundle.putDouble(LiveConstants.RTMP_STREAM_PLAY_POS, playerPos);
        bundle.putDouble(LiveConstants.RTMP_STREAM_RECORD_POS, percent);
        sendMessage(ev, bundle, 0);
    }

    public void sendSentenceEnd(final double playerPos) {
        int ev = 801;
        double percent = frameCount * 0.1f;
        Bundle bundle = new Bundle();
        bundle.putDouble(LiveConstants.RTMP_STREAM_PLAY_POS, playerPos);
        bundle.putDouble(LiveConstants.RTMP_STREAM_RECORD_POS, percent);
        sendMessage(ev, bundle, 0);
    }

    @Override
    public void disconnect() {
        sendMessage(785, null, 0);
    }

    @Override
    public void connect(final String metaData) {
        if (!StringUtil.isNullOrWhiteSpace(metaData)) {
            Bundle bundle = new Bundle();
            bundle.putString(LiveConstants.RTMP_STREAM_METADATA, metaData);
            sendMessage(817, bundle, 0);
        }
    }

    @Override
    public void publish(final String url, final String userIdentify, final String resourceNo, final String versionCode,
                        final String channelId) {

        // Without a url, user identity and resource number nothing happens: the thread is not
        // started and no handler exists.
        if (!StringUtil.isNullOrWhiteSpace(url) && !StringUtil.isNullOrWhiteSpace(userIdentify) && !StringUtil
                .isNullOrWhiteSpace(resourceNo)) {

            // Calling publish twice on the same instance makes Thread.start throw
            // IllegalThreadStateException.
            start();

            playTime = 0;
            frameCount = 0;

            // getLooper waits until the started thread has prepared its looper, so the handler
            // binds to that thread.
            handler = new PublishHandler(this, getLooper());

            Bundle bundle = new Bundle();
            bundle.putString(LiveConstants.RTMP_STREAM_URL, url);
            bundle.putString(LiveConstants.RTMP_STREAM_USER_IDENTIFY, userIdentify);
            bundle.putString(LiveConstants.RTMP_STREAM_RESOURCE_NO, resourceNo);
            bundle.putString(LiveConstants.RTMP_STREAM_VERSION_CODE, versionCode);
            bundle.putString(LiveConstants.RTMP_STREAM_CHANNEL_ID, channelId);
            sendMessage(768, bundle, 0);
        }
    }

    @Override
    public void sendStreamInfo(final List pitchList, final List scoreList, final List cuePointList,
                               final boolean hardcoversong) {
        String pitchXML = new PitchArrayXmlSerializer(pitchList).getXmlContent();
        String scoreXML = new ScoreArrayXmlSerializer(scoreList).getXmlContent();

        String coverXML = "";
        // Built and cleared here, so the mix-check data can be sent only once; a later call finds
        // it empty and posts nothing.
        String mixCheckXML = buildScoreString();

        // Nothing is posted if any of the three strings is blank, including when no second of
        // audio was recorded.
        if (!StringUtil.isNullOrWhiteSpace(pitchXML)
                && !StringUtil.isNullOrWhiteSpace(scoreXML)
                && !StringUtil.isNullOrWhiteSpace(mixCheckXML)) {
            Bundle bundle = new Bundle();
            bundle.putString(LiveConstants.RTMP_STREAM_PITCH_XML, pitchXML);
            bundle.putString(LiveConstants.RTMP_STREAM_SCORE_XML, scoreXML);
            bundle.putString(LiveConstants.RTMP_STREAM_COVER_XML, coverXML);
            bundle.putString(LiveConstants.RTMP_STREAM_MIX_CHECK_XML, mixCheckXML);
            if (hardcoversong) {
                bundle.putInt(LiveConstants.RTMP_STREAM_HARD_COVER, 1);
            } else {
                bundle.putInt(LiveConstants.RTMP_STREAM_HARD_COVER, 0);
            }
            sendMessage(786, bundle, 0);
        }
    }

    @Override
    public void sendAudioData(final byte[] data, final double pts) {
        if (data != null && data.length > 0) {
            Bundle bundle = new Bundle();
            bundle.putByteArray(LiveConstants.RTMP_STREAM_AUDIO_DATA, data);
            sendMessage(816, bundle, 0);

            // Frame count as hundredths of a recorded second: frame 5 gives 50 and triggers
            // progress, and frame 10 gives 100 and triggers both progress and a mix-check sample.
            int percent = (int) ((++frameCount) * 0.1F * 100.0F);

            if (percent % 50 == 0) {
                sendProgress(pts);
            }

            if (percent % 100 == 0) {
                if (scoreList != null) {
                    // The player timestamp is kept in hundredths; 12.345 s is stored as 1234.
                    scoreList.add((int) (pts * 100)); // 1 second
                }
            }
        }
    }

    @Override
    public void sendAudioSamples(final float[] samples, final int sampleindex, final double currentpos) {
        if (samples != null && samples.length > 0) {
            // A sentence-end message with the position divided by 100 is posted ahead of the
            // samples message.
            sendSentenceEnd(currentpos / 100);
            Bundle bundle = new Bundle();
            bundle.putFloatArray(LiveConstants.RTMP_STREAM_AUDIO_SAMPLES, samples);
            bundle.putInt(LiveConstants.RTMP_STREAM_SAMPLE_INDEX, sampleindex);
            bundle.putDouble(LiveConstants.RTMP_STREAM_PLAY_POS, currentpos);
            sendMessage(784, bundle, 0);
        }
    }

    @Override
    public void sendCuePoints(final CuePointKeyValue[] keyValuePairs) {
        if (keyValuePairs != null && keyValuePairs.length > 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArray(LiveConstants.RTMP_STREAM_CUEPOINTS, keyValuePairs);
            sendMessage(818, bundle, 0);
        }
    }

    @Override
    public void pause() {
        sendMessage(769, null, 0);
    }

    @Override
    public void resumePublish() {
        sendMessage(770, null, 0);
    }

    @Override
    public void run() {
        // super.run runs the looper until it quits; only after that does the loop below start,
        // polling every 10 ms until running becomes false.
        super.run();

        while (running) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                MusicLog.printLog("iHouPkClient", e);
            }
        }
    }
}
