/*
 * Plays back one of two recordings from a singing battle, left or right, through
 * StreamAudioPlayer, while LyricsView shows the lyrics with per-line scores for both sides.
 * onCreate first finishes any SeekPlayerActivity held in ListHolder. It then reads the
 * BattleRecord and ItemEntity extras and builds a MusicInfo2 by Base64-decoding and DES-decrypting
 * the lyrics and score data. After that it inflates and fills the views, resets the player state,
 * registers for call-state changes and clicks the left button to start playback. Each start
 * creates a fresh player; onPrepared begins playback, completion and error hand work to the UI
 * thread, and reset releases the player.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.kickhall.activity.SeekPlayerActivity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.engine.Lyrics;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.http.request.entity.ExtendedParams;
import com.iflytek.http.request.entity.ItemEntity;
import com.iflytek.http.request.xml.ScoreDetailXmlParser;
import com.iflytek.ihou.app.ListHolder;
import com.iflytek.media.streamaudioplayer.StreamAudioPlayer;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.Base64;
import com.iflytek.util.DensityUtil;
import com.iflytek.util.DesManager;
import com.iflytek.util.NetworkHelper;
import com.iflytek.util.StringUtil;
import com.iflytek.util.TelephonyListenerManager;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.widget.LyricsView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 收听对战录音并显示歌词的界面
 * 
 */
