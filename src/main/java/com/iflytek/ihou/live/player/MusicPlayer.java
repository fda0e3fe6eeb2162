/*
 * Plays audio files from the app's assets through an Android MediaPlayer, reports lifecycle events
 * to PlayerEventListener objects and exposes position and duration through ICommonPlayInterface.
 * open moves to OPENING, tells listeners, then startPlayback swaps in a new MediaPlayer, sets a
 * volume read from ChallengePrefs, prepares it synchronously and starts it. stop goes through
 * reset, which installs a freshly configured MediaPlayer, returns to READY and passes the old one
 * to a background task, then notifies onStopped. Because the player field is replaced on open and
 * stop, code should read it fresh each time rather than keep a reference.
 */
package com.iflytek.ihou.live.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.util.MusicLog;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayer implements ICommonPlayInterface{

    /**
     * Replaced by both startPlayback and reset, so it always refers to the current instance only.
     */
    MediaPlayer player = new MediaPlayer();
    private List<PlayerEventListener> listeners = new ArrayList<MusicPlayer.PlayerEventListener>();
    private PlayState playState = PlayState.READY;
    private Context context = null;

    /**
     * Cleared by open; nothing in this class sets it to true.
     */
    boolean stopRequested = false;

    /**
     * Last position read by getCurrentPosition, falling back to 0 when the player throws.
     */
    int currentPosition = 0;

    private String source = null;
    private float normalVolume = 0.3f;
    private float duckedVolume = 0.3f;

    public interface PlayerEventListener
    {
        public void onPrepared();
        public void onBufferingUpdate(int percent);
        public void onOpening();
        public void onError(int how);
        public void onCompletion();
        public void onSeekComplete();
        public void onStopped();
    }

    public enum PlayState
    {
        UNINIT       //表示基础初始化尚未初始化。
        , READY      //表示基础已经初始化完成， 可以调用open函数打开任务。
        , PREPARE
        , OPENING    //表示在调用open函数后，等待播放的表示。
        , PLAYING    //播放中
        , PAUSED     //暂停中
    }

    /**
     * Listeners are called in list order, by index, on the caller's thread.
     */
    void notifyBuffering(int percent)
    {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onBufferingUpdate(percent);
        }
    }

    void notifyError(int error)
    {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onError(error);
        }
    }

    /**
     * Keeps the application context, which lives longer than any Activity, for asset access and
     * the wake lock.
     */
    public MusicPlayer(Context context) {
        this.context = context.getApplicationContext();
        initPlayer();
    }

    /**
     * Plays an asset file through a newly created player, prepared synchronously.
     */
    private void startPlayback(String path){
        //打开音频文件
        try {
            // The stored tool volume is applied equally to the left and right channels.
            ChallengePrefs songEntity = ChallengePrefs.getInstance(context);
            float volume = songEntity.getPkLiveToolVolume();

            // openFd throws for a missing asset; that falls into the last catch, which only logs
            // and leaves the state at OPENING.
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(path);
            // The previous player is released before the replacement exists, so nothing can play
            // between these two lines.
            player.release();
            player = new MediaPlayer();
            player.setVolume(volume, volume);
            // Offset and length are needed because an asset's descriptor points into the packaged
            // APK, not a separate file.
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());

            // prepare blocks the calling thread until the asset is loaded, so open returns only
            // after playback has started.
            player.prepare(); //同步进行准备，加载
            player.start();

        } catch (IllegalArgumentException e) {
            // Each error path stops first, which resets to READY, then reports its own code: 10
            // here, 11 for an illegal state.
            stop();
            notifyError(10);
            MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalStateException e) {
            stop();
            notifyError(11);
            MusicLog.printLog("iHouPkClient", e);
        } catch (Exception e) {
            MusicLog.printLog("iHouPkClient", e);
        }
    }

    /**
     * Starts at 0.1 volume, keeps the CPU awake with a partial wake lock and plays on the music
     * stream. Each callback is routed to a listener object built around this instance.
     */
    final void initPlayer()
    {
        player.setVolume(0.1f, 0.1f);
        player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MusicPlayerCompletionListener(this));
        player.setOnBufferingUpdateListener(new MusicPlayerBufferingListener(this));
        player.setOnPreparedListener(new MusicPlayerPreparedListener(this));
        player.setOnSeekCompleteListener(new MusicPlayerSeekListener(this));
        player.setOnInfoListener(new MusicPlayerInfoListener(this));
        player.setOnErrorListener(new MusicPlayerErrorListener(this));
    }

    /**
     * The new player is installed and set up before the old one is handed to
     * MediaPlayerReleaseTask on its own thread, so the caller does not wait on it.
     */
    private void reset()
    {
        MediaPlayer oldPlayer = player;

        player = new MediaPlayer();
        initPlayer();

        setPlayState(PlayState.READY);

        new Thread(new MediaPlayerReleaseTask(this, oldPlayer)).start();
    }

    final void notifyPrepared()
    {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onPrepared();
        }
    }

    final void notifySeekComplete()
    {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onSeekComplete();
        }
    }

    final void notifyCompletion()
    {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onCompletion();
        }
    }

    private void notifyStopped()
    {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onStopped();
        }
    }

    private void notifyOpening()
    {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onOpening();
        }
    }

    public int getDuration()
    {

        // Returns 0 when the player throws, for example when it holds no prepared media.
        int d = 0;
        try
        {
            d = this.player.getDuration();
        }
        catch (Exception e)
        {
            MusicLog.printLog("iHouPkClient", e);
        }
        return d;
    }

    public void setPlayState(PlayState newState)
    {
        this.playState = newState;
    }

    /**
     * Listeners receive onOpening before startPlayback runs; if that fails they then receive
     * onError and onStopped.
     */
    public void open(String path)
    {
        this.stopRequested = false;

        setPlayState(PlayState.OPENING);
        notifyOpening();

        startPlayback(path);
    }

    /**
     * Does nothing while recording is true.
     */
    public void openIfAllowed(String path, boolean recording)
    {
        if (recording) {
            return;
        }
        open(path);
    }
    public int getCurrentPosition()
    {
        try
        {
            this.currentPosition = this.player.getCurrentPosition();
        }
        catch (Exception e)
        {
            this.currentPosition = 0;
        }

        return this.currentPosition;
    }

    /**
     * reset runs first, so onStopped handlers already see READY and a new player.
     */
    public void stop() {
        reset();
        notifyStopped();
    }

    @Override
    public int getMillCurrentTime() {
        return getCurrentPosition();
    }

    @Override
    public int getMillDuration() {
        return getDuration();
    }

    @Override
    public EPlayType getPlayType() {
        return EPlayType.System_Player;
    }

    @Override
    public void stopPlay() {
        stop();
    }
}
