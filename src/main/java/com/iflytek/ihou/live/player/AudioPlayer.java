/*
 * Plays MP3 data queued as DataItems through an AudioTrack, using two worker threads that this
 * player creates and joins. The expected order is: construct, which opens the MP3 decoder and both
 * data sources; setAudioParam; start to build the track; resume to launch the threads; pause or
 * finishPlayback to stop them; release to free the track and decoder. Each state change goes
 * through setState, which also posts it to the Handler.
 */
package com.iflytek.ihou.live.player;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.iflytek.codec.MP3DecoderEx;
import com.iflytek.util.MusicLog;

public class AudioPlayer implements IPlayComplete {

    // 播放状态：0--未初始化，1--已初始化/暂停，2--播放中
    int state = 0;

    DataSource primarySource;// 主数据源

    DataSource secondarySource;// 备用数据源

    private AudioParam audioParam;

    AudioTrack audioTrack;

    private AudioDecodeThread playThread;

    private AudioPlayThread decodeThread;

    byte[] buffer;// 临时存放数据

    int decoderHandle = -1;// MP3解码器句柄,从MP3DecoderEx.init()获取

    int bytesPerSecond;// 每秒字节数

    int bytesPerMs;// 毫秒值

    int reserved;

    private boolean initialized = false;// 是否已初始化AudioPlayer

    boolean stopRequested = false;// 是否停止播放主数据源

    boolean decodeStopping = false;// 是否要停止解码线程

    boolean playStopping = false;// 是否要停止播放线程

    IPlayAudioItemListener itemListener = null;// 播放监听器

    private Handler handler;// 初始化时获取，用于状态通知

    /**
     * Static, so mute or unmute on any player sets it for every instance.
     */
    static boolean muted = false;// 是否静音

    /**
     * 构造
     * @param handler 用于接收播放状态变化的通知
     */
    public AudioPlayer(Handler handler) {
        stopRequested = false;
        this.handler = handler;
        createSources();
        MusicLog.printLog("gqshi", "init--Decoder");
        decoderHandle = MP3DecoderEx.init(4096);
        buffer = new byte[1024];
    }

    /**
     * Synchronized; each change sends a Message with what = 16 and the new state as obj, and with
     * a null Handler only the field is updated.
     */
    private synchronized void setState(int state) {
        this.state = state;
        if (handler != null) {
            Message msg = handler.obtainMessage(16);
            msg.obj = this.state;
            msg.sendToTarget();
        }
    }

    /**
     * 创建主、副数据源
     */
    private void createSources() {
        primarySource = new DataSource();
        // 副数据源不设大小限制
        secondarySource = new DataSource();
    }

