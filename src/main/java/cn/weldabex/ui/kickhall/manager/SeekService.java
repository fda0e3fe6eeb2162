package cn.weldabex.ui.kickhall.manager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.UrlHelper;
import com.iflytek.ihou.app.App;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.ASBPCacheMode;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.AudioStreamBufferPlayer;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.AudioStreamBufferPlayerListener;
import com.iflytek.player.AudioTrackPlayer;
import com.iflytek.player.PlayerControl;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.ASBPBufferStatus;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.ASBPPlayerStatus;
import com.iflytek.stream.player.item.PCMItem;
import com.iflytek.util.CaculateMp3Time;
import com.iflytek.util.MusicLog;
import com.iflytek.util.Util;

public class SeekService extends Service implements Runnable {
    /**
     * Seeks on request. The extra seekBarPosition is read as a percent of the duration, and is 0
     * when missing.
     */
    class MediaplayerBroadcastReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            // Any exception from the players is swallowed, so a failed seek is dropped without
            // notice.
            try {
                int position = intent.getIntExtra("seekBarPosition", 0);
                if (mIsLocal) {
                    if (mPcmPlayer != null) {
                        // A local seek is in milliseconds: for position 40 on a 200000 ms track,
                        // 40 * 200000 / 100 = 80000 ms, then playback resumes.
                        mPcmPlayer.seekTo(position * mPcmPlayer.getDurationMs() / 100);
                        mPcmPlayer.resume();
                    }
                    return;
                }
                if (mNetPlayer != null) {
                    // A paused stream is resumed before and after seekToTime. The float division
                    // keeps fractions, so 25 percent of 90.0 gives 22.5.
                    if (!mNetPlayer.isPlaying())
                        mNetPlayer.resume();
                    float seekTime = position * mNetPlayer.getDuration() / 100.0F;
                    mNetPlayer.seekToTime(seekTime);
                    mNetPlayer.resume();
                    return;
                }
            } catch (Exception exception) {
            }
        }

        final SeekService service;
        
        MediaplayerBroadcastReceiver(SeekService seekservice) {
            super();
            this.service = seekservice;
        }
    }

    /**
     * Turns PCM player events into service state. A duration report counts as the start, a finish
     * counts as completion, and errors go to a toast and the callback.
     */
    private class SeekServicePlayListener implements PlayerControl {

        // AudioTrackPlayer's events, passed on to the handlers below
        public void onOpening2() {
        }

        public void onPrepare2() {
        }

        /**
         * The duration report is the start signal: isPlaying becomes true and the callback gets
         * startPlay.
         */
        public void onDuration(int duration) {
            onStart();
        }

        public void onStarted2() {
        }

        public void onProgress2(int position) {
            onPlaying(position);
        }

        public void onBuffering2(int percent) {
        }

        public void onPaused2() {
            onPause();
        }

        public void onResumed2() {
            onResume();
        }

        public void onStopped2() {
        }

        public void onFinished2() {
            onCompletion();
        }

        public void reportError(int error, String message) {
            onError(error);
        }

        public void onBufferBegin() {
        }

        public void onBufferEnd() {
        }

        /**
         * Sends the seekbar update action with no extras, so the seekbar receiver reads a total of
         * 0 and leaves the bar and label unchanged. Then it clears isPlaying, which stops the
         * polling thread's broadcasts, and tells the callback.
         */
        public void onCompletion() {
            Intent intent = new Intent("cn.weldabex.boradcast.seekbar.update");
            sendBroadcast(intent);
            isPlaying = false;
            if (callback != null)
                callback.finishPlay();
        }

        /**
         * Every error code gets the same fixed message, both as a toast on mContext and through
         * the callback's onError.
         */
        public void onError(int i) {
            ToastHelper.showTextToast(mContext, "\u64ad\u653e\u6587\u4ef6\u4e0d\u5b58\u5728");
            if (callback != null)
                callback.onError("\u64ad\u653e\u6587\u4ef6\u4e0d\u5b58\u5728");
        }

        public void onFinish() {
        }

        public void onPause() {
        }

        public void onPlay() {
        }

        public void onPlaying(int i) {
        }

        /**
         * Resume only sets the flag, and the callback is not told.
         */
        public void onResume() {
            isPlaying = true;
        }

        public void onStart() {
            isPlaying = true;
            if (callback != null)
                callback.startPlay();
        }

        private SeekServicePlayListener() {
            super();
        }

    }

    /**
     * Same mapping for the stream player. Player start becomes onStart, and player exit becomes
     * onError when its status is Error and onStop for any other status.
     */
    private class SeekPlayerListener implements AudioStreamBufferPlayerListener {

        // AudioStreamBufferPlayer's events, passed on to the handlers below
        public void onBufferStart() {
        }

        public void onBufferProgress(float progress) {
        }

        public void onBufferExit(ASBPBufferStatus state) {
        }

        public void onDuration(float duration) {
        }

        public void onPlayerStart() {
            onStart(null);
        }

        public void onPlayerProgress(float progress) {
        }

        public void onWaitingForBuffer() {
        }

        public void onResumeFromWaitingForBuffer() {
        }

        public void onPlayerExit(ASBPPlayerStatus state) {
            if (state == ASBPPlayerStatus.Error) {
                onError(null, -1);
            } else {
                onStop(null);
            }
        }

        public void onBufferBegin(AudioStreamBufferPlayer player) {
        }

        public void onBufferEnd(AudioStreamBufferPlayer player) {
        }

        /**
         * The error code is ignored, and the toast and callback message match the PCM player's.
         */
        public void onError(AudioStreamBufferPlayer player, int errorCode) {
            ToastHelper.showTextToast(SeekService.this.mContext, "\u64ad\u653e\u6587\u4ef6\u4e0d\u5b58\u5728");
            if (SeekService.this.callback != null) {
                SeekService.this.callback.onError("\u64ad\u653e\u6587\u4ef6\u4e0d\u5b58\u5728");
            }
        }

        public void onFinish(AudioStreamBufferPlayer player) {
        }

        public void onStart(AudioStreamBufferPlayer player) {
            SeekService.this.isPlaying = true;
            if (SeekService.this.callback != null) {
                SeekService.this.callback.startPlay();
            }
        }

        /**
         * Mirrors PCM completion: a broadcast with no extras, isPlaying cleared, and finishPlay on
         * the callback.
         */
        public void onStop(AudioStreamBufferPlayer player) {
            Intent intent = new Intent("cn.weldabex.boradcast.seekbar.update");
            SeekService.this.sendBroadcast(intent);
            SeekService.this.isPlaying = false;
            if (SeekService.this.callback != null) {
                SeekService.this.callback.finishPlay();
            }
        }


    }

    /**
     * Receives the polling thread's broadcasts and moves the current bar to match. It reads int
     * extras in local mode and float extras in stream mode, matching what run() sends for each
     * mode.
     */
    public class SeekBarBroadCastReceiver extends BroadcastReceiver {
        final SeekService service;

        public SeekBarBroadCastReceiver(SeekService seekservice) {
            super();
            service = seekservice;
        }

        public void onReceive(Context context, Intent intent) {
            if (service.mIsLocal) {
                int position = intent.getIntExtra("position", 0);
                int total = intent.getIntExtra("total", 0);
                // A zero total, as in the completion broadcasts that carry no extras, skips every
                // update.
                if (total != 0) {
                    // Progress is a whole percent: position 30000 of total 120000 gives 25. The
                    // label shows the position in the standard time format.
                    int percent = position * 100 / total;
                    service.setTime(service.mPlayingTimeTv, CaculateMp3Time.getMp3PlayStandardTimeFormat(position));
                    service.mCurrentSeekBar.setProgress(percent);
                    service.mCurrentSeekBar.invalidate();
                    // A bar with one specific view id is set back to 0 as soon as it reaches 100.
                    // Other bars stay full.
                    if (percent == 100 && service.mCurrentSeekBar.getId() == 0x7f0a0544) {
                        service.mCurrentSeekBar.setProgress(0);
                        service.mCurrentSeekBar.invalidate();
                        return;
                    }
                }
            } else {
                float position = intent.getFloatExtra("position", 0.0F);
                float total = intent.getFloatExtra("total", 0.0F);
                // Stream values are floats, and the progress is truncated to an int: 45.5 of 182.0
                // gives 25. The label uses the seconds-based time format.
                if (total != 0.0F) {
                    service.setTime(service.mPlayingTimeTv, CaculateMp3Time.getMp3PlayTimeFormatBySecend(position));
                    service.mCurrentSeekBar.setProgress((int) (100F * position / total));
                    service.mCurrentSeekBar.invalidate();
                    return;
                }
            }
            return;
        }
    }

    class TextUpdateTask implements Runnable {
        final SeekService service;
        String text;
        TextView tv;

        @Override
        public void run() {

            tv.setText(text);
        }

        public TextUpdateTask(SeekService seekservice, TextView textview, String s) {
            super();
            service = seekservice;
            tv = textview;
            text = s;
        }
    }

    /**
     * Handles touch on the current bar. Dragging only updates the playing-time label, and the seek
     * itself happens once, on release.
     */
    private class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (SeekService.this.mIsLocal) {
                if (SeekService.this.mPcmPlayer == null) {
                    return;
                }
                // For progress 50 of max 100 on a 240000 ms track, time is 120000 ms. Changes made
                // through setProgress in the receiver have fromUser false and return here, so the
                // label is rewritten only while the user drags.
                int time = progress * SeekService.this.mPcmPlayer.getDurationMs() / seekBar.getMax();
                if (!fromUser) {
                    return;
                }
                SeekService.this.setTime(SeekService.this.mPlayingTimeTv, CaculateMp3Time.getMp3PlayStandardTimeFormat(time));
                return;
            }
            if (SeekService.this.mNetPlayer == null) {
                return;
            }
            // The stream time is cast to int after the division, dropping the fraction, and goes
            // through the same standard time format as the local branch.
            int time = (int) (progress * SeekService.this.mNetPlayer.getDuration() / seekBar.getMax());
            if (!fromUser) {
                return;
            }
            SeekService.this.setTime(SeekService.this.mPlayingTimeTv, CaculateMp3Time.getMp3PlayStandardTimeFormat(time));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            if (SeekService.this.mIsLocal) {
                if (SeekService.this.mPcmPlayer == null) {
                    return;
                }
                // Scaled by the bar's max: at progress 250 of max 1000 on a 240000 ms track, the
                // seek goes to 60000 ms.
                int time = seekBar.getProgress() * SeekService.this.mPcmPlayer.getDurationMs() / seekBar.getMax();
                SeekService.this.mPcmPlayer.seekTo(time);
                SeekService.this.mPcmPlayer.resume();
                return;
            }
            if (SeekService.this.mNetPlayer == null) {
                return;
            }
            // A paused stream is resumed before the seek and again after it.
            if (!SeekService.this.mNetPlayer.isPlaying()) {
                SeekService.this.mNetPlayer.resume();
            }
            // Here progress is read as a percent out of 100, whatever the bar's max: progress 25
            // on a duration of 180.0 seeks to 45.0.
            float seekTime = (float) ((double) SeekService.this.mNetPlayer.getDuration() * ((double) seekBar.getProgress() / 100.0D));
            SeekService.this.mNetPlayer.seekToTime(seekTime);
            SeekService.this.mNetPlayer.resume();
        }

        private SeekBarChangeHandler() {
            super();
        }
    }

    public static final String BROADCAST_MEDIAPLAYER_UPDATE = "cn.weldabex.boradcast.mediaplayer.update";

    public static final String BROADCAST_SEEKBAR_UPDATE = "cn.weldabex.boradcast.seekbar.update";

    public static final String TAG = "SeekService";

    /**
     * Receives startPlay, finishPlay and onError from the player listeners and from resetPlay.
     * While it is null, no one is told.
     */
    PlayStateListener callback;

    /**
     * Activity used for toasts and for posting label updates to its UI thread. It must be set
     * before any label update.
     */
    public BaseActivity mContext;

    /**
     * Bar currently bound to playback. Both the seekbar receiver and the change handler act on it.
     */
    public SeekBar mCurrentSeekBar;

    /**
     * After resetPlay at most one of mNetPlayer and mPcmPlayer is non-null, because stop() clears
     * both first. mIsLocal says which one applies.
     */
    AudioStreamBufferPlayer mNetPlayer;

    public SeekBar mOldSeekBar;

    AudioTrackPlayer mPcmPlayer;

    /**
     * Last URL or path played, stored after any rewriting. resetPlay() replays it, and the polling
     * thread stays idle while it is empty.
     */
    public String mPlayurl;

    SeekBar.OnSeekBarChangeListener seekbarChangListener = new SeekBarChangeHandler();

    private SeekBinder _playerServiceBinder = new SeekBinder(this);

    TextView mPlayingTimeTv;

    TextView mTotalTimeTv;

    IntentFilter paylerFilter;
    MediaplayerBroadcastReceiver playerReceiver;

    Thread mSeekbarThread;
    IntentFilter seekbarFilter;
    SeekBarBroadCastReceiver seekbarReceiver;
    /**
     * Records whether seekbarReceiver is registered, so it is not registered twice or unregistered
     * while absent.
     */
    boolean isRegisterReceiver = false;

    /**
     * Gates the polling thread's broadcasts. It becomes true on start and resume events and in
     * playOrPause, and false on stop, pause, completion and resetPlay.
     */
    boolean isPlaying = false;

    /**
     * Chooses the player for every seek, toggle and poll. resetPlay sets it from the URL prefix.
     */
    boolean mIsLocal;

    public IBinder onBind(Intent intent) {
        return _playerServiceBinder;
    }

    /**
     * The media-player receiver stays registered for the whole life of the service.
     * seekbarReceiver is only built here and is registered later by setSeekBar. The polling thread
     * starts at once and idles until a URL is set.
     */
    public void onCreate() {
        super.onCreate();
        playerReceiver = new MediaplayerBroadcastReceiver(this);
        paylerFilter = new IntentFilter("cn.weldabex.boradcast.mediaplayer.update");
        registerReceiver(playerReceiver, paylerFilter);
        seekbarReceiver = new SeekBarBroadCastReceiver(this);
        seekbarFilter = new IntentFilter("cn.weldabex.boradcast.seekbar.update");
        mSeekbarThread = new Thread(this);
        mSeekbarThread.start();
    }

    public void onDestroy() {
        super.onDestroy();
        // The interrupt ends the polling loop, which breaks on InterruptedException. Both players
        // are then stopped and the registered receivers removed.
        if (mSeekbarThread != null)
            mSeekbarThread.interrupt();
        stop();
        if (playerReceiver != null)
            unregisterReceiver(playerReceiver);
        if (isRegisterReceiver && seekbarReceiver != null) {
            unregisterReceiver(seekbarReceiver);
            isRegisterReceiver = false;
        }
    }

    /**
     * Toggles the active player according to its own playing state. With no player yet, it replays
     * mPlayurl, which does nothing if that is empty.
     */
    public void playOrPause() {
        if (mIsLocal) {
            if (mPcmPlayer != null) {
                if (mPcmPlayer.isPlaying()) {
                    mPcmPlayer.pause();
                    isPlaying = false;
                } else {
                    mPcmPlayer.resume();
                    isPlaying = true;
                }
            } else {
                resetPlay();
            }
        } else if (mNetPlayer != null) {
            if (mNetPlayer.isPlaying()) {
                mNetPlayer.pause();
                isPlaying = false;
            } else {
                mNetPlayer.resume();
                isPlaying = true;
            }
        } else {
            resetPlay();
        }
    }

    /**
     * The same bar means toggle. A different bar detaches the old one, stops playback and starts s
     * from the beginning.
     */
    public void playOrPause(SeekBar seekbar, String s) {
        if (mCurrentSeekBar == seekbar) {
            playOrPause();
        } else {
            setSeekBar(seekbar);
            resetPlay(s);
        }
    }

    public void resetPlay() {
        if (!TextUtils.isEmpty(mPlayurl))
            resetPlay(mPlayurl);
    }

    public void resetPlay(String s) {
        isPlaying = false;
        mPlayurl = s;
        stop();
        if (mPlayurl.startsWith("http://")) {
            // The URL may first be rewritten against the app's domain table and is then passed
            // through UrlHelper.convertUrl. The result is kept in mPlayurl, so a later resetPlay()
            // reuses the converted form.
            if (Util.isNeedRepalceUrl()) {
                mPlayurl = Util.replaceUrl(mPlayurl, App
                        .getDomainDics());
                MusicLog.printLog("replaceUrl", mPlayurl);
            }
            mPlayurl = UrlHelper.convertUrl(mPlayurl);
            mIsLocal = false;
            mNetPlayer = new AudioStreamBufferPlayer(null);
            mNetPlayer
                    .setListener(new cn.weldabex.ui.kickhall.manager.SeekPlayerListener(this));
            // Streaming starts at once with a RAM cache, and its start and exit arrive through the
            // listener.
            mNetPlayer
                    .startWithUrl(mPlayurl, ASBPCacheMode.RAM);
        } else {
            mIsLocal = true;
            mPcmPlayer = new AudioTrackPlayer();
            mPcmPlayer.setListener(new cn.weldabex.ui.kickhall.manager.SeekServicePlayListener(this));
            // An open result of -1 is reported with the same fixed message as a toast and through
            // the callback.
            if (mPcmPlayer.open(new PCMItem(mPlayurl)) == -1) {
                ToastHelper.showTextToast(mContext, "\u64ad\u653e\u6587\u4ef6\u4e0d\u5b58\u5728");
                if (callback != null)
                    callback.onError("\u64ad\u653e\u6587\u4ef6\u4e0d\u5b58\u5728");
            }
        }
    }

    /**
     * Polls ten times a second. Local mode sends int milliseconds from the PCM player and stream
     * mode sends float progress and duration. The receiver relies on these types matching
     * mIsLocal.
     */
    public void run() {
        while (true) {
            try {
                Thread.sleep(100L);
                if (TextUtils.isEmpty(mPlayurl)) {
                    continue;
                }
                if (isPlaying) {
                    if (mIsLocal && mPcmPlayer != null) {
                        int position = mPcmPlayer.getPositionMs();
                        Intent intent = new Intent("cn.weldabex.boradcast.seekbar.update");
                        Logger.d("SeekService", "seek currentpostion = " + position);
                        int total = mPcmPlayer.getDurationMs();
                        intent.putExtra("position", position);
                        intent.putExtra("total", total);
                        sendBroadcast(intent);
                    } else {
                        // Reached in local mode with no PCM player or in stream mode with no
                        // stream player, and nothing is sent.
                        if (mIsLocal || mNetPlayer == null) {
                            continue;
                        }
                        float progress = mNetPlayer.getPlayerProgress();
                        float duration = mNetPlayer.getDuration();
                        Intent intent = new Intent("cn.weldabex.boradcast.seekbar.update");
                        intent.putExtra("position", progress);
                        intent.putExtra("total", duration);
                        sendBroadcast(intent);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt, which onDestroy sends, is the only way out of the loop.
                break;
            } catch (Exception e) {
                // Any other exception is logged, and polling goes on with the next tick.
                e.printStackTrace();
            }

        }
    }

    /**
     * Stops playback whenever a previous bar exists, even if it is the same bar, and clears that
     * bar's listener and progress. It then registers the seekbar receiver for the new bar. It does
     * not attach the change handler; updateSeekBar does that.
     */
    public void setSeekBar(SeekBar seekbar) {
        if (mCurrentSeekBar != null) {
            stop();
            mCurrentSeekBar.setOnSeekBarChangeListener(null);
            if (isRegisterReceiver) {
                // If unregistering fails, the error is logged and the flag stays true, so the
                // register step below is skipped.
                try {
                    unregisterReceiver(seekbarReceiver);
                    isRegisterReceiver = false;
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
            mCurrentSeekBar.setProgress(0);
        }
        mCurrentSeekBar = seekbar;
        if (!isRegisterReceiver) {
            registerReceiver(seekbarReceiver, seekbarFilter);
            isRegisterReceiver = true;
        }
    }

    /**
     * Posts the text change to mContext's UI thread, so the receivers and the change handler can
     * both call it.
     */
    public void setTime(TextView textview, String s) {
        mContext.runOnUiThread(new cn.weldabex.ui.kickhall.manager.TextUpdateTask(this, textview, s));
    }

    /**
     * Both labels must be non-null, because each is invalidated here.
     */
    public void setTimeTv(TextView textview, TextView textview1) {
        mPlayingTimeTv = textview;
        mTotalTimeTv = textview1;
        mPlayingTimeTv.invalidate();
        mTotalTimeTv.invalidate();
    }

    /**
     * Works with no player present. It stops and drops both players and clears isPlaying, which
     * stops the polling broadcasts.
     */
    public void stop() {
        if (mPcmPlayer != null) {
            mPcmPlayer.stop();
            mPcmPlayer = null;
        }
        if (mNetPlayer != null) {
            mNetPlayer.stop();
            mNetPlayer = null;
        }
        isPlaying = false;
    }

    /**
     * Swaps in a bar without stopping playback or touching the receiver, and attaches the drag
     * handler so that user seeks reach the player.
     */
    public void updateSeekBar(SeekBar seekbar) {
        mCurrentSeekBar = seekbar;
        mCurrentSeekBar.setOnSeekBarChangeListener(seekbarChangListener);
    }

}
