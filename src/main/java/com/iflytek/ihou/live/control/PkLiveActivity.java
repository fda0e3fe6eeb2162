/*
 * Runs a live singing "PK" room: a game-engine screen draws the stage, bars and avatars, and
 * Android views laid over it show lyrics, chat, song queues, props and result panels. onMain
 * builds the screen, views, adapters and handler and chooses between the RTMP client and the
 * stream client from the room's stored config; onCreate then starts the room connection through
 * NodeJsInvoker. Room events arrive in onEventMessage and drive the challenge and waiting lists.
 * They start sing or listen tasks for the current challenge, collect per-sentence scores and show
 * the result panel when a challenge ends. Callbacks often hand UI work to the handler as numbered
 * messages or to small runnables on the UI thread, and shared flags such as singing, listening,
 * destroyed and currentChallenge coordinate these paths.
 */
package com.iflytek.ihou.live.control;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.logic.pk.db.PkDbHelper;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import cn.weldabex.ui.kickhall.manager.SeekManager;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.voicefx.BitmapConfig;
import com.iflytek.voicefx.BitmapHelper;
import com.iflytek.voicefx.RunConfig;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.engine.AiSingInputToken;
import com.iflytek.challenge.engine.ParseXmlResource;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.SongInfoRequest;
import com.iflytek.http.request.json.WinRateResponse;
import com.iflytek.http.request.xml.EmptyRequest;
import com.iflytek.http.request.xml.FollowUserRequest;
import com.iflytek.http.request.xml.LyricsInfoRequest;
import com.iflytek.http.request.xml.PkWinRateRequest;
import com.iflytek.http.request.xml.UserDetailRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.EvaluationEngine;
import com.iflytek.ihou.live.EvaluationListener;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.LiveHelper;
import com.iflytek.ihou.live.control.ScoreBitmapControl.FinalScoreBitmapControl;
import com.iflytek.ihou.live.control.ScoreBitmapControl.PopularityBitmapControl;
import com.iflytek.ihou.live.control.ScoreBitmapControl.SentenceBitmapControl;
import com.iflytek.ihou.live.db.LyricsDbHelper;
import com.iflytek.ihou.live.entity.ChallengeSong;
import com.iflytek.ihou.live.entity.MessageType;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.entity.BaseEntity;
import com.iflytek.ihou.live.entity.RoomUser;
import com.iflytek.ihou.live.entity.MessageEntity;
import com.iflytek.ihou.live.json.EventType;
import com.iflytek.ihou.live.managercenter.RoomConfig;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihou.live.nodejs.CuePoint;
import com.iflytek.ihou.live.nodejs.CuePointParser;
import com.iflytek.ihou.live.nodejs.CuePointScore;
import com.iflytek.ihou.live.nodejs.NodeConnectListener;
import com.iflytek.ihou.live.nodejs.NodeJsInvoker;
import com.iflytek.ihou.live.nodejs.entity.BattleMessage;
import com.iflytek.ihou.live.nodejs.entity.ContentMessage;
import com.iflytek.ihou.live.nodejs.entity.ChallengeResultMessage;
import com.iflytek.ihou.live.nodejs.entity.ChallengeInfo;
import com.iflytek.ihou.live.nodejs.entity.UserErrorMessage;
import com.iflytek.ihou.live.nodejs.ResultType;
import com.iflytek.ihou.live.nodejs.entity.ResultMessage;
import com.iflytek.ihou.live.nodejs.entity.ItemUseMessage;
import com.iflytek.ihou.live.nodejs.entity.ChampionStatus;
import com.iflytek.ihou.live.nodejs.entity.RoomEventMessage;
import com.iflytek.ihou.live.nodejs.entity.ChallengeListMessage;
import com.iflytek.ihou.live.nodejs.entity.TimeMessage;
import com.iflytek.ihou.live.nodejs.entity.RoomUserInfo;
import com.iflytek.ihou.live.nodejs.entity.RoomUserMessage;
import com.iflytek.ihou.live.nodejs.entity.UserIdMessage;
import com.iflytek.ihou.live.nodejs.entity.UserListMessage;
import com.iflytek.ihou.live.nodejs.msghandle.RoomMessage;
import com.iflytek.ihou.live.nodejs.msghandle.ChatMessageHandler;
import com.iflytek.ihou.live.nodejs.msghandle.ChatMessageListener;
import com.iflytek.ihou.live.nodejs.msghandle.RoomEventListener;
import com.iflytek.ihou.live.nodejs.msghandle.RoomMessageFormatter;
import com.iflytek.ihou.live.nodejs.msghandle.RoomMessageHandler;
import com.iflytek.ihou.live.player.CuePointKeyValue;
import com.iflytek.ihou.live.player.IPlayStreamListener;
import com.iflytek.ihou.live.player.MusicPlayer;
import com.iflytek.ihou.live.player.PlayerCacheManager;
import com.iflytek.ihou.live.player.RtmpClient;
import com.iflytek.ihou.live.player.RtmpClientListener;
import com.iflytek.ihou.live.player.RtmpErrorParser;
import com.iflytek.ihou.live.player.RtmpStreamClient;
import com.iflytek.ihou.live.request.LyricsLoader;
import com.iflytek.ihoupkclient.LeaguerActivity;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.MyMissionActivity;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.AppUtil;
import com.iflytek.util.AsynTask;
import com.iflytek.util.CheckNetworkType;
import com.iflytek.util.CustomDialog;
import com.iflytek.util.DisableImageFetcherScrollListener;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.TelephonyListenerManager;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.widget.MarqueeTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.loon.framework.android.game.LGameAndroid2DActivity;
import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.opengl.LTexture;

import unnamed.JsonCallback;
import unnamed.NodeDataListener;
import unnamed.RawPacket;

/**
 * One object implements every listener the room uses: screen, song selection, lyrics, evaluation
 * engine, node connection, room and chat events, both stream clients, calls, raw data and
 * PkManager observation. Every callback therefore lands here and reads or writes the same fields.
 * Listeners are attached in onMain, initChallengeRoom and onCreate, and detached in
 * unregisterNodeListeners, exitWithDelay and onDestroy.
 */
