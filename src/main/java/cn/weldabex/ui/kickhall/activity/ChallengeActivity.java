/*
 * Runs one sung challenge on a song and then offers actions on the recording. An AsynTask parses
 * the lyrics XML. When it finishes, the layout is built and the parsed sentences and tokens are
 * shared between the evaluation view and the lyrics view. Starting a challenge binds
 * EvaluatingService; on binding, a StreamAudioPlayer plays the accompaniment while the service
 * scores the singing against the same player. When scoring ends, a score and finish state are
 * shown and a work item is built. Save, share, ring, grab and kick each pass a login gate, then
 * mix the recording, upload score, pitch and mix files, and fetch the work URL before acting.
 */
package cn.weldabex.ui.kickhall.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.GotItDialog;
import cn.weldabex.ui.base.LostHostDialog;
import cn.weldabex.ui.kickhall.manager.PlayStateListener;
import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.kickhall.manager.SeekManager;
import cn.weldabex.ui.kickhall.view.LyricsView;
import cn.weldabex.ui.songrank.SongPageActivity;

import com.iflytek.voicefx.MutilSoundMgr;
import com.iflytek.challenge.control.ChallengeBaseViewNew;
import com.iflytek.challenge.control.EvaluationControl1;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.challenge.control.OnCurrentTimeListener;
import com.iflytek.challenge.control.OnDrawListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.engine.ParseXmlResource;
import com.iflytek.challenge.entity.ChallengeEntity;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.challenge.entity.PagedResult;
import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.challenge.receiver.NetworkReceive;
import com.iflytek.chang.animations.AnimationHelper;
import com.iflytek.chang.crack.EmptyHolder;
import com.iflytek.chang.crack.VoiceType;
import com.iflytek.diyring.RingdroidEditActivity;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.RuntimeConfigManager;
import com.iflytek.http.request.entity.BaseParams;
import com.iflytek.http.request.entity.DefaultParams;
import com.iflytek.http.request.entity.ExtendedParams;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.http.request.offlineses.xml.PkFinishRequest;
import com.iflytek.http.request.offlineses.xml.PkResult;
import com.iflytek.http.request.offlineses.xml.PkScoreRequest;
import com.iflytek.http.request.offlineses.xml.ShareInfo;
import com.iflytek.http.request.xml.ScoreXmlResponse;
import com.iflytek.http.request.xml.SentenceRecordRequest;
import com.iflytek.http.request.xml.SentenceScoreDetailParserXml;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.request.LyricsRequest;
import com.iflytek.ihou.live.request.OpenSessionRequest;
import com.iflytek.ihoupkclient.ChallengeResultActivity;
import com.iflytek.ihoupkclient.EvaluatingService;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.media.streamaudioplayer.StreamAudioPlayer;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.upload.UploadItem;
import com.iflytek.upload.UploadItemMgr;
import com.iflytek.upload.UploadTask;
import com.iflytek.upload.UploadTaskType;
import com.iflytek.util.AsynTask;
import com.iflytek.util.CaculateMp3Time;
import com.iflytek.util.DesManager;
import com.iflytek.util.MusicLog;
import com.iflytek.util.MyWorkUploadMgr;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The activity registers itself as the listener for views, HTTP requests, the evaluation service,
 * the stream player and both async tasks, so all of their results come back into this one object
 * and its shared fields.
 */