    /**
     * 创建AudioTrack
     */
    private void createAudioTrack() {
        // Uses the smallest buffer the platform allows for these parameters, in streaming mode; an
        // exception here is caught by start(), which returns false and stays uninitialized.
        int bufferSize = AudioTrack.getMinBufferSize(audioParam.sampleRate, audioParam.channelConfig,
                audioParam.audioFormat);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioParam.sampleRate, audioParam.channelConfig,
                audioParam.audioFormat, bufferSize, AudioTrack.MODE_STREAM);
    }

    /**
     * 释放AudioTrack
     */
    final void releaseAudioTrack() {
        if (audioTrack != null) {
            try {
                // stop() throws IllegalStateException on a track that was never initialized; it is
                // ignored so the release in the finally block still runs.
                audioTrack.stop();
            } catch (IllegalStateException ex) {

            } finally {
                if (audioTrack != null) {
                    audioTrack.release();
                    audioTrack = null;
                }
            }
        }
    }

    /**
     * 开启解码线程
     */
    private void startDecodeThread() {
        // A new thread is made only if none exists or the last one was told to stop, and the flag
        // is cleared first so the new one starts without the old stop request. After a stop the
        // old reference and the true flag remain, which lets the next start replace it.
        if (decodeThread == null || decodeStopping) {
            decodeStopping = false;
            decodeThread = new AudioPlayThread(this);
            decodeThread.start();
        }
    }

    /**
     * 开启播放线程
     */
    private void startPlayThread() {
        if (playThread == null || playStopping) {
            playStopping = false;
            playThread = new AudioDecodeThread(this);
            playThread.start();
        }
    }

    /**
     * 开启解码线程与播放线程
     */
    private void startThreads() {
        startDecodeThread();
        startPlayThread();
    }

    /**
     * 停止解码线程
     */
    private void stopDecodeThread() {
        if (decodeThread != null) {
            decodeStopping = true;
            try {
                // join blocks the caller until the thread ends, so pause and finishPlayback return
                // only after it has; an interrupt ends the wait early and is ignored.
                decodeThread.join();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * 停止播放线程
     */
    private void stopPlayThread() {
        if (playThread != null) {
            playStopping = true;
            try {
                playThread.join();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * 停止解码线程与播放线程
     */
    private void stopThreads() {
        stopDecodeThread();
        stopPlayThread();
    }

    /**
     * 设置每秒的字节数量
     * @param bytesPerSecond 每秒字节数量
     */
    public void setBytesPerSecond(int bytesPerSecond) {
        // bytesPerMs is derived from this by integer division: 88200 gives 88200 * 2 / 1000 = 176.
        this.bytesPerSecond = bytesPerSecond;
        // 一个采样点2个字节
        this.bytesPerMs = (this.bytesPerSecond * 2) / 1000;
    }

    /**
     * 设置音频参数
     * @param newAudioParam 新的音频参数
     */
    public void setAudioParam(AudioParam newAudioParam) {
        this.audioParam = newAudioParam;
        MusicLog.printLog("gqshi", "audio--info--" + audioParam.channelConfig + "--" + audioParam.sampleRate + "--" + audioParam.audioFormat);
    }

    /**
     * 向主数据源添加一段数据
     * @param item 一段数据
     */
    public void addItem(DataItem item) {
        // Whether the source accepted the item is not reported to the caller.
        primarySource.offerItem(item);
    }

    public void setItemListener(IPlayAudioItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 开始
     * @return true--开始成功
     */
    public boolean start() {
        // Fails without audio parameters; a second call after success returns true without
        // rebuilding the track.
        if (primarySource == null || secondarySource == null || audioParam == null)
            return false;

        // 初始化AudioTrack
        if (!initialized) {
            try {
                createAudioTrack();
            } catch (Exception e) {
                MusicLog.printLog("iHouPkClient", e);
                return false;
            }
            initialized = true;
            setState(1);
        }
        return true;
    }

    /**
     * 释放资源
     */
    public boolean release() {
        // Pausing first stops both threads, then the track and the decoder handle are released.
        pause();

        releaseAudioTrack();

        initialized = false;
        setState(0);

        MusicLog.printLog("gqshi", "unInit--Decoder");
        MP3DecoderEx.unInit(decoderHandle);
        return true;
    }

    /**
     * 恢复播放
     * @return true--有效
     */
    public boolean resume() {
        if (!initialized)
            return false;

        // Only states 1 and 3 restart the threads; in state 2 they are left running and the call
        // still returns true.
        switch (state) {
            case 1:
            case 3:
                setState(2);
                startThreads();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 暂停播放
     * @return true--有效
     */
    public boolean pause() {
        if (!initialized)
            return false;

        // State 1 is posted before the threads are joined, so the Handler hears of the pause while
        // the threads may still be finishing.
        setState(1);
        stopThreads();
        return true;
    }

    /**
     * 主数据源是否为空
     * @return true--为空
     */
    public boolean isPrimarySourceEmpty() {
        return primarySource.isEmpty();
    }

    /**
     * 从数据源是否为空
     * @return true--为空
     */
    public boolean isSecondarySourceEmpty() {
        return secondarySource.isEmpty();
    }

    /**
     * 主从数据源是否均为空
     * @return true--均为空
     */
    public boolean isBothSourcesEmpty() {
        return isPrimarySourceEmpty() && isSecondarySourceEmpty();
    }

    public void markStopRequested() {
        this.stopRequested = true;
    }

    /**
     * 停止解码与播放（除非通过resume()来恢复）
     */
    public void finishPlayback() {
        // Unlike pause, this runs even when not initialized, and it keeps state 3 instead of
        // overwriting it with 1.
        stopThreads();
        if (state != 3) {
            setState(1);
        }
    }

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }
}