public class PkLiveActivity extends LGameAndroid2DActivity implements View.OnClickListener, View.OnTouchListener,
        OnCancelProgressListener, PkScreenListener, ChallengeSelectListener, LyricsListener, EvaluationListener,
        NodeConnectListener, RoomEventListener, ChatMessageListener, IPlayStreamListener,
        RtmpClientListener, TelephonyListenerManager.ICallStateChangeListener, NodeDataListener, Observer {
    /**
     * Static, so it is shared by every instance. It is set true in onCreate (once the screen has
     * built) and in onResume, and false in onPause and onDestroy, so it tracks whether a room is
     * in the foreground rather than whether one exists.
     */
    public static boolean isRunning = false;
    /**
     * Last challenge message for which a listen task was started. The two listen starters compare
     * the new message's state and singer with it to avoid restarting a stream that is already
     * playing, and onListenError clears it so the next event starts a fresh listen.
     */
    private BattleMessage listenChallenge;
    /**
     * Holds the last non-blank lyrics handed to loadLyrics; a later call with blank text restarts
     * the view with this stored text instead.
     */
    private String lyricsText;
    /**
     * Read only by toggleMenu here: while it is false, opening the menu fetches the user status
     * again with the retry count reset.
     */
    boolean songListLoaded;
    private InputMethodManager inputMethodManager;
    CustomDialog commonDialog;
    CustomDialog errorDialog;
    RelativeLayout mainLayout;
    private TextView messageView;
    private RelativeLayout bottomLayout;
    private ProgressBar progressBar;
    private ImageView toggleImage;
    private Button chatButton;
    Button recordButton;
    private ImageView findSongImage;
    private Button menuButton;
    private Button songListButton;
    private LinearLayout headerLayout;
    private LinearLayout marqueeLayout;
    MarqueeTextView marqueeText;
    private Button exitButton;
    private TextView titleText;
    TextView songNameText;
    private TextView tipText;
    private TextView leftUserName;
    private EditText chatInput;
    RelativeLayout challengePanel;
    private TextView challengeTabText;
    SongListAdapter challengeAdapter;
    SelectableSongAdapter waitingAdapter;
    /**
     * Songs whose challenge state is "-1", waiting for someone to accept them; onChallengeSelect
     * indexes this list by the tapped row position, so row order must match list order.
     */
    List waitingSongs;
    /**
     * Accepted challenges in play order. Entry 0 is treated as the one on stage and entry 1 as the
     * next song (see showNextTip and handleChallengeEnd), and size minus one is shown as the count
     * still waiting.
     */
    List challengeSongs;
    private TextView waitingTabText;
    private ListView challengeList;
    private ListView waitingList;
    private LinearLayout popupMenu;
    private RelativeLayout clapItem;
    TextView clapCountText;
    private RelativeLayout eggItem;
    TextView eggCountText;
    private RelativeLayout flowerItem;
    TextView flowerCountText;
    private RelativeLayout lipItem;
    TextView lipCountText;
    private RelativeLayout slipperItem;
    TextView slipperCountText;
    private RelativeLayout fireworkItem;
    private TextView rightUserName;
    private ListView messageList;
    ImageView scoreImage;
    Bitmap scoreBitmap;
    LinearLayout popLayout;
    ImageView popImage;
    Bitmap popBitmap;
    private Animation scoreAnimation;
    private Animation popAnimation;
    private Animation countdownAnimation;
    private TextListAdapter chatAdapter;
    private TextListAdapter messageAdapter;
    /**
     * Chat lines with full colors for the chat panel; kept index-aligned with
     * chatMessagesDecorated, since both lists are always appended and cleared together.
     */
    private List chatMessages;
    /**
     * Same lines with the name, enter and challenge colors flattened to the text color by
     * replaceColorTags, shown in the small overlay message list.
     */
    private List chatMessagesDecorated;
    UserListAdapter userListAdapter;
    List userItems;
    private RelativeLayout userPanel;
    private LinearLayout emojiPanel;
    private LinearLayout chatPanel;
    private ListView chatList;
    private ListView userList;
    private TextView chatTab;
    private TextView userTab;
    private ImageView emojiToggle;
    private ImageView sendButton;
    private ImageView resultLeftCrown;
    private ImageView resultRightCrown;
    private ImageView resultLeftAvatar;
    private ImageView resultRightAvatar;
    private TextView resultLeftName;
    private TextView resultRightName;
    private TextView resultLeftPopularity;
    private TextView resultRightPopularity;
    private ImageView resultLeftScoreImage;
    private ImageView resultRightScoreImage;
    private Button resultCloseButton;
    private Button resultHomeButton;
    private Button resultFindSongButton;
    private Button resultWaitingButton;
    private TextView resultRoomName;
    private TextView resultChallengeInfo;
    private Button resultLeftFollowButton;
    private Button resultRightFollowButton;
    private TextView resultLeftPkRate;
    private TextView resultRightPkRate;
    private RelativeLayout missionView;
    private Button missionButton;
    private Button missionCloseButton;
    TextView fireworkCountText;
    private RelativeLayout leaguerItem;
    /**
     * True from showChallengeResult until resetChallengeState; back presses, exitGame and onResume
     * check it to close the result panel first.
     */
    boolean resultShowing;
    private RelativeLayout finalScoreView;
    private TextView finalSongName;
    private TextView nextSongNameText;
    private ImageView leftCrown;
    private ImageView rightCrown;
    private ImageView leftAvatar;
    private ImageView rightAvatar;
    private TextView leftNameFinal;
    private TextView rightNameFinal;
    private TextView leftPopularityFinal;
    private TextView rightPopularityFinal;
    private ImageView leftScoreImage;
    private ImageView rightScoreImage;
    private Button finalExitButton;
    private Button finalNextButton;
    private Button leftFollowButton;
    private Button rightFollowButton;
    private TextView leftPkRateText;
    private TextView rightPkRateText;
    RelativeLayout challengeResultView;
    private ImageView resultBg;
    TextView resultTip;
    private TextView resultSongName;
    String streamServer;
    /**
     * Set true in onDestroy just before all handler messages are removed, so code that still holds
     * the handler can tell that messages will no longer be processed.
     */
    boolean handlerReleased;
    /**
     * Set when a challenge-end event arrives and cleared when a sing task starts; onPlayerOver
     * uses it to stop playback instead of retrying after an interrupted stream.
     */
    boolean challengeEnded;
    /**
     * Set after the final cover id and score were sent to the room server, and cleared when a new
     * sing task starts.
     */
    boolean resultSent;
    private boolean playStarted;
    /**
     * True between onEngineStarted and onEngineStopped; handleChallengeEnd only stops the engine
     * while it is running, and isAlreadySelectSong treats a started engine as proof that the user
     * is singing entry 0.
     */
    boolean engineStarted;
    boolean listening;
    boolean singing;
    boolean alreadySelected;
    /**
     * True when the user was neither champion nor challenger of the challenge that just ended;
     * showChallengeResult then shows the neutral final-score panel instead of the win or lose
     * panel.
     */
    private boolean spectator;
    private String singerName;
    /**
     * Tip that stays on screen until removed explicitly (the two "persistent" ids in showTip); a
     * timed tip that expires falls back to this text.
     */
    private String persistentMsg;
    /**
     * Text now shown in messageView, or empty or null when nothing is shown; showTip skips a tip
     * whose text equals it, so the same tip is never stacked twice.
     */
    private String currentMsg;
    private int currentMsgId;
    MusicPlayer musicPlayer;
    /**
     * Lyric tokens of word type only, rebuilt in loadLyrics; its size minus one is compared with
     * score indexes to detect the last sentence.
     */
    private List wordTokens;
    /**
     * Song length in seconds from lyricsView.getDuration(). onPlayProgress compares it with
     * positions in seconds, and onPlayTime compares it with times in milliseconds after scaling by
     * 1000.
     */
    double totalTime;
    /**
     * Index of the last sentence for which a score came back; onSentenceOver treats a gap of more
     * than three sentences as a scoring failure.
     */
    int scoreIndex;
    boolean lastSentenceOver;
    EvaluationEngine evaluationEngine;
    RtmpStreamClient streamClient;
    RtmpClient rtmpClient;
    private ExecutorService executor;
    ImageView countdownImage;
    private LyricsView lyricsView;
    private SentenceBitmapControl sentenceBitmapControl;
    private PopularityBitmapControl popularityBitmapControl;
    private FinalScoreBitmapControl finalScoreBitmapControl;
    String challengeSongId;
    private String nextSongName;
    String songProgNo;
    private String propUsedTip;
    PkUserInfo userInfo;
    /**
     * Set in onMain when the passed user has an empty hash id, which is then replaced by "0";
     * while it is set, chat, menu, props and song selection route to the login dialog.
     */
    private boolean guestMode;
    /**
     * Raised around the forced disconnect in onActivityResult so that onDisconnect and
     * onConnectStateChange ignore the drop caused by logging in again.
     */
    private boolean relogging;
    BattleMessage currentChallenge;
    WinRateResponse pkRateInfo;
    PkLiveParams roomInfo;
    /**
     * Set when a challenger turn continues the same challenge id as the current one, so
     * updateCurrentPkUserInfo keeps names, avatars and the win-rate request instead of reloading
     * them; cleared by clearPkState.
     */
    private boolean sameChallenger;
    boolean challengeChanged;
    boolean showNextSongTip;
    boolean nextSongTipShown;
    boolean destroyed;
    private boolean timeSynced;
    String streamApp;
    List cachedItems;
    /**
     * Song-name banner tips waiting to be shown. enqueueTip only posts the start message when the
     * queue goes from empty to one entry, so tips are shown one after another.
     */
    Queue tipQueue;
    boolean playResumed;
    String playUrl;
    String streamName;
    String lyricsFileName;
    String songResourceNo;
    /**
     * Counts write timeouts and failures from the player; at five in a row the sing error path is
     * triggered and the count restarts at zero.
     */
    int writeErrorCount;
    /**
     * Time of the last successful login; a "1000" login error within 200 ms of it does not end the
     * session.
     */
    private long lastLoginTime;
    ImageFetcher albumFetcher;
    private ImageFetcher userTileFetcher;
    private ImageFetcher programFetcher;
    LiveHelper helper;
    private BroadcastReceiver receiver;
    /**
     * Horizontal factor against a 540-pixel design width: on a 720-pixel-wide screen it is 1.333,
     * so the 73-pixel exit button becomes 97 pixels.
     */
    private float scaleX;
    /**
     * Vertical factor against a 960-pixel design height, used for the header height, margins and
     * mission view height.
     */
    private float scaleY;
    private boolean hasSdk14;
    PkLiveActivityScreen screen;
    Handler handler;
    int flowerCount;
    int clapCount;
    int eggCount;
    int fireworkCount;
    int lipCount;
    int slipperCount;
    /**
     * Chosen once in onMain from the room config. It selects the RtmpClient path (static calls
     * plus rtmpClient) or the streamClient path, and only the chosen client is created, so the
     * other stays null.
     */
    boolean useRtmp = false;
    private boolean receiverRegistered = false;
    boolean started = false;
    boolean finishing = false;
    /**
     * Sequence number sent with every room-server request; each call site post-increments it, so
     * no two requests share a number.
     */
    int requestId = 1;
    boolean screenPaused = false;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int propCount = 0;
    /**
     * Time of the last accepted prop use, or 0 before any; throttleOk compares the current time
     * with it.
     */
    private long lastPropTime = 0L;
    boolean inCall = false;
    /**
     * Prop animations waiting their turn; onAnimationQueued appends, and onAnimationNext and
     * onAnimationFinish post the head as message 517 and drop it.
     */
    ArrayList pendingAnimations = new ArrayList<>();
    boolean audioToggled = false;
    private boolean chatTabSelected = true;
    private List emojiViews = new ArrayList<>();
    private Map emojiMap = new HashMap<>();
    boolean accompanimentPlaying = true;
    private boolean challengeTabSelected = true;
    private boolean missionPending = false;
    private Bitmap leftScoreBitmap = null;
    private Bitmap rightScoreBitmap = null;
    Bitmap countdownBitmap = null;
    /**
     * Becomes 2 when the room id is in App.getRoomIDSet(). In that scene a marquee is shown, the
     * user must sign up before choosing songs, and the reward list and user detail are fetched.
     */
    private int sceneType = 0;
    boolean signedUp = false;
    boolean networkWarningShown;
    boolean isChallengerTurn;
    // Set when a played stream has stopped; the listen and sing tasks wait for it.
    boolean streamReleased = true;
    boolean playStoppedForPublish;
    String publishToken;
    PostRequest winRateTask = null;
    private long resultShownTime = 0L;
    /**
     * Zero-based position of the user's own challenge in challengeSongs, or -1 when the user has
     * none queued; a positive value is shown as "songs ahead" in the banner.
     */
    private int waitQueueIndex = -1;
    /**
     * Lyric line currently being played, -1 before the first line; score callbacks compare their
     * one-based index with it to decide whether to show a score at once.
     */
    int sentenceIndex = -1;
    int userStatusRetry = 0;
    int winRateRetry = 0;
    int loadRetryCount = 0;
    boolean playRetrying = false;
    int playRetryCount = 0;
    int publishRetryCount = 0;
    int listenRetryCount = 0;
    int lyricsInfoRequestCount = 0;
    private int lyricsRequestCount = 0;
    private int nodeRetryCount = 0;
    /**
     * Running sum of sentence scores; divided by lines times 100 it gives the fill of the score
     * bar, so 3 lines with 80, 90 and 70 points give 240 / 300 = 0.8.
     */
    double totalScore = 0.0;
    private double finalScore = 0.0;
    List scoreResults = new ArrayList<>();
    List coverData = new ArrayList<>();
    /**
     * Scores waiting for their sentence to be reached. Callbacks add to it from other threads, and
     * displayScoreAtIndex locks the list while it iterates and removes entries.
     */
    List cuePointScores = Collections.synchronizedList(new LinkedList<>());
    private UserAvatarTarget leftAvatarTarget = new UserAvatarTarget(this, UserSide.LeftUser);
    private UserAvatarTarget rightAvatarTarget = new UserAvatarTarget(this, UserSide.RightUser);
    ImageCarousel refresher = new ImageCarousel(this);
    SongListLoadTask songListTask;

    private void initResourceDb() {
        // Makes sure the local "resource" song database exists before any song lookups run.
        SongDatabase.getInstance(getApplicationContext()).ensureDatabase("resource");
    }

    private void initImageFetchers() {
        initUserTileFetcher();
        initAlbumFetcher();
        initProgramFetcher();
    }

    /**
     * Avatar fetcher used by the queue lists, user list, result panels and stage avatars. Its
     * in-memory cache is disabled, so images come from the disk cache or the network.
     */
    private void initUserTileFetcher() {
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(this, "PkLiveActivityUserTile");
        params.memoryCacheEnabled = false;
        userTileFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(2131230750));
        userTileFetcher.setLoadingImage(2130838151);
        userTileFetcher.setImageFadeIn(false);
        userTileFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        userTileFetcher.addImageCache(params);
    }

    private void initAlbumFetcher() {
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(this, "PkLiveActivityUserALBUM");
        params.memoryCacheEnabled = false;
        // Needs screen to be built already, because the target size comes from screen.panelWidth.
        albumFetcher = new ImageFetcher(this, (int) screen.panelWidth);
        albumFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        albumFetcher.addImageCache(params);
    }

    /**
     * Image fetcher sized to half the screen width, with its own cache name and loading image.
     */
    private void initProgramFetcher() {
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(this, "SelectSongViewUserProgramImage");
        params.memoryCacheEnabled = false;
        programFetcher = new ImageFetcher(this, AppUtil.getScreenSize(this)[0] / 2);
        programFetcher.setLoadingImage(2130838211);
        programFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        programFetcher.addImageCache(params);
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    private void hideKeyboard() {
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Must run after scaleX, scaleY and sceneType are set, because sizes are scaled here and the
     * marquee is only wired when sceneType is 2; marqueeText stays null in other rooms.
     */
    private void initMainView() {
        inputMethodManager = (InputMethodManager) getSystemService("input_method");
        mainLayout = (RelativeLayout) inflate(2130903180);
        mainLayout.setVisibility(View.GONE);
        messageView = (TextView) mainLayout.findViewById(2131362819);
        messageView.setVisibility(View.GONE);
        messageList = (ListView) mainLayout.findViewById(2131362762);
        ListViewUtil.setOverscrollFooter(messageList, getResources().getDrawable(2130838416));
        scoreImage = (ImageView) mainLayout.findViewById(2131362766);
        popLayout = (LinearLayout) mainLayout.findViewById(2131362763);
        popImage = (ImageView) mainLayout.findViewById(2131362765);
        bottomLayout = (RelativeLayout) mainLayout.findViewById(2131362820);
        chatButton = (Button) mainLayout.findViewById(2131362822);
        chatButton.setOnClickListener(this);
        recordButton = (Button) mainLayout.findViewById(2131362826);
        recordButton.setOnClickListener(this);
        recordButton.setBackgroundResource(2130838082);
        // The record button starts disabled and is enabled by other code once singing can be
        // paused.
        recordButton.setClickable(false);
        findSongImage = (ImageView) mainLayout.findViewById(2131362824);
        findSongImage.setOnClickListener(this);
        menuButton = (Button) mainLayout.findViewById(2131362823);
        menuButton.setOnClickListener(this);
        songListButton = (Button) mainLayout.findViewById(2131362825);
        songListButton.setOnClickListener(this);
        progressBar = (ProgressBar) mainLayout.findViewById(2131362821);
        progressBar.setProgress(0);
        // Progress is stored in thousandths of the song, so 1000 means the end of the track.
        progressBar.setMax(1000);
        headerLayout = (LinearLayout) mainLayout.findViewById(2131362767);
        // Header height is 72 design pixels scaled to the screen, for example 96 pixels at 1280
        // high.
        headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (72.0F * scaleY)));
        exitButton = (Button) mainLayout.findViewById(2131362768);
        exitButton.setWidth((int) (73.0F * scaleX));
        exitButton.setOnClickListener(this);
        titleText = (TextView) mainLayout.findViewById(2131362769);
        titleText.setWidth((int) (174.0F * scaleX));
        leftUserName = (TextView) mainLayout.findViewById(2131362775);
        rightUserName = (TextView) mainLayout.findViewById(2131362776);
        tipText = (TextView) mainLayout.findViewById(2131362777);
        songNameText = (TextView) mainLayout.findViewById(2131362770);
        // The marquee bar is only laid out and shown in rooms with sceneType 2; other rooms never
        // read marqueeText.
        if (sceneType == 2) {
            marqueeLayout = (LinearLayout) mainLayout.findViewById(2131362771);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (400.0F * scaleX),
                    (int) (36.0F * scaleY));
            params.topMargin = (int) (154.0F * scaleY);
            params.leftMargin = (int) (70.0F * scaleX);
            marqueeLayout.setLayoutParams(params);
            marqueeLayout.setVisibility(View.VISIBLE);
            marqueeText = (MarqueeTextView) mainLayout.findViewById(2131362772);
        }
        popupMenu = (LinearLayout) mainLayout.findViewById(2131362778);
        leaguerItem = (RelativeLayout) mainLayout.findViewById(2131362799);
        leaguerItem.setOnClickListener(this);
        clapItem = (RelativeLayout) mainLayout.findViewById(2131362780);
        clapItem.setOnClickListener(this);
        clapCountText = (TextView) mainLayout.findViewById(2131362782);
        eggItem = (RelativeLayout) mainLayout.findViewById(2131362793);
        eggItem.setOnClickListener(this);
        eggCountText = (TextView) mainLayout.findViewById(2131362795);
        flowerItem = (RelativeLayout) mainLayout.findViewById(2131362786);
        flowerItem.setOnClickListener(this);
        flowerCountText = (TextView) mainLayout.findViewById(2131362788);
        lipItem = (RelativeLayout) mainLayout.findViewById(2131362790);
        lipItem.setOnClickListener(this);
        lipCountText = (TextView) mainLayout.findViewById(2131362792);
        slipperItem = (RelativeLayout) mainLayout.findViewById(2131362783);
        slipperItem.setOnClickListener(this);
        slipperCountText = (TextView) mainLayout.findViewById(2131362785);
        fireworkItem = (RelativeLayout) mainLayout.findViewById(2131362796);
        fireworkItem.setOnClickListener(this);
        fireworkCountText = (TextView) mainLayout.findViewById(2131362798);
        lyricsView = (LyricsView) mainLayout.findViewById(2131362761);
        lyricsView.setHighlightColor(getResources().getColor(2131165232));
        countdownImage = (ImageView) mainLayout.findViewById(2131362827);
        toggleImage = (ImageView) mainLayout.findViewById(2131362760);
        // Places the audio toggle 10 design pixels from the left and 482 from the top, scaled with
        // the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (10.0F * scaleX);
        params.topMargin = (int) (482.0F * scaleY);
        toggleImage.setOnClickListener(this);
        toggleImage.setLayoutParams(params);
    }

    /**
     * Built lazily by showMissionView; removeMissionView drops it again, so a later mission
     * inflates a new copy.
     */
    private void initMissionView() {
        missionView = (RelativeLayout) LayoutInflater.from(this).inflate(2130903183, null);
        missionCloseButton = (Button) missionView.findViewById(2131362842);
        missionButton = (Button) missionView.findViewById(2131362841);
        missionButton.setOnClickListener(this);
        missionCloseButton.setOnClickListener(this);
    }

    /**
     * Created on the first spectator result. On a 480x854 screen the names are limited to six ems
     * so they fit.
     */
    private void initFinalScoreView() {
        finalScoreView = (RelativeLayout) LayoutInflater.from(this).inflate(2130903178, null);
        finalSongName = (TextView) finalScoreView.findViewById(2131362733);
        nextSongNameText = (TextView) finalScoreView.findViewById(2131362734);
        leftCrown = (ImageView) finalScoreView.findViewById(2131362737);
        rightCrown = (ImageView) finalScoreView.findViewById(2131362746);
        leftAvatar = (ImageView) finalScoreView.findViewById(2131362738);
        rightAvatar = (ImageView) finalScoreView.findViewById(2131362747);
        leftNameFinal = (TextView) finalScoreView.findViewById(2131362739);
        rightNameFinal = (TextView) finalScoreView.findViewById(2131362748);
        leftPopularityFinal = (TextView) finalScoreView.findViewById(2131362742);
        rightPopularityFinal = (TextView) finalScoreView.findViewById(2131362751);
        leftScoreImage = (ImageView) finalScoreView.findViewById(2131362743);
        rightScoreImage = (ImageView) finalScoreView.findViewById(2131362752);
        finalExitButton = (Button) finalScoreView.findViewById(2131362730);
        finalExitButton.setOnClickListener(this);
        finalNextButton = (Button) finalScoreView.findViewById(2131362731);
        finalNextButton.setOnClickListener(this);
        leftFollowButton = (Button) finalScoreView.findViewById(2131362744);
        leftFollowButton.setOnClickListener(this);
        rightFollowButton = (Button) finalScoreView.findViewById(2131362753);
        rightFollowButton.setOnClickListener(this);
        leftPkRateText = (TextView) finalScoreView.findViewById(2131362741);
        rightPkRateText = (TextView) finalScoreView.findViewById(2131362750);
        // Touches on the panel go to a dedicated listener instead of falling through to the stage
        // below.
        finalScoreView.setOnTouchListener(new FinalScoreTouchListener(this));
        if (screenWidth == 480 && screenHeight == 854) {
            leftNameFinal.setMaxEms(6);
            rightNameFinal.setMaxEms(6);
        }
    }

    /**
     * Created on the first participant result; several screen sizes hide the background picture or
     * the tip line to make room.
     */
    private void initChallengeResultView() {
        challengeResultView = (RelativeLayout) LayoutInflater.from(this).inflate(2130903177, null);
        resultBg = (ImageView) challengeResultView.findViewById(2131362705);
        resultTip = (TextView) challengeResultView.findViewById(2131362703);
        resultSongName = (TextView) challengeResultView.findViewById(2131362706);
        resultLeftCrown = (ImageView) challengeResultView.findViewById(2131362709);
        resultRightCrown = (ImageView) challengeResultView.findViewById(2131362718);
        resultLeftAvatar = (ImageView) challengeResultView.findViewById(2131362710);
        resultRightAvatar = (ImageView) challengeResultView.findViewById(2131362719);
        resultLeftName = (TextView) challengeResultView.findViewById(2131362711);
        resultRightName = (TextView) challengeResultView.findViewById(2131362720);
        resultLeftPopularity = (TextView) challengeResultView.findViewById(2131362714);
        resultRightPopularity = (TextView) challengeResultView.findViewById(2131362723);
        resultLeftScoreImage = (ImageView) challengeResultView.findViewById(2131362715);
        resultRightScoreImage = (ImageView) challengeResultView.findViewById(2131362724);
        resultCloseButton = (Button) challengeResultView.findViewById(2131362702);
        resultCloseButton.setOnClickListener(this);
        resultHomeButton = (Button) challengeResultView.findViewById(2131362699);
        resultHomeButton.setOnClickListener(this);
        resultFindSongButton = (Button) challengeResultView.findViewById(2131362700);
        resultFindSongButton.setOnClickListener(this);
        resultWaitingButton = (Button) challengeResultView.findViewById(2131362701);
        resultWaitingButton.setOnClickListener(this);
        resultRoomName = (TextView) challengeResultView.findViewById(2131362727);
        resultChallengeInfo = (TextView) challengeResultView.findViewById(2131362728);
        resultLeftFollowButton = (Button) challengeResultView.findViewById(2131362716);
        resultLeftFollowButton.setOnClickListener(this);
        resultRightFollowButton = (Button) challengeResultView.findViewById(2131362725);
        resultRightFollowButton.setOnClickListener(this);
        resultLeftPkRate = (TextView) challengeResultView.findViewById(2131362713);
        resultRightPkRate = (TextView) challengeResultView.findViewById(2131362722);
        challengeResultView.setOnTouchListener(new ChallengeResultTouchListener(this));
        if (screenWidth == 320 && screenHeight == 480) {
            resultBg.setVisibility(View.GONE);
            resultTip.setVisibility(View.GONE);
        } else if (screenWidth == 480 && screenHeight == 854) {
            resultLeftName.setMaxEms(6);
            resultRightName.setMaxEms(6);
        } else if (screenWidth == 640 && screenHeight == 960) {
            resultTip.setVisibility(View.GONE);
        } else if (screenWidth == 480 && screenHeight == 728) {
            resultTip.setVisibility(View.GONE);
        }
    }

    /**
     * Built on the first call to showSongList; needs the adapters from initAdapters and
     * userTileFetcher, which onMain creates first.
     */
    private void initQueueViews() {
        challengePanel = (RelativeLayout) mainLayout.findViewById(2131362801);
        challengeTabText = (TextView) mainLayout.findViewById(2131362803);
        challengeTabText.setOnTouchListener(this);
        waitingTabText = (TextView) mainLayout.findViewById(2131362804);
        waitingTabText.setOnTouchListener(this);
        challengeList = (ListView) mainLayout.findViewById(2131362805);
        waitingList = (ListView) mainLayout.findViewById(2131362806);
        ListViewUtil.setOverscrollFooter(challengeList, getResources().getDrawable(2130838416));
        ListViewUtil.setOverscrollFooter(waitingList, getResources().getDrawable(2130838416));
        waitingList.setAdapter(waitingAdapter);
        // Both queue lists pass the avatar fetcher to their scroll listener.
        waitingList.setOnScrollListener(new DisableImageFetcherScrollListener(userTileFetcher));
        challengeList.setAdapter(challengeAdapter);
        challengeList.setOnScrollListener(new DisableImageFetcherScrollListener(userTileFetcher));
    }

    /**
     * Built on the first call to toggleChatPanel; the chat and user adapters must already exist.
     */
    private void initChatViews() {
        userPanel = (RelativeLayout) mainLayout.findViewById(2131362807);
        chatPanel = (LinearLayout) mainLayout.findViewById(2131362811);
        chatTab = (TextView) mainLayout.findViewById(2131362809);
        userTab = (TextView) mainLayout.findViewById(2131362810);
        chatTab.setOnTouchListener(this);
        userTab.setOnTouchListener(this);
        chatList = (ListView) mainLayout.findViewById(2131362816);
        ListViewUtil.setOverscrollFooter(chatList, getResources().getDrawable(2130838416));
        chatList.setDivider(null);
        userList = (ListView) mainLayout.findViewById(2131362817);
        emojiPanel = (LinearLayout) mainLayout.findViewById(2131362818);
        emojiToggle = (ImageView) mainLayout.findViewById(2131362814);
        emojiToggle.setOnClickListener(this);
        sendButton = (ImageView) mainLayout.findViewById(2131362815);
        sendButton.setOnClickListener(this);
        chatInput = (EditText) mainLayout.findViewById(2131362813);
        chatList.setAdapter(chatAdapter);
        userList.setAdapter(userListAdapter);
        userPanel.setOnTouchListener(new ChatPanelTouchListener(this));
    }

    private void initAnimations() {
        // Shrinks the countdown digit from full to one fifth around its centre; showCountdown
        // replaces the one-second duration with the value it is given.
        countdownAnimation = new ScaleAnimation(1.0F, 0.2F, 1.0F, 0.2F, 1, 0.5F, 1, 0.5F);
        countdownAnimation.setDuration(1000L);
        countdownAnimation.setAnimationListener(new CountdownAnimationListener(this));
        // Sentence scores fade only to 70 percent over 1.5 s, while the popularity badge below
        // fades to 10 percent.
        scoreAnimation = new AlphaAnimation(1.0F, 0.7F);
        scoreAnimation.setDuration(1500L);
        scoreAnimation.setAnimationListener(new ScoreAnimationListener(this));
        popAnimation = new AlphaAnimation(1.0F, 0.1F);
        popAnimation.setDuration(1500L);
        popAnimation.setAnimationListener(new PopularityAnimationListener(this));
        countdownImage.setAnimation(countdownAnimation);
    }

    /**
     * Each image view is cleared before its bitmap is recycled, so the view never tries to draw a
     * recycled bitmap.
     */
    private void clearScoreImages() {
        scoreImage.setImageBitmap(null);
        if (scoreBitmap != null && !scoreBitmap.isRecycled()) {
            scoreBitmap.recycle();
        }
        scoreBitmap = null;
        popLayout.setVisibility(View.GONE);
        popImage.setImageBitmap(null);
        if (popBitmap != null && !popBitmap.isRecycled()) {
            popBitmap.recycle();
        }
        popBitmap = null;
    }

    /**
     * Pairs the i-th face code with the i-th emoji view's id, so the string array must not be
     * longer than emojiViews, which toggleEmojiPanel fills with ten views before calling this.
     */
    private void initEmojiMap() {
        String[] faceCodes = LSystem.getActivity().getResources().getStringArray(2131099655);
        int length = faceCodes.length;
        for (int i = 0; i < length; i++) {
            emojiMap.put(String.valueOf(((LinearLayout) emojiViews.get(i)).getId()), faceCodes[i]);
            ((LinearLayout) emojiViews.get(i)).setOnClickListener(this);
        }
    }

    private void initScoreBitmapControls() {
        sentenceBitmapControl = new SentenceBitmapControl(this);
        popularityBitmapControl = new PopularityBitmapControl(this);
        finalScoreBitmapControl = new FinalScoreBitmapControl(this);
    }

    /**
     * Creates every list before any adapter, because the adapters are given the same list objects
     * and later calls only set them back onto the adapters.
     */
    private void initAdapters() {
        // A concurrent queue, because tips are queued from event callbacks while the handler reads
        // them.
        tipQueue = new ConcurrentLinkedQueue<>();
        challengeSongs = new ArrayList<>();
        waitingSongs = new ArrayList<>();
        challengeAdapter = new SongListAdapter(this, challengeSongs, userTileFetcher);
        waitingAdapter = new SelectableSongAdapter(this, waitingSongs, userTileFetcher);
        waitingAdapter.setSelectListener(this);
        chatMessages = new ArrayList<>();
        chatMessagesDecorated = new ArrayList<>();
        chatAdapter = new TextListAdapter(this, chatMessages);
        messageAdapter = new TextListAdapter(this, chatMessagesDecorated);
        // The overlay message list uses an 11-point text size, smaller than the chat panel.
        messageAdapter.setTextSize(11);
        userItems = new ArrayList<>();
        userListAdapter = new UserListAdapter(this, userItems, userTileFetcher);
        messageList.setAdapter(messageAdapter);
    }

    // Allows one prop click every 3 seconds.
    private boolean throttleOk() {
        // The window is measured from the last accepted press only: presses at 0 ms and 3001 ms
        // are accepted, one at 2500 ms is refused and does not move the window.
        boolean allowed;
        if (lastPropTime != 0L && System.currentTimeMillis() - lastPropTime <= 3000L) {
            allowed = false;
        } else {
            lastPropTime = System.currentTimeMillis();
            allowed = true;
        }
        return allowed;
    }

    /**
     * Broadcasts the go-home action and then closes this room after 200 ms.
     */
    private void goHomepage() {
        sendBroadcast(new Intent().setAction("com.iflytek.gohomepage"));
        exitWithDelay(200L);
    }

    private void resetAndFindSong() {
        resetChallengeState();
        openFindSong();
    }

    private void resetAndShowWaiting() {
        resetChallengeState();
        showSongList();
        showWaitingTab();
    }

    private void closeChallengeResult() {
        resetChallengeState();
    }

    private void dismissFinalScore() {
        resetChallengeState();
    }

    private void exitFromFinalScore() {
        exitWithDelay(200L);
    }

    /**
     * Guests only get the login prompt. Otherwise an open chat or queue panel is closed first, and
     * the menu toggles; opening it refreshes the prop counts when the song list has not loaded.
     */
    private void toggleMenu() {
        if (guestMode) {
            showLoginDialog(null, 0);
        } else {
            if (userPanel != null && userPanel.isShown()) {
                userPanel.setVisibility(View.GONE);
                lyricsView.setVisibility(View.VISIBLE);
            } else if (challengePanel != null && challengePanel.isShown()) {
                challengePanel.setVisibility(View.GONE);
            }
            if (popupMenu.isShown()) {
                popupMenu.setVisibility(View.GONE);
            } else {
                if (!songListLoaded) {
                    userStatusRetry = 0;
                    fetchUserStatus();
                }
                popupMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A count label of "x0" means no claps are left, so the member page opens instead of sending.
     * Otherwise prop id "1002" is sent if the three-second throttle allows it.
     */
    private void sendClapProp() {
        if (clapCountText.getText().toString().equals("x0")) {
            startActivity(new Intent(this, LeaguerActivity.class));
        } else {
            if (throttleOk()) {
                useProp("1002");
            } else {
                ToastHelper.showTextToast(this, getString(2131296360));
            }
            popupMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the tokens whose type is a word and drops the others, preserving order.
     */
    private List filterWords(List tokens) {
        List words = new ArrayList<>();
        int size = tokens.size();
        for (int i = 0; i < size; i++) {
            if (((AiSingInputToken) tokens.get(i)).wordType == ParseXmlResource.EWordType.WORD_TYPE) {
                words.add(tokens.get(i));
            }
        }
        return words;
    }

    /**
     * Ignored after destroy. The old sentence bitmap is detached and recycled before a new one is
     * drawn, and the bar on the singer's side is set to ratio.
     */
    void showScoreBitmap(int score, float ratio, UserSide side) {
        if (!destroyed) {
            scoreImage.setImageBitmap(null);
            if (scoreBitmap != null && !scoreBitmap.isRecycled()) {
                scoreBitmap.recycle();
            }
            if (sentenceBitmapControl != null) {
                scoreBitmap = sentenceBitmapControl.createSentenceBitmap(score);
                scoreImage.setImageBitmap(scoreBitmap);
                scoreImage.startAnimation(scoreAnimation);
                if (UserSide.LeftUser == side) {
                    screen.setBarVisible(ratio, ScoreType.LeftUserScore, true);
                } else if (UserSide.RightUser == side) {
                    screen.setBarVisible(ratio, ScoreType.RightUserScore, true);
                }
            }
        }
    }

    // Only 520 (show) and 521 (remove) tip messages are posted.
    void sendTipMessage(int what, int msgId, long delay) {
        // The message carries msgId as arg1, so the receiving code knows which tip to show or
        // remove.
        if (handler != null && (520 == what || 521 == what)) {
            handler.sendMessageDelayed(handler.obtainMessage(what, msgId, 0), delay);
        }
    }

    /**
     * The texture copy is queued to the screen; a null bitmap or a failed conversion changes
     * nothing.
     */
    void setBackgroundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            LTexture texture = createTexture(bitmap);
            if (texture != null) {
                screen.queueTexture(texture);
            }
        }
    }

    /**
     * Disposes the side's previous frame unless it is the shared default texture, then sets the
     * new texture, or the default when bitmap is null.
     */
    void setUserAvatarBitmap(Bitmap bitmap, UserSide side) {
        if (UserSide.LeftUser == side) {
            if (screen.leftFrame != null && screen.leftFrame != screen.userDefaultBg) {
                screen.leftFrame.dispose();
            }
            if (bitmap != null) {
                screen.leftFrame = createTexture(bitmap);
            } else {
                screen.leftFrame = screen.userDefaultBg;
            }
        } else if (UserSide.RightUser == side) {
            if (screen.rightFrame != null && screen.rightFrame != screen.userDefaultBg) {
                screen.rightFrame.dispose();
            }
            if (bitmap != null) {
                screen.rightFrame = createTexture(bitmap);
            } else {
                screen.rightFrame = screen.userDefaultBg;
            }
        }
    }

    /**
     * Called on touch down. At most one layer closes per touch: the chat panel when the tap is
     * right of it, else the queue panel when left of it, else the menu when right of or above it.
     */
    private void handleOutsideTouch(MotionEvent event) {
        if (userPanel != null && userPanel.isShown() && event.getX() > userPanel.getRight()) {
            hideKeyboard();
            userPanel.setVisibility(View.INVISIBLE);
            lyricsView.setVisibility(View.VISIBLE);
        } else if (challengePanel != null && challengePanel.isShown() && event.getX() < challengePanel.getLeft()) {
            challengePanel.setVisibility(View.INVISIBLE);
        } else if (popupMenu.isShown() && (event.getX() > popupMenu.getRight() || event.getY() < popupMenu.getTop())) {
            popupMenu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The button tag holds the hash id set in showChallengeResult. Guests go to login with request
     * code 38184 and the button id, and onActivityResult repeats the follow after login.
     */
    private void onUserAttentionClick(View view) {
        String followUserHashId = (String) view.getTag();
        if (guestMode) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(IntentKeys.followUserHashId, followUserHashId);
            intent.putExtra(IntentKeys.attentionViewId, view.getId());
            startActivityForResult(intent, 38184);
        } else {
            MobclickAgent.onEvent(this, StringEventUnit.EventID_PersonHomepageAttention);
            attentionRequest(followUserHashId, userInfo.hashId, view);
        }
    }

    /**
     * With win-rate data, the first rate and follow flag go to the left (champion) side and the
     * second to the right. Guests always see clickable follow buttons, and without data the rate
     * lines are hidden.
     */
    private void updateAttentionButtons(Button leftButton, Button rightButton, TextView leftRateText,
            TextView rightRateText) {
        if (pkRateInfo != null) {
            leftRateText.setVisibility(View.VISIBLE);
            rightRateText.setVisibility(View.VISIBLE);
            leftRateText.setText(String.format("PK\u80dc\u7387\uff1a%s", StringUtil.convertToPercentNum(pkRateInfo.firstWinRate)));
            rightRateText.setText(String.format("PK\u80dc\u7387\uff1a%s", StringUtil.convertToPercentNum(pkRateInfo.secondWinRate)));
            if (guestMode) {
                leftButton.setBackgroundResource(2130838212);
                leftButton.setText("\u5173\u6ce8");
                leftButton.setClickable(true);
                rightButton.setBackgroundResource(2130838213);
                rightButton.setText("\u5173\u6ce8");
                rightButton.setClickable(true);
            } else {
                if (pkRateInfo.firstFollowed) {
                    leftButton.setBackgroundResource(2130837511);
                    leftButton.setText("\u5df2\u5173\u6ce8");
                    leftButton.setClickable(false);
                } else {
                    leftButton.setBackgroundResource(2130838212);
                    leftButton.setText("\u5173\u6ce8");
                    leftButton.setClickable(true);
                }
                if (pkRateInfo.secondFollowed) {
                    rightButton.setBackgroundResource(2130837511);
                    rightButton.setText("\u5df2\u5173\u6ce8");
                    rightButton.setClickable(false);
                } else {
                    rightButton.setBackgroundResource(2130838213);
                    rightButton.setText("\u5173\u6ce8");
                    rightButton.setClickable(true);
                }
            }
        } else {
            leftRateText.setVisibility(View.GONE);
            rightRateText.setVisibility(View.GONE);
            leftButton.setBackgroundResource(2130838212);
            leftButton.setText("\u5173\u6ce8");
            leftButton.setClickable(true);
            rightButton.setBackgroundResource(2130838213);
            rightButton.setText("\u5173\u6ce8");
            rightButton.setClickable(true);
        }
    }

    /**
     * Runs with a DownloadInfo describing the song. A new evaluation engine gets the lyrics path
     * only when Util saves the lyrics and the file exists, then the audio source follows the cache
     * strategy, and UI work finishes on the UI thread.
     */
    void preparePlayback(DownloadInfo info) {
        String cachePath = null;
        lyricsFileName = info.resourceNo;
        evaluationEngine = new EvaluationEngine();
        evaluationEngine.setListener(this);
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "mp3 url: " + info.url);
        if (Util.savePKLiveLyricsLocalPath(this, info.resourceNo)) {
            File lyricsFile = getFileStreamPath(info.resourceNo);
            if (lyricsFile.exists()) {
                evaluationEngine.setLyricsPath(lyricsFile.getAbsolutePath());
            }
        }
        PlayerCacheManager.PlayStrategy strategy = PlayerCacheManager.getInstance().getPlayStrategy(info.url);
        String audioUrl;
        // Local play reads the cached file. Network play streams the URL. Network-and-cache and
        // unknown also stream the URL but pass a cache path so the download is kept.
        switch (strategy.playType) {
            case Play_Local:
                audioUrl = strategy.cachePath;
                break;
            case Play_Network:
                audioUrl = info.url;
                break;
            case Play_Network_And_Cache:
            case Play_Type_Unknow:
                audioUrl = info.url;
                cachePath = PlayerCacheManager.getInstance().getCacheFilePath(info.url);
                break;
            default:
                audioUrl = null;
                break;
        }
        evaluationEngine.setAudioUrl(audioUrl);
        runOnUiThread(new PlaybackPreparedRunnable(this, cachePath, strategy));
    }

    /**
     * Only the transition from empty to one entry posts message 771; when tips are already queued,
     * the new one waits for the current banner to finish.
     */
    private void enqueueTip(PkLiveShowType tip) {
        MusicLog.printLog("pkdebug", "handlerMsgTip");
        if (tipQueue != null) {
            tipQueue.add(tip);
            if (tipQueue.size() == 1) {
                handler.sendEmptyMessage(771);
            }
        }
    }

    private void handleSystemMessage(BaseEntity event) {
        MessageEntity systemMessage = (MessageEntity) event;
        // Only messages of the Wopai type change the marquee, and only in rooms where the marquee
        // exists.
        if (systemMessage != null && marqueeText != null && systemMessage.message.type == MessageType.Message_Wopai) {
            marqueeText.setText(systemMessage.message.body);
        }
    }

    /**
     * Shows the end-of-challenge panel for the given song. Each side's number is max(score, 0)
     * plus popularity, so a score of -5 with popularity 30 shows 30, and 85 with 20 shows 105.
     */
    void showChallengeResult(ChallengeSong song, ChallengeResultMessage endEvent) {
        resultShowing = true;
        // Stale sentence bitmaps and any bitmaps still attached to either panel are released
        // before new ones are made.
        clearScoreImages();
        if (leftScoreImage != null && rightScoreImage != null) {
            leftScoreImage.setImageBitmap(null);
            rightScoreImage.setImageBitmap(null);
        }
        if (resultLeftScoreImage != null && resultRightScoreImage != null) {
            resultLeftScoreImage.setImageBitmap(null);
            resultRightScoreImage.setImageBitmap(null);
        }
        if (leftScoreBitmap != null && !leftScoreBitmap.isRecycled()) {
            leftScoreBitmap.recycle();
        }
        if (rightScoreBitmap != null && !rightScoreBitmap.isRecycled()) {
            rightScoreBitmap.recycle();
        }
        leftScoreBitmap = finalScoreBitmapControl.createScoreBitmap(
                (endEvent.championResult.score > 0 ? endEvent.championResult.score : 0) + endEvent.championResult.popularity);
        rightScoreBitmap = finalScoreBitmapControl.createScoreBitmap(
                (endEvent.challengerResult.score > 0 ? endEvent.challengerResult.score : 0) + endEvent.challengerResult.popularity);
        // Spectators get the neutral final-score panel with crowns only. Participants get the
        // result panel with a win or lose background, and their own follow button is hidden.
        if (spectator) {
            if (finalScoreView == null) {
                initFinalScoreView();
            }
            updateAttentionButtons(leftFollowButton, rightFollowButton, leftPkRateText, rightPkRateText);
            finalSongName.setText(StringUtil.getFinalScoreSongName(song.songName));
            nextSongNameText.setText(nextSongName);
            leftNameFinal.setText(StringUtil.fromHttpToString(song.championName));
            rightNameFinal.setText(StringUtil.fromHttpToString(song.challengerName));
            leftPopularityFinal.setText(String.format("\u4eba\u6c14\u5f97\u5206 : %s", formatPopularity((float) endEvent.championResult.popularity)));
            rightPopularityFinal.setText(String.format("\u4eba\u6c14\u5f97\u5206 : %s", formatPopularity((float) endEvent.challengerResult.popularity)));
            leftScoreImage.setImageBitmap(leftScoreBitmap);
            rightScoreImage.setImageBitmap(rightScoreBitmap);
            leftFollowButton.setTag(song.championId);
            rightFollowButton.setTag(song.challengerId);
            userTileFetcher.loadImage(song.championPic, leftAvatar);
            userTileFetcher.loadImage(song.challengerPic, rightAvatar);
            switch (endEvent.result.winner) {
                case CHAMPION:
                    leftCrown.setBackgroundResource(2130838338);
                    rightCrown.setBackgroundResource(2130837769);
                    break;
                case CHALLENGER:
                    rightCrown.setBackgroundResource(2130838338);
                    leftCrown.setBackgroundResource(2130837769);
                    break;
                default:
                    break;
            }
            if (getFrameLayout().indexOfChild(finalScoreView) == -1) {
                getFrameLayout().addView(finalScoreView);
            }
        } else {
            if (challengeResultView == null) {
                initChallengeResultView();
            }
            updateAttentionButtons(resultLeftFollowButton, resultRightFollowButton, resultLeftPkRate, resultRightPkRate);
            resultRoomName.setText(StringUtil.getRoomName(roomInfo.getName()));
            if (challengeSongs != null && challengeSongs.size() > 1) {
                resultChallengeInfo.setText(StringUtil.getChallengeInfo(challengeSongs.size() - 1));
            } else {
                resultChallengeInfo.setText("\u5f53\u524d\u6ca1\u6709\u9ea6\u5e8f\u8fdb\u884c\u6311\u6218");
            }
            resultSongName.setText(StringUtil.getFinalScoreSongName(song.songName));
            resultLeftName.setText(StringUtil.fromHttpToString(song.championName));
            resultRightName.setText(StringUtil.fromHttpToString(song.challengerName));
            resultLeftPopularity.setText(String.format("\u4eba\u6c14\u5f97\u5206 : %s", formatPopularity((float) endEvent.championResult.popularity)));
            resultRightPopularity.setText(String.format("\u4eba\u6c14\u5f97\u5206 : %s", formatPopularity((float) endEvent.challengerResult.popularity)));
            resultLeftScoreImage.setImageBitmap(leftScoreBitmap);
            resultRightScoreImage.setImageBitmap(rightScoreBitmap);
            resultLeftFollowButton.setTag(song.championId);
            resultRightFollowButton.setTag(song.challengerId);
            userTileFetcher.loadImage(song.championPic, resultLeftAvatar);
            userTileFetcher.loadImage(song.challengerPic, resultRightAvatar);
            switch (endEvent.result.winner) {
                case CHAMPION:
                    resultLeftCrown.setBackgroundResource(2130838063);
                    resultRightCrown.setBackgroundResource(2130837769);
                    // The champion won and the user is the champion: winning background, and only
                    // the opponent's follow button is shown.
                    if (song.championId.equals(userInfo.hashId)) {
                        resultBg.setBackgroundResource(2130838064);
                        resultTip.setText(2131296546);
                        resultLeftFollowButton.setVisibility(View.INVISIBLE);
                        resultRightFollowButton.setVisibility(View.VISIBLE);
                        break;
                    }
                    resultBg.setBackgroundResource(2130838061);
                    resultTip.setText(2131296547);
                    resultLeftFollowButton.setVisibility(View.VISIBLE);
                    resultRightFollowButton.setVisibility(View.INVISIBLE);
                    break;
                case CHALLENGER:
                    resultRightCrown.setBackgroundResource(2130838063);
                    resultLeftCrown.setBackgroundResource(2130837769);
                    // The challenger won and the user is the challenger: winning background, and
                    // only the champion's follow button is shown.
                    if (song.challengerId.equals(userInfo.hashId)) {
                        resultLeftFollowButton.setVisibility(View.VISIBLE);
                        resultRightFollowButton.setVisibility(View.INVISIBLE);
                        resultBg.setBackgroundResource(2130838064);
                        resultTip.setText(2131296546);
                        break;
                    }
                    resultLeftFollowButton.setVisibility(View.INVISIBLE);
                    resultRightFollowButton.setVisibility(View.VISIBLE);
                    resultBg.setBackgroundResource(2130838061);
                    resultTip.setText(2131296547);
                    break;
                default:
                    break;
            }
            if (getFrameLayout().indexOfChild(challengeResultView) == -1) {
                getFrameLayout().addView(challengeResultView);
            }
            // A mission message that arrived before the panel was shown is displayed now.
            if (missionPending) {
                showMissionView();
            }
        }
        resultShownTime = System.currentTimeMillis();
        // Message 518 is queued for 15 seconds later; resetChallengeState removes it, and onResume
        // closes a result that stayed longer than that.
        handler.sendMessageDelayed(handler.obtainMessage(518), 15000L);
    }

    /**
     * Only the room id is sent; the address comes back through PkManager and update(), which then
     * connects.
     */
    private void requestRoomAddress(PkUserInfo info, String roomId) {
        WebSocketInvoker.getInstance().getRoomAddress(roomId);
    }

    /**
     * An event from an unknown user means the local user list is stale, so both users and songs
     * are synced again instead of adding a half-filled entry.
     */
    private void handleSongAdd(RoomEventMessage event) {
        RoomUser user = findUserItem(event.user.id);
        if (user == null) {
            NodeJsInvoker.getInstance().syncUserList(requestId++);
            NodeJsInvoker.getInstance().syncSongList(requestId++);
        } else {
            ChallengeSong song = new ChallengeSong();
            song.championPic = user.picUrl;
            song.songName = event.song.name;
            song.championName = user.nickname;
            song.championId = user.userId;
            song.resourceNo = event.song.resourceNo;
            song.id = event.challenge.id;
            waitingSongs.add(song);
            // Changes the list at once but refreshes the visible panel only when it is shown.
            if (challengePanel != null && challengePanel.isShown()) {
                runOnUiThread(new SongAddedRefresher(this));
            }
        }
    }

    private void addChallengeSong(ChallengeInfo info) {
        ChallengeSong song = new ChallengeSong();
        song.championPic = info.champion.picUrl;
        song.challengerPic = info.challenger.picUrl;
        song.songName = info.song.name;
        song.championName = info.champion.nickname;
        song.challengerName = info.challenger.nickname;
        song.id = info.challenge.id;
        song.championId = info.champion.id;
        song.challengerId = info.challenger.id;
        challengeSongs.add(song);
    }

    /**
     * Replaces the whole user list with the server's copy, keeping the server's order.
     */
    private void handleUserList(UserListMessage event) {
        if (userItems != null) {
            userItems.clear();
        }
        for (RoomUserInfo entry : (ArrayList<RoomUserInfo>) event.users) {
            RoomUser user = new RoomUser();
            user.userId = entry.id;
            user.nickname = entry.nickname;
            user.gender = entry.gender;
            user.picUrl = entry.picUrl;
            user.albumUrl = entry.albumUrl;
            userItems.add(user);
        }
        if (userPanel != null && userPanel.isShown() && !chatTabSelected) {
            runOnUiThread(new UserListSyncedRefresher(this));
        }
    }

    /**
     * The id is looked up among waiting songs, then accepted challenges; when it is in neither,
     * the song list is resynced because it is out of date.
     */
    private void handleChallengeCancel(ContentMessage event) {
        ChallengeSong waitingSong = findWaitingSong(event.challenge.id);
        if (waitingSong != null) {
            waitingSongs.remove(waitingSong);
        } else {
            ChallengeSong challengeSong = findChallengeSong(event.challenge.id);
            if (challengeSong == null) {
                NodeJsInvoker.getInstance().syncSongList(requestId++);
                return;
            }
            challengeSongs.remove(challengeSong);
        }
        if (challengePanel != null && challengePanel.isShown()) {
            runOnUiThread(new ChallengeCanceledRefresher(this));
        }
    }

    /**
     * When the new message has the same state and singer as the one already being played, message
     * 529 is posted instead of a second listen task; otherwise the message is stored and an async
     * listen task starts.
     */
    private void startRed5Listen(BattleMessage message, String singerId) {
        MusicLog.printLog("tagred5", "Red5_listen");
        if (!destroyed) {
            if (listenChallenge != null && message.challenge.state.equalsIgnoreCase(listenChallenge.challenge.state)
                    && message.challenge.singer == listenChallenge.challenge.singer) {
                handler.obtainMessage(529).sendToTarget();
                listenChallenge = message;
            } else {
                listenChallenge = message;
                Red5ListenTask listenTask = new Red5ListenTask(this, message, singerId);
                AsynTask task = new AsynTask();
                task.setAsynTaskListener(listenTask);
                task.startTask();
            }
        }
    }

    /**
     * Only acts when the ended challenge is in the local list. It stops play, engine and publish
     * before clearing currentChallenge, so no stream keeps running into the result screen.
     */
    private void handleChallengeEnd(ChallengeResultMessage event) {
        challengeEnded = true;
        ChallengeSong song = findChallengeSong(event.result.challengeId);
        if (song != null) {
            challengeSongs.remove(song);
            // The user's challenge moved one step up because the first entry left the queue; a
            // value of -1 stays at -1.
            if (waitQueueIndex >= 0) {
                waitQueueIndex--;
            }
            // Takes the song behind the new head as the next song, unless a name is already set.
            if (nextSongName == null && challengeSongs != null && challengeSongs.size() > 1) {
                nextSongName = StringUtil.getNextSongName(((ChallengeSong) challengeSongs.get(1)).songName);
            }
            String hashId = userInfo.hashId;
            if (!hashId.equals(song.championId) && !hashId.equals(song.challengerId)) {
                spectator = true;
            } else {
                alreadySelected = false;
                spectator = false;
            }
            if (listening) {
                if (useRtmp) {
                    RtmpClient.stopRtmpPlay();
                } else {
                    streamClient.stopPlayStream();
                }
            }
            // When the engine never started, nothing will call onEngineStopped, so singing is
            // cleared here instead.
            if (evaluationEngine != null && engineStarted) {
                evaluationEngine.stop();
            } else {
                singing = false;
            }
            if (useRtmp) {
                rtmpClient.stopRtmpPublish();
            } else if (streamClient.isPublishing()) {
                streamClient.deletePublishStream();
            }
            currentChallenge = null;
            handler.sendEmptyMessage(522);
            runOnUiThread(new ChallengeEndRunnable(this, song, event));
        }
    }

    /**
     * Self-challenge, already-selected and already-challenging errors mark the user as having a
     * song and show a tip; a failed cancel resyncs the list and a failed challenge shows the
     * dialog.
     */
    private void handleErrorShow(UserErrorMessage event) {
        if (event != null && event.error != null && event.error.code != null) {
            switch (event.error.code) {
                case USER_CHALLENGE_SELF:
                    alreadySelected = true;
                    sendTipMessage(520, 2131296371, 0L);
                    break;
                case USER_HAVESELECTSONG:
                case USER_CHALLENGING:
                    alreadySelected = true;
                    sendTipMessage(520, 2131296369, 0L);
                    break;
                case USER_CANCELCHALLENGEFAIL:
                    NodeJsInvoker.getInstance().syncSongList(requestId++);
                    break;
                case USER_CHALLENGEFAIL:
                    showChallengeFailDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A join for a user already in the list means the list is out of step, so it is resynced; a
     * new user is appended and the visible user tab refreshed.
     */
    private void handleJoinUser(RoomUserMessage event) {
        if (isUserInList(event.user.id)) {
            NodeJsInvoker.getInstance().syncUserList(requestId++);
        } else {
            RoomUser user = new RoomUser();
            user.userId = event.user.id;
            user.nickname = event.user.nickname;
            user.gender = event.user.gender;
            user.picUrl = event.user.picUrl;
            userItems.add(user);
            if (userPanel != null && userPanel.isShown() && !chatTabSelected) {
                runOnUiThread(new UserJoinedRefresher(this));
            }
        }
    }

    /**
     * A leave for a user not in the list also triggers a full user resync.
     */
    private void handleLeaveUser(UserIdMessage event) {
        if (!isUserInList(event.user.id)) {
            NodeJsInvoker.getInstance().syncUserList(requestId++);
        } else {
            RoomUser user = findUserItem(event.user.id);
            if (user != null && user.userId.equals(event.user.id)) {
                userItems.remove(user);
                if (userPanel != null && userPanel.isShown() && !chatTabSelected) {
                    runOnUiThread(new UserLeftRefresher(this));
                }
            }
        }
    }

    /**
     * commonDialog is shared with the leave and challenge-fail dialogs, so every caller resets
     * visibility, texts and listeners. Action 2 offers sign-up; any other value offers login and
     * passes the action on.
     */
    private void showLoginDialog(String message, int actionType) {
        if (commonDialog == null) {
            commonDialog = new CustomDialog(this).createCommonDlg(2130903182, 0, 0);
        }
        commonDialog.getView().findViewById(2131362835).setVisibility(View.VISIBLE);
        commonDialog.getView().findViewById(2131362833).setVisibility(View.GONE);
        TextView contentText = (TextView) commonDialog.getView().findViewById(2131362834);
        Button okButton = (Button) commonDialog.getView().findViewById(2131362838);
        String content;
        String okText;
        if (2 == actionType) {
            content = "\u60a8\u7684\u64cd\u4f5c\u9700\u8981\u62a5\u540d\u540e\u8fdb\u884c\uff0c\u8bf7\u5148\u62a5\u540d";
            okText = "\u62a5\u540d";
            okButton.setOnClickListener(new SignUpClickListener(this));
        } else {
            content = "\u60a8\u7684\u64cd\u4f5c\u9700\u8981\u767b\u5f55\u540e\u8fdb\u884c\uff0c\u8bf7\u5148\u767b\u5f55";
            okText = "\u767b\u5f55";
            okButton.setOnClickListener(new LoginClickListener(this, actionType));
        }
        contentText.setText(content);
        okButton.setText(okText);
        Button cancelButton = (Button) commonDialog.getView().findViewById(2131362836);
        cancelButton.setText("\u53d6\u6d88");
        cancelButton.setOnClickListener(new LoginCancelClickListener(this));
        CustomDialog.setIDismissListener(new LoginDialogDismissListener(this));
        commonDialog.show();
    }

    /**
     * Posts message 532 carrying the resource number, after delay milliseconds.
     */
    void sendGetLyrics(String resourceNo, long delay) {
        MusicLog.printLog("pkdebug", "sendMsgGetLysics");
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.resourceNo, resourceNo);
            handler.sendMessageDelayed(handler.obtainMessage(532, bundle), delay);
        }
    }

    void fetchSongInfo(String resourceNo, String progNo) {
        SongInfoRequest request = new SongInfoRequest(this, resourceNo, progNo, new SongInfoListener(this, resourceNo, progNo));
        request.setListener(new SongInfoErrorListener(this));
        request.sendRequest();
    }

    void sendSongInfoMessage(String resourceNo, String progNo, long delay) {
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.resourceNo, resourceNo);
            bundle.putString(IntentKeys.progNo, progNo);
            handler.sendMessageDelayed(handler.obtainMessage(535, bundle), delay);
        }
    }

    private void attentionRequest(String followUserHashId, String userHashId, View view) {
        RequestFactory.createRequestWithListener(new FollowUserRequest(followUserHashId, userHashId), ApiUrls.getRelationAddUrl(), true,
                new FollowRequestCallback(this, view));
    }

    /**
     * Does nothing when the user already has a song. With a hash id it accepts that user's
     * challenge, otherwise it selects a new song; either way the song info is then requested.
     */
    void requestResource(String resourceNo, String progNo, String challengeUserHashId) {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "Get resource start");
        if (!alreadySelected) {
            if (challengeUserHashId != null) {
                NodeJsInvoker.getInstance().acceptChallenge(requestId++, resourceNo, challengeUserHashId);
            } else {
                NodeJsInvoker.getInstance().selectSong(requestId++, resourceNo, progNo);
            }
            sendSongInfoMessage(resourceNo, progNo, 0L);
        }
    }

    /**
     * Posts message 516 with the resource, program number and optional challenger id.
     */
    void sendResourceMessage(String resourceNo, String progNo, String challengeUserHashId, long delay) {
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.resourceNo, resourceNo);
            bundle.putString(IntentKeys.progNo, progNo);
            bundle.putString(IntentKeys.challengeUserHashId, challengeUserHashId);
            handler.sendMessageDelayed(handler.obtainMessage(516, bundle), delay);
        }
    }

    // True once the play time has passed the end of the sentence's last word.
    private boolean isSentenceOver(int index, long time) {
        // Example: if line index 2 ends at token 15, the line is over once time reaches token 14's
        // end time; an index outside the list counts as not over.
        boolean over;
        if (lyricsView != null && index >= 0 && index < lyricsView.getLineEnds().size()) {
            int tokenIndex = ((Integer) lyricsView.getLineEnds().get(index)).intValue() - 1;
            over = time >= lyricsView.tokens.get(tokenIndex).endTime;
        } else {
            over = false;
        }
        return over;
    }

    /**
     * Runs the user status task asynchronously, off the calling thread.
     */
    final void fetchUserStatus() {
        UserStatusTask statusTask = new UserStatusTask(this);
        AsynTask task = new AsynTask();
        task.setAsynTaskListener(statusTask);
        task.startTask();
    }

    /**
     * Locks lyricsView like loadLyrics does, so the view is not stopped while new lyrics are being
     * loaded.
     */
    final void resetProgress() {
        if (lyricsView != null) {
            synchronized (lyricsView) {
                progressBar.setProgress(0);
                lyricsView.stop();
            }
        }
    }

    /**
     * With an address passed in, the room connects at once and message 523 is queued ten seconds
     * later as a connection watchdog. Without one, it observes PkManager and asks for the address
     * first.
     */
    private void initChallengeRoom() {
        NodeJsInvoker.getInstance().setDataListener(this);
        registerNodeListeners();
        String roomAddress = getIntent().getStringExtra(IntentKeys.roomAddress);
        if (StringUtil.isNullOrEmpty(roomAddress)) {
            PkManager.getInstance().addObserver(this);
            requestRoomAddress(userInfo, roomInfo.getId());
        } else {
            NodeJsInvoker.getInstance().connect(roomAddress);
            sendTipMessage(520, 2131296367, 0L);
            handler.sendMessageDelayed(handler.obtainMessage(523), 10000L);
        }
    }

    /**
     * Handlers and listeners are registered before any connect call, so the first events after
     * connecting already reach this activity.
     */
    private void registerNodeListeners() {
        NodeJsInvoker.getInstance().addEventHandler(RoomMessageHandler.getInstance());
        NodeJsInvoker.getInstance().setConnectListener(this);
        NodeJsInvoker.getInstance().addEventHandler(ChatMessageHandler.getInstance());
        RoomMessageHandler.getInstance().setListener(this);
        ChatMessageHandler.getInstance().setListener(this);
    }

    private void unregisterNodeListeners() {
        NodeJsInvoker.getInstance().setConnectListener(null);
        RoomMessageHandler.getInstance().setListener(null);
        ChatMessageHandler.getInstance().setListener(null);
        NodeJsInvoker.getInstance().removeHandlers();
    }

    private void initHandler() {
        handlerReleased = false;
        handler = new PkLiveHandler(this, this);
    }

    /**
     * Looks at the head of the tip queue without removing it. ShowNextSong slides in the name of
     * entry 1; ShowQueueReadySize slides in the songs-ahead count, or drops itself and restores
     * the song name when the user is first.
     */
    final void showNextTip() {
        PkLiveShowType tip;
        if (tipQueue != null) {
            synchronized (tipQueue) {
                if (!tipQueue.isEmpty()) {
                    tip = (PkLiveShowType) tipQueue.peek();
                } else {
                    tip = null;
                }
            }
        } else {
            tip = null;
        }
        if (tip != null) {
            switch (tip) {
                case ShowNextSong:
                    if (challengeSongs != null && challengeSongs.size() > 1) {
                        nextSongName = StringUtil.getNextSongName(((ChallengeSong) challengeSongs.get(1)).songName);
                        slideInSongName(nextSongName);
                    }
                    break;
                case ShowQueueReadySize:
                    if (waitQueueIndex > 0) {
                        slideInSongName(StringUtil.getChallengeInfo(waitQueueIndex));
                        break;
                    }
                    if (tipQueue != null && tipQueue.size() != 0) {
                        tipQueue.poll();
                    }
                    if (currentChallenge != null) {
                        songNameText.setText(StringUtil.getSongName(currentChallenge.song.name));
                        break;
                    }
                    songNameText.setText(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Moves the song name off to the left by its own width over two seconds.
     */
    final void slideOutSongName() {
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0 - songNameText.getWidth(), 0.0F, 0.0F);
        animation.setDuration(2000L);
        animation.setAnimationListener(new SongTitleOutListener(this));
        songNameText.startAnimation(animation);
    }

    /**
     * The "connecting" tip is added only when no persistent tip is showing. Playback is stopped
     * and the server is told which singer could not be heard, using the current challenge's singer
     * side.
     */
    final void onListenError() {
        String singerId = null;
        MusicLog.printLog(MusicLog.ELogLevel.ERROR, "PkLiveActivity", "Handle listen error!!!");
        if (StringUtil.isNullOrEmpty(persistentMsg)) {
            sendTipMessage(520, 2131296375, 0L);
        }
        handler.sendEmptyMessage(522);
        if (listening) {
            if (useRtmp) {
                RtmpClient.stopRtmpPlay();
            } else {
                streamClient.stopPlayStream();
            }
        }
        listenChallenge = null;
        BattleMessage challenge = currentChallenge;
        if (challenge != null) {
            switch (challenge.challenge.singer) {
                case CHAMPION:
                    singerId = challenge.champion.id;
                    break;
                case Challenger:
                    singerId = challenge.challenger.id;
                    break;
                default:
                    break;
            }
            if (singerId != null) {
                MusicLog.printLog(MusicLog.ELogLevel.ERROR, "PkLiveActivity", "Client listen error: " + singerId);
                NodeJsInvoker.getInstance().reportListenError(requestId++, singerId);
            }
        }
    }

    /**
     * All stream and engine work goes through one single-thread executor, so these tasks run in
     * submission order. After exitWithDelay shuts it down, the rejection is swallowed and late
     * requests are dropped.
     */
    final void startRed5Play() {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "Handle red5 play");
        try {
            executor.execute(new Red5PlayRunnable(this));
        } catch (RejectedExecutionException e) {}
    }

    final void startRtmpPlay() {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "Handle rtmp play");
        try {
            executor.execute(new RtmpPlayRunnable(this));
        } catch (RejectedExecutionException e) {}
    }

    final void startRed5Publish() {
        MusicLog.printLog("tagred5", "red5Publish");
        try {
            executor.execute(new Red5PublishRunnable(this));
        } catch (RejectedExecutionException e) {}
    }

    final void startRtmpPublish() {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "Handle rtmp publish");
        try {
            executor.execute(new RtmpPublishRunnable(this));
        } catch (RejectedExecutionException e) {}
    }

    final void startEvaluation() {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "Handle start evaluation");
        try {
            executor.execute(new EvaluationStartRunnable(this));
        } catch (RejectedExecutionException e) {}
    }

    // Keeps at most 100 chat lines.
    private void trimMessageList() {
        // Drops one oldest line per call, so it must run after every single append to hold the
        // limit; replaceMessageList calls it inside its loop.
        if (chatMessages.size() > 100) {
            chatMessages.remove(0);
            if (userPanel != null && userPanel.isShown() && chatAdapter != null) {
                chatAdapter.setItems(chatMessages);
            }
        }
        if (chatMessagesDecorated.size() > 100) {
            chatMessagesDecorated.remove(0);
            if (messageAdapter != null) {
                messageAdapter.setItems(chatMessagesDecorated);
            }
        }
    }

    /**
     * While disconnected, each check reconnects and queues the next check ten seconds later.
     * Counts 0 to 6 pass, so after seven attempts the room shows a tip and closes after three
     * seconds.
     */
    final void retryNodeConnect() {
        if (!destroyed && !NodeJsInvoker.getInstance().isConnected()) {
            handler.removeMessages(523);
            if (nodeRetryCount++ <= 6) {
                NodeJsInvoker.getInstance().reconnect();
                handler.sendMessageDelayed(handler.obtainMessage(523), 10000L);
            } else {
                MusicLog.printLog(MusicLog.ELogLevel.ERROR, "PkLiveActivity",
                        "Node\u91cd\u8bd5\u8fde\u63a5\u8d85\u65f6\uff0c\u9000\u51fa\u623f\u95f4");
                sendTipMessage(520, 2131296372, 0L);
                exitWithDelay(3000L);
            }
        } else {
            // Being connected (or destroyed) resets the attempt count for the next outage.
            nodeRetryCount = 0;
        }
    }

    /**
     * Queue position, selection, time sync and tips are reset because the server will resend them
     * after login. A singer cannot recover and leaves after three seconds; others see a reconnect
     * tip and get a check after three seconds.
     */
    private void onNodeDisconnect() {
        if (!destroyed) {
            timeSynced = false;
            alreadySelected = false;
            waitQueueIndex = -1;
            tipQueue.clear();
            handler.obtainMessage(528, 0, 0).sendToTarget();
            if (singing) {
                MusicLog.printLog(MusicLog.ELogLevel.ERROR, "PkLiveActivity",
                        "Node\u65ad\u5f00\uff0c\u9000\u51fa\u623f\u95f4");
                sendTipMessage(520, 2131296372, 0L);
                exitWithDelay(3000L);
            } else {
                MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity",
                        "Node\u65ad\u5f00\uff0c\u91cd\u65b0\u8fde\u63a5");
                if (relogging) {
                    sendTipMessage(520, 2131296367, 0L);
                    handler.sendEmptyMessage(522);
                } else {
                    // The "lost connection" tip is skipped when the listen-error tip is already
                    // showing.
                    if (!getString(2131296375).equalsIgnoreCase(currentMsg)) {
                        sendTipMessage(520, 2131296376, 0L);
                    }
                    sendTipMessage(520, 2131296367, 0L);
                    handler.sendEmptyMessage(522);
                }
                nodeRetryCount = 0;
                handler.sendMessageDelayed(handler.obtainMessage(523), 3000L);
            }
            runOnUiThread(new NodeDisconnectedRunnable(this));
            currentChallenge = null;
        }
    }

    /**
     * Reuses the shared dialog with both extra areas hidden and a single acknowledge button.
     */
    private void showChallengeFailDialog() {
        if (commonDialog == null) {
            commonDialog = new CustomDialog(this).createCommonDlg(2130903182, 0, 0);
        }
        ((TextView) commonDialog.getView().findViewById(2131362834))
                .setText("\u4f60\u7684\u961f\u53cb\u843d\u8dd1\u5566\uff01\u6b4c\u66f2\u5df2\u56de\u5230\u5f85\u6311\u6218\u533a\uff0c\u7b49\u5f85\u5176\u4ed6\u4eba\u63a5\u53d7\u6311\u6218");
        Button okButton = (Button) commonDialog.getView().findViewById(2131362838);
        commonDialog.getView().findViewById(2131362835).setVisibility(View.GONE);
        commonDialog.getView().findViewById(2131362833).setVisibility(View.GONE);
        okButton.setText("\u77e5\u9053\u4e86");
        okButton.setOnClickListener(new TeammateLeftClickListener(this));
        commonDialog.show();
    }

    /**
     * Rebuilt from the app's logged-in user after a login or sign-up returns.
     */
    private PkUserInfo createUserInfo() {
        PkUserInfo info = new PkUserInfo();
        info.nickname = App.getUserInfo().nickName;
        info.userId = App.getUserInfo().userId;
        info.hashId = App.getUserInfo().userHashId;
        info.picUrl = App.getUserInfo().avatar;
        info.level = App.getUserInfo().vipLevel;
        return info;
    }

    /**
     * Scans accepted challenges first: a match at index 0 counts as selected only while the engine
     * runs or the user is the challenger. Then any waiting song the user put up counts.
     */
    final boolean isAlreadySelectSong() {
        MusicLog.printLog("pkdebug", "isAlreadySelectSong");
        if (challengeSongs != null) {
            for (int i = 0; i < challengeSongs.size(); i++) {
                ChallengeSong song = (ChallengeSong) challengeSongs.get(i);
                if (!userInfo.hashId.equals(song.championId) && !userInfo.hashId.equals(song.challengerId)) {
                    continue;
                }
                // Example: the user is champion of entry 0 and the engine has not started, so the
                // user has not really taken a song yet and false is returned.
                if (i == 0 && !engineStarted && !userInfo.hashId.equals(song.challengerId)) {
                    return false;
                }
                return true;
            }
        }
        if (waitingSongs != null) {
            Iterator iterator = waitingSongs.iterator();
            while (iterator.hasNext()) {
                ChallengeSong song = (ChallengeSong) iterator.next();
                if (userInfo.hashId.equals(song.championId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void fetchPkStatus() {
        RequestFactory.startRequest(new EmptyRequest(), ApiUrls.getWopaiRewardListUrl(), false, true,
                new WopaiRewardListener(this));
    }

    /**
     * Returns -1 when no tip applies. The small-screen tip is shown once per process, because
     * App.mPkliveDensityTag is set when it is chosen.
     */
    final int getNetworkTipId() {
        int tipId;
        if ("2g" == CheckNetworkType.getENetworkType(this)) {
            tipId = 2131296846;
        } else if (screenWidth == 320 && screenHeight == 480 && !App.mPkliveDensityTag) {
            App.mPkliveDensityTag = true;
            tipId = 2131296847;
        } else {
            tipId = -1;
        }
        return tipId;
    }

    private void sendEggProp() {
        if (eggCountText.getText().toString().equals("x0")) {
            startActivity(new Intent(this, LeaguerActivity.class));
        } else {
            if (throttleOk()) {
                useProp("1003");
            } else {
                ToastHelper.showTextToast(this, getString(2131296360));
            }
            popupMenu.setVisibility(View.GONE);
        }
    }

    private void sendFlowerProp() {
        if (flowerCountText.getText().toString().equals("x0")) {
            startActivity(new Intent(this, LeaguerActivity.class));
        } else {
            if (throttleOk()) {
                useProp("1001");
            } else {
                ToastHelper.showTextToast(this, getString(2131296360));
            }
            popupMenu.setVisibility(View.GONE);
        }
    }

    private void sendLipProp() {
        if (lipCountText.getText().toString().equals("x0")) {
            startActivity(new Intent(this, LeaguerActivity.class));
        } else {
            if (throttleOk()) {
                useProp("1004");
            } else {
                ToastHelper.showTextToast(this, getString(2131296360));
            }
            popupMenu.setVisibility(View.GONE);
        }
    }

    private void sendSlipperProp() {
        if (slipperCountText.getText().toString().equals("x0")) {
            startActivity(new Intent(this, LeaguerActivity.class));
        } else {
            if (throttleOk()) {
                useProp("1006");
            } else {
                ToastHelper.showTextToast(this, getString(2131296360));
            }
            popupMenu.setVisibility(View.GONE);
        }
    }

    private void sendFireworkProp() {
        if (fireworkCountText.getText().toString().equals("x0")) {
            startActivity(new Intent(this, LeaguerActivity.class));
        } else {
            if (throttleOk()) {
                useProp("1005");
            } else {
                ToastHelper.showTextToast(this, getString(2131296360));
            }
            popupMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the queue views on first use, closes the menu or chat panel, then toggles the queue
     * panel, reloading the selected tab's list when it opens.
     */
    private void showSongList() {
        if (challengePanel == null) {
            initQueueViews();
        }
        if (popupMenu != null && popupMenu.isShown()) {
            popupMenu.setVisibility(View.GONE);
        } else if (userPanel != null && userPanel.isShown()) {
            userPanel.setVisibility(View.GONE);
            lyricsView.setVisibility(View.VISIBLE);
        }
        if (challengePanel.isShown()) {
            challengePanel.setVisibility(View.GONE);
        } else {
            if (challengeTabSelected) {
                challengeAdapter.setItems(challengeSongs);
            } else {
                waitingAdapter.setItems(waitingSongs);
            }
            challengePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guarded by the selected flag, so repeated touch events on the tab do nothing.
     */
    private void showChallengeTab() {
        if (!challengeTabSelected) {
            challengeTabSelected = true;
            challengeTabText.setBackgroundResource(2130838117);
            waitingTabText.setBackgroundResource(2130838116);
            challengeAdapter.setItems(challengeSongs);
            challengeList.setVisibility(View.VISIBLE);
            waitingList.setVisibility(View.GONE);
        }
    }

    private void showWaitingTab() {
        if (challengeTabSelected) {
            challengeTabSelected = false;
            challengeTabText.setBackgroundResource(2130838116);
            waitingTabText.setBackgroundResource(2130838117);
            waitingAdapter.setItems(waitingSongs);
            challengeList.setVisibility(View.GONE);
            waitingList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outside sceneType 2 a logged-in user can search; in scene 2 sign-up is also required.
     * Otherwise the prompt gets sceneType as its action, giving sign-up in scene 2 and login
     * elsewhere.
     */
    private void openFindSong() {
        if (!guestMode && (2 != sceneType || signedUp)) {
            Intent intent = new Intent(this, FindSongMainActivity.class);
            intent.putExtra("findsong_from_key", 38183);
            startActivity(intent);
        } else {
            showLoginDialog(null, sceneType);
        }
    }

    private void showChatTab() {
        if (!chatTabSelected) {
            chatTabSelected = true;
            chatPanel.setVisibility(View.VISIBLE);
            chatTab.setBackgroundResource(2130838117);
            userTab.setBackgroundResource(2130838116);
            chatAdapter.setItems(chatMessages);
            chatList.setVisibility(View.VISIBLE);
            userList.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the emoji panel along with the chat input, since both belong to the chat tab.
     */
    private void showUserTab() {
        if (chatTabSelected) {
            chatTabSelected = false;
            chatPanel.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            userTab.setBackgroundResource(2130838117);
            chatTab.setBackgroundResource(2130838116);
            chatList.setVisibility(View.GONE);
            userList.setVisibility(View.VISIBLE);
            userListAdapter.setItems(userItems);
        }
    }

    /**
     * Other panels are closed first, then the chat panel toggles. On devices with SDK 14 or later
     * the lyrics are hidden while it is open, and the list scrolls to the last line.
     */
    private void toggleChatPanel() {
        if (popupMenu != null && popupMenu.isShown()) {
            popupMenu.setVisibility(View.GONE);
        } else if (challengePanel != null && challengePanel.isShown()) {
            challengePanel.setVisibility(View.GONE);
        }
        if (userPanel == null) {
            initChatViews();
        }
        if (userPanel != null && lyricsView != null) {
            if (userPanel.isShown()) {
                userPanel.setVisibility(View.GONE);
                lyricsView.setVisibility(View.VISIBLE);
            } else {
                if (hasSdk14) {
                    lyricsView.setVisibility(View.GONE);
                }
                if (chatTabSelected) {
                    chatAdapter.setItems(chatMessages);
                } else {
                    userListAdapter.setItems(userItems);
                }
                userPanel.setVisibility(View.VISIBLE);
                chatList.setSelection(chatMessagesDecorated.size());
            }
        }
    }

    /**
     * The ten emoji views are inflated and mapped on first use only; later calls just toggle the
     * panel.
     */
    private void toggleEmojiPanel() {
        if (emojiViews.size() == 0) {
            View view = LayoutInflater.from(this).inflate(2130903084, null);
            emojiPanel.addView(view);
            emojiViews.add((LinearLayout) view.findViewById(2131362153));
            emojiViews.add((LinearLayout) view.findViewById(2131362156));
            emojiViews.add((LinearLayout) view.findViewById(2131362159));
            emojiViews.add((LinearLayout) view.findViewById(2131362162));
            emojiViews.add((LinearLayout) view.findViewById(2131362165));
            emojiViews.add((LinearLayout) view.findViewById(2131362169));
            emojiViews.add((LinearLayout) view.findViewById(2131362172));
            emojiViews.add((LinearLayout) view.findViewById(2131362175));
            emojiViews.add((LinearLayout) view.findViewById(2131362178));
            emojiViews.add((LinearLayout) view.findViewById(2131362181));
            initEmojiMap();
        }
        if (emojiPanel.isShown()) {
            emojiPanel.setVisibility(View.GONE);
        } else {
            emojiPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guests get the login prompt; text longer than 30 characters or empty text only shows a
     * toast. The first backslash is doubled, so a\b is sent as a\\b, and the input clears even
     * when the send throws.
     */
    private void sendChatMessage() {
        if (guestMode) {
            showLoginDialog(null, 0);
        } else {
            String message = chatInput.getText().toString();
            if (message.length() > 30) {
                ToastHelper.showResourceToast(this, 2131296478);
            } else if (message.equals("")) {
                ToastHelper.showTextToast(this, getString(2131296354));
            } else {
                String escaped = message.contains("\\")
                        ? message.substring(0, message.indexOf("\\")) + "\\" + message.substring(message.indexOf("\\"), message.length()) : message;
                try {
                    NodeJsInvoker.getInstance().sendChatMessage(requestId++, escaped, roomInfo.getId());
                } catch (Exception e) {}
                chatInput.setText("");
            }
        }
    }

    /**
     * Works only while the user is singing, is not also listening (or is publishing), and the
     * engine has a player. The label changes first, then the engine pauses or resumes and the flag
     * flips.
     */
    private void toggleRecording() {
        if (singing && (!listening || streamClient.isPublishing()) && evaluationEngine != null && evaluationEngine.getPlayer() != null) {
            if (accompanimentPlaying) {
                recordButton.setText(2131296391);
            } else {
                recordButton.setText(2131296390);
            }
            if (evaluationEngine != null) {
                if (accompanimentPlaying) {
                    evaluationEngine.pause();
                } else {
                    evaluationEngine.resume();
                }
            }
            accompanimentPlaying = !accompanimentPlaying;
        } else {
            ToastHelper.showResourceToast(this, 2131296388);
        }
    }

    /**
     * Cancels the pending auto-close, removes whichever result panel is attached after detaching
     * its images, then recycles the two score bitmaps and forgets the next song name.
     */
    final void resetChallengeState() {
        handler.removeMessages(518);
        if (getFrameLayout().indexOfChild(challengeResultView) != -1) {
            resultLeftScoreImage.setImageBitmap(null);
            resultRightScoreImage.setImageBitmap(null);
            resultLeftCrown.setImageBitmap(null);
            resultRightCrown.setImageBitmap(null);
            resultLeftAvatar.setImageBitmap(null);
            resultRightAvatar.setImageBitmap(null);
            getFrameLayout().removeView(challengeResultView);
        }
        if (getFrameLayout().indexOfChild(finalScoreView) != -1) {
            leftScoreImage.setImageBitmap(null);
            rightScoreImage.setImageBitmap(null);
            leftCrown.setImageBitmap(null);
            rightCrown.setImageBitmap(null);
            leftAvatar.setImageBitmap(null);
            rightAvatar.setImageBitmap(null);
            getFrameLayout().removeView(finalScoreView);
        }
        if (leftScoreBitmap != null && !leftScoreBitmap.isRecycled()) {
            leftScoreBitmap.recycle();
        }
        leftScoreBitmap = null;
        if (rightScoreBitmap != null && !rightScoreBitmap.isRecycled()) {
            rightScoreBitmap.recycle();
        }
        rightScoreBitmap = null;
        resultShownTime = 0L;
        resultShowing = false;
        nextSongName = null;
    }

    /**
     * Resets the stage, the refresher and the name labels. Frame textures are disposed only while
     * the activity is alive; after destroy only the title and message list are cleared.
     */
    final void clearPkState() {
        screen.reset();
        refresher.reset();
        sameChallenger = false;
        leftUserName.setText("");
        rightUserName.setText("");
        tipText.setText("");
        songNameText.setText("");
        if (!destroyed) {
            if (screen.leftFrame != null && screen.userDefaultBg != screen.leftFrame) {
                screen.leftFrame.dispose();
            }
            screen.leftFrame = null;
            if (screen.rightFrame != null && screen.userDefaultBg != screen.rightFrame) {
                screen.rightFrame.dispose();
            }
            screen.rightFrame = null;
            screen.setBarVisible(0.0F, null, false);
            screen.leftMicOn = false;
            screen.rightMicOn = false;
        } else {
            titleText.setText("");
            messageList.setAdapter(null);
        }
    }

    private void openLeaguer() {
        startActivity(new Intent(this, LeaguerActivity.class));
    }

    /**
     * Opens the missions page and closes the room at once.
     */
    private void openMissions() {
        startActivity(new Intent(this, MyMissionActivity.class));
        exitWithDelay(0L);
    }

    /**
     * The mission view is removed and dropped, so showMissionView inflates a new one next time.
     */
    private void removeMissionView() {
        getFrameLayout().removeView(missionView);
        if (missionView != null) {
            missionView.removeAllViews();
            missionView.removeAllViewsInLayout();
            missionView = null;
        }
    }

    /**
     * Leaving is blocked while the mission banner is shown or while confirmLeaveChallenge shows
     * its dialog.
     */
    private void exitIfAllowed() {
        if (confirmLeaveChallenge() && getFrameLayout().indexOfChild(missionView) == -1) {
            exitWithDelay(200L);
        }
    }

    /**
     * Only swaps the toggle image; no audio routing is changed here.
     */
    private void toggleAudioButton() {
        audioToggled = !audioToggled;
        if (audioToggled) {
            toggleImage.setBackgroundResource(2130838114);
        } else {
            toggleImage.setBackgroundResource(2130838095);
        }
    }

    /**
     * Order matters: the result panel and stage are cleared and lyrics stopped before lyricsView
     * is dropped and the game loop ends.
     */
    final void exitGame() {
        if (resultShowing) {
            resetChallengeState();
        }
        clearPkState();
        resetProgress();
        lyricsView = null;
        LSystem.exit();
    }

    /**
     * Each back press closes one layer in this order: result, chat panel, queue panel, menu. True
     * is returned only when nothing was open.
     */
    private boolean handleBackPressed() {
        boolean shouldExit = false;
        if (resultShowing) {
            resetChallengeState();
        } else if (userPanel != null && userPanel.isShown()) {
            userPanel.setVisibility(View.GONE);
            if (lyricsView != null) {
                lyricsView.setVisibility(View.VISIBLE);
            }
        } else if (challengePanel != null && challengePanel.isShown()) {
            challengePanel.setVisibility(View.GONE);
        } else if (popupMenu != null && popupMenu.isShown()) {
            popupMenu.setVisibility(View.GONE);
        } else {
            shouldExit = true;
        }
        return shouldExit;
    }

    // Asks for confirmation while the user is singing or is the current challenger.
    private boolean confirmLeaveChallenge() {
        boolean canLeave;
        // Leaving freely requires not singing and not being the challenger of the current
        // challenge; otherwise the shared dialog asks and false is returned.
        if (!singing && (currentChallenge == null || !currentChallenge.challenger.id.equals(userInfo.hashId))) {
            canLeave = true;
        } else {
            if (commonDialog == null) {
                commonDialog = new CustomDialog(this).createCommonDlg(2130903182, 0, 0);
            }
            commonDialog.getView().findViewById(2131362833).setVisibility(View.GONE);
            commonDialog.getView().findViewById(2131362835).setVisibility(View.VISIBLE);
            ((TextView) commonDialog.getView().findViewById(2131362834)).setText(getString(2131296378));
            Button leaveButton = (Button) commonDialog.getView().findViewById(2131362836);
            leaveButton.setText("\u575a\u6301\u79bb\u5f00");
            leaveButton.setOnClickListener(new LeaveAnywayClickListener(this));
            Button stayButton = (Button) commonDialog.getView().findViewById(2131362838);
            stayButton.setText("\u5531\u5b8c\u518d\u8d70");
            stayButton.setOnClickListener(new StayClickListener(this));
            CustomDialog.setIDismissListener(new LeaveDialogDismissListener(this));
            commonDialog.show();
            canLeave = false;
        }
        return canLeave;
    }

    /**
     * Leaves and disconnects the room, stops the music player and detaches the node listeners.
     */
    private void releaseMusicAndNodes() {
        NodeJsInvoker.getInstance().leaveRoom();
        NodeJsInvoker.getInstance().disconnect();
        if (musicPlayer != null) {
            musicPlayer.stopPlay();
            musicPlayer = null;
        }
        unregisterNodeListeners();
        setDestroy(false);
    }

    /**
     * Truncates toward zero and clamps negatives, so 12.9 shows "12" and -3.7 shows "0".
     */
    private String formatPopularity(float popularity) {
        int value = (int) popularity;
        return String.valueOf(value < 0 ? 0 : value);
    }

    /**
     * Converts a bitmap to an engine texture through a temporary ARGB_4444 copy and LImage. The
     * copy and image are released in finally, and any error or out-of-memory yields null.
     */
    private LTexture createTexture(Bitmap bitmap) {
        LTexture texture = null;
        LImage image = null;
        Bitmap bitmapCopy = null;
        try {
            bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_4444, false);
            image = new LImage(bitmapCopy);
            texture = image.getTexture();
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        } finally {
            if (image != null) {
                image.dispose();
            }
            if (bitmapCopy != null && !bitmapCopy.isRecycled()) {
                bitmapCopy.recycle();
            }
        }
        return texture;
    }

    /**
     * Sets the receiving singer's popularity bar to ratio, then shows the points added as a fading
     * badge.
     */
    private void showPopularityBitmap(int popularity, float ratio, UserSide side) {
        popBitmap = popularityBitmapControl.createScoreBitmap(popularity);
        if (UserSide.LeftUser == side) {
            screen.setBarVisible(ratio, ScoreType.LeftUserPopularity, true);
        } else if (UserSide.RightUser == side) {
            screen.setBarVisible(ratio, ScoreType.RightUserPopularity, true);
        }
        if (popBitmap != null && !popBitmap.isRecycled()) {
            popBitmap.recycle();
        }
        popBitmap = popularityBitmapControl.createScoreBitmap(popularity);
        popLayout.setVisibility(View.VISIBLE);
        popImage.setImageBitmap(popBitmap);
        popLayout.startAnimation(popAnimation);
    }

    /**
     * Only a PK mission message is handled: it is remembered, and shown at once if the result
     * panel is already attached.
     */
    private void handleUserMessage(BaseEntity event) {
        MessageEntity message = (MessageEntity) event;
        if (message != null && message.message.type == MessageType.Message_PkMission) {
            missionPending = true;
            if (challengeResultView != null && getFrameLayout().indexOfChild(challengeResultView) != -1) {
                showMissionView();
            }
        }
    }

    /**
     * Waiting songs have no challenger yet, so only champion fields and the resource number are
     * filled.
     */
    private void addWaitingSong(ChallengeInfo info) {
        ChallengeSong song = new ChallengeSong();
        song.championPic = info.champion.picUrl;
        song.songName = info.song.name;
        song.championName = info.champion.nickname;
        song.championId = info.champion.id;
        song.resourceNo = info.song.resourceNo;
        song.id = info.challenge.id;
        waitingSongs.add(song);
    }

    /**
     * A singer on either side means a turn starts; NO_ONE means a song moved between the waiting
     * and accepted lists.
     */
    private void handleChallengeChange(BattleMessage message) {
        switch (message.challenge.singer) {
            case CHAMPION:
            case Challenger:
                updateChallengeChange(message);
                break;
            case NO_ONE:
                updateChallengeNoOne(message);
                break;
            default:
                break;
        }
    }

    /**
     * Same duplicate check as startRed5Listen, but starts the stream-client listen task.
     */
    private void handleStartListenMsg(BattleMessage message, String singerId) {
        MusicLog.printLog("pkdebug", "handleStartListenMsg");
        if (!destroyed) {
            if (listenChallenge != null && message.challenge.state.equalsIgnoreCase(listenChallenge.challenge.state)
                    && message.challenge.singer == listenChallenge.challenge.singer) {
                handler.obtainMessage(529).sendToTarget();
                listenChallenge = message;
            } else {
                listenChallenge = message;
                StreamListenTask listenTask = new StreamListenTask(this, message, singerId);
                AsynTask task = new AsynTask();
                task.setAsynTaskListener(listenTask);
                task.startTask();
            }
        }
    }

    /**
     * Clears the app-wide pending resource after queuing it, so a later login does not send the
     * challenge again.
     */
    private void sendChallengeMsg(String challengeUserHashId, String resourceNo) {
        sendResourceMessage(resourceNo, songProgNo, challengeUserHashId, 0L);
        App.mChallengeResourceNo = null;
    }

    void sendLyricsInfoMessage(String resourceNo, String lyricsUrl, long delay) {
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.resourceNo, resourceNo);
            bundle.putString(IntentKeys.lyricsUrl, lyricsUrl);
            handler.sendMessageDelayed(handler.obtainMessage(533, bundle), delay);
        }
    }

    /**
     * Cancels any earlier win-rate request still running, so only the newest pair of users fills
     * pkRateInfo.
     */
    private void fetchPkWinRate(String userHashId, String championId, String challengerId) {
        winRateRetry = 0;
        if (winRateTask != null) {
            winRateTask.cancelRequest();
        }
        winRateTask = RequestFactory.startRequest(new PkWinRateRequest(userHashId, championId, challengerId),
                ApiUrls.getPkUserInformationListUrl(), true, true, new PkWinRateListener(this));
    }

    /**
     * Rebuilds both lists from a full message history, starting with a welcome line for the user
     * or a guest, then scrolls the overlay to the end.
     */
    void replaceMessageList(ArrayList messages) {
        chatMessages.clear();
        chatMessagesDecorated.clear();
        String welcome;
        if (guestMode) {
            welcome = RoomMessageFormatter.enterRoomMessage("\u6e38\u5ba2");
        } else {
            welcome = RoomMessageFormatter.enterRoomMessage(userInfo.nickname);
        }
        Spanned spanned = Html.fromHtml(welcome);
        Spanned decorated = Html.fromHtml(replaceColorTags(welcome));
        chatMessages.add(spanned);
        chatMessagesDecorated.add(decorated);
        for (RoomMessage message : (ArrayList<RoomMessage>) messages) {
            String html = message.parseArgs();
            Spanned messageSpanned = Html.fromHtml(html);
            Spanned messageDecorated = Html.fromHtml(replaceColorTags(html));
            chatMessages.add(messageSpanned);
            chatMessagesDecorated.add(messageDecorated);
            // Trimming after each append keeps both lists within 100 lines even for long
            // histories.
            trimMessageList();
        }
        if (userPanel != null && userPanel.isShown() && chatAdapter != null) {
            chatAdapter.setItems(chatMessages);
        }
        if (!messageList.isShown()) {
            messageList.setVisibility(View.VISIBLE);
        }
        messageList.setSelection(chatMessagesDecorated.size());
        if (messageAdapter != null) {
            messageAdapter.setItems(chatMessagesDecorated);
        }
    }

    /**
     * Marks finishing, then shuts down the executor, detaches and stops the active stream client,
     * and stops the engine before message 519 is queued after delay. Always returns true.
     */
    boolean exitWithDelay(long delay) {
        finishing = true;
        MusicLog.printLog("pkdebug", "finishActivityByDelay");
        runOnUiThread(new FinishRunnable(this));
        if (executor != null) {
            executor.shutdown();
        }
        MusicLog.printLog("pkdebug", "finishActivityByDelay1");
        if (useRtmp) {
            if (rtmpClient != null) {
                RtmpClient.setListener(null);
                RtmpClient.stopRtmpPlay();
                rtmpClient.stopRtmpPublish();
            }
        } else if (streamClient != null) {
            streamClient.setListener(null);
            streamClient.stopPlayStream();
            streamClient.deletePublishStream();
        }
        MusicLog.printLog("pkdebug", "finishActivityByDelay2");
        if (evaluationEngine != null) {
            evaluationEngine.stop();
        } else {
            singing = false;
        }
        MusicLog.printLog("pkdebug", "finishActivityByDelay3");
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(519), delay);
        }
        return true;
    }

    // Maps popularity points onto a 0..1 bar scale.
    private float toPopularityScale(float points) {
        // Examples: 50 points give 0.25; 550 give 0.5 + 450/900 × 0.2 = 0.6; 3500 give 0.85;
        // anything above 100000 gives 1.0, and zero or less gives 0.
        return !(points <= 0.0F)
                ? points <= 100.0F ? points / 100.0F * 0.5F
                : points <= 1000.0F ? 0.5F + (points - 100.0F) / 900.0F * 0.2F
                : points <= 2000.0F ? 0.7F + (points - 1000.0F) / 1000.0F * 0.1F
                : points <= 5000.0F ? 0.8F + (points - 2000.0F) / 3000.0F * 0.1F
                : points <= 10000.0F ? 0.9F + (points - 5000.0F) / 5000.0F * 0.05F
                : points <= 100000.0F ? 0.95F + (points - 10000.0F) / 90000.0F * 0.05F : 1.0F : 0.0F;
    }

    /**
     * Copies the four shared parts so a song-list entry can be passed to updateChallengeChange.
     */
    private BattleMessage toBattleMessage(ChallengeInfo info) {
        BattleMessage message = new BattleMessage();
        message.challenge = info.challenge;
        message.challenger = info.challenger;
        message.champion = info.champion;
        message.song = info.song;
        return message;
    }

    /**
     * Rounds to one decimal place with no forced leading zero: 87.46 becomes "87.5" and 0.3
     * becomes ".3", which Double.parseDouble still reads.
     */
    private String formatDecimal(double value) {
        return new DecimalFormat("####.0").format(value);
    }

    /**
     * Refused while in a call, already singing or destroyed; the refusal posts message 524 with
     * arg1 0. Unlike startSing, singing is not set before the task runs.
     */
    private void startRed5Sing(BattleMessage message) {
        if (!inCall && !singing && !destroyed) {
            MusicLog.printLog("tagred5", "red5_Sing");
            challengeEnded = false;
            resultSent = false;
            writeErrorCount = 0;
            Red5SingTask singTask = new Red5SingTask(this, message);
            AsynTask task = new AsynTask();
            task.setAsynTaskListener(singTask);
            task.startTask();
        } else {
            handler.obtainMessage(524, 0, 0).sendToTarget();
        }
    }

    /**
     * Asks the server when these lyrics were last changed; the listener decides whether to
     * download them again.
     */
    void fetchLyricsInfo(String resourceNo, String lyricsUrl) {
        lyricsInfoRequestCount++;
        RequestFactory.startRequest(new LyricsInfoRequest(resourceNo), ApiUrls.getLyricsUpdatedTimeUrl(), false, true,
                new LyricsInfoListener(this, resourceNo, lyricsUrl));
    }

    /**
     * Posts message 534 for a delayed download attempt.
     */
    void sendLyricsMessage(String resourceNo, String lyricsUrl, long delay) {
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.resourceNo, resourceNo);
            bundle.putString(IntentKeys.lyricsUrl, lyricsUrl);
            handler.sendMessageDelayed(handler.obtainMessage(534, bundle), delay);
        }
    }

    /**
     * Only the newest message in the list is appended; the full history goes through
     * replaceMessageList.
     */
    void appendMessage(ArrayList messages) {
        String html = ((RoomMessage) messages.get(messages.size() - 1)).parseArgs();
        Spanned spanned = Html.fromHtml(html);
        Spanned decorated = Html.fromHtml(replaceColorTags(html));
        chatMessages.add(spanned);
        chatMessagesDecorated.add(decorated);
        if (userPanel != null && userPanel.isShown() && chatAdapter != null) {
            chatAdapter.setItems(chatMessages);
        }
        if (messageAdapter != null) {
            messageAdapter.setItems(chatMessagesDecorated);
        }
    }

    /**
     * Refused while in a call, already singing or destroyed, posting message 524. singing is set
     * before the async task starts, so a second start request is refused.
     */
    private void startSing(BattleMessage message) {
        if (!inCall && !singing && !destroyed) {
            MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "handleStartSingMsg");
            challengeEnded = false;
            resultSent = false;
            singing = true;
            writeErrorCount = 0;
            StreamSingTask singTask = new StreamSingTask(this, message);
            AsynTask task = new AsynTask();
            task.setAsynTaskListener(singTask);
            task.startTask();
        } else {
            handler.obtainMessage(524, 0, 0).sendToTarget();
        }
    }

    /**
     * Runs the download on the calling thread. On success it stores the text with the current time
     * and loads it; on failure it retries after 500 ms until three requests have been made, and
     * this counter is never reset here.
     */
    void downloadLyrics(String resourceNo, String lyricsUrl) {
        lyricsRequestCount++;
        String result = LyricsLoader.loadLyrics(resourceNo, userInfo.hashId);
        if (result != null) {
            LyricsDbHelper.getInstance(this).insertOrUpdate(resourceNo, result, String.valueOf(System.currentTimeMillis()));
            loadLyrics(Util.loadPKLiveLyrics(resourceNo));
        } else if (lyricsRequestCount < 3) {
            sendLyricsMessage(resourceNo, lyricsUrl, 500L);
        }
    }

    /**
     * Step 0 hides the digit and removes the dim. Steps 1 to 3 load a digit image, dim the window
     * to 60 percent and run the shrink over duration ms. Step 3 also removes one persistent tip.
     */
    final void showCountdown(int step, int duration) {
        // The previous digit bitmap is detached and recycled first, so each step holds only one
        // image.
        if (countdownBitmap != null) {
            countdownImage.setImageBitmap(null);
            if (!countdownBitmap.isRecycled()) {
                countdownBitmap.recycle();
            }
            countdownBitmap = null;
        }
        switch (step) {
            case 0:
                countdownImage.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                return;
            case 1:
                countdownBitmap = BitmapHelper.loadAssetBitmap(getApplicationContext(), "pklive_start_1.png", BitmapConfig.ARGB_4444);
                break;
            case 2:
                countdownBitmap = BitmapHelper.loadAssetBitmap(getApplicationContext(), "pklive_start_2.png", BitmapConfig.ARGB_4444);
                break;
            case 3:
                sendTipMessage(521, 2131296368, 0L);
                countdownBitmap = BitmapHelper.loadAssetBitmap(getApplicationContext(), "pklive_start_3.png", BitmapConfig.ARGB_4444);
                break;
            default:
                return;
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = 0.6F;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        countdownImage.setImageBitmap(countdownBitmap);
        countdownAnimation.setDuration(duration);
        countdownImage.setVisibility(View.VISIBLE);
        countdownImage.startAnimation(countdownAnimation);
    }

    /**
     * State "-1" moves a challenge back to the front of the waiting list. Any other state appends
     * it to the accepted list and removes it from waiting, and for the user's own song records the
     * queue position and queues a banner.
     */
    private void updateChallengeNoOne(BattleMessage message) {
        MusicLog.printLog("pkdebug", "updateChallengeChangeByNoOne");
        if ("-1".equals(message.challenge.state)) {
            ChallengeSong challengeSong = findChallengeSong(message.challenge.id);
            if (challengeSong == null) {
                NodeJsInvoker.getInstance().syncSongList(requestId++);
                return;
            }
            challengeSongs.remove(challengeSong);
            ChallengeSong song = new ChallengeSong();
            song.championPic = message.champion.picUrl;
            song.songName = message.song.name;
            song.championName = message.champion.nickname;
            song.championId = message.champion.id;
            song.resourceNo = message.song.resourceNo;
            song.id = message.challenge.id;
            waitingSongs.add(0, song);
        } else {
            addChallengeItem(message);
            if (message.champion.id.equals(userInfo.hashId) || message.challenger.id.equals(userInfo.hashId)) {
                alreadySelected = true;
                int index = challengeSongs.size() - 1;
                MusicLog.printLog("pkdebug",
                        "updateChallengeChangeByNoOne index : " + index + "   mPkWaitQueueIndex: " + waitQueueIndex);
                if (index != waitQueueIndex) {
                    waitQueueIndex = index;
                    enqueueTip(PkLiveShowType.ShowQueueReadySize);
                }
            }
            ChallengeSong waitingSong = findWaitingSong(message.challenge.id);
            if (waitingSong != null) {
                waitingSongs.remove(waitingSong);
            }
        }
        if (challengePanel != null && challengePanel.isShown()) {
            runOnUiThread(new ChallengeNoOneRefresher(this));
        }
    }

    /**
     * Passes the error to a runnable on the executor, so it runs after any stream work already
     * queued.
     */
    final void handleSingError(int errorType, int msgId) {
        MusicLog.printLog(MusicLog.ELogLevel.ERROR, "PkLiveActivity", "Handle sing error: " + errorType);
        try {
            executor.execute(new SingErrorRunnable(this, errorType));
        } catch (RejectedExecutionException e) {}
    }

    /**
     * Records the new turn as current. The user sings when the turn's singer id matches the user's
     * hash id, otherwise listens on the active client. The stage and lists are then updated.
     */
    private void updateChallengeChange(BattleMessage message) {
        MusicLog.printLog("pkdebug", "updateChallengeChange");
        challengeChanged = true;
        String singerId;
        switch (message.challenge.singer) {
            case CHAMPION:
                singerId = message.champion.id;
                break;
            case Challenger:
                singerId = message.challenger.id;
                if (currentChallenge != null && currentChallenge.challenge.id.equals(message.challenge.id)) {
                    sameChallenger = true;
                }
                break;
            default:
                return;
        }
        currentChallenge = message;
        if (singerId.equals(userInfo.hashId)) {
            if (useRtmp) {
                startRed5Sing(message);
            } else {
                startSing(message);
            }
        } else if (useRtmp) {
            startRed5Listen(message, singerId);
        } else {
            handleStartListenMsg(message, singerId);
        }
        updateCurrentPkUserInfo(message);
        ChallengeSong challengeSong = findChallengeSong(message.challenge.id);
        if (challengeSong == null) {
            // The turn is added to the accepted list only when that list is empty, so a first sync
            // after joining still shows the song on stage.
            if (challengeSongs != null && challengeSongs.size() == 0) {
                addChallengeItem(message);
            }
        } else if (challengeSongs.indexOf(challengeSong) != 0) {}
        ChallengeSong waitingSong = findWaitingSong(message.challenge.id);
        if (waitingSong != null) {
            waitingSongs.remove(waitingSong);
        }
        if (challengePanel != null && challengePanel.isShown()) {
            runOnUiThread(new ChallengeChangedRefresher(this));
        }
    }

    /**
     * Appends the face code mapped to the tapped view, moves the cursor to the end and closes the
     * panel; ids that belong to no emoji view change nothing.
     */
    private void appendEmoji(int emojiId) {
        for (LinearLayout emoji : (List<LinearLayout>) emojiViews) {
            if (emojiId != emoji.getId()) {
                continue;
            }
            String text = chatInput.getText().toString() + (String) emojiMap.get(String.valueOf(emojiId));
            chatInput.setText(text);
            chatInput.setSelection(text.length());
            emojiPanel.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * The score is shown for the line just left: previousIndex is passed on and newIndex is not
     * used.
     */
    private void onSentenceChanged(int previousIndex, int newIndex) {
        displayScoreAtIndex(previousIndex);
    }

    private void addChallengeItem(BattleMessage message) {
        ChallengeSong song = new ChallengeSong();
        song.championPic = message.champion.picUrl;
        song.challengerPic = message.challenger.picUrl;
        song.songName = message.song.name;
        song.championName = message.champion.nickname;
        song.challengerName = message.challenger.nickname;
        song.id = message.challenge.id;
        song.championId = message.champion.id;
        song.challengerId = message.challenger.id;
        challengeSongs.add(song);
    }

    /**
     * Skipped when the same text is already shown. Timed tips replace currentMsg and queue their
     * own removal after three seconds; persistent tips are stored and shown only when nothing else
     * is.
     */
    void showTip(int msgId) {
        if ((StringUtil.isNullOrEmpty(currentMsg) || !currentMsg.equals(getString(msgId))) && messageView != null) {
            switch (msgId) {
                case 2131296361:
                case 2131296362:
                case 2131296363:
                case 2131296364:
                case 2131296366:
                case 2131296369:
                case 2131296370:
                case 2131296371:
                case 2131296372:
                case 2131296373:
                case 2131296374:
                case 2131296375:
                case 2131296376:
                case 2131296377:
                    currentMsg = getString(msgId);
                    currentMsgId = msgId;
                    sendTipMessage(521, msgId, 3000L);
                    break;
                case 2131296367:
                case 2131296368:
                    {
                        persistentMsg = getString(msgId);
                        String shownMsg = currentMsg;
                        if (shownMsg != null && !"".equals(shownMsg)) {
                            break;
                        }
                        currentMsg = persistentMsg;
                        break;
                    }
                default:
                    break;
            }
            if (!StringUtil.isNullOrEmpty(currentMsg)) {
                MusicLog.printLog(MusicLog.ELogLevel.WARN, "PkLiveActivity", "show msg: " + currentMsg);
                messageView.setText(currentMsg);
                messageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A timed tip is removed only if it is still the one shown, falling back to the persistent tip
     * if one is set. Removing a persistent id always clears persistentMsg, and hides it only when
     * it is the text shown.
     */
    void removeTip(int msgId) {
        switch (msgId) {
            case 2131296361:
            case 2131296362:
            case 2131296363:
            case 2131296364:
            case 2131296365:
            case 2131296366:
            case 2131296369:
            case 2131296370:
            case 2131296371:
            case 2131296372:
            case 2131296373:
            case 2131296374:
            case 2131296375:
            case 2131296376:
            case 2131296377:
                if (messageView != null && msgId == currentMsgId) {
                    if (StringUtil.isNullOrEmpty(persistentMsg)) {
                        MusicLog.printLog(MusicLog.ELogLevel.WARN, "PkLiveActivity", "remove msg: " + currentMsg);
                        currentMsg = "";
                        messageView.setText(currentMsg);
                        messageView.setVisibility(View.INVISIBLE);
                        break;
                    }
                    MusicLog.printLog(MusicLog.ELogLevel.WARN, "PkLiveActivity",
                            "remove msg: " + currentMsg + "show msg: " + persistentMsg);
                    currentMsg = persistentMsg;
                    messageView.setText(currentMsg);
                    messageView.setVisibility(View.VISIBLE);
                }
                break;
            case 2131296367:
            case 2131296368:
                if (messageView != null && !StringUtil.isNullOrEmpty(currentMsg) && currentMsg.equals(persistentMsg)) {
                    MusicLog.printLog(MusicLog.ELogLevel.WARN, "PkLiveActivity", "remove msg: " + currentMsg);
                    currentMsg = "";
                    messageView.setText(currentMsg);
                    messageView.setVisibility(View.INVISIBLE);
                }
                persistentMsg = null;
                break;
            default:
                break;
        }
    }

    /**
     * Without a stored config the room uses the stream client. With one, the server and app name
     * are kept and stream type 1 selects RTMP.
     */
    private boolean isRtmpRoom(String roomId) {
        RoomConfig config = PkDbHelper.getInstance(this).getRoomConfig(roomId);
        if (config == null) {
            return false;
        }
        streamServer = config.server;
        streamApp = config.app;
        return config.streamType == 1;
    }

    /**
     * -1 means no message, matching getNetworkTipId's "none" value.
     */
    void showErrorDialog(int msgId) {
        if (-1 != msgId) {
            if (errorDialog == null) {
                errorDialog = new CustomDialog(this).createCommonDlg(2130903187, 0, 0);
            }
            ((TextView) errorDialog.getView().findViewById(2131362855)).setText(msgId);
            ((Button) errorDialog.getView().findViewById(2131362838)).setOnClickListener(new ErrorDialogClickListener(this));
            errorDialog.show();
        }
    }

    /**
     * Takes a stored millisecond time as text; older than 86400000 ms, one day, counts as expired.
     */
    private boolean isLyricsExpired(String updateTime) {
        return System.currentTimeMillis() - Long.valueOf(updateTime) > 86400000L;
    }

    void updateFireworkCount(int count) {
        runOnUiThread(new FireworkCountRunnable(this, count));
    }

    /**
     * The prop targets the current singer, except when the user is the singer; then, or with no
     * challenge, the target is "-1". One unit is sent each time.
     */
    private void useProp(String propId) {
        BattleMessage challenge = currentChallenge;
        String targetId = "-1";
        if (challenge != null) {
            switch (challenge.challenge.singer) {
                case CHAMPION:
                    if (!challenge.champion.id.equals(userInfo.hashId)) {
                        targetId = challenge.champion.id;
                    }
                    break;
                case Challenger:
                    if (!challenge.challenger.id.equals(userInfo.hashId)) {
                        targetId = challenge.challenger.id;
                    }
                    break;
                default:
                    break;
            }
        }
        NodeJsInvoker.getInstance().useProp(requestId++, propId, 1, targetId);
    }

    void updateLipCount(int count) {
        runOnUiThread(new LipCountRunnable(this, count));
    }

    /**
     * Skipped until userInfo is set; a sent sync marks the time as synced for the play-stop tip.
     */
    private void syncTime(String time) {
        if (userInfo != null) {
            NodeJsInvoker.getInstance().syncTime(requestId++, roomInfo.getId(), userInfo.hashId, time);
            timeSynced = true;
        }
    }

    void updateSlipperCount(int count) {
        runOnUiThread(new SlipperCountRunnable(this, count));
    }

    /**
     * Pending message 522 is removed first. The view restarts with the text, words and duration
     * are taken from it, and it follows the engine's player when the user publishes, otherwise the
     * listening client.
     */
    void loadLyrics(String lyrics) {
        try {
            if (lyricsView != null) {
                synchronized (lyricsView) {
                    handler.removeMessages(522);
                    lyricsView.setLyricsListener(this);
                    boolean visible = true;
                    // On devices with SDK 14 or later the lyrics start hidden when the chat panel
                    // is open, matching toggleChatPanel.
                    if (hasSdk14 && userPanel != null && userPanel.isShown()) {
                        visible = false;
                    }
                    if (!StringUtil.isNullOrWhiteSpace(lyrics)) {
                        lyricsText = lyrics;
                    }
                    lyricsView.start(lyricsText, PkAlignMode.ALIGN_CENTER, visible);
                    wordTokens = filterWords(lyricsView.tokens);
                    totalTime = lyricsView.getDuration();
                    ICommonPlayInterface player;
                    if (useRtmp) {
                        if (evaluationEngine != null) {
                            if (RtmpClient.isPublishing()) {
                                player = evaluationEngine.getPlayer();
                            } else {
                                player = RtmpClient.getPlayer();
                            }
                        } else {
                            player = RtmpClient.getPlayer();
                        }
                    } else {
                        player = evaluationEngine != null && streamClient.isPublishing() ? evaluationEngine.getPlayer() : streamClient;
                    }
                    lyricsView.setPlayer(player);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the queued score whose one-based index equals sentence + 1, shows it on the singer's
     * side and removes it. Example: sentence 2 with totalScore 240 in a 4-line song fills the bar
     * to 240 / 400 = 0.6.
     */
    private void displayScoreAtIndex(int sentence) {
        if (!destroyed && cuePointScores != null) {
            synchronized (cuePointScores) {
                int position = -1;
                int current = -1;
                int size = lyricsView.getLineEnds().size();
                if (size > 0) {
                    for (CuePointScore score : (List<CuePointScore>) cuePointScores) {
                        current++;
                        if (lyricsView == null || score.index != sentence + 1) {
                            continue;
                        }
                        position = current;
                        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity",
                                "display score: " + score.score + ", index: " + score.index);
                        float ratio = (float) (score.totalScore / (size * 100.0F));
                        BattleMessage challenge = currentChallenge;
                        if (challenge != null) {
                            switch (challenge.challenge.singer) {
                                case CHAMPION:
                                    showScoreBitmap((int) score.score, ratio, UserSide.LeftUser);
                                    break;
                                case Challenger:
                                    showScoreBitmap((int) score.score, ratio, UserSide.RightUser);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    if (position >= 0) {
                        cuePointScores.remove(position);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Slides the song name in from the right over two seconds; the listener sets the text.
     */
    private void slideInSongName(String text) {
        TranslateAnimation animation = new TranslateAnimation(songNameText.getWidth(), 0.0F, 0.0F, 0.0F);
        animation.setDuration(2000L);
        animation.setAnimationListener(new SongTitleInListener(this, text));
        songNameText.startAnimation(animation);
    }

    private void onSentenceFinished(int sentence) {
        displayScoreAtIndex(sentence);
    }

    private boolean isUserInList(String userId) {
        if (userItems != null) {
            Iterator iterator = userItems.iterator();
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (!((RoomUser) iterator.next()).userId.equals(userId));
            return true;
        }
        return false;
    }

    /**
     * Posts message 773 five seconds later with the singer's album URL.
     */
    private void sendAlbumMessage(String albumUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.userAlbumUrl, albumUrl);
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(773, bundle), 5000L);
        }
    }

    // Turns the colored name tags into the plain text color for the small message list.
    private String replaceColorTags(String html) {
        return html.replaceAll(RoomMessageFormatter.fontColorTag(RoomMessageFormatter.enterColor),
                RoomMessageFormatter.fontColorTag(RoomMessageFormatter.textColor))
                .replaceAll(RoomMessageFormatter.fontColorTag(RoomMessageFormatter.nameColor),
                RoomMessageFormatter.fontColorTag(RoomMessageFormatter.textColor))
                .replaceAll(RoomMessageFormatter.fontColorTag(RoomMessageFormatter.challengeColor),
                RoomMessageFormatter.fontColorTag(RoomMessageFormatter.textColor));
    }

    /**
     * Returns the first user with the id, or null; userItems must not be null here.
     */
    private RoomUser findUserItem(String userId) {
        Iterator iterator = userItems.iterator();
        RoomUser user;
        while (iterator.hasNext()) {
            user = (RoomUser) iterator.next();
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        user = null;
        return user;
    }

    /**
     * Linear search by challenge id; returns null for an empty or null list.
     */
    private ChallengeSong findChallengeSong(String challengeId) {
        if (challengeSongs != null && challengeSongs.size() > 0) {
            Iterator iterator = challengeSongs.iterator();
            ChallengeSong song;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                song = (ChallengeSong) iterator.next();
            } while (!song.id.equals(challengeId));
            return song;
        }
        return null;
    }

    private ChallengeSong findWaitingSong(String challengeId) {
        if (waitingSongs != null && waitingSongs.size() > 0) {
            Iterator iterator = waitingSongs.iterator();
            ChallengeSong song;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                song = (ChallengeSong) iterator.next();
            } while (!song.id.equals(challengeId));
            return song;
        }
        return null;
    }

    /**
     * Returns null when the user is unknown; callers then resync the user list.
     */
    private String findUserAlbum(String userId) {
        if (userItems != null) {
            Iterator iterator = userItems.iterator();
            RoomUser user;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                user = (RoomUser) iterator.next();
            } while (!user.userId.equals(userId));
            return user.albumUrl;
        }
        return null;
    }

    // Uses cached lyrics unless they are missing or older than a day.
    final void loadLyricsByResource(String resourceNo) {
        // The text is reloaded from disk when cached and less than a day old. It is revalidated
        // with the server when older, and downloaded when no cached copy or stored value exists.
        String lyricsUrl = LyricsDbHelper.getInstance(this).getUpdateTimeByResourceNo(resourceNo);
        if (Util.isPKliveLyricsExist(resourceNo) && lyricsUrl != null) {
            if (!isLyricsExpired(LyricsDbHelper.getInstance(this).getRequestTimeByResourceNo(resourceNo))) {
                loadLyrics(Util.loadPKLiveLyrics(resourceNo));
            } else {
                fetchLyricsInfo(resourceNo, lyricsUrl);
            }
        } else {
            downloadLyrics(resourceNo, lyricsUrl);
        }
    }

    // Code "1000" ends the session unless it arrives within 200 ms of a successful login.
    private boolean shouldExitOnLoginError(String code) {
        // Example: "1000" arriving 150 ms after a successful login does not end the session, but
        // one arriving 300 ms later does; every other code returns false.
        boolean exit = true;
        if ("1000".equalsIgnoreCase(code)) {
            if (lastLoginTime != 0L && System.currentTimeMillis() - lastLoginTime < 200L) {
                exit = false;
            }
        } else {
            exit = false;
        }
        return exit;
    }

    /**
     * Codes 0001 to 0007 map to their own messages. "0004" and "1000" keep the default message,
     * and any unknown code gets a generic one.
     */
    private int codeToMessageId(String code) {
        int msgId = 2131296384;
        if ("0001".equalsIgnoreCase(code)) {
            msgId = 2131296381;
        } else if ("0002".equalsIgnoreCase(code)) {
            msgId = 2131296382;
        } else if ("0003".equalsIgnoreCase(code)) {
            msgId = 2131296383;
        } else if (!"0004".equalsIgnoreCase(code)) {
            if ("0005".equalsIgnoreCase(code)) {
                msgId = 2131296385;
            } else if ("0006".equalsIgnoreCase(code)) {
                msgId = 2131296386;
            } else if ("0007".equalsIgnoreCase(code)) {
                msgId = 2131296387;
            } else if (!"1000".equalsIgnoreCase(code)) {
                msgId = 2131296380;
            }
        }
        return msgId;
    }

    /**
     * Must run only once: the controls are nulled, so a second call would dereference null.
     */
    private void releaseScoreBitmaps() {
        sentenceBitmapControl.recycle();
        sentenceBitmapControl = null;
        popularityBitmapControl.recycle();
        popularityBitmapControl = null;
        finalScoreBitmapControl.recycle();
        finalScoreBitmapControl = null;
    }

    /**
     * Lists are cleared and nulled and their adapters emptied. Any later callback touching these
     * lists after onDestroy must check for null.
     */
    private void clearLists() {
        challengeSongs.clear();
        challengeSongs = null;
        challengeAdapter.setItems(null);
        waitingSongs.clear();
        waitingSongs = null;
        waitingAdapter.setItems(null);
        chatMessages.clear();
        chatMessages = null;
        chatAdapter.setItems(null);
        chatMessagesDecorated.clear();
        chatMessagesDecorated = null;
        messageAdapter.setItems(null);
        userItems.clear();
        userItems = null;
        userListAdapter.setItems(null);
        emojiMap.clear();
        emojiMap = null;
    }

    private void fetchUserDetail(String userHashId) {
        RequestFactory.startRequest(new UserDetailRequest(userHashId, userHashId), ApiUrls.getUserInfoUrl(), true, true,
                new UserDetailListener(this));
    }

    /**
     * Only lists whose panels were built have adapters to clear.
     */
    private void clearAdapters() {
        messageList.setAdapter(null);
        if (userPanel != null) {
            chatList.setAdapter(null);
            userList.setAdapter(null);
        }
        if (challengePanel != null) {
            challengeList.setAdapter(null);
            waitingList.setAdapter(null);
        }
    }

    @Override
    public void onLastSentenceOver() {
        // Also set by the score callbacks when the last line's score arrives.
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "onLastSentenceOver!!!");
        lastSentenceOver = true;
    }

    @Override
    public void onPlayProgress(double position) {
        // Position is in seconds. Only the stream-client path tracks lines here; the RTMP path
        // does the same in onPlayTime.
        if (lyricsView != null) {
            if (!useRtmp && streamClient.isPlaying()) {
                int index = lyricsView.findLineIndexAtTime((long) (position * 1000.0));
                if (index >= 0) {
                    if (sentenceIndex != index) {
                        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity",
                                "sentence change update score index: " + index);
                        onSentenceChanged(sentenceIndex, index);
                        sentenceIndex = index;
                    }
                    if (isSentenceOver(sentenceIndex, (long) (position * 1000.0))) {
                        onSentenceFinished(index);
                    }
                } else if (sentenceIndex > 0 && sentenceIndex >= wordTokens.size() - 1) {
                    onSentenceFinished(wordTokens.size() - 1);
                }
            }
            if (totalTime > 0.01 && position <= totalTime && lyricsView.isReady()) {
                // Example: 30 s into a 60-second song gives 30 × 1000 / 60 = 500, half of the
                // bar's range of 1000.
                int progress = (int) (position * 1000.0 / totalTime);
                progressBar.setProgress(progress);
                // The next-song banner is queued once per song when ten seconds or less remain.
                if (!nextSongTipShown && showNextSongTip && totalTime - 10.0 <= position) {
                    nextSongTipShown = true;
                    enqueueTip(PkLiveShowType.ShowNextSong);
                }
            }
        }
        // The first progress after a resume removes the buffering tip.
        if (playResumed) {
            sendTipMessage(521, 2131296368, 0L);
            playResumed = false;
        }
    }

    @Override
    public void onRecordVolume(float volume) {}

    @Override
    public void onEngineProgress(float current, float total) {
        // Progress work runs on the UI thread and is skipped after destroy.
        if (!destroyed) {
            runOnUiThread(new EngineProgressRunnable(this, total));
        }
    }

    @Override
    public void onChallengeSelect(int position) {
        MobclickAgent.onEvent(this, StringEventUnit.EventID_PkActivityChallenge);
        if (!guestMode && (2 != sceneType || signedUp)) {
            if (position >= 0 && position < waitingSongs.size()) {
                ChallengeSong song = (ChallengeSong) waitingSongs.get(position);
                if (song.championId.equals(userInfo.hashId)) {
                    NodeJsInvoker.getInstance().cancelChallenge(requestId++, song.id);
                    challengePanel.setVisibility(View.GONE);
                } else {
                    alreadySelected = isAlreadySelectSong();
                    if (alreadySelected) {
                        sendTipMessage(520, 2131296369, 0L);
                    } else {
                        sendResourceMessage(song.resourceNo, songProgNo, song.championId, 0L);
                        challengePanel.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            showLoginDialog(null, sceneType);
        }
    }

    @Override
    public void playOnScore(int type, double score, double totalScore, double pitchScore, double rhythmScore,
            double toneScore, int sentence) {
        if (lyricsView != null && lyricsView.getLineEnds() != null && !destroyed && type == 0
                && lyricsView.getLineEnds().size() > 0) {
            CuePointScore cuePointScore = new CuePointScore();
            cuePointScore.score = score;
            int index = sentence + 1;
            cuePointScore.totalScore = index * totalScore;
            cuePointScore.index = index;
            if (cuePointScores != null) {
                cuePointScores.add(cuePointScore);
                // A score for the line being played is shown at once instead of waiting for the
                // next line change.
                if (cuePointScore.index == sentenceIndex) {
                    MusicLog.printLog("pkdebug", " playOnScore--direct update score: " + cuePointScore.score + ", index: " + cuePointScore.index);
                    displayScoreAtIndex(cuePointScore.index - 1);
                }
                // A score for the last line or beyond is shown at once, since no later line change
                // will come.
                if (wordTokens != null && cuePointScore.index >= wordTokens.size()) {
                    MusicLog.printLog("pkdebug", " playOnScore--update last score: " + cuePointScore.score + ", index: " + cuePointScore.index);
                    displayScoreAtIndex(cuePointScore.index - 1);
                }
            }
        }
    }

    @Override
    public void publishOnScore(int type, double score, double pitchScore, double rhythmScore, double toneScore,
            int index) {
        this.scoreIndex = index;
        if (1 == type) {
            MusicLog.printLog("pkdebug", "publishOnScore TYPE_FINAL");
            finalScore = score;
            RtmpClient.publishCover(coverData, true);
        } else if (lyricsView != null && lyricsView.getLineEnds() != null && !destroyed && type == 0) {
            int size = lyricsView.getLineEnds().size();
            if (size > 0) {
                totalScore += score;
                float ratio = (float) (totalScore / (size * 100.0F));
                runOnUiThread(new PublishScoreRunnable(this, score, ratio));
                if (wordTokens != null) {
                    MusicLog.printLog("test_red5", "seqNo: " + index + "  size: " + wordTokens.size());
                    if (index == wordTokens.size() - 1) {
                        lastSentenceOver = true;
                        RtmpClient.sesTotalScore();
                    }
                }
            }
        }
    }

    @Override
    public void onConnectStateChange(int prevState, int nowState) {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity",
                "nodejs---onConnectStateChange prevState\uff1a " + prevState + ",nowState: " + nowState);
        if (!destroyed && !relogging) {
            if (prevState == 3) {
                MusicLog.printLog(MusicLog.ELogLevel.ERROR, "PkLiveActivity",
                        "NodeJs\u5f02\u5e38\uff1a " + nowState + ", isSinging: " + singing);
                handler.sendEmptyMessageDelayed(530, 100L);
            }
            if (nowState == 3) {
                handler.removeMessages(523);
            }
        }
    }

    @Override
    public void onEngineBuffering(long time) {
        MusicLog.printLog(MusicLog.ELogLevel.WARN, "PkLiveActivity", "evaluation engine buffering: " + time);
        if (useRtmp) {
            if (RtmpClient.isPublishing() && !listening && singing) {
                sendTipMessage(520, 2131296368, 0L);
            }
        } else if (streamClient.isPublishing() && !listening && singing) {
            sendTipMessage(520, 2131296368, 0L);
        }
    }

    @Override
    public void onRecvJsonData(JSONObject object) {}

    @Override
    public void onAnimationFinish(AnimationType animation) {
        if (inCall) {
            pendingAnimations.clear();
        } else if (pendingAnimations.size() > 0) {
            AnimationType next = (AnimationType) pendingAnimations.get(0);
            handler.obtainMessage(517, next).sendToTarget();
            pendingAnimations.remove(0);
        }
    }

    @Override
    public void onEventMessage(EventType type, BaseEntity event) {
        if (getString(2131296367).equalsIgnoreCase(currentMsg)) {
            sendTipMessage(521, 2131296367, 0L);
        }
        switch (type) {
            case EVENT_TYPE_SYSTEMMESSAGE:
                handleSystemMessage(event);
                break;
            case EVENT_SYNC_TIME:
                {
                    TimeMessage syncTimeEvent = (TimeMessage) event;
                    if (syncTimeEvent.time != null) {
                        syncTime(syncTimeEvent.time);
                    }
                    break;
                }
            case EVENT_TYPE_LOGIN:
                {
                    ResultMessage loginEvent = (ResultMessage) event;
                    // A non-zero code either ends the session after a toast or, for "1000" right
                    // after a login, is ignored. A success records the time and replays a pending
                    // challenge from before login.
                    if (!loginEvent.code.equalsIgnoreCase("0000") && shouldExitOnLoginError(loginEvent.code)) {
                        ToastHelper.showResourceToast(this, codeToMessageId(loginEvent.code));
                        exitWithDelay(1000L);
                        break;
                    }
                    if (loginEvent.code.equalsIgnoreCase("0000")) {
                        lastLoginTime = System.currentTimeMillis();
                        String challengeUserHashId = getIntent().getStringExtra(IntentKeys.loginUserHashId);
                        MusicLog.printLog("pkdebug",
                                "challengeusrhashid: " + challengeUserHashId + " res: " + App.mChallengeResourceNo);
                        if (App.mChallengeResourceNo != null) {
                            sendChallengeMsg(challengeUserHashId, App.mChallengeResourceNo);
                        }
                    }
                    break;
                }
            case EVENT_SYNC_SONGLISTALL:
                {
                    ChallengeListMessage songListEvent = (ChallengeListMessage) event;
                    if (waitingSongs != null) {
                        waitingSongs.clear();
                    }
                    if (waitingSongs != null) {
                        challengeSongs.clear();
                    }
                    for (ChallengeInfo info : (ArrayList<ChallengeInfo>) songListEvent.songs) {
                        if ("-1".equals(info.challenge.state)) {
                            addWaitingSong(info);
                            continue;
                        }
                        if (currentChallenge == null && info.challenge.singer != ChampionStatus.NO_ONE) {
                            updateChallengeChange(toBattleMessage(info));
                            continue;
                        }
                        addChallengeSong(info);
                        if (waitQueueIndex < 0 && (info.champion.id.equals(userInfo.hashId) || info.challenger.id.equals(userInfo.hashId))) {
                            int index = challengeSongs.size() - 1;
                            if (index != waitQueueIndex) {
                                waitQueueIndex = index;
                                enqueueTip(PkLiveShowType.ShowQueueReadySize);
                            }
                        }
                    }
                    if (challengePanel != null && challengePanel.isShown()) {
                        runOnUiThread(new SongListSyncedRefresher(this));
                    }
                    break;
                }
            case EVENT_SYNC_USERALL:
                handleUserList((UserListMessage) event);
                break;
            case EVENT_CHALLENGE_CHANGE:
                handleChallengeChange((BattleMessage) event);
                break;
            case EVENT_CHALLENGE_END:
                handleChallengeEnd((ChallengeResultMessage) event);
                break;
            case EVENT_CHALLENGE_CANCEL:
                handleChallengeCancel((ContentMessage) event);
                break;
            case EVENT_JOINUSER:
                handleJoinUser((RoomUserMessage) event);
                break;
            case EVENT_LEAVEUSER:
                handleLeaveUser((UserIdMessage) event);
                break;
            case EVENT_SONGADD:
                handleSongAdd((RoomEventMessage) event);
                break;
            case EVENT_ERRORSHOW:
                handleErrorShow((UserErrorMessage) event);
                break;
            case EVENT_TYPE_USERMESSAGE:
                handleUserMessage(event);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the stage and, unless the same challenger continues, reloads names, avatars and win
     * rates. Popularity bars use toPopularityScale; the non-singing side's score bar shows its
     * stored score / 100, never below 0.
     */
    public void updateCurrentPkUserInfo(BattleMessage message) {
        MusicLog.printLog("pkdebug", "updateCurrentPkUserInfo");
        if (!destroyed) {
            screen.reset();
            if (!sameChallenger) {
                fetchPkWinRate(userInfo.hashId, message.champion.id, message.challenger.id);
                handler.removeMessages(772);
                leftUserName.setText(StringUtil.fromHttpToString(message.champion.nickname));
                rightUserName.setText(StringUtil.fromHttpToString(message.challenger.nickname));
                MusicLog.printLog("pkdebug", "updateCurrentPkUserInfo : info.mChampionInfo.mUserPic : " + message.champion.picUrl);
                userTileFetcher.loadImage(message.champion.picUrl, leftAvatarTarget);
                userTileFetcher.loadImage(message.challenger.picUrl, rightAvatarTarget);
                // The song name is replaced unless the user's own queue position (above 0) is
                // being shown there.
                if (!alreadySelected || waitQueueIndex <= 0) {
                    songNameText.setText(StringUtil.getSongName(message.song.name));
                }
            }
            float leftPopularity = toPopularityScale(message.champion.popularity);
            screen.setBarVisible(leftPopularity, ScoreType.LeftUserPopularity, true);
            float rightPopularity = toPopularityScale(message.challenger.popularity);
            screen.setBarVisible(rightPopularity, ScoreType.RightUserPopularity, true);
            refresher.reset();
            String albumUrl = null;
            switch (message.challenge.singer) {
                case CHAMPION:
                    screen.setBarVisible(Math.max(message.challenger.score / 100.0F, 0.0F), ScoreType.RightUserScore, true);
                    screen.rightMicOn = false;
                    screen.leftMicOn = true;
                    // The singer's album is looked up in the local user list; a miss triggers a
                    // user resync, and a hit loads the album after five seconds.
                    albumUrl = findUserAlbum(message.champion.id);
                    if (albumUrl == null) {
                        NodeJsInvoker.getInstance().syncUserList(requestId++);
                    }
                    singerName = message.champion.nickname;
                    break;
                case Challenger:
                    screen.leftMicOn = false;
                    screen.rightMicOn = true;
                    screen.setBarVisible(Math.max(message.champion.score / 100.0F, 0.0F), ScoreType.LeftUserScore, true);
                    albumUrl = findUserAlbum(message.challenger.id);
                    if (albumUrl == null) {
                        NodeJsInvoker.getInstance().syncUserList(requestId++);
                    }
                    singerName = message.challenger.nickname;
                    break;
                default:
                    break;
            }
            if (albumUrl != null) {
                sendAlbumMessage(albumUrl);
            }
            tipText.setText(StringUtil.fromHttpToString(singerName));
        }
    }

    @Override
    public void onPropEffect(ItemUseMessage event) {
        if (!destroyed && (mainLayout == null || mainLayout.isShown())) {
            float ratio = toPopularityScale(event.popularity.total);
            BattleMessage challenge = currentChallenge;
            if (challenge != null) {
                switch (challenge.challenge.singer) {
                    case CHAMPION:
                        if (event.receiver.id.equals(challenge.champion.id)) {
                            showPopularityBitmap(event.popularity.added, ratio, UserSide.LeftUser);
                        }
                        break;
                    case Challenger:
                        if (event.receiver.id.equals(challenge.challenger.id)) {
                            showPopularityBitmap(event.popularity.added, ratio, UserSide.RightUser);
                        }
                        break;
                    default:
                        // With a challenge on stage but nobody singing, the whole event is
                        // ignored, including the animation.
                        return;
                }
            }
            String propId = event.prop.id;
            if ("1001".equalsIgnoreCase(propId)) {
                handler.obtainMessage(517, AnimationType.AnimationFlower).sendToTarget();
            } else if ("1002".equalsIgnoreCase(propId)) {
                handler.obtainMessage(517, AnimationType.AnimationClap).sendToTarget();
            } else if ("1003".equalsIgnoreCase(propId)) {
                handler.obtainMessage(517, AnimationType.AnimationEgg).sendToTarget();
            } else if ("1004".equalsIgnoreCase(propId)) {
                handler.obtainMessage(517, AnimationType.AnimationLip).sendToTarget();
            } else if ("1005".equalsIgnoreCase(propId)) {
                handler.obtainMessage(517, AnimationType.AnimationFireWork).sendToTarget();
            } else if ("1006".equalsIgnoreCase(propId)) {
                handler.obtainMessage(517, AnimationType.AnimationSlipper).sendToTarget();
            }
            // Counts are lowered by the server's reported count, not by one, and propCount is sent
            // to analytics in onDestroy.
            if (event.sender.userId.equalsIgnoreCase(userInfo.hashId)) {
                propCount++;
                int count = event.prop.count;
                if ("1001".equalsIgnoreCase(propId)) {
                    flowerCount -= count;
                    updateFlowerCount(flowerCount);
                } else if ("1002".equalsIgnoreCase(propId)) {
                    clapCount -= count;
                    updateClapCount(clapCount);
                } else if ("1003".equalsIgnoreCase(propId)) {
                    eggCount -= count;
                    updateEggCount(eggCount);
                } else if ("1005".equalsIgnoreCase(propId)) {
                    fireworkCount -= count;
                    updateFireworkCount(fireworkCount);
                } else if ("1004".equalsIgnoreCase(propId)) {
                    lipCount -= count;
                    updateLipCount(lipCount);
                } else if ("1006".equalsIgnoreCase(propId)) {
                    slipperCount -= count;
                    updateSlipperCount(slipperCount);
                }
            }
        }
    }

    @Override
    public void onMessage(RoomMessage message, ArrayList messages) {
        runOnUiThread(new ChatMessagesRunnable(this, messages));
    }

    @Override
    public void onRecvMetaData(String metaData) {
        MusicLog.printLog("pkdebug", "onRecvMetaData");
        // Non-blank metadata is passed to the handler as message 529.
        if (!StringUtil.isNullOrWhiteSpace(metaData) && handler != null) {
            handler.obtainMessage(529, metaData).sendToTarget();
        }
    }

    @Override
    public void onStringData(String data, JsonCallback callback) {}

    @Override
    public void onTalkingListUpdated(ArrayList messages) {
        runOnUiThread(new ChatListRunnable(this, messages));
    }

    @Override
    public void onJsonData(org.json.JSONObject object, JsonCallback callback) {}

    @Override
    public void onRawPacket(RawPacket packet) {}

    @Override
    public void onMp3Data(byte[] data, int offset, int length) {}

    @Override
    public void onSpeexData(byte[] data, int offset, int length, double time) {
        // The frame is copied out of the caller's buffer, from offset for length bytes.
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        data = copy;
        streamClient.writeAudioData(data, time);
    }

    @Override
    public void onPcmData(short[] data, int offset, int length) {}

    @Override
    public void onComplete() {
        if (evaluationEngine != null) {
            handler.sendMessageDelayed(handler.obtainMessage(536), 3000L);
        } else {
            singing = false;
        }
        handler.sendMessageDelayed(handler.obtainMessage(525, -1, 0), 8000L);
    }

    @Override
    public void onPlayTime(double time) {
        if (lyricsView != null) {
            if (RtmpClient.isPlaying()) {
                int index = lyricsView.findLineIndexAtTime((long) time);
                if (index >= 0) {
                    if (sentenceIndex != index) {
                        onSentenceChanged(sentenceIndex, index);
                        sentenceIndex = index;
                    }
                    if (isSentenceOver(sentenceIndex, (long) time)) {
                        MusicLog.printLog("pkdebug", "sentence over index: " + index);
                        onSentenceFinished(index);
                    }
                } else if (sentenceIndex > 0 && sentenceIndex >= wordTokens.size() - 1) {
                    onSentenceFinished(wordTokens.size() - 1);
                }
            }
            if (totalTime > 0.01 && time <= totalTime * 1000.0 && lyricsView.isReady()) {
                // Example: 30000 ms into a 60-second song gives 30000 / 60 = 500, half of the
                // bar's range of 1000.
                int progress = (int) (time / totalTime);
                progressBar.setProgress(progress);
                if (!nextSongTipShown && showNextSongTip && totalTime - 10.0 <= time / 1000.0) {
                    nextSongTipShown = true;
                    enqueueTip(PkLiveShowType.ShowNextSong);
                }
            }
        }
        if (playResumed) {
            sendTipMessage(521, 2131296368, 0L);
            playResumed = false;
        }
    }

    public void updateFlowerCount(int count) {
        runOnUiThread(new FlowerCountRunnable(this, count));
    }

    @Override
    public void onEngineError(int error, int detail) {
        MusicLog.printLog(MusicLog.ELogLevel.ERROR, "PkLiveActivity", "evaluation engine error");
        if (!destroyed) {
            int errorType = 6;
            if (error == 0) {
                errorType = 3;
            } else if (error == 12) {
                ChallengePrefs.getInstance(this).setPhoneRecordState(true);
                errorType = 4;
            } else if (error == -1) {
                errorType = 5;
            }
            handler.obtainMessage(524, errorType, 0).sendToTarget();
        }
    }

    @Override
    public void onRecvCuePoint(String data) {
        CuePoint cuePoint = CuePointParser.parse(data);
        if (cuePoint != null) {
            switch (cuePoint.getType()) {
                case Type_Score:
                    {
                        CuePointScore score = (CuePointScore) cuePoint;
                        if (cuePointScores != null) {
                            MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity",
                                    "onRecvCuePoint score: " + score.score + ", index: " + score.index);
                            cuePointScores.add(score);
                            if (score.index == sentenceIndex) {
                                MusicLog.printLog(MusicLog.ELogLevel.WARN, "PkLiveActivity",
                                        "direct update score: " + score.score + ", index: " + score.index);
                                displayScoreAtIndex(score.index - 1);
                            }
                            if (wordTokens != null && score.index >= wordTokens.size()) {
                                MusicLog.printLog(MusicLog.ELogLevel.WARN, "PkLiveActivity",
                                        "update last score: " + score.score + ", index: " + score.index);
                                displayScoreAtIndex(score.index - 1);
                            }
                        }
                        break;
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void onAacData(byte[] data, int offset, int length, double time) {
        byte[] buffer;
        // A copy of length bytes is made, starting at offset.
        buffer = new byte[length];
        System.arraycopy(data, offset, buffer, 0, length);
        if (useRtmp) {
            // The RTMP path sends the same copied frame.
            RtmpClient.sendAudioData(buffer, time);
        } else {
            streamClient.writeAudioData(buffer, time);
        }
    }

    @Override
    public boolean onAnimationNext(AnimationType animation) {
        boolean queueEmpty;
        if (pendingAnimations.size() > 0) {
            AnimationType next = (AnimationType) pendingAnimations.get(0);
            handler.obtainMessage(517, next).sendToTarget();
            pendingAnimations.remove(0);
            queueEmpty = false;
        } else {
            queueEmpty = true;
        }
        return queueEmpty;
    }

    @Override
    public void onEnginePrepared() {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "evaluation engine prepared");
        handler.obtainMessage(514).sendToTarget();
        sendTipMessage(521, 2131296368, 0L);
    }

    public void updateClapCount(int count) {
        runOnUiThread(new ClapCountRunnable(this, count));
    }

    @Override
    public void onSentenceOver(int sentence, int endTime) {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity",
                "onSentenceOver sentenceIndex: " + sentence + ", endTime" + endTime / 1000.0F);
        MusicLog.printLog("pkdebug", "onGetSentencePitch sentenceIndex: " + sentence + ", endTime" + endTime / 1000.0F);
        if (sentence - scoreIndex > 3) {
            MusicLog.printLog(MusicLog.ELogLevel.ERROR, "PkLiveActivity", "get score fail current score index: " + scoreIndex);
            handler.obtainMessage(524, 2, 0).sendToTarget();
        } else if (useRtmp) {
            MusicLog.printLog("test_red5", "sesOnlineScore: sentenceIndex: " + sentence + " endTime:" + endTime);
            RtmpClient.sesOnlineScore(sentence, endTime / 10.0F);
        } else {
            streamClient.sendIseOnlineScore(new float[1], sentence, endTime / 10.0F);
        }
    }

    @Override
    public void onAnimationQueued(AnimationType animation) {
        pendingAnimations.add(animation);
    }

    @Override
    public void onRecvScore(String data) {
        try {
            PitchScore score = ScoreXmlParser.parse(data);
            if (score != null && !destroyed) {
                score.durationScore = Double.parseDouble(formatDecimal(score.durationScore));
                score.pitchScore = Double.parseDouble(formatDecimal(score.pitchScore));
                score.textScore = Double.parseDouble(formatDecimal(score.textScore));
                score.totalScore = Double.parseDouble(formatDecimal(score.totalScore));
                scoreIndex = score.lineIndex;
                MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "onRecvScore: " + scoreIndex);
                if (scoreResults != null) {
                    scoreResults.add(score);
                }
                totalScore += score.totalScore;
                if ("2".equals(score.type)) {
                    finalScore = score.totalScore;
                    streamClient.stopPublishStream();
                    streamClient.sendIsePublish(coverData, scoreResults, wordTokens, true);
                }
                if (lyricsView != null && lyricsView.getLineEnds() != null && !destroyed && "1".equals(score.type)) {
                    int size = lyricsView.getLineEnds().size();
                    if (size > 0) {
                        float ratio = (float) (totalScore / (size * 100.0F));
                        runOnUiThread(new RecvScoreRunnable(this, score, ratio));
                        CuePointKeyValue[] scoreCuePoint = CuePointKeyValue.getScoreCuePoint(score, songResourceNo, totalScore);
                        if (scoreCuePoint != null && scoreCuePoint.length > 0) {
                            streamClient.writeCuePoint(scoreCuePoint);
                        }
                        if (score != null && wordTokens != null && score.lineIndex == wordTokens.size() - 1) {
                            lastSentenceOver = true;
                            streamClient.sendIseTotalScore();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisconnect() {
        MusicLog.printLog("PkLiveActivity", "nodejs---onDisconnect");
        if (!destroyed && !relogging) {
            onNodeDisconnect();
        }
    }

    public void updateEggCount(int count) {
        runOnUiThread(new EggCountRunnable(this, count));
    }

    @Override
    public void onPositionChanged(int position, int duration) {
        if (useRtmp) {
            if (RtmpClient.isPublishing()) {
                handler.obtainMessage(528, position, duration).sendToTarget();
                return;
            }
        }
        if (useRtmp || !streamClient.isPublishing()) {
            return;
        }
        handler.obtainMessage(528, position, duration).sendToTarget();
    }

    @Override
    public void onRecvResult(String result) {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "onRecvResult: " + result);
        handler.removeMessages(525);
        streamClient.deletePublishStream();
        int coverId = Integer.parseInt(result);
        NodeJsInvoker.getInstance().sendResult(requestId++, coverId, (int) finalScore);
        if (evaluationEngine != null) {
            handler.removeMessages(536);
            evaluationEngine.stop();
        } else {
            singing = false;
        }
        resultSent = true;
    }

    @Override
    public void onConnect() {
        MusicLog.printLog("nodedebug", "nodejs---onConnect");
        nodeRetryCount = 0;
        // Logs in to the room on every (re)connect; a guest's hash id "0" is sent as the token.
        NodeJsInvoker.getInstance().sendLogin(requestId++, roomInfo.getId(), userInfo.hashId, userInfo.nickname);
    }

    /**
     * RTMP counterpart of onRecvResult: publishing stops before the result is sent.
     */
    @Override
    public void publishOnCoverId(int coverId) {
        MusicLog.printLog("tagred5", "publishOnCoverID id : " + coverId);
        rtmpClient.stopRtmpPublish();
        NodeJsInvoker.getInstance().sendResult(requestId++, coverId, (int) finalScore);
        if (evaluationEngine != null) {
            handler.removeMessages(536);
            evaluationEngine.stop();
        } else {
            singing = false;
        }
        resultSent = true;
    }

    @Override
    public void onPlayError(String error) {
        RtmpErrorParser.ErrorWrapper wrapper = RtmpErrorParser.parse(error);
        switch (wrapper.type) {
            case ERR_WRITE_TIMEOUT:
            case ERR_WRITE_FAIL:
                writeErrorCount++;
                MusicLog.printLog(MusicLog.ELogLevel.ERROR, "PkLiveActivity", "\u5531\u8bc4\u5931\u8d25: " + error);
                if (5 == writeErrorCount) {
                    writeErrorCount = 0;
                    handler.obtainMessage(524, 2, 0).sendToTarget();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEngineStarted() {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "evaluation engine started");
        engineStarted = true;
        runOnUiThread(new EngineStartedRunnable(this));
    }

    @Override
    public void onRtmpError(int error) {
        MusicLog.printLog("pkdebug", "red5 onError\uff1a" + error);
        if (!destroyed) {
            if (singing) {
                if (!RtmpClient.isPublishing()) {
                    if (error == 1020001) {
                        handler.obtainMessage(524, 1, 2131296377).sendToTarget();
                    } else {
                        handler.obtainMessage(524, 2, 0).sendToTarget();
                    }
                } else if (error == 3) {
                    handler.obtainMessage(524, 2, 0).sendToTarget();
                }
            } else if (listening && !playRetrying) {
                if (++playRetryCount < 3) {
                    MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity",
                            "Retry red5 play count: " + playRetryCount + ", url: " + playUrl);
                    playRetrying = true;
                    RtmpClient.stopRtmpPlayForRetry();
                    handler.sendMessageDelayed(handler.obtainMessage(512), 500L);
                } else if (3 <= playRetryCount) {
                    playRetrying = false;
                    playRetryCount = 0;
                    onListenError();
                }
            }
        }
    }

    @Override
    public void onPublishError(String error) {
        MusicLog.printLog(MusicLog.ELogLevel.ERROR, "PkLiveActivity", "onPublishError: " + error + ", retry count:" + publishRetryCount);
        RtmpErrorParser.ErrorWrapper wrapper = RtmpErrorParser.parse(error);
        if (wrapper != null && RtmpErrorParser.ErrType.ERR_RTMP_CONNECT == wrapper.type
                && "\u9274\u6743\u5931\u8d25".equalsIgnoreCase(wrapper.info)) {
            handler.obtainMessage(524, 1, 2131296377).sendToTarget();
        } else if (publishRetryCount >= 5) {
            handler.obtainMessage(524, 2, 0).sendToTarget();
        } else {
            handler.obtainMessage(513).sendToTarget();
        }
    }

    @Override
    public String getUserNickname(String userId) {
        RoomUser user = findUserItem(userId);
        return user != null ? user.nickname : null;
    }

    @Override
    public void onStreamConnected() {
        runOnUiThread(new StreamConnectedRunnable(this));
    }

    @Override
    public ChallengeSong onGetChallengeEndItem(String challengeId) {
        MusicLog.printLog("pkdebug", "onGetChallengeEndItem tid: " + challengeId);
        return findChallengeSong(challengeId);
    }

    @Override
    public void onEngineStopped() {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "evaluation engine stoped");
        engineStarted = false;
        singing = false;
        handler.removeMessages(514);
        sendTipMessage(521, 2131296368, 0L);
        evaluationEngine = null;
    }

    @Override
    public void onPlayPrepared() {}

    @Override
    public void onPlayStart() {
        if (!playStarted) {
            MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "onPlayStart");
            sendTipMessage(521, 2131296368, 0L);
        }
        playStarted = true;
    }

    @Override
    public void onPlayStop() {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "onPlayStop");
        if (timeSynced) {
            sendTipMessage(521, 2131296368, 0L);
        }
        handler.removeMessages(512);
        playStarted = false;
        listening = false;
        streamReleased = true;
    }

    @Override
    public void onPlayOver() {
        playStarted = false;
        double currentPlayTime = streamClient.getCurrentPlayTime();
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity",
                "onPlayOver mTotalTime: " + totalTime + ", playTime: " + currentPlayTime);
        if (listening) {
            if (totalTime * 1000.0 - currentPlayTime <= 5000.0) {
                streamClient.stopPlayStream();
            } else {
                MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "Play interrupt, retry play after: 1000ms");
                sendTipMessage(520, 2131296368, 0L);
                handler.sendMessageDelayed(handler.obtainMessage(512), 1000L);
            }
        }
        System.gc();
    }

    @Override
    public void onPlayResume() {
        playResumed = true;
    }

    @Override
    public void onRecvOnData() {
        MusicLog.printLog(MusicLog.ELogLevel.DEBUG, "PkLiveActivity", "onRecvOnData");
        playRetryCount = 0;
        if (streamClient != null) {
            if (inCall) {
                streamClient.blockPlay();
            } else {
                streamClient.resumePlay();
            }
        }
    }

    @Override
    public void onStreamOver() {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "onStreamOver: " + listening);
        if (!streamClient.isPublishing() && listening) {
            MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "NotIsPublishing");
            if (!playStarted) {
                MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity",
                        "Not receive data, retry play after: 1000ms");
                sendTipMessage(520, 2131296368, 0L);
                handler.sendMessageDelayed(handler.obtainMessage(512), 1000L);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 257) {
            userInfo = createUserInfo();
            waitingAdapter.setUserHashId(userInfo.hashId);
            relogging = true;
            NodeJsInvoker.getInstance().disconnect();
            onNodeDisconnect();
            relogging = false;
            guestMode = false;
            handler.sendMessageDelayed(handler.obtainMessage(531), 500L);
            if (2 == sceneType) {
                fetchUserDetail(userInfo.hashId);
            }
            if (requestCode == 38184) {
                String followUserHashId = intent.getStringExtra(IntentKeys.followUserHashId);
                int viewId = intent.getIntExtra(IntentKeys.attentionViewId, -1);
                if (followUserHashId != null && viewId != -1) {
                    Button button = null;
                    switch (viewId) {
                        case 2131362716:
                            button = resultLeftFollowButton;
                            break;
                        case 2131362725:
                            button = resultRightFollowButton;
                            break;
                        case 2131362744:
                            button = leftFollowButton;
                            break;
                        case 2131362753:
                            button = rightFollowButton;
                            break;
                        default:
                            break;
                    }
                    if (button != null) {
                        attentionRequest(followUserHashId, userInfo.hashId, button);
                    }
                }
            }
        }
        // Request 38185 with result 513 is a completed sign-up and triggers the same reconnect.
        if (requestCode == 38185) {
            MusicLog.printLog("pkdebug", "resultCode:" + resultCode);
            if (resultCode == 513) {
                signedUp = true;
                userInfo = createUserInfo();
                relogging = true;
                NodeJsInvoker.getInstance().disconnect();
                onNodeDisconnect();
                relogging = false;
                guestMode = false;
                handler.sendMessageDelayed(handler.obtainMessage(531), 500L);
            }
        }
    }

    @Override
    public void onCallStateChange(int state) {
        switch (state) {
            case 0:
                inCall = false;
                if (useRtmp) {
                    if (rtmpClient != null) {
                        RtmpClient.resumePlay();
                    }
                    break;
                }
                if (streamClient != null) {
                    streamClient.resumePlay();
                }
                break;
            case 1:
            case 2:
                inCall = true;
                if (useRtmp) {
                    if (rtmpClient != null) {
                        RtmpClient.blockPlay();
                    }
                    if (RtmpClient.isPublishing()) {
                        handler.obtainMessage(524, 0, 0).sendToTarget();
                    }
                } else {
                    if (streamClient != null) {
                        streamClient.blockPlay();
                    }
                    if (streamClient.isPublishing()) {
                        handler.obtainMessage(524, 0, 0).sendToTarget();
                    }
                }
                if (musicPlayer != null) {
                    musicPlayer.stopPlay();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancelProgressBar(LoadingDialog dialog) {
        removeDialog(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131362699:
                goHomepage();
                break;
            case 2131362700:
                resetAndFindSong();
                break;
            case 2131362701:
                resetAndShowWaiting();
                break;
            case 2131362702:
                closeChallengeResult();
                break;
            case 2131362716:
                onUserAttentionClick(view);
                break;
            case 2131362725:
                onUserAttentionClick(view);
                break;
            case 2131362730:
                exitFromFinalScore();
                break;
            case 2131362731:
                dismissFinalScore();
                break;
            case 2131362744:
                onUserAttentionClick(view);
                break;
            case 2131362753:
                onUserAttentionClick(view);
                break;
            case 2131362760:
                toggleAudioButton();
                break;
            case 2131362768:
                exitIfAllowed();
                break;
            case 2131362780:
                sendClapProp();
                break;
            case 2131362783:
                sendSlipperProp();
                break;
            case 2131362786:
                sendFlowerProp();
                break;
            case 2131362790:
                sendLipProp();
                break;
            case 2131362793:
                sendEggProp();
                break;
            case 2131362796:
                sendFireworkProp();
                break;
            case 2131362799:
                openLeaguer();
                break;
            case 2131362809:
                showChatTab();
                break;
            case 2131362810:
                showUserTab();
                break;
            case 2131362814:
                toggleEmojiPanel();
                break;
            case 2131362815:
                sendChatMessage();
                break;
            case 2131362822:
                toggleChatPanel();
                break;
            case 2131362823:
                toggleMenu();
                break;
            case 2131362824:
                openFindSong();
                break;
            case 2131362825:
                showSongList();
                break;
            case 2131362826:
                toggleRecording();
                break;
            case 2131362841:
                openMissions();
                break;
            case 2131362842:
                removeMissionView();
                break;
            default:
                appendEmoji(view.getId());
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (screen.isFailed()) {
            System.gc();
        } else {
            if (SeekManager.getInstance().isPlaying()) {
                SeekManager.getInstance().stop();
                SeekManager.getInstance().release();
            }
            isRunning = true;
            receiver = new PkLiveActivityReceiver(this);
            RoomMessageHandler.getInstance().reset();
            TelephonyListenerManager.getInstance().addListener(this);
            TelephonyListenerManager.getInstance().startListen(getApplicationContext());
            // A single worker thread keeps stream, publish and engine tasks in order.
            executor = Executors.newSingleThreadExecutor();
            musicPlayer = new MusicPlayer(this);
            initChallengeRoom();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        LoadingDialog dialog;
        switch (id) {
            case 0:
                dialog = new LoadingDialog(this);
                dialog.setCancelListener(this);
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        MusicLog.printLog("pkdebug", "Pk--onDestroy");
        String loginUserHashId = App.getLoginUserHashId();
        HashMap map = new HashMap<>();
        map.put("uid", loginUserHashId);
        map.put("count", "" + propCount);
        MobclickAgent.onEvent(this, StringEventUnit.EventID_PkLivePropCount, map);
        if (receiverRegistered && receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
            receiverRegistered = false;
        }
        releaseMusicAndNodes();
        TelephonyListenerManager.getInstance().removeListener(this);
        TelephonyListenerManager.getInstance().stopTelephonyListener();
        if (screen.isFailed()) {
            screen = null;
            System.gc();
            super.onDestroy();
        } else {
            removeView(mainLayout);
            removeView(bottomLayout);
            if (challengeResultView != null) {
                challengeResultView.removeAllViews();
                challengeResultView.removeAllViewsInLayout();
                challengeResultView = null;
            }
            if (finalScoreView != null) {
                finalScoreView.removeAllViews();
                finalScoreView.removeAllViewsInLayout();
                finalScoreView = null;
            }
            PkManager.getInstance().deleteObserver(this);
            mainLayout.removeAllViews();
            mainLayout.removeAllViewsInLayout();
            bottomLayout.removeAllViews();
            bottomLayout.removeAllViewsInLayout();
            getFrameLayout().removeAllViews();
            getFrameLayout().removeAllViewsInLayout();
            mainLayout = null;
            bottomLayout = null;
            if (scoreBitmap != null && !scoreBitmap.isRecycled()) {
                scoreBitmap.recycle();
            }
            scoreBitmap = null;
            if (popBitmap != null && !popBitmap.isRecycled()) {
                popBitmap.recycle();
            }
            popBitmap = null;
            if (leftScoreBitmap != null && !leftScoreBitmap.isRecycled()) {
                leftScoreBitmap.recycle();
            }
            leftScoreBitmap = null;
            if (rightScoreBitmap != null && !rightScoreBitmap.isRecycled()) {
                rightScoreBitmap.recycle();
            }
            rightScoreBitmap = null;
            if (countdownBitmap != null && !countdownBitmap.isRecycled()) {
                countdownBitmap.recycle();
            }
            countdownBitmap = null;
            if (userPanel != null) {
                userPanel.removeAllViews();
                userPanel.removeAllViewsInLayout();
                userPanel = null;
            }
            if (emojiPanel != null) {
                emojiPanel.removeAllViews();
                emojiPanel.removeAllViewsInLayout();
                emojiPanel = null;
            }
            if (chatPanel != null) {
                chatPanel.removeAllViews();
                chatPanel.removeAllViewsInLayout();
                chatPanel = null;
            }
            if (challengePanel != null) {
                challengePanel.removeAllViews();
                challengePanel.removeAllViewsInLayout();
                challengePanel = null;
            }
            releaseScoreBitmaps();
            clearLists();
            clearAdapters();
            if (emojiViews != null) {
                for (LinearLayout emoji : (List<LinearLayout>) emojiViews) {
                    emoji.removeAllViews();
                    emoji.removeAllViewsInLayout();
                }
                emojiViews.clear();
                emojiViews = null;
            }
            // handlerReleased is set before messages are cleared so callers can tell the handler
            // is no longer served.
            if (handler != null) {
                handlerReleased = true;
                handler.removeCallbacksAndMessages(null);
            }
            if (pendingAnimations != null) {
                pendingAnimations.clear();
                pendingAnimations = null;
            }
            if (wordTokens != null) {
                wordTokens.clear();
            }
            if (scoreResults != null) {
                scoreResults.clear();
            }
            if (coverData != null) {
                coverData.clear();
            }
            if (cuePointScores != null) {
                cuePointScores.clear();
            }
            wordTokens = null;
            scoreResults = null;
            coverData = null;
            cuePointScores = null;
            userInfo = null;
            albumFetcher.clearMemoryCache();
            userTileFetcher.clearMemoryCache();
            programFetcher.clearMemoryCache();
            albumFetcher.closeCache();
            userTileFetcher.closeCache();
            programFetcher.closeCache();
            albumFetcher = null;
            userTileFetcher = null;
            programFetcher = null;
            screen.setListener(null);
            screen.dispose();
            screen.removeAll();
            screen = null;
            App.mChallengeResourceNo = null;
            System.gc();
            super.onDestroy();
        }
    }

    @Override
    public void onGamePaused() {}

    @Override
    public void onGameResumed() {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is always consumed here, returning false. Exit happens only when nothing
        // was open and leaving is allowed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBackPressed() && confirmLeaveChallenge()) {
                exitWithDelay(200L);
            }
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onMain() {
        showDialog(0);
        songProgNo = RunConfig.getInstance(getApplicationContext()).getSongProgNo();
        propUsedTip = RunConfig.getInstance(getApplicationContext()).getPropUsedTip();
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 14) {
            hasSdk14 = true;
        }
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        scaleX = screenWidth / 540.0F;
        scaleY = screenHeight / 960.0F;
        setDestroy(false);
        maxScreen(screenWidth, screenHeight);
        initialization(false);
        screen = new PkLiveActivityScreen(screenWidth, screenHeight);
        if (screen.isFailed()) {
            System.gc();
        } else {
            screen.setListener(this);
            Intent intent = getIntent();
            roomInfo = (PkLiveParams) intent.getSerializableExtra(IntentKeys.roomInfo);
            // Rooms in the app's room-id set use sceneType 2; it must be set before initMainView.
            if (App.getRoomIDSet() != null && App.getRoomIDSet().contains(roomInfo.getId())) {
                sceneType = 2;
            }
            initScoreBitmapControls();
            initImageFetchers();
            initMainView();
            initAnimations();
            initAdapters();
            initResourceDb();
            initHandler();
            screen.setFPS(20);
            setScreen(screen);
            showScreen();
            getFrameLayout().addView(mainLayout);
            titleText.setText(StringUtil.getRoomName(roomInfo.getName()));
            userInfo = (PkUserInfo) intent.getSerializableExtra(IntentKeys.usrInfo);
            // An empty hash id means a guest: "0" is used as the id and the status fetch is
            // skipped.
            if (userInfo.hashId.equals("")) {
                userInfo.hashId = "0";
                guestMode = true;
            } else {
                waitingAdapter.setUserHashId(userInfo.hashId);
                fetchUserStatus();
            }
            if (roomInfo != null) {
                useRtmp = isRtmpRoom(roomInfo.getId());
            }
            if (useRtmp) {
                rtmpClient = RtmpClient.getInstance();
                RtmpClient.setListener(this);
            } else {
                streamClient = RtmpStreamClient.getInstance(getPackageName());
                streamClient.setListener(this);
            }
            if (2 == sceneType) {
                if (!guestMode) {
                    fetchUserDetail(userInfo.hashId);
                }
                fetchPkStatus();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        FlowerCollector.onPause(this);
        isRunning = false;
        if (!screen.isFailed()) {
            albumFetcher.setExitTasksEarly(true);
            albumFetcher.flushCache();
            userTileFetcher.setExitTasksEarly(true);
            userTileFetcher.flushCache();
            userTileFetcher.clearMemoryCache();
            programFetcher.setExitTasksEarly(true);
            programFetcher.flushCache();
            programFetcher.clearMemoryCache();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
        MobclickAgent.onEvent(this, StringEventUnit.EventID_PkLiveUserNum);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.selectsong.success");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the first resume and unregistered only in onDestroy.
        if (!receiverRegistered) {
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
        MobclickAgent.onResume(this);
        FlowerCollector.onResume(this);
        if (screen.isFailed()) {
            System.gc();
        } else {
            albumFetcher.setExitTasksEarly(false);
            userTileFetcher.setExitTasksEarly(false);
            programFetcher.setExitTasksEarly(false);
            userListAdapter.setItems(userItems);
            challengeAdapter.setItems(challengeSongs);
            waitingAdapter.setItems(waitingSongs);
            if (resultShowing && handler != null && resultShownTime != 0L && System.currentTimeMillis() - resultShownTime > 15000L) {
                resetChallengeState();
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case 2131362803:
                showChallengeTab();
                break;
            case 2131362804:
                showWaitingTab();
                break;
            case 2131362809:
                showChatTab();
                break;
            case 2131362810:
                showUserTab();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                handleOutsideTouch(event);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScreenPause() {
        screenPaused = true;
        handler.sendEmptyMessage(769);
    }

    @Override
    public void onScreenResume() {
        handler.sendEmptyMessage(770);
    }

    /**
     * Added at full width and 99 pixels high, scaled up on screens taller than the 960-pixel
     * design.
     */
    protected void showMissionView() {
        missionPending = false;
        if (missionView == null) {
            initMissionView();
        }
        if (getFrameLayout().indexOfChild(missionView) == -1) {
            if (scaleY < 1.0F) {
                getFrameLayout().addView(missionView, screenWidth, 99);
            } else {
                getFrameLayout().addView(missionView, screenWidth, (int) (scaleY * 99.0F));
            }
        }
    }

    @Override
    public void playOnAudioData() {
        MusicLog.printLog(MusicLog.ELogLevel.DEBUG, "PkLiveActivity", "playOnAudioData");
        playRetryCount = 0;
        if (streamClient != null) {
            if (inCall) {
                streamClient.blockPlay();
            } else {
                streamClient.resumePlay();
            }
        }
    }

    @Override
    public void onPlayerStart() {
        if (!playStarted) {
            MusicLog.printLog("tagred5", "onPlayerStart");
            sendTipMessage(521, 2131296368, 0L);
        }
        playStarted = true;
    }

    @Override
    public void onPlayerStop() {
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "onPlayerStop");
        if (timeSynced) {
            sendTipMessage(521, 2131296368, 0L);
        }
        handler.removeMessages(512);
        playStarted = false;
        listening = false;
        streamReleased = true;
    }

    @Override
    public void update(Observable observable, Object data) {
        Map map = (Map) data;
        if (map != null && map.containsKey("_type") && map.get("_type") == PkEventType.ROOM_ADDRESS) {
            NodeJsInvoker.getInstance().connect((String) map.get("room_address"));
            sendTipMessage(520, 2131296367, 0L);
            handler.sendMessageDelayed(handler.obtainMessage(523), 10000L);
        }
    }

    @Override
    public void onPlayerOver() {
        playStarted = false;
        double currentPlayTime = RtmpClient.getCurrentPlayTime();
        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity",
                "onPlayerOver mTotalTime: " + totalTime + ", playTime: " + currentPlayTime);
        if (listening) {
            if (!challengeEnded) {
                if (RtmpClient.isPlaying() && !(totalTime * 1000.0 - currentPlayTime <= 5000.0)) {
                    MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity",
                            "red5 Play interrupt, retry play after: 1000ms");
                    sendTipMessage(520, 2131296368, 0L);
                    handler.sendMessageDelayed(handler.obtainMessage(512), 1000L);
                } else {
                    RtmpClient.stopRtmpPlay();
                }
            } else {
                RtmpClient.stopRtmpPlay();
            }
        }
        System.gc();
    }

    @Override
    public void onPlayerResume() {
        playResumed = true;
    }
}