public class ListenMusicActivity extends BaseActivity implements
        StreamAudioPlayer.OnCompletionListener, StreamAudioPlayer.OnErrorListener,
        StreamAudioPlayer.OnPreparedListener,
        TelephonyListenerManager.ICallStateChangeListener {
    /**
     * Directory name passed to ImageCacheParams for the disk cache of the two user tiles.
     */
    private static final String IMAGE_CACHE_DIR = "ListenMusicActivityUserTile";
    /**
     * 不播放激活状态
     */
    public static final int CONTROLLER_NONE = 0;

    /**
     * 左边播放控制
     */
    public static final int CONTROLLER_LEFT = 0;

    /**
     * 右边播放控制
     */
    public static final int CONTROLLER_RIGHT = 1;

    /**
     * 房间信息
     */
    public static final String EXTRA_CHALLENGE_INFO = "com.iflytek.ihoupk.intent.extra.CHALLENGE_INFO";

    /**
     * 房间详细信息
     */
    public static final String EXTRA_CHALLENGE_RES_INFO = "com.iflytek.ihoupk.intent.extra.CHALLENGE_RES_INFO";

    /**
     * Both are set only when the extras have the expected types; prepareData fills mMusicInfo only
     * when both are non-null.
     */
    private BattleRecord mChallengeInfo;
    private ItemEntity mChallengeResInfo;

    // views
    private TextView mTopTitle;
    private TextView mRoomName;
    private TextView mMusicDateTime;
    private View mButtonLeft;
    private ImageView mUserTileLeft;
    private TextView mUserNameLeft;
    private View mControlIconLeft;
    private View mButtonRight;
    private ImageView mUserTileRight;
    private TextView mUserNameRight;
    private View mControlIconRight;
    ProgressBar mPlayProgress;

    // data
    private MusicInfo2 mMusicInfo;

    // 图片缓存
    private ImageFetcher mImageFetcher;

    /**
     * reset cancels this timer and clears it to null.
     */
    Timer mTimer;

    // mediaplayer
    StreamAudioPlayer mMediaPlayer;

    // 歌词控件
    LyricsView mLyricsView;

    // 用于记录上一次播放的控制字
    int mPrevClickController = CONTROLLER_NONE;

    // 是否是有来电话被mediaplayer暂停播放的
    private boolean mIsPausedByCall = false;

    /**
     * 继续播放视频或者声音
     */
    final void continueMediaPlayer(int controller) {
        // Resumes the existing player without preparing again; any controller other than
        // CONTROLLER_LEFT (0) selects the right-hand views. Callers must make sure mMediaPlayer is
        // non-null.
        mMediaPlayer.play();
        switch (controller) {
            case CONTROLLER_LEFT:
                mButtonLeft.setSelected(true);
                mControlIconLeft.setSelected(true);
                break;
            default:
                mButtonRight.setSelected(true);
                mControlIconRight.setSelected(true);
                break;
        }
    }

    /**
     * 解密数据
     */
    private String decrypt(String encryptedData, String key) {
        // Decodes the Base64 text to bytes, DES-decrypts them with the key, then decodes the
        // result as UTF-8. A null result from DesManager gives "". If UTF-8 is unsupported, the
        // platform default charset is used.
        byte[] decodedBytes = Base64.decode(encryptedData.getBytes());
        byte[] decryptedBytes = DesManager.desDescrypt(decodedBytes, key);
        String str = "";
        if (decryptedBytes == null) {
            str = "";
        } else {
            try {
                str = new String(decryptedBytes, "UTF-8");
            } catch (UnsupportedEncodingException e2) {
                str = new String(decryptedBytes);
            }
        }
        return str;
    }

    /**
     * 查找控件
     */
    private void findViews() {
        // Inflates the layout; it must run before initViews and reset, which dereference these
        // views.
        setContentView(R.layout.listen_music_activity);
        mLyricsView = (LyricsView) findViewById(R.id.lyrics);
        mButtonLeft = findViewById(R.id.layout_left);
        mButtonRight = findViewById(R.id.layout_right);
        mTopTitle = (TextView) findViewById(R.id.top_title);
        mRoomName = (TextView) findViewById(R.id.room_name);
        mMusicDateTime = (TextView) findViewById(R.id.music_datetime);
        mUserTileLeft = (ImageView) findViewById(R.id.user_tile_left);
        mUserNameLeft = (TextView) findViewById(R.id.user_name_left);
        mControlIconLeft = findViewById(R.id.control_icon_left);
        mUserTileRight = (ImageView) findViewById(R.id.user_tile_right);
        mUserNameRight = (TextView) findViewById(R.id.user_name_right);
        mControlIconRight = findViewById(R.id.control_icon_right);
        mPlayProgress = (ProgressBar) findViewById(R.id.play_progress);
    }

    /**
     * 获取传入的房间信息
     */
    private void getExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The resource extra is read only when the challenge extra is a BattleRecord;
            // instanceof is false for null, so a missing extra leaves both fields null.
            Serializable obj = intent.getSerializableExtra(EXTRA_CHALLENGE_INFO);
            if (obj instanceof BattleRecord) {
                mChallengeInfo = (BattleRecord) obj;
                obj = intent.getSerializableExtra(EXTRA_CHALLENGE_RES_INFO);
                if (obj instanceof ItemEntity) {
                    mChallengeResInfo = (ItemEntity) obj;
                }
            }
        }
    }

    /**
     * 初始化图片缓存
     */
    private void initImageFetcher() {
        // The images are cached only on disk, so tiles are served from disk or fetched again and
        // are not held in memory.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                this, IMAGE_CACHE_DIR);
        // 设置硬盘缓存为2M
        cacheParams.diskCacheSize = 1024 * 1024 * 2;
        // 不缓存到内存
        cacheParams.memoryCacheEnabled = false;

        // Tiles are requested at the home_image_size dimension. default_userface shows while
        // loading, and bytes are read through BitmapMultiInputStream.
        mImageFetcher = new ImageFetcher(this,
                getResources().getDimensionPixelSize(R.dimen.home_image_size));
        mImageFetcher.setLoadingImage(R.drawable.default_userface);
        ImageFetcher.InputStreamParams inputStreamParams = new ImageFetcher.InputStreamParams(
                BitmapMultiInputStream.class);
        mImageFetcher.setInputStreamParams(inputStreamParams);
        mImageFetcher.addImageCache(cacheParams);
    }

    /**
     * 初始化控件显示样式
     */
    private void initLyricsViewStyle() {
        // All sizes go through DensityUtil.dip2px, so the dp values scale with screen density.
        mLyricsView.setLyricColor(0xff5c5c5c, 0xd0ffffff, 0xffffaa00,
                DensityUtil.dip2px(this, 7));
        mLyricsView.setLyricTextSize(DensityUtil.dip2px(this, 20));
        mLyricsView.setLineSpacing(DensityUtil.dip2px(this, 20));
        mLyricsView.setScoreColor(0xff5c5c5c, 0xffffffff);
        mLyricsView.setScoreTextSize(DensityUtil.dip2px(this, 16),
                DensityUtil.dip2px(this, 16));
        mLyricsView.setScoreTextPadding(DensityUtil.dip2px(this, 5),
                DensityUtil.dip2px(this, 11));
        mLyricsView.setScoreBackgroundSize(DensityUtil.dip2px(this, 48),
                DensityUtil.dip2px(this, 23));
        mLyricsView.setBackgroundResource(R.drawable.default_img);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Depends on mMusicInfo from prepareData and on findViews. The genre and language slots
        // carry the host and challenger names, decoded with fromHttpToString. The album and cover
        // slots carry their icon URLs, loaded only when non-empty.
        initLyricsViewStyle();
        mTopTitle.setText(StringUtil.replaceSongName(mMusicInfo.getSongName()));
        mRoomName.setText(mMusicInfo.getSinger());
        mMusicDateTime.setText(mMusicInfo.getReleaseDate());
        mUserNameLeft.setText(StringUtil.fromHttpToString(mMusicInfo.getGenre()));
        mUserNameRight.setText(StringUtil.fromHttpToString(mMusicInfo.getLanguage()));
        mLyricsView.setLyrics(mMusicInfo.getLyrics());
        // Left plays the video URL and right plays the lyrics URL, as chosen in startMediaPlayer
        // by the controller passed here.
        mButtonLeft.setOnClickListener(new PlayButtonClickListener(this,
                CONTROLLER_LEFT));
        mButtonRight.setOnClickListener(new PlayButtonClickListener(this,
                CONTROLLER_RIGHT));
        if (!StringUtil.isNullOrEmpty(mMusicInfo.getAlbum())) {
            mImageFetcher.loadImage(mMusicInfo.getAlbum(), mUserTileLeft);
        }
        if (!StringUtil.isNullOrEmpty(mMusicInfo.getCover())) {
            mImageFetcher.loadImage(mMusicInfo.getCover(), mUserTileRight);
        }
    }

    /**
     * 暂停播放视频或者声音
     */
    final void pauseMediaPlayer(int controller) {
        // Mirrors continueMediaPlayer: it pauses the shared player and clears the selection on the
        // side the controller picks.
        mMediaPlayer.pause();
        switch (controller) {
            case CONTROLLER_LEFT:
                mButtonLeft.setSelected(false);
                mControlIconLeft.setSelected(false);
                break;
            default:
                mButtonRight.setSelected(false);
                mControlIconRight.setSelected(false);
                break;
        }
    }

    /**
     * 准备数据
     */
    private void prepareData() {
        Lyrics lyrics = null;

        // MusicInfo2 is always created, even when the extras are missing, so initViews never gets
        // a null mMusicInfo.
        mMusicInfo = new MusicInfo2(this);
        if (mChallengeInfo != null && mChallengeResInfo != null) {
            // The record's endTime goes in the song-name slot shown as the top title, content goes
            // in the singer slot shown as the room name, and description goes in the date line.
            mMusicInfo.setSongName(mChallengeInfo.endTime);
            mMusicInfo.setSinger(mChallengeInfo.content);
            mMusicInfo.setReleaseDate(mChallengeInfo.description);

            List scores = null;

            // A score parse failure is only logged; the lyrics are then parsed with null scores.
            try {
                scores = prepareScores();
            } catch (Exception e) {
                Log.e("ListenMusicActivity", "parse scores failed.", e);
            }

            // Empty lyrics data leaves lyrics null, and a decrypt or parse failure also leaves it
            // null, so setLyrics may receive null.
            if (StringUtil.isNullOrEmpty(mChallengeResInfo.lyricsData)) {
                lyrics = null;
                Log.e("ListenMusicActivity", "lyrics is null");
            } else {
                try {
                    // The same key decrypts the lyrics and both score blocks.
                    String lyricsStr = decrypt(mChallengeResInfo.lyricsData,
                            mChallengeResInfo.key);
                    lyrics = Lyrics.parse(lyricsStr, scores);
                } catch (Exception e) {
                    Log.e("ListenMusicActivity", "parse lyrics failed.", e);
                }
            }
            mMusicInfo.setLyrics(lyrics);

            // A missing host gets the placeholder name "未知用户" and an empty icon URL; the
            // challenger branch below does the same for its side.
            if (mChallengeInfo.hoster != null) {
                mMusicInfo.setGenre(mChallengeInfo.hoster.url2);
                mMusicInfo.setAlbum(mChallengeInfo.hoster.iconUrl);
            } else {
                mMusicInfo.setGenre("未知用户");
                mMusicInfo.setAlbum("");
            }

            if (mChallengeInfo.challenger != null) {
                mMusicInfo.setLanguage(mChallengeInfo.challenger.url2);
                mMusicInfo.setCover(mChallengeInfo.challenger.iconUrl);
            } else {
                mMusicInfo.setLanguage("未知用户");
                mMusicInfo.setCover("");
            }

            // 设置视频的URL
            mMusicInfo.setVideoUrl(mChallengeResInfo.getVideoUrl());
            // 设置声音的URL
            mMusicInfo.setLyricsUrl(mChallengeResInfo.getLyricsUrl());
        }
    }

    /**
     * 解析score
     */
    private List prepareScores() {
        // Pairs left and right scores by index into Lyrics.ListenScore, padding the shorter side
        // with "0". Example: three left entries and two right gives three pairs, and the third has
        // right "0". Each score is the subtitle field of an ExtendedParams.
        List scores = new ArrayList();
        List leftScores;
        List rightScores;

        // Only null data is treated as absent here; the lyrics check in prepareData also skips
        // empty strings.
        if (mChallengeResInfo.leftScoresData != null) {
            String leftScoresStr = decrypt(mChallengeResInfo.leftScoresData,
                    mChallengeResInfo.key);
            ScoreDetailXmlParser parser = new ScoreDetailXmlParser(leftScoresStr);
            leftScores = parser.getScores();
        } else {
            leftScores = new ArrayList();
        }

        if (mChallengeResInfo.rightScoresData != null) {
            String rightScoresStr = decrypt(mChallengeResInfo.rightScoresData,
                    mChallengeResInfo.key);
            ScoreDetailXmlParser parser = new ScoreDetailXmlParser(rightScoresStr);
            rightScores = parser.getScores();
        } else {
            rightScores = new ArrayList();
        }

        // Runs to the length of the longer list, so no entry on either side is dropped.
        for (int i = 0; i < rightScores.size() || i < leftScores.size(); i++) {
            String left = "0";
            String right = "0";
            if (i < leftScores.size()) {
                left = ((ExtendedParams) leftScores.get(i)).subtitle;
            }
            if (i < rightScores.size()) {
                right = ((ExtendedParams) rightScores.get(i)).subtitle;
            }
            scores.add(new Lyrics.ListenScore(left, right));
        }

        return scores;
    }

    /**
     * 复位
     */
    final void reset() {
        // Stops, releases and nulls the player, so the next startMediaPlayer builds a fresh one.
        // It also rewinds the lyrics to 0, empties the progress bar and deselects both sides.
        // onCreate calls it before auto-play, and onDestroy calls it too.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mLyricsView.update(0);
        mPlayProgress.setProgress(0);
        mButtonLeft.setSelected(false);
        mControlIconLeft.setSelected(false);
        mButtonRight.setSelected(false);
        mControlIconRight.setSelected(false);
    }

    /**
     * 初始化并播放视频或者声音
     */
    final boolean startMediaPlayer(int controller) {
        // Starts from the generic failure message; a missing URL swaps in a side-specific one. Any
        // exception sets error, and on error the player is released and nulled and a toast is
        // shown. It returns true when prepare was reached without error.
        boolean error = false;
        int errorResId = R.raw.ihou_listen_fail;
        try {
            // A new Handler is built on the calling thread's looper for each player.
            mMediaPlayer = new StreamAudioPlayer(new Handler(), 1024);
            switch (controller) {
                case CONTROLLER_LEFT:
                    if (!StringUtil.isNullOrEmpty(mMusicInfo.getVideoUrl())) {
                        mButtonLeft.setSelected(true);
                        mControlIconLeft.setSelected(true);
                        mMediaPlayer.setDataSource(mMusicInfo.getVideoUrl());
                        error = false;
                    } else {
                        error = true;
                        errorResId = R.raw.ihou_listen_video_fail;
                    }
                    break;
                default:
                    if (!StringUtil.isNullOrEmpty(mMusicInfo.getLyricsUrl())) {
                        mButtonRight.setSelected(true);
                        mControlIconRight.setSelected(true);
                        mMediaPlayer.setDataSource(mMusicInfo.getLyricsUrl());
                        error = false;
                    } else {
                        error = true;
                        errorResId = R.raw.ihou_listen_audio_fail;
                    }
                    break;
            }
            // The listeners are attached before prepare so that onPrepared, onError and
            // onCompletion are wired before the player can report.
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnCompletionListener(this);

            // 设置是否使用片段下载
            mMediaPlayer
                    .setUseFragmentDownload(NetworkHelper
                            .canUseFragmentDownload(this));

            // Playback does not start here; onPrepared calls play.
            mMediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            error = true;
        } catch (IllegalStateException e) {
            error = true;
        } catch (Exception e) {
            error = true;
        }
        if (error) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            ToastHelper.showResourceToast(this, errorResId);
        }
        return !error;
    }

    /**
     * 电话监听
     */
    @Override
    public void onCallStateChange(int callState) {
        // RINGING falls through to OFFHOOK, so both pause a playing player and set
        // mIsPausedByCall. IDLE resumes only when that flag is set, which leaves a pause the user
        // made untouched.
        switch (callState) {
            case TelephonyManager.CALL_STATE_RINGING:
                // 当前有电话打入
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    pauseMediaPlayer(mPrevClickController);
                    mIsPausedByCall = true;
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (mMediaPlayer != null && mMediaPlayer.isPaused()
                        && mIsPausedByCall) {
                    continueMediaPlayer(mPrevClickController);
                    mIsPausedByCall = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletion(StreamAudioPlayer mp) {
        // The reset work goes through runOnUiThread, so it runs on the UI thread whichever thread
        // the player calls from.
        runOnUiThread(new ListenMusicResetTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes every activity kept in ListHolder.items; the cast requires each of them to be a
        // SeekPlayerActivity.
        if (ListHolder.items.size() > 0) {
            int size = ListHolder.items.size();
            for (int i = 0; i < size; i++) {
                ((SeekPlayerActivity) ListHolder.items.get(i)).finish();
            }
        }
        // Order matters: the data comes before the views, and initViews needs mMusicInfo, the
        // views and mImageFetcher all set. Reset precedes the auto-click that starts the left
        // side.
        getExtras();
        prepareData();
        findViews();
        initImageFetcher();
        initViews();
        reset();
        // Registers first and then starts listening with the application context, so
        // onCallStateChange receives changes while this screen exists.
        TelephonyListenerManager.getInstance().addListener(this);
        TelephonyListenerManager.getInstance().startListen(
                getApplicationContext());
        // 自动开始播放
        mButtonLeft.performClick();
    }

    @Override
    protected void onDestroy() {
        // Releases the player through reset, unregisters, stops call listening and closes the
        // image cache that initImageFetcher opened.
        super.onDestroy();
        reset();
        // 手机监听
        TelephonyListenerManager.getInstance().removeListener(this);
        // 停止电话监听
        TelephonyListenerManager.getInstance().stopTelephonyListener();
        mImageFetcher.closeCache();
    }

    @Override
    public void onError(StreamAudioPlayer mp, int what, int extra) {
        runOnUiThread(new ShowToastTask(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to both analytics SDKs, tells the image fetcher to cut tasks short and
        // flushes its cache; onResume clears that early-exit flag.
        MobclickAgent.onPause(this);
        FlowerCollector.onPause(this);
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();
    }

    @Override
    public void onPrepared(StreamAudioPlayer mp) {
        // Playback starts as soon as the stream is prepared, and the progress bar's maximum
        // becomes the player's duration.
        mp.play();
        mPlayProgress.setMax(mp.getDuration());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        FlowerCollector.onResume(this);
        mImageFetcher.setExitTasksEarly(false);
    }
}
