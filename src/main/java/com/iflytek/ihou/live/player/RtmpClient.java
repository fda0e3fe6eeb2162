/*
 * Drives a native RTMP library in two exclusive modes: publishing a live singing stream and
 * playing one back. The static start and stop methods keep the mIsPublishing and mIsPlaying flags.
 * Playback is refused while publishing, and starting to publish stops any playback first. The
 * methods ending in FromC turn their arguments into messages posted to mHandler. Incoming MP3
 * packets configure an AudioPlayer from the first packet, are queued, and start playback from the
 * fifth packet. Sent audio frames are counted at 0.1 s each, which paces play-check reports every
 * half second and collects one mix-check sample per second for publishCover.
 */
package com.iflytek.ihou.live.player;

import android.os.Handler;
import android.util.Log;

import com.iflytek.codec.MP3DecoderEx;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.util.MusicLog;
import com.iflytek.xml.serialize.PitchArrayXmlSerializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RtmpClient {
    /**
     * 消息类型定义 begin
     */
    // Publish传回的评分数据
    private static final int RTMPCLIENT_MSG_PUBLISHONSCORE = 0x3000;
    // Publish传回的CoverId
    private static final int RTMPCLIENT_MSG_PUBLISHONCOVERID = 0x3001;

    // Player传回的音频数据
    private static final int RTMPCLIENT_MSG_PLAYONAUDIODATA = 0x3003;
    // Player传回的评分数据
    private static final int RTMPCLIENT_MSG_PLAYONSCORE = 0x3004;
    // Player onError数据
    private static final int RTMPCLIENT_MSG_ONERROR = 0x3005;
    // Player 播放开始
    private static final int RTMPCLIENT_MSG_PLAYERSTART = 0x3006;
    // Player 播放缓冲
    private static final int RTMPCLIENT_MSG_PLAYERBUFFERING = 0x3007;
    // Player 播放进度
    private static final int RTMPCLIENT_MSG_PLAYERPROGRESS = 0x3008;
    // Player 播放完毕
    private static final int RTMPCLIENT_MSG_PLAYEROVER = 0x3009;
    // Player 播放停止
    private static final int RTMPCLIENT_MSG_PLAYERSTOP = 0x300A;
    /**
     * 消息类型定义 end
     */


    // 点歌服务器未定义错误
    public static final int RTMP_ERROR_RED5_PUBLISH_WEBSERVICE = 2020001;
    // [recevmsg] 解析评分xml错误
    public static final int RTMP_ERROR_RED5_PUBLISH_SES = 2030001;
    // [sendscore] flv.putstamp 返回负值
    public static final int RTMP_ERROR_RED5_PUBLISH_FMS = 2040002;
    // [main] 编码格式错误，需要mp3
    public static final int RTMP_ERROR_RED5_PUBLISH_DECODEC = 2060001;
    // [main] 混音数据大小比演唱数据大
    public static final int RTMP_ERROR_RED5_PUBLISH_AUDIOSIZE = 2060002;
    // [main] 用flv.putRawData写混音数据返回负值
    public static final int RTMP_ERROR_RED5_PUBLISH_MIX = 2060003;
    // [main] Frame Align error
    public static final int RTMP_ERROR_RED5_PUBLISH_FRAMEALIGN = 2060004;
    // [main] 格式化songname等参数错误
    public static final int RTMP_ERROR_RED5_PUBLISH_PARAMS = 2010001;
    // [RtmpSession] Cover Song Failed Err
    public static final int RTMP_ERROR_RED5_PUBLISH_PUBLISHCOVERFAIL =
            2080001;

    // TCP连接失败
    public static final int RTMP_ERROR_TCPCONNECT = 1;
    // TCP连接超时
    public static final int RTMP_ERROR_TCPREADTIMEOUT = 2;
    // TCP数据读取失败
    public static final int RTMP_ERROR_TCPREADFAIL = 3;
    // PLAY Audio Data
    public static final int RTMP_ERROR_PLAY_AUDIODATA = 4;

    public static final int RTMP_ERROR_RED5_CONNECT_WEBSERVICE = 1020001;
    public static final int RTMP_ERROR_RED5_CONNECT_SES = 1030001;
    public static final int RTMP_ERROR_RED5_CONNECT_FMS = 1040001;
    public static final int RTMP_ERROR_RED5_CONNECT_RESOURCE = 1050001;
    public static final int RTMP_ERROR_RED5_CONNECT_BUSY = 1070001;
    public static final int RTMP_ERROR_RED5_CONNECT_PARAMS = 1010001;

    private final static String TAG = "RtmpClient";
    // 该文件存在时开启底层日志
    private static final String LOG_SWITCH_FILE_PATH =
            AppDirectories.ROOT_DIR + "/EnableLog";
    /**
     * Created only by getInstance; every other member is static and works without an instance.
     */
    private static RtmpClient mClient;
    private static boolean mIsPublishing;
    private static boolean mIsPlaying;
    static RtmpClientListener mListener;

    /**
     * Incremented once per frame accepted by nativeSendAudioData and reset by startRtmpPublish;
     * multiplied by 0.1 it gives the recorded time in seconds.
     */
    private static int mRecordKeepTimes; // 保存发送的帧数
    /**
     * Recorded time at the last play-check report, used to space reports half a second apart.
     */
    private static double mRecordTimeInSec;
    private static double mPlayCheckTimeInSec;
    /**
     * Recorded time when the last mix-check sample was taken, used to space samples one second
     * apart.
     */
    private static double mMixCheckTimesInSec;


    /**
     * Every callback result goes through this handler as a RTMPCLIENT_MSG_* code rather than being
     * delivered inline.
     */
    static Handler mHandler = new PlayerEventHandler();

    private static int mRecvOnDataPktCount = 0;
    /**
     * Number of queued packets after which playOnAudioDataFromC starts the player.
     */
    private static int WAIT_DATA_PKT_COUNT = 5;
    // player related vars
    private static AudioPlayer mAudioPlayer = null;
    /**
     * Guards every read and write of mAudioPlayer, since packets, player setup and stop requests
     * all touch it.
     */
    private static Object mAudioPlayerLock = new Object();
    static double mPlayTime = 0.0;
    /**
     * One entry per recorded second: the player position in hundredths of a second, as an int.
     */
    private static List mMixCheckList = new ArrayList();

    /**
     * 加载底层库
     */
    static {
        // Every native method below needs this library, so it loads when the class is first used.
        System.loadLibrary("rtmpred5");
    }

    private RtmpClient(boolean needLog) {
        nativeInit(needLog);
    }


    /**
     * The debug switch is read only when the singleton is first built, so creating or deleting the
     * log file later has no effect on native logging.
     */
    public static RtmpClient getInstance() {
        if (mClient == null) {
            File file = new File(LOG_SWITCH_FILE_PATH);
            boolean isDebugMode = file.exists();

            mClient = new RtmpClient(isDebugMode);
        }

        return mClient;
    }

    public static boolean isPlaying() {
        return mIsPlaying;
    }

    public static boolean isPublishing() {
        return mIsPublishing;
    }

    public static native void nativeInit(boolean isDebugging);

    public static native boolean nativeStartPublish(String url, String songName, String singer, String score, boolean isForTest);

    public static native boolean nativePublishCover(byte[] b, String songNamez, boolean isForTest);

    public static native boolean nativePublishCover(String xmlArray, String mixCheck, boolean isForTest);

    public static native boolean nativeStopPublish();

    public static native boolean nativeSendAudioData(byte[] rawVoiceData);

    public static native boolean nativePlayCheckTime(double playpos, double recordtime);

    public static native boolean nativeForwardPitch(int lindex, int findex, double pitch0, double pitch1, double pitch2, double pitch3, int intpitch);

    public static native boolean nativeSentenceEnd(double playpos, double recordtime);

    public static native boolean nativeSesOnlineScore(int sentenceindex, double score);

    public static native boolean nativeSesTotalScore();

    public static native boolean nativeStartPlay(String url);

    public static native boolean nativeStopPlay();

    public static native void nativeUninit();

    public static void setListener(RtmpClientListener listener) {
        mListener = listener;
    }

    /**
     * 传回播放器播放进度
     */
    public static boolean playCheckTime(double playposInMillisec,
                                        double recordtime) {

        return nativePlayCheckTime(playposInMillisec, recordtime);
    }

    /**
     * 专家打分数据
     */
    public static boolean forwardPitch(int lindex, int findex,
                                       double startPos, double endPos, double pitch2, double pitch3,
                                       int sampleIndex) {
        return nativeForwardPitch(lindex, findex, startPos, endPos,
                pitch2, pitch3, sampleIndex);
    }

    /**
     * 单句ses分数
     */
    public static boolean sesOnlineScore(int index, double score) {
        if (!nativeSesOnlineScore(index, score)) {
            return false;
        }

        // Recorded seconds from the frame count; for example, 30 frames give 3.0.
        double percent = mRecordKeepTimes * 0.1f;

        // Passes the score scaled down by 100 as the first argument, so a score of 85 arrives as
        // 0.85.
        sentenceEnd(score / 100, percent);
        return true;
    }

    /**
     * 句子结束
     */
    public static boolean sentenceEnd(double lastsentenceendtimeInSec,
                                      double recordtimeInSec) {
        return nativeSentenceEnd(lastsentenceendtimeInSec, recordtimeInSec);
    }

    public static boolean sesTotalScore() {
        return nativeSesTotalScore();
    }

    /*
     * 开始播放
     */
    public static boolean startRtmpPlay(String url) {
        // Publishing and playing cannot overlap; a running playback is stopped and restarted with
        // the new url.
        if (mIsPublishing) {
            return false;
        }

        if (mIsPlaying) {
            stopRtmpPlay();
        }

        MusicLog.printLog("devuser2", "red5 startRtmpPlay url: " + url);
        // The flag and the play counters change only when the native start succeeds, so a failed
        // start returns whatever mIsPlaying already held.
        if (nativeStartPlay(url)) {
            mIsPlaying = true;
            mPlayTime = 0;
            mRecvOnDataPktCount = 0;
        }

        return mIsPlaying;
    }

    /**
     * 开始演唱（发布歌曲）
     *
     * @param url           鉴权得到的点歌url
     * @param isForTest     是否字幕（歌词）测评
     * @return true,开始演唱 false,无法开始演唱（正在演唱过程中）
     */
    public static boolean startRtmpPublish(String url, String songno,
                                           String userhashcode, String userguid,
                                           boolean isForTest) {
        if (mIsPublishing) {
            return false;
        }

        if (mIsPlaying) {
            stopRtmpPlay();

        }

        // On failure, playback stays stopped and no counter is reset.
        if (!nativeStartPublish(url, songno, userhashcode, userguid, isForTest)) {
            return false;
        }

        mIsPublishing = true;
        // Resets frame counting and both pacing clocks, so the half-second and one-second checks
        // in sendAudioData start again from zero.
        mPlayTime = 0.0;
        mRecordTimeInSec = 0.0;
        mPlayCheckTimeInSec = 0.0;
        mRecordKeepTimes = 0;
        mMixCheckTimesInSec = 0.0;
        if (mMixCheckList != null) {
            mMixCheckList.clear();
        } else {
            mMixCheckList = new ArrayList();
        }

        return true;
    }

    /**
     * 发布音高数据及混音校验信息
     */
    public static boolean publishCover(final List data,
                                       final boolean isHardCoverSong) {
        String xmlArray = new PitchArrayXmlSerializer(data).getXmlContent();

        boolean ret = false;
        StringBuilder sb = new StringBuilder();
        // Without any mix-check samples nothing is sent to the native side and false is returned.
        if (mMixCheckList == null || mMixCheckList.isEmpty()) {
            MusicLog.printLog(TAG, "publishCover mMixCheckList error");
        } else {
            int max = mMixCheckList.size();
            for (int i = 0; i < max; i++) {
                // Each line is the sample's second times 100, then the stored position; for
                // example, the second sample 1234 gives "200 1234".
                sb.append(((i + 1) * 100) + " " + mMixCheckList.get(i)
                        + "\n");
            }

            ret = nativePublishCover(xmlArray, sb.toString(), isHardCoverSong);
            MusicLog.printLog(TAG, "publishCover ret: " + ret);
        }

        return ret;
    }

    /**
     * 停止播放
     */
    public static void stopRtmpPlay() {
        if (mIsPlaying) {
            nativeStopPlay();
            destoryPlayer();
            mIsPlaying = false;
        }
        // Posted even when nothing was playing, so listeners get a stop event on every call.
        mHandler.sendEmptyMessage(RTMPCLIENT_MSG_PLAYERSTOP);
    }

    /**
     * 停止播放
     */
    public static void stopRtmpPlayForRetry() {
        // Same teardown as stopRtmpPlay but posts no stop message.
        if (mIsPlaying) {
            nativeStopPlay();
            destoryPlayer();
            mIsPlaying = false;
        }
    }

    /**
     * 停止发布
     */
    public void stopRtmpPublish() {
        // The flag is cleared before the native stop, so isPublishing reports false even while the
        // native call runs.
        mIsPublishing = false;
        nativeStopPublish();
    }

    /**
     * 播放流
     */
    public static void playOnAudioDataFromC(byte[] data, double y) {
        Log.d(TAG, "playOnAudioDataFromC playtime: "
                + y);
        if (data != null && data.length > 0) {
            synchronized (mAudioPlayerLock) {
                // The first packet of a session builds the player: it is decoded once to read
                // sample rate, channels and bit depth.
                if (mAudioPlayer == null) {
                    parserMp3Data(data);
                }

                if (mAudioPlayer != null) {
                    // The timestamp arrives in seconds and is stored in milliseconds; 2.5 becomes
                    // 2500.
                    iHouAudioDataItem dataItem = new iHouAudioDataItem(data,
                            y * 1000);
                    mAudioPlayer.addItem(dataItem);
                    mRecvOnDataPktCount++;
                }
            }

            mHandler.obtainMessage(RTMPCLIENT_MSG_PLAYONAUDIODATA)
                    .sendToTarget();
        }

        // The count is checked on every call, including calls with empty data, so once five
        // packets are queued each later call repeats start, resume and PLAYERSTART.
        if (mRecvOnDataPktCount >= WAIT_DATA_PKT_COUNT) {
            synchronized (mAudioPlayerLock) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.start();
                    mAudioPlayer.resume();
                    mHandler.obtainMessage(RTMPCLIENT_MSG_PLAYERSTART).sendToTarget();
                }
            }
        }

    }

    /**
     * 播放过程中的评分
     *
     * @param iScoreType     0 : 单句分数, 1: 总分分数
     * @param pitchScore     pitchscore
     * @param textScore      textscore
     * @param durationScore  durationscore
     */
    public static void playOnScoreFromC(int iScoreType, double checkTime,
                                        double score, int segmentedScore, double pitchScore,
                                        double textScore, double durationScore) {

        Log.d(TAG, "playOnScoreFromC:  scoreType: " + iScoreType + " score: "
                + checkTime + " pitchScore: " + pitchScore
                + " textScore: " + textScore + " durationScore: "
                + durationScore + " seqNo: " + segmentedScore);

        // Scores travel in PlayEventData fields with unrelated names: score goes in totalTime,
        // seqNo in sampleCount, pitch in endTime, text in pcmOffset and duration in pcmLength. The
        // handler must read them back in the same mapping.
        PlayEventData eventdata = new PlayEventData();
        eventdata.itemIndex = iScoreType;
        eventdata.startTime = checkTime;
        eventdata.totalTime = score;
        eventdata.sampleCount = segmentedScore;
        eventdata.endTime = pitchScore;
        eventdata.pcmOffset = textScore;
        eventdata.pcmLength = durationScore;
        mHandler.obtainMessage(RTMPCLIENT_MSG_PLAYONSCORE, eventdata)
                .sendToTarget();
    }

    /**
     * 调度过程中的错误信息
     *
     * @param errCode 错误信息
     */
    public static void onErrorFromC(int errCode) {
        // The error code rides in arg1 of the message.
        mHandler.obtainMessage(RTMPCLIENT_MSG_ONERROR, errCode, 0).sendToTarget();
    }

    /***
     * 演唱过程中的评分
     *
     * @param iScoreType     0 : 单句分数, 1: 总分分数
     * @param pitchScore     pitchscore
     * @param textScore      textscore
     * @param durationScore  durationscore
     */
    public static void publishOnScoreFromC(int iScoreType, double checkTime,
                                           double pitchScore, double textScore,
                                           double durationScore, int segmentedScore) {
        // Same field mapping as playOnScoreFromC, except totalTime is left unset because publish
        // scores carry no overall score value.
        PlayEventData eventdata = new PlayEventData();
        eventdata.itemIndex = iScoreType; // scoreType
        eventdata.startTime = checkTime; // checktime
        eventdata.endTime = pitchScore; // pitchscore
        eventdata.pcmOffset = textScore; // textscore
        eventdata.pcmLength = durationScore; // durationscore
        eventdata.sampleCount = segmentedScore; // seq
        mHandler.obtainMessage(RTMPCLIENT_MSG_PUBLISHONSCORE, eventdata)
                .sendToTarget();
    }

    /**
     * 返回cover matching的cover id.
     */
    public static void publishOnCoverIDFromC(int coverSongID) {
        Log.d("librtmpred5", "coverID is: " + coverSongID);
        // The cover id rides in arg1 of the message.
        mHandler.obtainMessage(RTMPCLIENT_MSG_PUBLISHONCOVERID, coverSongID, 0)
                .sendToTarget();
    }

    public static boolean sendAudioData(byte[] rawVoiceData,
                                        double pushFrameTimeInSec) {

        // Frames the native side rejects are neither counted nor sampled.
        if (!nativeSendAudioData(rawVoiceData)) {
            return false;
        }

        mRecordKeepTimes++;

        // Each frame counts as 0.1 s; the fifth frame gives 0.5, which passes the half-second test
        // below.
        double percent = mRecordKeepTimes * 0.1f;
        // Reports at most once per half second of recorded audio and sends the caller's current
        // play position with it.
        if ((percent - mRecordTimeInSec) >= 0.5) { // 0.5 seconds
            mRecordTimeInSec = percent;
            mPlayCheckTimeInSec = pushFrameTimeInSec;
            playCheckTime(mPlayCheckTimeInSec, mRecordTimeInSec);
        }

        // At 10 frames (1.0 s), a frame pushed at 12.345 s adds 1234 to mMixCheckList.
        if ((percent - mMixCheckTimesInSec) >= 1.0) { // 1 seconds
            if (mMixCheckList != null) {
                mMixCheckTimesInSec = percent;
                mMixCheckList.add((int) (pushFrameTimeInSec * 100));
            }
        }

        return true;
    }

    private static boolean parserMp3Data(byte[] data) {
        boolean isAudioDataReady = false;
        if (data == null || data.length <= 0) {
            return isAudioDataReady;
        }

        // The decoder is sized to this single packet; a negative handle means it failed, and the
        // player stays null.
        int MP3DecodeHandle = MP3DecoderEx.init(data.length);
        if (MP3DecodeHandle < 0) {
            synchronized (mAudioPlayerLock) {
                mAudioPlayer = null;
            }

            return isAudioDataReady;
        }

        byte[] pcmData = MP3DecoderEx.decode(MP3DecodeHandle, data,
                data.length, false);

        // The player is set up only when decoding yields PCM, yet the method still returns true
        // after a successful init.
        if (pcmData != null && pcmData.length > 0) {
            int samplerate = MP3DecoderEx.getSampleRate(MP3DecodeHandle);
            int channelsNum = MP3DecoderEx.getChannels(MP3DecodeHandle);
            int deepth = MP3DecoderEx.getBitDepth(MP3DecodeHandle);
            initPlayer(channelsNum, deepth, samplerate);
        }


        // The decoder is needed only to read the format, so it is released right after.
        MP3DecoderEx.unInit(MP3DecodeHandle);

        isAudioDataReady = true;
        return isAudioDataReady;
    }


    /**
     * Creates the player at most once, wiring in the item listener.
     */
    private static void createPlayer() {
        synchronized (mAudioPlayerLock) {
            if (mAudioPlayer == null) {
                mAudioPlayer = new AudioPlayer(mHandler);
                mAudioPlayer.setItemListener(new AudioItemListener());
            }
        }
    }

    /**
     * Releases the player, detaches its listener and nulls it, so the next packet builds a fresh
     * one.
     */
    private static synchronized void destoryPlayer() {
        synchronized (mAudioPlayerLock) {
            if (mAudioPlayer != null) {
                mAudioPlayer.release();
                mAudioPlayer.setItemListener((IPlayAudioItemListener) null);
                mAudioPlayer = null;
            }
        }
    }

    /**
     * Mutes without stopping, so queued audio keeps advancing while silent.
     */
    public static void blockPlay() {
        synchronized (mAudioPlayerLock) {
            if (mAudioPlayer != null) {
                mAudioPlayer.mute();
            }
        }
    }

    public static void resumePlay() {
        synchronized (mAudioPlayerLock) {
            if (mAudioPlayer != null) {
                mAudioPlayer.unmute();
            }
        }
    }

    /**
     * 初始化播放器
     *
     * @param channelCount 声道数
     * @param bitCount     采样位数
     * @param sampleRate   采样频率
     */
    public static void initPlayer(int channelCount, int bitCount, int sampleRate) {
        Log.d(TAG,
                "initPlayer: channelCount: " + channelCount + " bitrate: "
                        + bitCount + " samplerate: " + sampleRate);

        AudioParam audioParam = new AudioParam();
        audioParam.sampleRate = sampleRate;
        audioParam.audioFormat = 2;
        // Picks the channel setting from the channel count: one value for more than one channel,
        // another for mono.
        audioParam.channelConfig = (channelCount > 1) ? 3 : 2; // 2:1声道

        createPlayer();

        synchronized (mAudioPlayerLock) {
            if (mAudioPlayer != null) {
                // Samples per second over all channels; AudioPlayer counts 2 bytes per sample.
                mAudioPlayer.setBytesPerSecond(sampleRate * ((channelCount > 1) ? 2 : 1));
                mAudioPlayer.setAudioParam(audioParam);
            }
        }

        // Resets the packet count at setup; playOnAudioDataFromC then increments it for the packet
        // that triggered setup.
        mRecvOnDataPktCount = 0;

    }

    /**
     * Reads mPlayTime, which is zeroed at each play or publish start.
     */
    public static double getCurrentPlayTime() {
        return mPlayTime;
    }

    /**
     * A shared control object handed out by getPlayer.
     */
    private static ICommonPlayInterface mPlayControlInterface = new RtmpPlayInterface();

    public static ICommonPlayInterface getPlayer() {
        return mPlayControlInterface;
    }

}