public class ChallengeActivity extends BaseActivity implements View.OnClickListener, OnDrawListener,
        OnCurrentTimeListener, OnCancelProgressListener, HttpRequestListener,
        EvaluatingService.IEvaluatingServiceListener, StreamAudioPlayer.OnCompletionListener,
        StreamAudioPlayer.OnPreparedListener, StreamAudioPlayer.OnStartedListener, AsynTask.IAsynTaskListener {
    private static final String TAG = "ChallengeActivity";
    /**
     * Each of these codes is sent to LoginActivity, and onActivityResult uses it to resume the
     * action that needed login once the result is 257: LOGIN resumes save, SHARE resumes share,
     * SETCOLORRING resumes ring, GRAB resumes grab, KICK resumes kick, and UNLOGIN_TUNING opens
     * the tuning screen.
     */
    private static final int REQUEST_CODE_LOGIN = 100;
    private static final int REQUEST_CODE_SHARE = 101;
    private static final int REQUEST_CODE_SETCOLORRING = 102;
    private static final int REQUEST_CODE_GRAB = 103;
    private static final int REQUEST_CODE_KICK = 104;
    private static final int REQUEST_CODE_UNLOGIN_TUNING = 105;
    /**
     * Request code for LostHostDialog after a failed grab; a RESULT_OK reply opens
     * KickFaceActivity and closes this screen.
     */
    public static final int REQUEST_CODE_FAILED_DIALOG = 201;
    /**
     * Request code for TuningAideActivity; a result code of 1 marks the work item as mixed, points
     * it at the local file and saves it.
     */
    public static final int REQUEST_CODE_TUNINGAIDE = 303;

    /**
     * Set true in onCreate and onResume and false in onPause and onDestroy, so it is true only
     * while this screen is in the foreground.
     */
    public static boolean IS_CHALLENGE_ACTIVITY_EXIST = false;

    private static final int WIDTH_RADIUS = 5;
    private static final int HEIGHT_RADIUS = 5;
    private static final int ITERATIONS = 2;

    /**
     * Delay in milliseconds before the restart or progress runnables posted after completion or a
     * back press.
     */
    private static final int TIME_DELAY = 2000;
    /**
     * Window in milliseconds for the double back press. Example: a first press at t records
     * mExitTime = t; a second press at t+1500 gives 1500 > 2000 false, so the challenge is stopped
     * instead of showing the tip again.
     */
    private static final int QUIT_TIME = 2000;

    /**
     * Taken from the launching intent and copied into the work item, the ring editor extras and
     * the publish request.
     */
    String mActivityNo;
    /**
     * 挑战模式
     */
    public enum ChallengeType {
        /**
         * 评分模式
         */
        SCORE_MODE, /**
         * 一般模式
         */
        NORMAL_MODE
    }

    private static final int SCORE80 = 0;
    /**
     * Cache name passed to the image cache params; initImageFetcher turns off both its memory and
     * disk caching.
     */
    private static final String IMAGE_CACHE_DIR = "ChallengeActivityVerticalUserPhoto";
    /**
     * 进度条
     */
    ProgressBar mTimerProgressBar;
    /**
     * 评分
     */
    LinearLayout mScoreLayout;
    ImageView mHeadDefaultImg;
    /**
     * 返回按钮
     */
    private ImageView mBackImg;
    /**
     * 专辑背景
     */
    private ImageView mCoverImg;
    /**
     * 钟摆
     */
    private ImageView mPendulumImg;
    /**
     * 当前评测控件
     */
    EvaluationControl1 mEvaluationControl;
    /**
     * Set to the live instance in onCreate; requestTotalScore posts its request runnable through
     * this reference.
     */
    public static ChallengeActivity mChallengeActivity;

    LinearLayout mGrabLayout;

    private TextView mGrabText;

    Button mGrabBtn;

    /**
     * 是否复唱
     */
    boolean mIsReChallenge;

    /**
     * 当前播放器
     */
    ICommonPlayInterface mCurrentPlayer;

    /**
     * 唱歌界面或者结果显示界面
     */
    private RelativeLayout mChallengeLayout;

    /**
     * Default mode; onCreate overrides it when the kick type is not DEFAULT_SING, and the record
     * switch toggles it only in DEFAULT_SING. onDrawInvoke passes it to the evaluation control.
     */
    private ChallengeType mChallengeType = ChallengeType.SCORE_MODE;
    /**
     * Becomes true once a score or finish state is shown and false again in reChallenge; while
     * true, the back key finishes at once.
     */
    private boolean mChallengeComplete;

    // 重新挑战，播放，保存，滤镜，分享
    LinearLayout mChallengeFinishBottomLayout;
    RelativeLayout mChallengeBottomLayout;

    /**
     * 播放文本
     */
    TextView mPlayBackText;

    /**
     * 总得分
     */
    TextView mTotalScoreText;

    /**
     * 排名文本
     */
    TextView mRankText;

    /**
     * 打败了多少人
     */
    TextView mBeatText;

    TextView mOtherText;

    TextView mOtherRemainText;

    /**
     * 分享文本
     */
    private TextView mShareText;
    /**
     * 分享按钮
     */
    TextView mOtherShareText = null;

    /**
     * 再次演唱文本
     */
    private TextView mReChallengeText;

    TextView mSingleScoreText;

    private LinearLayout mPromptLayout;

    /**
     * 回放进度条
     */
    private SeekBar mSeekBar;

    TextView mCurrentTimeText;
    TextView mTotalTimeText;
    /**
     * Cached song duration; 0 means unknown, so onCurrentTime keeps asking getTotalTime until the
     * player reports a positive value. reChallenge resets it to 0.
     */
    int mTotalTimel;

    /**
     * 保存文本
     */
    private TextView mSaveText;

    ImageView mRecordeSwitchImg;

    /**
     * 标题
     */
    private TextView mSongNameText;

    private TextView mSingerNameText;

    /**
     * 唱片机
     */
    ImageView mTurntablesImg;

    /**
     * 歌词滚动
     */
    LyricsView mLyricsView;
    /**
     * 滤镜文本
     */
    private TextView mFilterText;
    /**
     * 评测服务
     */
    EvaluatingService mEvaluatingService;
    /**
     * Guards unbindService; it is cleared just before each unbind so one binding is never unbound
     * twice.
     */
    boolean mIsBingPlayConnection;
    /**
     * Compared by identity in handleRequestResult to pick the total-score reply; cancelled when
     * the progress dialog is cancelled and in onDestroy.
     */
    PostRequest mTotalScoreRequest;

    /**
     * The string "-1" marks that no sentence has been recorded. While it holds, onClick drops
     * mWorkItem, and save and filter refuse to act. reChallenge restores it.
     */
    String mCurrentSentenceNum = "-1";

    /**
     * 是否淘汰
     */
    boolean mIsKick = false;
    private boolean mIsHandleBackExecute = false;

    private TextView chanllengeTip1;

    /**
     * Pending-action flags, set before grab, share, ring or kick. When the work URL reply (type
     * 231) arrives, handleResult resumes whichever is set. They are cleared on tv_reChallenge, and
     * grab and kick are also cleared in onDestroy.
     */
    boolean mIsShareClick = false;
    boolean mIsColorringRingClick = false;
    boolean mIsGrabClick = false;
    boolean mIsKickClick = false;
    boolean mIsComplete = false;
    boolean mIsFromTuningActivity = false;

    private boolean isShowScore = true;
    /**
     * True once singing has started. It makes the back key stop the song instead of finishing,
     * turns the start button into the exit dialog, and stops setProgressBarVisible from starting a
     * second time.
     */
    private boolean mStartChallenge = false;
    /**
     * Created during activity construction, so it is bound to the main looper; posted runnables
     * here update views.
     */
    private Handler mHandler = new Handler();

    /**
     * Result of initResource; false means the lyrics were never parsed, and startChallenge then
     * shows a toast instead of binding the service.
     */
    private boolean mInitView;

    /**
     * Null until a score produces one through initWorkItemData; startChallenge clears it. The
     * save, share, ring and playback actions test it first.
     */
    ChallengeEntity mWorkItem = null;

    /**
     * Set together with mSongTokens only after a parse succeeds, so either both hold one parse
     * result or both keep their earlier values.
     */
    private ParseXmlResource mParseXmlResource;
    private OpenSessionRequest mRequestSES;
    private LyricsRequest mRequestEvalLyrics;
    private PagedResult mSongTokens;

    private AnimationHelper animMgr;
    /**
     * Both tasks report to this activity; onExecuteTask and onFinishTask tell them apart by
     * identity with mInitAsynTask.
     */
    AsynTask mAsynTask;
    private AsynTask mInitAsynTask;
    private LoadingDialog mMyWaitingDialog;
    MutilSoundMgr mMutilSoundMgr;
    /**
     * 单首歌曲信息
     */
    SingleSongInfo mSingleSongInfo;
    /**
     * Recreated on every bindEvalService, and released in reChallenge and onDestroy.
     */
    private StreamAudioPlayer mStreamAudioPlayer;
    private AudioManager mAudioManager;
    private boolean mLeftChannel;
    private boolean mIsClickStop;

    /**
     * 停止挑战状态
     */
    private boolean mIsClickStopChallenge;
    /**
     * 保存休眠状态
     */
    private boolean mIsSaveInstanceStatus;
    /**
     * True from the second back press until a score is shown; it stops a repeated back press from
     * running handlerBackKey again.
     */
    private boolean mIsBack;
    /**
     * Starting at -1 means the first back press always shows the tip, because the current time
     * minus -1 exceeds QUIT_TIME.
     */
    private long mExitTime = -1L;
    private TelephonyStateListener mTelephonyStateListener;
    private ImageFetcher mImageFetcher;
    MyWorkUploadMgr mMyWorkMgr;
    private boolean mIsShare = false;

    /**
     * Lets initEvaluation set the tip text only on its first call, not on each re-challenge
     * rebuild.
     */
    private boolean mIsInit = true;
    /**
     * When true, onSaveInstanceState also finishes the activity.
     */
    boolean mIsMenuKeyEvent = false;
    /**
     * Pass score read in onCreate; it falls back to 80 when the configured value does not parse.
     */
    int mScore = -1;
    private NetworkReceive mNetworkReceive;

    /**
     * Sentence count copied from the first upload item in requestTotalScore; a positive value lets
     * a successful score reply build the work item.
     */
    private int mSentenceNum = -1;

    /**
     * Work page and mp3 addresses from the type 231 reply. An empty mWorkUrl on a mixed item means
     * the uploads have not finished, which routes grab, kick, share and ring to uploading.
     * startChallenge resets mWorkUrl.
     */
    String mWorkUrl = "";
    String mMp3Url = "";
    /**
     * Set in finish; publishConvert then stores the work locally for later instead of sending the
     * publish request.
     */
    private boolean mIsActivityFinish = false;
    UploadTask mUploadTask;
    private PlayStateListener mPlayCallback = new PlaybackTextListener(this);
    UploadTask mUploadOfflineScoreTask = null;
    UploadTask mUploadOfflinePitchTask = null;

    UploadItem mUploadPitchItem = null;

    UploadItem mUploadScoreItem = null;
    public boolean mIsUploading = false;
    boolean mIsUploadComplete = false;
    UploadItem mUploadItem;
    /**
     * 评测服务连接
     */
    private ServiceConnection evaluatingConnction = new EvaluatingServiceConnection(this);

    private int mUpLoadTime = 0;
    PostRequest mGetRankInterfaceRequest = null;
    PkScoreRequest mRankRequestXml = null;
    PkResult mRankEntity = null;
    String mRank = "0";
    String mBeat = "0";
    /**
     * Overwritten by requestRank with the service's total and sent as the score in
     * PkFinishRequest.
     */
    private String mTotalScore = "80";
    private PostRequest mInterfaceInvokeRequest = null;
    ShareInfo mPublishConvertEntity = null;

    /**
     * Both re-challenge buttons, on the finish bar and on the singing bar, always share one
     * enabled state.
     */
    private void setReChallengeButtonsEnabled(boolean enable) {
        mReChallengeText.setEnabled(enable);
        mChallengeReChallengeText.setEnabled(enable);
    }

    private TextView mStartChallengeText;

    private TextView mCancelChallengeText;

    private ImageView mChanllengeGuider;//挑战界面第一次进来的指导

    private TextView mChallengeReChallengeText;

    /**
     * This action must match the one tested in mReplayTimeBroadCastReceiver; the receiver is
     * registered with this filter in onCreate.
     */
    IntentFilter mTimeFilter = new IntentFilter("cn.weldabex.boradcast.seekbar.update");
    /**
     * Moves the replay seek bar to the broadcast "progress" extra, using 0 when the extra is
     * missing; it is unregistered in onDestroy.
     */
    BroadcastReceiver mReplayTimeBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.weldabex.boradcast.seekbar.update")) {
                mSeekBar.setProgress(intent.getIntExtra("progress", 0));
            }
        }
    };

    /**
     * 将作品转换为上传项
     */
    private UploadItem MyWorkItem2UploadItem(ChallengeEntity workItem) {
        // The file path is LOCAL_DIR plus the work item's file name. uuid, time and resource
        // number are taken from the application's current song info, not from the work item, so
        // they always reflect the song being sung.
        Logger.d(TAG, "MyWorkItem2UploadItem");
        UploadItem uploadItem = new UploadItem(workItem.fileName, AppDirectories.LOCAL_DIR + workItem.fileName);
        uploadItem.mSessionId = workItem.sessionId;
        uploadItem.mAlreadyUploadSize = workItem.uploadedSize;
        SingleSongInfo singleSongInfo = ((ChallengeApplication) getApplication()).getSingleSongInfo();
        uploadItem.mUUID = singleSongInfo.uuid;
        uploadItem.mTime = singleSongInfo.dateTime;
        uploadItem.mResNo = singleSongInfo.resourceNo;
        Log.v("ses", "uuid = " + uploadItem.mUUID);
        Log.v("ses", "time = " + uploadItem.mTime);
        return uploadItem;
    }

    /**
     * Called with the service binder after binding. The order matters: stop and replace the
     * player, give the same player to the evaluation view, lyrics view and service so all follow
     * one playback clock, and start evaluation; prepare is called last.
     */
    final void bindEvalService(IBinder service) {
        Logger.d(TAG, "bindEvalService");
        try {
            if (mStreamAudioPlayer != null) {
                mStreamAudioPlayer.stop();
            }
            ChallengeApplication challengeApp = (ChallengeApplication) getApplication();
            Logger.d(TAG, "地址2:  " + challengeApp.getSingleSongInfo().filePath);
            mStreamAudioPlayer = new StreamAudioPlayer(new Handler());
            mStreamAudioPlayer.setDataSource(challengeApp.getSingleSongInfo().filePath);
            mStreamAudioPlayer.setOnPreparedListener(this);
            mStreamAudioPlayer.setOnCompletionListener(this);
            mStreamAudioPlayer.setOnStartedListener(this);
            // Raises both channels by 20 percent of their current values; for example a left
            // volume of 0.5 becomes 0.6.
            mStreamAudioPlayer.setVolume(mStreamAudioPlayer.getVolumeLeft() * 1.2f,
                    mStreamAudioPlayer.getVolumeRight() * 1.2f);
            mStreamAudioPlayer.setRight();
            mCurrentPlayer = mStreamAudioPlayer;
            mEvaluationControl.setPlayer(mCurrentPlayer);
            // 设置歌词控件的播放器对象
            mLyricsView.setPlayer(mCurrentPlayer);

            // 设置评测服务
            mEvaluatingService = ((EvaluatingService.LocalEvaluationServiceBinder) service).getEvaluatingService();
            mEvaluatingService.setIEvaluatingServiceListener(this);
            mEvaluatingService.setPlayer(mCurrentPlayer);
            mEvaluatingService.setActivity(this);
            mEvaluatingService.startEvaluation();
            // prepared last: its data thread starts playing, and the played PCM goes to the service's player
            mStreamAudioPlayer.prepare();

        } catch (Exception e) {
            ToastHelper.showTextToastOnUi(this, "初始化唱评失败");
        }
    }

    /**
     * 立即退出
     */
    final void directEnd() {
        // Stops the service, unbinds through stopChallenge, then finishes; finish also deletes the
        // score and pitch files.
        Logger.d(TAG, "directEnd");
        if (mEvaluatingService != null) {
            mEvaluatingService.stopService(false);
        }
        stopChallenge();
        finish();
    }

    /**
     * Fills mParseXmlResource and mSongTokens from a lyrics XML file. A null fileName returns with
     * nothing set. With no cvApkPath, fileName is used, and a missing file is created empty
     * together with one missing parent folder. A parse failure is only printed, so initResource
     * later reports false if nothing was parsed before.
     */
    private void getAiSingInputTokenList(ChallengeBaseViewNew challengeBaseView, String fileName, String cvApkPath) {
        Logger.d(TAG, "getAiSingInputTokenList");
        if (fileName == null) {
            Logger.d(TAG, "getAiSingInputTokenList lyricsPath is invalid");
            return;
        }
        File file;
        if (cvApkPath == null) {
            Logger.d(TAG, "getAiSingInputTokenList appreciateLyricsPath is invalid");
            file = new File(fileName);
            if (!file.exists()) {
                try {
                    Logger.d(TAG, file.getAbsolutePath() + " does not exist, " + "file.getParent()" + file.getParent());
                    File folder = new File(file.getParent());
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            file = new File(cvApkPath);
        }

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            ParseXmlResource xmlParser = new ParseXmlResource(stream);
            PagedResult result = xmlParser.buildEntity();
            // Assigned only after buildEntity returns, so a throwing parse leaves both fields
            // unchanged.
            mParseXmlResource = xmlParser;
            mSongTokens = result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取歌曲播放总时间
     */
    private int getTotalTime() {
        Logger.d(TAG, "getTotalTime");
        int totalDuration = 0;
        if (mCurrentPlayer != null && mStreamAudioPlayer != null) {
            totalDuration = mStreamAudioPlayer.getDuration();
        }
        return totalDuration;
    }

    /**
     * Without a logged-in hash id it opens login with REQUEST_CODE_GRAB. Otherwise there are three
     * cases: a mixed work with a URL grabs now; a mixed work without a URL uploads the score file
     * first; an unmixed work is mixed first.
     */
    private void grab() {
        UserProfile profile = App.getUserInfo();
        String uid = "";
        if (profile != null) {
            uid = profile.userHashId;
            if (StringUtil.isNullOrEmpty(uid)) {
                // 跳转到登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_CODE_GRAB);
            } else {
                if (mWorkItem.mixed && !StringUtil.isNullOrEmpty(mWorkUrl)) {
                    // 去抢擂主
                    grabHoster();
                } else if (mWorkItem.mixed && StringUtil.isNullOrEmpty(mWorkUrl)) {
                    // 上传评分和音高信息
                    uploadOfflineScoreFile(false);
                } else {
                    showProgressDialog();
                    handlerSound(mWorkItem, false, false, null, null, 0, false);
                }
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_GRAB);
        }
    }

    /**
     * 跳转抢擂主界面
     */
    final void grabHoster() {
        // Marks the kick state as grabbing for this resource, then asks for kick information; that
        // reply arrives as type 227 and, in this state, triggers requestGrabHoster, whose reply is
        // type 215.
        KickhallConfig.getInstance().setKickType(KickType.KICKHALL_GRAP_HOSTER_ING);
        KickhallConfig.getInstance().setResourceNo(mWorkItem.resourceNo);
        KickHallRequest kickHallRequest = new KickHallRequest(this);
        boolean isLeaveChannel = false;
        kickHallRequest.requestKickInformation(isLeaveChannel);
    }

    /**
     * Any completed request marks the challenge complete and posts the finish view. Only the
     * total-score request is parsed, where return code "0000" means success.
     */
    private void handleRequestResult(BaseHttpRequest baseHttpRequest, ByteArrayOutputStream result) {
        Logger.d(TAG, "completeRequest>>>");
        mChallengeComplete = true;
        mIsBack = false;
        mHandler.post(new ChallengeShowFinishRunnable(this));
        ChallengeApplication challengeApp = (ChallengeApplication) getApplication();
        SingleSongInfo singleSongInfo = challengeApp.getSingleSongInfo();
        if (mTotalScoreRequest == baseHttpRequest) {
            closeProgressDialog();
            SentenceScoreDetailParserXml scoreXmlParser = new SentenceScoreDetailParserXml(result);
            ScoreXmlResponse gssre = scoreXmlParser.getResult();
            Logger.d(TAG, "gssre.mReturnCode>>>" + gssre.mReturnCode);
            // On a missing or non-"0000" code it stops the challenge and drops the first queued
            // upload item. The toast depends on whether any sentence was evaluated.
            if (gssre.mReturnCode == null || !gssre.mReturnCode.equals("0000")) {
                // 清除上传管理
                stopChallenge();
                UploadItemMgr uploadItemMgr = UploadItemMgr.UploadItemMgrApp(this.getApplicationContext());
                List<UploadItem> uploadItemList = uploadItemMgr.getUploadItemList();
                if (uploadItemList.size() > 0) {
                    uploadItemMgr.removeUploadItem(uploadItemList.get(0), true);
                }

                if (mEvaluationControl != null && mEvaluationControl.evaluatedSentenceCount > 0) {
                    ToastHelper.showTextToast(this, "获取分数信息失败！");
                } else {
                    ToastHelper.showTextToast(this, getString(R.string.get_score_failed));
                }
            } else {
                mHandler.post(new ChallengeScoreRunnable(this, gssre));
                // The work item gets an empty total score here; requestRank instead fills it from
                // the service.
                if (mSentenceNum > 0) {
                    initWorkItemData(singleSongInfo, "");
                }
            }
        }
    }

    /**
     * Dispatches on request type: 215 is the grab result, 216 the kick submission, 227 the kick
     * information, 231 the work URL, and anything else goes to the base class. The progress dialog
     * is closed first in every case.
     */
    private void handleResult(int requestType, HttpResult httpResult) {
        closeProgressDialog();
        switch (requestType) {
            // 抢擂主结果
            case 215:
                if (httpResult != null && httpResult.getStatus() == ResultCode.Succeed) {

                    if ("0000".equals(httpResult.getReturnCode())) {
                        KickhallConfig kickHallConfig = KickhallConfig.getInstance();
                        // A non-empty host id while still in the grabbing state moves the state to
                        // successful, opens ConfirmVersionAcitivy and finishes this screen on the
                        // UI thread.
                        String kickHosterId = (String) httpResult.getData();
                        kickHallConfig.setKickHosterId(kickHosterId);
                        if (!StringUtil.isNullOrEmpty(kickHosterId)
                                && KickType.KICKHALL_GRAP_HOSTER_ING == kickHallConfig.getKickType()) {
                            kickHallConfig.setKickType(KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL);
                            Intent intent = new Intent(this, ConfirmVersionAcitivy.class);
                            startActivity(intent);
                            runOnUiThread(new FinishActivityRunnable(this));
                        }
                    } else {
                        // Any other return code opens LostHostDialog for a result; see
                        // onActivityResult for REQUEST_CODE_FAILED_DIALOG.
                        Intent intent = new Intent(this, LostHostDialog.class);
                        startActivityForResult(intent, REQUEST_CODE_FAILED_DIALOG);
                    }
                }
                break;
            // 提交淘汰信息结果
            case 216:
                closeProgressDialog();
                if (httpResult != null && httpResult.getStatus() == ResultCode.Succeed) {

                    if ("0000".equals(httpResult.getReturnCode())) {

                        if (KickType.KICKHALL_PRE_KICK_HOSTER == KickhallConfig.getInstance().getKickType()) {
                            Intent intent = new Intent(this, GotItDialog.class);
                            startActivity(intent);
                        }
                    } else {
                        // The error text is looked up by return code, and a toast appears only for
                        // codes present in ERROR_MESSAGES.
                        String keyString = httpResult.getReturnCode();
                        String content = (String) KickHallRequest.ERROR_MESSAGES.get(keyString);
                        if (!StringUtil.isNullOrEmpty(content)) {
                            showToast(content, httpResult);
                        }
                    }

                } else {
                    showToast(getString(R.string.kick_network_error_message));
                }
                break;
            // 请求淘汰信息结果
            case 227:
                MobclickAgent.onEvent(this, StringEventUnit.EventID_KickRequestSuccess);
                if (httpResult != null && httpResult.getStatus() == ResultCode.Succeed) {
                    if ("0000".equals(httpResult.getReturnCode())) {
                        String answer = (String) httpResult.getData();
                        // An empty answer opens QualifiedToKickHall. Otherwise the current kick
                        // type chooses a grab request or a kick request, both using the resource
                        // number and cover id kept in KickhallConfig.
                        if (StringUtil.isNullOrEmpty(answer)) {
                            Intent intent = new Intent(this, QualifiedToKickHall.class);
                            startActivity(intent);
                        } else {
                            if (KickType.KICKHALL_GRAP_HOSTER_ING == KickhallConfig.getInstance().getKickType()) {
                                KickHallRequest kickHallRequest = new KickHallRequest(this);
                                String resourceNo = KickhallConfig.getInstance().getResourceNo();
                                String voteId = KickhallConfig.getInstance().getCoverId();
                                kickHallRequest.requestGrabHoster(false, resourceNo, voteId);
                            } else if (KickType.KICKHALL_PRE_KICK_HOSTER == KickhallConfig.getInstance().getKickType()) {
                                KickHallRequest kickHallRequest = new KickHallRequest(this);
                                String resourceNo = KickhallConfig.getInstance().getResourceNo();
                                String voteId = KickhallConfig.getInstance().getCoverId();
                                String kickHosterId = KickhallConfig.getInstance().getKickHosterId();
                                kickHallRequest.requestKickHoster(false, resourceNo, voteId, kickHosterId);
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(this, QualifiedToKickHall.class);
                    startActivity(intent);
                }

                break;
            // 请求我的作品地址结果
            case 231:
                if (httpResult != null && httpResult.getStatus() == ResultCode.Succeed) {

                    // The first list entry is the work URL and an optional second is the mp3 URL.
                    // For example, ["a","b"] sets both, while ["a"] leaves mMp3Url as it was. The
                    // pending flags are then tested in a fixed order, ring, share, grab, kick, and
                    // only the first set one is cleared and run.
                    if (((List<String>) httpResult.getData()) != null
                            && ((List<String>) httpResult.getData()).size() != 0) {
                        mWorkUrl = ((List<String>) httpResult.getData()).get(0);
                        if (((List<String>) httpResult.getData()).size() > 1) {
                            mMp3Url = ((List<String>) httpResult.getData()).get(1);
                        }
                        if (mIsColorringRingClick) {
                            mIsColorringRingClick = false;
                            setColrringRing();
                        } else if (mIsShareClick) {
                            mIsShareClick = false;
                            showShareMenu(mWorkUrl, mMp3Url);
                        } else if (mIsGrabClick) {
                            mIsGrabClick = false;
                            grabHoster();
                        } else if (mIsKickClick) {
                            mIsKickClick = false;
                            kickHoster();
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.generate_ring_failed));
                }
                break;

            default:
                super.onResult(requestType, httpResult);
                break;
        }
    }

    /**
     * 按了返回键
     */
    final void handlerBackKey() {
        Logger.d(TAG, "handlerBackKey");
        mIsComplete = false;
        Logger.d(TAG, "歌曲被人为中止");
        mHandler.postDelayed(new ShowSingerHeadRunnable(this), 1500L);
        mHandler.post(new ResetPlayerRunnable(this));
        mHandler.postDelayed(new ShowProgressTaskRunnable(this), TIME_DELAY);
    }

    /**
     * 混音处理录音
     */
    private void handlerSound(ChallengeEntity myWorkItem, boolean isUseBiansheng, boolean isUseMeiHua,
            VoiceType voiceType, EmptyHolder emptyHolder, int customFilterid, boolean isFromeUpdata) {
        Logger.d(TAG, "handlerSound");
        File recordFile = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_RECORD);
        File playFile = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_PLAY);
        if (recordFile.exists() && playFile.exists() && myWorkItem != null) {
            if (Util.getSdCardAvailableSize() < 1024 * 1024 * 10) {
                closeProgressDialog();
                Logger.d(TAG, "sdcard size is to min");
                ToastHelper.showTextToast(this, getResources().getString(R.string.sdcard_size_to_min));
            } else {
                UploadItem uploadItem = MyWorkItem2UploadItem(myWorkItem);
                mMutilSoundMgr = new MutilSoundMgr(uploadItem);
                int isUseDefaultOrCustomSound = 0;
                // Beautify type 0 is passed as a fixed value; the voice type, filter and holder
                // arguments of this method are not forwarded.
                mMutilSoundMgr.setBeautifyType(isUseDefaultOrCustomSound);
                mMutilSoundMgr.setIMutilSoundListener(new ChallengeSoundListener(this, isFromeUpdata));
                mMutilSoundMgr.setBiansheng(isUseBiansheng);
                mMutilSoundMgr.setMeiHua(isUseMeiHua);
                mMutilSoundMgr.start();
            }
        } else {
            closeProgressDialog();
            Logger.d(TAG, "file not exist");
            ToastHelper.showTextToast(this, "录音文件不存在，请重唱一遍吧");
        }
    }

    /**
     * Sets the content view and looks up every view again, so it runs both on first load and on
     * each re-challenge to replace the previous views. It also closes ChallengeResultActivity if
     * one is open.
     */
    private void initEvaluation() {
        Logger.d(TAG, "initEvaluation");
        setContentView(R.layout.activity_challenge);
        if (ChallengeResultActivity.mChallengeResultActivity != null) {
            ChallengeResultActivity.mChallengeResultActivity.finish();
        }
        mChanllengeGuider = (ImageView) this.findViewById(R.id.challenge_guider);
        KickhallConfig kickId = KickhallConfig.getInstance();
        // The first-time guide is considered only in default sing mode and shown only until the
        // user taps it.
        if (kickId.getKickType() == KickType.DEFAULT_SING) {
            ChallengePrefs preFence = ChallengePrefs.getInstance(ChallengeApplication.getContext());

            ChallengePrefs.getInstance(ChallengeApplication.getContext()).commit();
            if (preFence.isFirstChallenge()) {
                mChanllengeGuider.setVisibility(View.VISIBLE);
            } else {
                mChanllengeGuider.setVisibility(View.GONE);
            }
        }

        mBackImg = (ImageView) findViewById(R.id.iv_back);
        mRecordeSwitchImg = (ImageView) findViewById(R.id.image_recodeswitch);
        mSongNameText = (TextView) findViewById(R.id.tv_songName);
        mSingerNameText = (TextView) findViewById(R.id.tv_singerName);
        mHeadDefaultImg = (ImageView) findViewById(R.id.iv_headPhotoDefault);
        mSingerHeadIconImg = (ImageView) findViewById(R.id.iv_singerHeadIcon);
        mTurntablesImg = (ImageView) findViewById(R.id.iv_turntables);
        mCoverImg = (ImageView) findViewById(R.id.iv_cover);
        mPendulumImg = (ImageView) findViewById(R.id.iv_pendulum);

        mSingleScoreText = (TextView) findViewById(R.id.tv_singleScore);
        mScoreLayout = (LinearLayout) findViewById(R.id.ll_score);
        mTotalScoreText = (TextView) findViewById(R.id.tv_totalScore);
        mBeatText = (TextView) findViewById(R.id.tv_beatNumber);
        mRankText = (TextView) findViewById(R.id.tv_rankNumber);
        mOtherText = (TextView) findViewById(R.id.tv_otherNumber);
        mOtherRemainText = (TextView) findViewById(R.id.tv_otherRemainNumber);

        mLyricsView = (LyricsView) findViewById(R.id.view_lyrics);
        mPromptLayout = (LinearLayout) findViewById(R.id.ll_prompt);

        mSeekBar = (SeekBar) findViewById(R.id.seek);
        mTimerProgressBar = (ProgressBar) findViewById(R.id.timer_bar);
        mCurrentTimeText = (TextView) findViewById(R.id.currenttime_tv);
        mTotalTimeText = (TextView) findViewById(R.id.totaltime_tv);

        mChallengeLayout = (RelativeLayout) findViewById(R.id.rl_scoring);
        mEvaluationControl = (EvaluationControl1) findViewById(R.id.ec_triangle);

        mGrabLayout = (LinearLayout) findViewById(R.id.ll_grab);
        mGrabText = (TextView) findViewById(R.id.tv_grab);
        mGrabBtn = (Button) findViewById(R.id.btn_grab);
        mGrabBtn.setOnClickListener(this);

        mChallengeFinishBottomLayout = (LinearLayout) findViewById(R.id.ll_finish_bottom);
        mReChallengeText = (TextView) findViewById(R.id.tv_reChallenge);
        mPlayBackText = (TextView) findViewById(R.id.tv_playBack);
        mSaveText = (TextView) findViewById(R.id.tv_save);
        mFilterText = (TextView) findViewById(R.id.tv_filter);
        mShareText = (TextView) findViewById(R.id.tv_share);

        mChallengeBottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        mChallengeReChallengeText = (TextView) findViewById(R.id.tv_challengeReChallenge);
        mStartChallengeText = (TextView) findViewById(R.id.tv_startChallenge);
        mCancelChallengeText = (TextView) findViewById(R.id.tv_cancelChallenge);
        mOtherShareText = (TextView) this.findViewById(R.id.shareImg);
        mOtherShareText.setOnClickListener(this);

        // Needs mSingleSongInfo to be non-null; initLyrics or reChallenge set it before this runs.
        mSongNameText.setText(mSingleSongInfo.songName);
        mSingerNameText.setText(mSingleSongInfo.singerName);
        chanllengeTip1 = (TextView) this.findViewById(R.id.challenge_tip1);

        mChanllengeGuider.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        mRecordeSwitchImg.setOnClickListener(this);
        mReChallengeText.setOnClickListener(this);
        mPlayBackText.setOnClickListener(this);
        mSaveText.setOnClickListener(this);
        mFilterText.setOnClickListener(this);
        mShareText.setOnClickListener(this);
        mChallengeReChallengeText.setOnClickListener(this);
        mStartChallengeText.setOnClickListener(this);
        mCancelChallengeText.setOnClickListener(this);

        // Normal mode hides the per-sentence score and shows the score icon; score mode shows both
        // the level icon and the per-sentence score.
        if (mChallengeType == ChallengeType.NORMAL_MODE) {
            mRecordeSwitchImg.setImageResource(R.drawable.score);
            mSingleScoreText.setVisibility(View.INVISIBLE);
        } else {
            mRecordeSwitchImg.setImageResource(R.drawable.levelscore);
            mSingleScoreText.setVisibility(View.VISIBLE);
        }

        if (mIsInit) {
            if (KickhallConfig.getInstance().getKickType() != KickType.DEFAULT_SING) {
                chanllengeTip1.setText(getString(R.string.challenge_tip1));
            } else {
                chanllengeTip1.setText(getString(R.string.challenge_tip1));
            }
            mIsInit = false;
        }
    }

    /**
     * 初始化图片加载器
     */
    private void initImageFetcher() {
        // Loads images scaled to the 120dp dimension, with a default placeholder and no fade-in,
        // reading through BitmapMultiInputStream, and with memory and disk caching both off.
        Logger.d(TAG, "initImageFetcher");
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
        cacheParams.memoryCacheEnabled = false;
        cacheParams.diskCacheEnabled = false;
        mImageFetcher = new ImageFetcher(this, this.getResources().getDimensionPixelSize(R.dimen.image_size_120dp));
        mImageFetcher.setLoadingImage(R.drawable.default_image_accompany);
        mImageFetcher.setImageFadeIn(false);
        mImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        mImageFetcher.addImageCache(cacheParams);
    }

    /**
     * Runs from onExecuteTask for the init task. It reads the current song from the application
     * and parses its lyrics path.
     */
    private void initLyrics() {
        Logger.d(TAG, "initLyrics");
        ChallengeApplication challengeApplication = (ChallengeApplication) this.getApplication();
        mSingleSongInfo = challengeApplication.getSingleSongInfo();
        if (mSingleSongInfo != null) {
            Logger.d(TAG, "mSingleSongInfo>>>" + mSingleSongInfo.songId + "   " + mSingleSongInfo.songName);
            getAiSingInputTokenList(mEvaluationControl, mSingleSongInfo.lyricsPath, null);
        }
    }

    /**
     * Registers this activity for result and progress callbacks, then shares one parse between the
     * evaluation view and the lyrics view: sentences, word counts, the token page and its items.
     * It returns false when no parse exists, and both views stay unfilled.
     */
    private boolean initResource() {
        Logger.d(TAG, "initResource");

        mEvaluationControl.setResultCallback(this);
        mEvaluationControl.setProgressCallback(this);
        if (mParseXmlResource != null) {
            mEvaluationControl.xmlResource = mParseXmlResource;
            mEvaluationControl.items = mParseXmlResource.getSentences();
            mEvaluationControl.entries = mParseXmlResource.getWordCounts();
            mEvaluationControl.challengeInfo = mSongTokens;
            mEvaluationControl.targets = mSongTokens.getItems();

            mLyricsView.setTextSize(18);
            mLyricsView.xmlResource = mEvaluationControl.xmlResource;
            mLyricsView.entity = mEvaluationControl.challengeInfo;
            mLyricsView.tokens = mSongTokens.getItems();
            mLyricsView.lineBreaks = mEvaluationControl.entries;
            mLyricsView.lines = mEvaluationControl.items;
            return true;
        }
        return false;
    }

    /**
     * Always builds a new unmixed work item from the song info. The file name is the song name
     * followed by the current millisecond count, so repeated recordings of one song get distinct
     * names. complete is the string form of mIsComplete.
     */
    private void initWorkItemData(SingleSongInfo singleSongInfo, String totalScore) {
        mWorkItem = new ChallengeEntity();
        mWorkItem.mixed = false;
        mWorkItem.resourceNo = singleSongInfo.resourceNo;
        mWorkItem.songCode = singleSongInfo.songCode;
        mWorkItem.sessionId = singleSongInfo.sessionId;
        mWorkItem.complete = String.valueOf(mIsComplete);
        mWorkItem.totalScore = totalScore;
        mWorkItem.songName = singleSongInfo.songName;
        mWorkItem.singerName = singleSongInfo.singerName;
        mWorkItem.fileName = singleSongInfo.songName + String.valueOf(System.currentTimeMillis());
        mWorkItem.kickType = KickhallConfig.getInstance().getKickType();
        mWorkItem.time = singleSongInfo.dateTime;
        mWorkItem.fromChallenge = true;
        mWorkItem.activityNo = mActivityNo;
    }

    /**
     * 淘汰擂主
     */
    private void kick() {
        UserProfile profile = App.getUserInfo();
        String uid = "";
        if (profile != null) {
            uid = profile.userHashId;
            if (StringUtil.isNullOrEmpty(uid)) {
                // 跳转到登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_CODE_KICK);
            } else {
                if (mWorkItem.mixed && !StringUtil.isNullOrEmpty(mWorkUrl)) {
                    // 去淘汰
                    kickHoster();
                } else if (mWorkItem.mixed && StringUtil.isNullOrEmpty(mWorkUrl)) {
                    // 上传评分和音高信息
                    uploadOfflineScoreFile(false);
                } else {
                    showProgressDialog();
                    handlerSound(mWorkItem, false, false, null, null, 0, false);
                }
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_KICK);
        }
    }

    /**
     * 跳转挑战擂主界面
     */
    final void kickHoster() {
        Intent intent = new Intent(this, SongPageActivity.class);
        intent.putExtra("resource_no", mWorkItem.resourceNo);
        intent.putExtra("resource_name", mWorkItem.songName);
        intent.putExtra("back", getString(R.string.tv_star));
        intent.putExtra("singer_name", mWorkItem.singerName);
        intent.putExtra("from_where", "1");
        startActivity(intent);
        ChallengeActivity.this.finish();

    }

    /**
     * 保存
     */
    private void onClickSaveBtn() {
        handleVoiceBeforeMyWork();
    }

    /**
     * 播放
     */
    final void playWork() {
        Logger.d(TAG, "playWork filepath==" + mWorkItem.filePath);
        SeekManager.getInstance().playUrl(mSeekBar, mWorkItem.filePath, mPlayCallback);
        if (SeekManager.getInstance().isPlaying()) {
            mPlayBackText.setText(R.string.tv_stop);
        } else {
            mPlayBackText.setText(R.string.tv_play);
        }
    }

    /**
     * 重新挑战
     */
    private void reChallenge() {
        mCurrentSentenceNum = "-1";
        Logger.d(TAG, "reChallenge");
        mChallengeComplete = false;
        mLeftChannel = false;
        mIsClickStop = false;

        setReChallengeButtonsEnabled(true);
        if (mCurrentPlayer != null) {
            mCurrentPlayer.stopPlay();
        }

        if (mStreamAudioPlayer != null) {
            mStreamAudioPlayer.release();
            mStreamAudioPlayer = null;
        }
        // 暂停评测分析
        if (mEvaluatingService != null) {
            mEvaluatingService.stopService(false);
        }
        // 停止挑战
        stopChallenge();
        deleteScoreAndPitchFile();
        mIsClickStopChallenge = false;
        mIsSaveInstanceStatus = false;
        mIsReChallenge = true;
        mIsComplete = false;
        mTotalTimel = 0;
        ChallengeApplication challengeApp = (ChallengeApplication) getApplication();
        mSingleSongInfo = challengeApp.getSingleSongInfo();
        startChallenge();
    }

    /**
     * 注册网络接收器
     */
    private void registerNetworkReceive() {
        Logger.d(TAG, "registerNetworkReceive");
        mNetworkReceive = new NetworkReceive();
        mNetworkReceive.setNetworkListener(new NetworkStateListener(this));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceive, intentFilter);
    }

    /**
     * Takes the total score straight from the evaluation service, with no network call. It stores
     * it for the publish request, builds the work item and shows the finish state.
     */
    private void requestRank() {
        closeProgressDialog();
        stopChallenge();
        String totalScore = mEvaluatingService.getTotalScore();
        mTotalScore = totalScore;
        initWorkItemData(mSingleSongInfo, totalScore);
        mChallengeComplete = true;
        mIsBack = false;
        mHandler.post(new ShowFinishStateRunnable(this, totalScore));
    }

    /**
     * Needs at least one queued upload item, whose sentence count is sent. The user id is "0" when
     * nobody is logged in. The request XML is stamped with the current time and a 32-hex-digit
     * nonce (a UUID without hyphens), then DES-encrypted before being posted.
     */
    private void requestTotalScore() {
        Logger.d(TAG, "requestTotalScore");
        UploadItemMgr uploadItemMgr = UploadItemMgr.UploadItemMgrApp(this.getApplicationContext());
        List<UploadItem> uploadItemList = uploadItemMgr.getUploadItemList();
        if (uploadItemList == null || uploadItemList.size() == 0) {
            ToastHelper.showTextToastOnUi(this, this.getResources().getString(R.string.voice_evaluation_error));
            return;
        }
        mSentenceNum = uploadItemList.get(0).mSentenceNum;

        String num = String.valueOf(mSentenceNum);

        ChallengeApplication challengeApp = (ChallengeApplication) getApplication();
        SingleSongInfo singleSongInfo = challengeApp.getSingleSongInfo();
        SentenceRecordRequest request = new SentenceRecordRequest(singleSongInfo.sessionId, singleSongInfo.dateTime,
                singleSongInfo.resourceNo, num,
                TextUtils.isEmpty(App.getLoginUserHashId()) ? "0" : App.getLoginUserHashId());
        long time = App.getCurrentTimeMills();
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        ByteArrayOutputStream os = request.toXml(time, nonce);
        String xml = DesManager.DesManagerApp().desEncrypt(os.toByteArray());
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mChallengeActivity.runOnUiThread(new TotalScoreRequestRunnable(this, xml, time, nonce));
    }

    /**
     * 设置彩铃
     */
    final void setColrringRing() {

        UserProfile profile = App.getUserInfo();
        String uid = "";
        if (profile != null) {
            uid = profile.userHashId;
            if (StringUtil.isNullOrEmpty(uid)) {
                // 跳转到登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SETCOLORRING);
            } else {
                if (mWorkItem.mixed && !StringUtil.isNullOrEmpty(mWorkUrl)) {
                    if (SeekManager.getInstance().isPlaying()) {
                        SeekManager.getInstance().togglePlayPause();
                        mPlayBackText.setText(R.string.tv_play);
                    }
                    Intent intent = new Intent(this, RingdroidEditActivity.class);
                    intent.putExtra(IntentKeys.coverId, mWorkItem.coverId);
                    intent.putExtra(IntentKeys.activityNo, mActivityNo);
                    intent.putExtra("file_uri", mMp3Url);
                    intent.putExtra("do_not_order_diy_ring", false);
                    mIsColorringRingClick = false;
                    startActivity(intent);
                } else if (mWorkItem.mixed && StringUtil.isNullOrEmpty(mWorkUrl)) {
                    uploadOfflineScoreFile(true);
                } else {
                    showProgressDialog();
                    handlerSound(mWorkItem, false, false, null, null, 0, false);
                }
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SETCOLORRING);
        }

    }

    /**
     * Always closes the progress dialog. It starts singing at once only when launched with the
     * KickHallQualify class name and not yet started.
     */
    final void setProgressBarVisible() {
        Logger.d(TAG, "setProgressBarVisible");
        closeProgressDialog();
        String className = getIntent().getStringExtra(IntentKeys.className);
        if ("cn.weldabex.ui.kickhall.activity.KickHallQualify".equals(className) && !mStartChallenge) {
            mPromptLayout.setVisibility(View.GONE);
            mStartChallengeText.setBackgroundResource(R.drawable.pause_record);
            startChallenge();
            mStartChallenge = true;
        }
    }

    /**
     * 分享我的作品
     */
    private void shareMyWork() {

        UserProfile profile = App.getUserInfo();
        String uid = "";
        if (profile != null) {
            uid = profile.userHashId;
            if (StringUtil.isNullOrEmpty(uid)) {
                // 跳转到登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SHARE);
            } else {
                mIsShare = true;
                if (mWorkItem.mixed && !StringUtil.isNullOrEmpty(mWorkUrl)) {
                    mIsShareClick = false;
                    showShareMenu(mWorkUrl, mMp3Url);
                } else if (mWorkItem.mixed && StringUtil.isNullOrEmpty(mWorkUrl)) {
                    uploadOfflineScoreFile(false);
                } else {
                    showProgressDialog();
                    handlerSound(mWorkItem, false, false, null, null, 0, false);
                }
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SHARE);
        }
    }

    /**
     * 显示分享界面
     */
    final void showShareMenu(String workUrl, String mp3Url) {
        closeProgressDialog();
        App.getApp(this);
        String nickName;
        if (StringUtil.isNullOrEmpty(App.getUserInfo().nickName)) {
            nickName = "我";
        } else {
            App.getApp(this);
            nickName = App.getUserInfo().nickName;
        }
        UserProfile profile = App.getUserInfo();
        String pic = profile != null && profile.avatar != null && !"".equals(profile.avatar) ? profile.avatar : "";

        String desc = String.format(getString(R.string.share_format), mSingleSongInfo.songName, workUrl);
        Logger.d(TAG, "showShareMenu");
        ShareManager.getInstance().shareMusic(this, "http://www.site.example", mSingleSongInfo.songName, desc, pic,
                null, workUrl, mp3Url, "" + nickName);
    }

    /**
     * 开始挑战
     */
    private void startChallenge() {
        if (KickType.DEFAULT_SING != KickhallConfig.getInstance().getKickType()
                && !KickhallConfig.getInstance().isKicking()) {
            MobclickAgent.onEvent(this, StringEventUnit.EventID_QualityTest);
        }
        mWorkItem = null;
        mWorkUrl = "";
        mIsUploadComplete = false;
        mUploadTask = null;

        if (SeekManager.getInstance().isPlaying()) {
            SeekManager.getInstance().stop();
            SeekManager.getInstance().release();
        }

        Logger.d(TAG, "startChallenge");
        if (mIsReChallenge) {
            initEvaluation();
            mInitView = initResource();
            mStartChallengeText.setBackgroundResource(R.drawable.pause_record);
        }
        if (mInitView) {
            mStartChallenge = true;
            startTurntablesRotateAnim();
            Logger.d(TAG, "startChallenge initEvaluation");
            if (mIsBingPlayConnection && evaluatingConnction != null) {
                Logger.d(TAG, "startChallenge unbindService");
                mIsBingPlayConnection = false;
                unbindService(evaluatingConnction);
            }
            // The view is handed to the service statically before bindService, so it is in place
            // when the service connects.
            EvaluatingService.setChallengeBaseView(mEvaluationControl);
            bindService(new Intent(this, EvaluatingService.class), evaluatingConnction, Context.BIND_AUTO_CREATE);
        } else {
            ToastHelper.showTextToastOnUi(this, "初始化唱评失败");
        }
    }

    /**
     * 开始头像播放动画
     */
    final void startHeadAnim() {
        Animation headAnim = AnimationUtils.loadAnimation(this, R.anim.grow_from_min);
        headAnim.setInterpolator(new LinearInterpolator());
        headAnim.setFillAfter(true);
        mSingerHeadIconImg.startAnimation(headAnim);
    }

    ImageView mSingerHeadIconImg;

    /**
     * 开始钟摆播放动画
     */
    final void startPendulumAnim() {
        Animation cdCoverAnim = AnimationUtils.loadAnimation(this, R.anim.cd_cover);
        cdCoverAnim.setInterpolator(new LinearInterpolator());
        cdCoverAnim.setFillAfter(true);
        mCoverImg.startAnimation(cdCoverAnim);
        Animation cdAnim = AnimationUtils.loadAnimation(this, R.anim.cd_pendulum);
        cdAnim.setInterpolator(new LinearInterpolator());
        cdAnim.setFillAfter(true);
        mPendulumImg.startAnimation(cdAnim);
    }

    /**
     * 开始唱片旋转动画
     */
    private void startTurntablesRotateAnim() {
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotateAnim.setInterpolator(new LinearInterpolator());
        mTurntablesImg.startAnimation(rotateAnim);

    }

    /**
     * 开始缩放动画
     */
    final void startTurntablesScaleAnim(View mSeekBar) {
        Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale);
        scaleAnim.setInterpolator(new LinearInterpolator());
        mSeekBar.startAnimation(scaleAnim);
    }

    /**
     * 停止唱片旋转动画
     */
    final void stopTurntablesRotateAnim() {
        mTurntablesImg.clearAnimation();
    }

    private void unRegisterNetworkReceive() {
        Logger.d(TAG, "unRegisterNetworkReceive");
        mNetworkReceive.clearNetworkListener();
        this.unregisterReceiver(mNetworkReceive);
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest baseHttpRequest) {
        Logger.d(TAG, "cancelHttpRequest(BaseHttpRequest baseHttpRequest) >>>");
        closeProgressDialog();
        stopChallenge();
        finish();
    }

    @Override
    public void completeRequest(BaseHttpRequest baseHttpRequest, final ByteArrayOutputStream result) {
        try {
            handleRequestResult(baseHttpRequest, result);
        } catch (Exception e) {
        }
    }

    /**
     * 删除评分文件和音高文件
     */
    public void deleteScoreAndPitchFile() {
        if (mEvaluatingService != null && !StringUtil.isNullOrEmpty(mEvaluatingService.getPitchPath())) {
            File firstPitchFile = new File(mEvaluatingService.getPitchPath());
            if (firstPitchFile.exists()) {
                firstPitchFile.delete();
            }
        }

        if (mEvaluatingService != null && !StringUtil.isNullOrEmpty(mEvaluatingService.getScorePath())) {
            File firstScoreFile = new File(mEvaluatingService.getScorePath());
            if (firstScoreFile.exists()) {
                firstScoreFile.delete();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        mIsActivityFinish = true;
        deleteScoreAndPitchFile();
    }

    /**
     * Posts the rank load to the UI thread whatever thread calls it.
     */
    public void getCurrentTotalRank(String resourceNo, String score) {
        runOnUiThread(new LoadRankRunnable(this, resourceNo, score));
    }

    /**
     * 请求我的作品url
     */
    public void getMyWorkUrl(String coverId) {
        Logger.d(TAG, "getMyWorkUrl");
        KickHallRequest kickHallRequest = new KickHallRequest(this);
        String isFront = "1";
        kickHallRequest.requestMyWorkUrl(coverId, isFront);
    }

    /**
     * Runs the same stop as a confirmed second back press, but only when the song has started, no
     * score is shown, no stop is in progress, and more than QUIT_TIME has passed since the last
     * back tip.
     */
    public void handlePushNotificationDestroy() {
        mIsHandleBackExecute = true;
        if (!mChallengeComplete && !mIsBack && System.currentTimeMillis() - mExitTime > QUIT_TIME && mStartChallenge) {
            mIsBack = true;
            stopTurntablesRotateAnim();
            handlerBackKey();
        }
    }

    public void handleScoreAndPitchBeforeWork() {
        uploadOfflineScoreFile(true);
    }

    /**
     * 处理我的作品
     */
    public void handleVoiceBeforeMyWork() {
        if (isVoiceMixComplete()) {
            uploadOfflineScoreFile(true);
        } else {
            showProgressDialog();
            handlerSound(mWorkItem, false, false, null, null, 0, true);
        }
    }

    public boolean isVoiceMixComplete() {
        if (mWorkItem != null && mWorkItem.mixed) {
            return true;
        }
        return false;
    }

    /**
     * Unlike directEnd, it calls the service's stopService with no argument, and it stops the
     * player through mCurrentPlayer only when one exists.
     */
    public void stopForNotification() {

        if (mCurrentPlayer != null) {
            if (mEvaluationControl != null) {
                mEvaluationControl.updateLayout();
                mEvaluationControl.setResultCallback(null);
                MusicLog.printLog("player", "暂停当前的评测控件");
            }

            MusicLog.printLog("player", "暂停当前的播放器播放");
            mCurrentPlayer.stopPlay();
        }
        // 暂停评测分析
        if (mEvaluatingService != null) {
            MusicLog.printLog("player", "暂停当前的评测服务");
            mEvaluatingService.stopService();
        }
        // 停止挑战
        stopChallenge();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 257 && requestCode == REQUEST_CODE_LOGIN) {
            onClickSaveBtn();
        } else if (resultCode == 257 && requestCode == REQUEST_CODE_SHARE) {
            shareMyWork();
        } else if (resultCode == 257 && requestCode == REQUEST_CODE_SETCOLORRING) {
            // 设置彩铃
            setColrringRing();
        } else if (resultCode == 257 && requestCode == REQUEST_CODE_GRAB) {
            grab();
        } else if (resultCode == 257 && requestCode == REQUEST_CODE_KICK) {
            kick();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FAILED_DIALOG) {
            Intent intent = new Intent(ChallengeActivity.this, KickFaceActivity.class);
            intent.putExtra("from", "grap_hoster_failed");
            startActivity(intent);
            finish();

        } else if (requestCode == REQUEST_CODE_TUNINGAIDE && resultCode == 1) {

            // The tuning tool returned a finished mix, so the item is marked mixed and given the
            // local path, and save then uploads without mixing again.
            mSeekBar.setProgress(0);

            mWorkItem.filePath = AppDirectories.LOCAL_DIR + mWorkItem.fileName;

            mWorkItem.mixed = true;

            onClickSaveBtn();
        } else if (resultCode == 257 && requestCode == REQUEST_CODE_UNLOGIN_TUNING) {
            // After login from the filter button it repeats the filter checks that the first tap
            // skipped.
            UserProfile profile = App.getUserInfo();
            String uid = "";
            if (profile != null) {
                uid = profile.userHashId;
                if (!TextUtils.isEmpty(uid)) {
                    if (mWorkItem == null || "-1".equals(mCurrentSentenceNum)) {
                        showToast(getResources().getString(R.string.can_not_edit_wrong_pronunciation));
                        return;
                    }
                    mIsFromTuningActivity = true;
                    Intent intent = new Intent(this, TuningAideActivity.class);
                    intent.putExtra("uploaditem", MyWorkItem2UploadItem(mWorkItem));
                    startActivityForResult(intent, REQUEST_CODE_TUNINGAIDE);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBindEvaService() {
        Logger.d(TAG, "绑定评测服务");
    }

    /**
     * Starts mAsynTask, whose onExecuteTask stops the service and challenge and, unless
     * re-challenging, shows the total score.
     */
    public void onCancelPerSentenceRequest() {
        Logger.d(TAG, "onCancelPerSentenceRequest");
        mAsynTask.startTask();
    }

    @Override
    public void onCancelProgressBar(LoadingDialog loadingDialog) {
        Logger.d(TAG, "onCancelProgressBar");
        stopChallenge();
        if (mTotalScoreRequest != null) {
            mTotalScoreRequest.cancelRequest();
        }
        if (mRequestEvalLyrics != null) {
            mRequestEvalLyrics.cancelRequest();
        }
        if (mRequestSES != null) {
            mRequestSES.cancelRequest();
        }
        finish();

    }

    @Override
    public void onClick(View v) {

        if ("-1".equals(mCurrentSentenceNum)) {
            mWorkItem = null;
        }

        if (v.getId() != R.id.tv_playBack && SeekManager.getInstance().isPlaying()) {
            SeekManager.getInstance().togglePlayPause();
            mPlayBackText.setText(R.string.tv_play);
        }

        mIsShare = false;
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancelChallenge:
                directEnd();
                break;
            case R.id.image_recodeswitch:

                KickhallConfig onlineSiging = KickhallConfig.getInstance();
                // The mode switch works only in default sing mode, and each switch restarts the
                // song through reChallenge.
                if (onlineSiging.getKickType() == KickType.DEFAULT_SING) {
                    switch (mChallengeType) {
                        case NORMAL_MODE:
                            mChallengeType = ChallengeType.SCORE_MODE;
                            break;
                        case SCORE_MODE:
                            mChallengeType = ChallengeType.NORMAL_MODE;
                            break;

                        default:
                            break;
                    }
                    reChallenge();
                }
                break;
            case R.id.shareImg:
                if (mWorkItem == null) {
                    showToast(getResources().getString(R.string.no_work_to_share));
                    return;
                }
                mIsShareClick = true;

                shareMyWork();
                break;
            case R.id.btn_grab:
                if (mIsKick) {
                    mIsKickClick = true;
                    kick();
                } else {
                    mIsGrabClick = true;
                    grab();
                }
                break;
            case R.id.tv_save:
                if (mWorkItem == null || "-1".equals(mCurrentSentenceNum)) {
                    showToast(getResources().getString(R.string.can_not_edit_wrong_pronunciation));
                    return;
                }
                // The same 10 MB free-space minimum as handlerSound.
                if (Util.getSdCardAvailableSize() < 1024 * 1024 * 10) {
                    showToast(getResources().getString(R.string.sdcard_size_to_min));
                    return;
                }
                UserProfile profile = App.getUserInfo();
                String uid = "";
                if (profile != null) {
                    uid = profile.userHashId;
                    if (TextUtils.isEmpty(uid)) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_LOGIN);
                        return;
                    }

                    onClickSaveBtn();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                    return;
                }
                break;
            case R.id.tv_playBack:
                if (mWorkItem == null) {
                    showToast(getResources().getString(R.string.no_work_to_play));
                    return;
                }

                // Replay swaps the timer bar for the seek bar; without a file path the work is
                // mixed first.
                mSeekBar.setVisibility(View.VISIBLE);
                mTimerProgressBar.setVisibility(View.GONE);

                if (!StringUtil.isNullOrEmpty(mWorkItem.filePath)) {
                    playWork();
                } else {
                    showProgressDialog();
                    handlerSound(mWorkItem, false, false, null, null, 0, false);
                }
                break;
            case R.id.tv_filter:
                profile = App.getUserInfo();
                uid = "";
                if (profile != null) {
                    uid = profile.userHashId;
                    if (TextUtils.isEmpty(uid)) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_UNLOGIN_TUNING);
                        return;
                    }

                    if (mWorkItem == null || "-1".equals(mCurrentSentenceNum)) {
                        showToast(getResources().getString(R.string.can_not_edit_wrong_pronunciation));
                        return;
                    }
                    mIsFromTuningActivity = true;
                    Intent intent = new Intent(this, TuningAideActivity.class);
                    intent.putExtra("uploaditem", MyWorkItem2UploadItem(mWorkItem));
                    startActivityForResult(intent, REQUEST_CODE_TUNINGAIDE);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_UNLOGIN_TUNING);
                    return;
                }

                break;

            case R.id.tv_share:
                if (mWorkItem == null) {
                    showToast(getResources().getString(R.string.no_work_to_set_ring));
                    return;
                }
                // Logs an analytics event with the user hash id, then starts the ring flow with
                // its pending flag set.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uid", App.getLoginUserHashId());
                MobclickAgent.onEvent(this, StringEventUnit.EventID_ChallengeActivityClickRing, map);
                mIsColorringRingClick = true;
                setColrringRing();
                break;
            case R.id.tv_reChallenge:
                mChallengeBottomLayout.setVisibility(View.VISIBLE);
                mChallengeFinishBottomLayout.setVisibility(View.GONE);
                mOtherShareText.setVisibility(View.GONE);
                mRecordeSwitchImg.setVisibility(View.VISIBLE);
                mIsShareClick = false;
                mIsColorringRingClick = false;
                mIsGrabClick = false;
                mIsKickClick = false;
                reChallenge();
                break;
            case R.id.tv_challengeReChallenge:
                reChallenge();
                break;
            // The first tap starts singing. Later taps open an exit dialog whose two button
            // listeners each receive the dialog so they can dismiss it. mStartChallenge ends true
            // either way.
            case R.id.tv_startChallenge:
                if (!mStartChallenge) {
                    mPromptLayout.setVisibility(View.GONE);
                    mStartChallengeText.setBackgroundResource(R.drawable.pause_record);
                    startChallenge();
                } else {
                    final Dialog dialog = new Dialog(ChallengeActivity.this, R.style.MyDlg);

                    LayoutInflater layoutInflater = LayoutInflater.from(ChallengeActivity.this);
                    View dialogView = layoutInflater.inflate(R.layout.activity_competion_exit_dialog, null);
                    Button dismissBt = (Button) dialogView.findViewById(R.id.bt_divimissChallenge);
                    Button backBt = (Button) dialogView.findViewById(R.id.bt_backToChallenge);

                    dismissBt.setOnClickListener(new DismissClickListener(this, dialog));
                    backBt.setOnClickListener(new ChallengeBackClickListener(this, dialog));

                    dialog.setContentView(dialogView);
                    dialog.show();
                }
                mStartChallenge = true;
                break;
            case R.id.challenge_guider:
                mChanllengeGuider.setVisibility(View.GONE);
                // Persists the guide dismissal so later visits hide it.
                ChallengePrefs.getInstance(ChallengeApplication.getContext()).setFirstChallengeDone();
                ChallengePrefs.getInstance(ChallengeApplication.getContext()).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletion(StreamAudioPlayer player) {
        Logger.d(TAG, "onCompletion()");
        runOnUiThread(new ResetCurrentTimeRunnable(this));
        mHandler.postDelayed(new ChallengeRestartRunnable(this), TIME_DELAY);
        mHandler.postDelayed(new ShowSingerHeadRunnable2(this), 1500L);
        mHandler.post(new StartAnimRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate()>>>");
        super.onCreate(savedInstanceState);
        PlayerManager.getInstance().dismissWaitDlg(this);
        IS_CHALLENGE_ACTIVITY_EXIST = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SeekManager.getInstance().start(this); // 启动
        animMgr = new AnimationHelper(this);
        animMgr.setFillAfter(true);
        animMgr.setFixedDuration(400L);

        registerNetworkReceive();
        Intent intent = getIntent();
        mActivityNo = intent.getStringExtra(IntentKeys.activityNo);
        KickhallConfig onlineSiging = KickhallConfig.getInstance();
        // Outside default sing mode the mode is forced: kicking uses NORMAL_MODE, otherwise
        // SCORE_MODE.
        if (onlineSiging.getKickType() != KickType.DEFAULT_SING) {
            if (onlineSiging.isKicking()) {
                mChallengeType = ChallengeType.NORMAL_MODE;
            } else {
                mChallengeType = ChallengeType.SCORE_MODE;
            }
        }
        mTelephonyStateListener = new TelephonyStateListener(this, this);
        mChallengeActivity = this;

        initImageFetcher();

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Stores the current music stream volume in preferences under "volume".
        int vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        SharedPreferences mPref = getSharedPreferences("com.iflytek.somusicbeta", MODE_PRIVATE);
        mPref.edit().putInt("volume", vol).commit();

        mAsynTask = new AsynTask();
        mAsynTask.setAsynTaskListener(this);
        mInitAsynTask = new AsynTask();
        mInitAsynTask.setAsynTaskListener(this);
        // The dialog shown here is closed by setProgressBarVisible once the init task finishes.
        mInitAsynTask.startTask();
        showProgressDialog();
        registerReceiver(mReplayTimeBroadCastReceiver, mTimeFilter);
        mHomeKeyRecevier = new HomeKeyReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyRecevier, homeFilter);

        try {

            // Integer.parseInt throws NumberFormatException for null as well as non-numeric text,
            // so both cases yield 80.
            String score = RuntimeConfigManager.getInstance().getConfig().passScore;
            mScore = Integer.parseInt(score);

        } catch (NumberFormatException e) {
            mScore = 80;
            e.printStackTrace();
        }
        // Finishes at most the first SeekPlayerActivity found in activityList.
        int activityCount = activityList.size();
        for (int i = 0; i < activityCount; i++) {
            if (activityList.get(i) instanceof SeekPlayerActivity) {
                ((Activity) activityList.get(i)).finish();
                break;
            }
        }

    }

    private HomeKeyReceiver mHomeKeyRecevier;

    @Override
    public void onCurrentTime(int currentTime) {

        if (mEvaluationControl == null || mEvaluationControl.targets == null
                || mEvaluationControl.targets.size() == 0) {
            return;
        }
        if (mTotalTimel <= 0) {
            mTotalTimel = getTotalTime();
        }

        runOnUiThread(new PlayTimeUpdateRunnable(this, currentTime));
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy()>>>");
        IS_CHALLENGE_ACTIVITY_EXIST = false;
        super.onDestroy();
        mParseXmlResource = null;
        unRegisterNetworkReceive();

        if (mEvaluatingService != null) {
            mEvaluatingService.setINotificeEvaUpdateListener(null);
            mEvaluatingService.setIEvaluatingServiceListener(null);
        }

        if (mMyWaitingDialog != null) {
            closeProgressDialog();
            mMyWaitingDialog.setCancelListener(null);
        }
        if (mInitAsynTask != null) {
            mInitAsynTask.setAsynTaskListener(null);
            mInitAsynTask.stopTask();
            mInitAsynTask = null;
        }
        if (mEvaluationControl != null) {
            mEvaluationControl.setResultCallback(null);
            mEvaluationControl.setSelectionCallback(null);
            mEvaluationControl.setProgressCallback(null);
            mEvaluationControl = null;
        }
        if (mLyricsView != null) {
            mLyricsView.stop();
            mLyricsView = null;
        }
        if (mStreamAudioPlayer != null) {
            mStreamAudioPlayer.release();
            mStreamAudioPlayer = null;
        }

        if (mTotalScoreRequest != null) {
            mTotalScoreRequest.cancelRequest();
        }
        if (mRequestEvalLyrics != null) {
            mRequestEvalLyrics.cancelRequest();
        }
        if (mRequestSES != null) {
            mRequestSES.cancelRequest();
        }
        mTelephonyStateListener.stopTelephonyListener();
        mImageFetcher.closeCache();

        if (mReplayTimeBroadCastReceiver != null) {
            unregisterReceiver(mReplayTimeBroadCastReceiver);
        }
        if (mHomeKeyRecevier != null) {
            unregisterReceiver(mHomeKeyRecevier);
        }
        if (mMutilSoundMgr != null) {
            mMutilSoundMgr.cancel();
        }

        mIsGrabClick = false;
        mIsKickClick = false;
    }

    @Override
    public void onDrawInvoke() {
        Logger.d(TAG, "onDrawInvoke");
        mEvaluationControl.setMode(mChallengeType);
        mEvaluationControl.initResources();
    }

    @Override
    public void onExecuteTask(AsynTask asyncTast) {
        Logger.d(TAG, "onExecuteTask");
        if (asyncTast == mInitAsynTask) {
            initLyrics();
        } else {
            if (!mIsReChallenge && mEvaluatingService != null) {
                Logger.d(TAG, "mEvaluatingServicestopService>>>");
                mEvaluatingService.stopService();
            }
            stopChallenge();
            if (!mIsReChallenge) {
                requestRank();
            }
        }
    }

    @Override
    public void onFinishTask(AsynTask asyncTast) {
        Logger.d(TAG, "onFinishTask");
        if (asyncTast == mInitAsynTask) {
            initEvaluation();
            mInitView = initResource();
            setProgressBarVisible();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d(TAG, "onKeyDown");

        boolean result = false;
        mIsHandleBackExecute = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mChallengeComplete) {
                finish();
                result = true;
            } else {
                if (!mIsBack) {
                    if (System.currentTimeMillis() - mExitTime > QUIT_TIME) {
                        ToastHelper.showTextToast(this, getResources().getString(R.string.back_tip));
                        mExitTime = System.currentTimeMillis();
                    } else {
                        if (mStartChallenge) {
                            mIsBack = true;
                            stopTurntablesRotateAnim();
                            handlerBackKey();
                        } else {
                            finish();
                        }
                    }
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause");
        super.onPause();
        IS_CHALLENGE_ACTIVITY_EXIST = false;
        if (SeekManager.getInstance().isPlaying()) {
            SeekManager.getInstance().togglePlayPause();
        }

        if (mRequestEvalLyrics != null) {
            mRequestEvalLyrics.cancelRequest();
        }
        if (mRequestSES != null) {
            mRequestSES.cancelRequest();
        }
        MobclickAgent.onPause(this);
        FlowerCollector.onPause(this);
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();
    }

    public void onPerSentenceScoreFailed(BaseParams params) {
    }

    /**
     * A null parameter set is logged and ignored; otherwise the score view is updated on the UI
     * thread.
     */
    public void onPerSentenceScoreSuccess(final ExtendedParams extParams, List result) {
        Logger.d(TAG, "onPerSentenceScoreSuccess");
        if (extParams == null) {
            Logger.d(TAG, "onPerSentenceScoreSuccess getOnlineScoreEntity is invalid");
            return;
        }
        runOnUiThread(new ScoreUpdateRunnable(this, extParams));
    }

    @Override
    public void onPrepared(StreamAudioPlayer player) {
        Logger.d(TAG, "播放缓冲完成...");
        mStreamAudioPlayer.play();
        mLyricsView.reset(true);
    }

    @Override
    public void onResult(int requestType, HttpResult httpResult) {
        try {
            handleResult(requestType, httpResult);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume");
        super.onResume();
        mIsFromTuningActivity = false;
        IS_CHALLENGE_ACTIVITY_EXIST = true;
        mImageFetcher.setExitTasksEarly(false);
        MobclickAgent.onResume(this);
        FlowerCollector.onResume(this);
        finishDeprecatedActivities();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.d(TAG, "onSaveInstanceState()>>>");
        super.onSaveInstanceState(outState);
        mIsSaveInstanceStatus = true;
        if (mEvaluatingService != null) {
            mEvaluatingService.stopService(false);
        }
        stopChallenge();
        if (mIsMenuKeyEvent) {
            finish();
        }

    }

    @Override
    public void onStartTask(AsynTask asyncTast) {
    }

    @Override
    public void onStarted(StreamAudioPlayer player) {
    }

    public void onTotalScoreFailed(BaseParams params) {
        Logger.d(TAG, "onTotalScoreFailed");
        ToastHelper.showTextToastOnUi(this, getResources().getString(R.string.voice_evaluation_error));
        closeProgressDialog();
    }

    public void onTotalScoreSuccess(DefaultParams params) {
    }

    @Override
    public void onUnBindEvaService() {
        Logger.d(TAG, "取消绑定评测服务");
    }

    /**
     * After finish, the work is stored in MyWorkUploadMgr with the current song's uuid and time.
     * Otherwise a publish request is built with score info 1024 for scored works and 2048 for the
     * rest, DES-encrypted, and posted with the timestamp and nonce appended to the URL.
     */
    public void publishConvert(boolean isMyWork) {
        if (mIsActivityFinish) {
            ChallengeApplication challengeApp = (ChallengeApplication) getApplication();
            SingleSongInfo singleSongInfo = challengeApp.getSingleSongInfo();
            mWorkItem.uuid = singleSongInfo.uuid;
            mWorkItem.time = singleSongInfo.dateTime;
            mWorkItem.activityNo = mActivityNo;
            mMyWorkMgr = MyWorkUploadMgr.getInstance();

            mMyWorkMgr.addMyWorkInfo(mWorkItem);
            mMyWorkMgr.save();
            Log.v("upload", "携带的uuid = " + mWorkItem.uuid);
        } else {

            showDialog(0);
            int scoreNum = 2048;
            if (mWorkItem.scored) {
                scoreNum = 1024;
            }
            String scoreInfo = String.valueOf(scoreNum);

            // Needs mUploadItem, set by uploadOfflineMixedMp3File, and a logged-in user.
            PkFinishRequest finishRequest = new PkFinishRequest(mUploadItem.mUUID, mUploadItem.mTime,
                    App.getUserInfo().userHashId, mSingleSongInfo.resourceNo, mTotalScore, mActivityNo,
                    mUploadItem.mTime, scoreInfo);

            long time = App.getCurrentTimeMills();
            String nonce = UUID.randomUUID().toString().replaceAll("-", "");
            ByteArrayOutputStream os = finishRequest.toXml(time, nonce);
            Log.v("publishcover", "发布作品   = " + os.toString());
            String xml = DesManager.DesManagerApp().desEncrypt(os.toByteArray());
            String url = ApiUrls.getPublishCoverUrl(xml);
            url += "&timestamp=" + time + "&nonce=" + nonce;
            Log.v("publishcover", "url = " + url);
            mInterfaceInvokeRequest = new PostRequest(url, DesManager.DesManagerApp()
                    .getEncryptByteArrayOutputStream(), false);
            mInterfaceInvokeRequest.setListener(new PublishRequestListener(this));
            mInterfaceInvokeRequest.startRequest();
        }
    }

    @Override
    public void requestError(BaseHttpRequest baseHttpRequest, String errMsg) {
        Logger.d(TAG, "requestError(BaseHttpRequest baseHttpRequest) >>>" + errMsg);
        ToastHelper.showTextToastOnUi(this, getResources().getString(R.string.voice_evaluation_error));
        UploadItemMgr uploadItemMgr = UploadItemMgr.UploadItemMgrApp(this.getApplicationContext());
        List<UploadItem> uploadItemList = uploadItemMgr.getUploadItemList();
        if (uploadItemList != null && uploadItemList.size() > 0) {
            if (uploadItemList.size() > 0) {
                uploadItemMgr.removeUploadItem(uploadItemList.get(0), true);
            }
        }
        closeProgressDialog();
        stopChallenge();
        finish();
    }

    /**
     * Does nothing until both time views exist.
     */
    public void setTime(int currentTime, int totalTime) {
        if (mCurrentTimeText != null && mTotalTimeText != null) {
            mCurrentTimeText.setText(CaculateMp3Time.getMp3PlayStandardTimeFormat(currentTime));
            mTotalTimeText.setText(CaculateMp3Time.getMp3PlayStandardTimeFormat(totalTime));
        }
    }

    @Override
    public void startHttpRequest(BaseHttpRequest baseHttpRequest, String url) {
    }

    /**
     * Runs at most once until reChallenge clears mIsClickStopChallenge. It removes the player
     * listeners so late player events stop reaching the activity, and unbinds only while the
     * binding flag is set.
     */
    public void stopChallenge() {
        Logger.d(TAG, "stopChallenge");
        if (!mIsClickStopChallenge) {
            mIsClickStopChallenge = true;
            if (mEvaluationControl != null) {
                mEvaluationControl.updateLayout();
                mEvaluationControl.setResultCallback(null);
            }

            if (mLyricsView != null) {
                runOnUiThread(new RefreshLyricsRunnable(this));
            }

            if (mStreamAudioPlayer != null) {
                mStreamAudioPlayer.stop();
                mStreamAudioPlayer.setOnPreparedListener(null);
                mStreamAudioPlayer.setOnCompletionListener(null);
                mStreamAudioPlayer.setOnStartedListener(null);
            }
            if (mIsBingPlayConnection) {
                mIsBingPlayConnection = false;
                unbindService(evaluatingConnction);
            }
        }
    }

    /**
     * Any earlier mixed-file task is dropped and replaced; the new task uploads as UploadCover and
     * reports to a listener that keeps isUpload.
     */
    public void uploadOfflineMixedMp3File(boolean isUpload) {
        showProgressDialog();
        mUploadItem = MyWorkItem2UploadItem(mWorkItem);
        if (mUploadTask != null) {
            mIsUploading = false;
            mUploadTask = null;
        }
        WorkUploadDataBuilder uploadDataBuilder = new WorkUploadDataBuilder(this);
        mUploadTask = new UploadTask(mUploadItem, uploadDataBuilder);
        mUploadTask.setIUploadTaskListener(new WorkUploadTaskListener(this, isUpload));
        mUploadTask.upload(UploadTaskType.UploadCover);
    }

    /**
     * The pitch file path comes from the service, so the service must still be set when this is
     * called.
     */
    public void uploadOfflinePitchFile(boolean finishError) {
        mUploadPitchItem = MyWorkItem2UploadItem(mWorkItem);
        mUploadPitchItem.mFileSaveAbsolutePath = mEvaluatingService.getPitchPath();
        Log.v("uploadPitch", "文件的路径  = " + mUploadPitchItem.mFileSaveAbsolutePath);
        mUploadOfflinePitchTask = new UploadTask(mUploadPitchItem, new PitchUploadDataBuilder(this));
        mUploadOfflinePitchTask.setIUploadTaskListener(new OfflinePitchUploadListener(this, finishError));
        mUploadOfflinePitchTask.upload(UploadTaskType.UploadPitch);
    }

    /**
     * Shows the progress dialog and uploads the service's score file; the listener keeps isUpload
     * to decide the next step.
     */
    public void uploadOfflineScoreFile(boolean isUpload) {
        showProgressDialog();
        mUploadScoreItem = MyWorkItem2UploadItem(mWorkItem);
        mUploadScoreItem.mFileSaveAbsolutePath = mEvaluatingService.getScorePath();
        mUploadOfflineScoreTask = new UploadTask(mUploadScoreItem, new ScoreUploadDataBuilder(this));
        mUploadOfflineScoreTask.setIUploadTaskListener(new ScoreUploadTaskListener(this, isUpload));
        mUploadOfflineScoreTask.upload(UploadTaskType.UploadScore);
    }
}
