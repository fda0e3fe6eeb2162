/*
 * Shows a song's history version and current version side by side for a contest flow. Text, images
 * and requests are all chosen by the kick type in the shared KickhallConfig singleton. onCreate
 * registers a broadcast receiver, starts SeekManager, binds the views and sends requests picked by
 * kick type. The responses come back to onResult by task id, and a successful detail response
 * stores its model and calls setView. setView reads mHostInfo or mKickInfo depending on kick type,
 * so it can only run after the matching response has filled that field. Values such as pk id,
 * cover id, opponent id and kicker name are written back into the same config.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.logic.kickhall.model.KickhallSongModel;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.BaseDialog;
import cn.weldabex.ui.kickhall.manager.SeekManager;

import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.util.DateUtil;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class ConfirmVersionAcitivy extends BaseActivity {
    private static final String TAG = "ConfirmVersionAcitivy";
    public static final String USER_IMAGE_CACHE_DIR = "UserImage";
    /**
     * 路径
     */
    public static String coverPath = "";
    private TextView mTitle;
    /**
     * Package-private so SeekToBroadcastReceiver can reach it; the receiver null-checks it before
     * touching it.
     */
    Button mBtnHistory;
    Button mBtnWorking;
    Button mBtnCurrent;
    /**
     * Filled only by a "0000" response to task 228; setView dereferences it in the
     * KICKHALL_GRAP_HOSTER_SUCCESSFUL branch.
     */
    KickhallSongModel mHostInfo;
    public static final String PLAY_URL = "PLAY_URL";
    /**
     * Keeps its previous value (null on a fresh instance) when the launching intent has no
     * PLAY_URL extra.
     */
    String mUrl;
    SeekBar mHistoryBar;
    SeekBar mCurrentBar;
    private TextView mShareBtn;
    private View mRecordLayout;
    private View mRecordAgainLayout;
    /**
     * Taken from the host cover id, the notice remark or the notice notes, depending on which
     * setView branch runs.
     */
    String mHisCoverPath = "";
    private View mCurVersionLayout;
    private TextView mTvKickhallInfo;
    private TextView mTvCurVersionTitle;
    private ImageView mImgIcon;
    private TextView mTvHisResourceName;
    private TextView mTvHisResourceSinger;
    private TextView mTvHisSoreBySystem;
    private TextView mTvHisDateTime;
    private TextView mTvCurResourceName;
    private TextView mTvCurResourceSinger;
    private ImageView mTvCurImageIcon;
    private TextView mTvCurDateTime;
    /**
     * Filled only by a "0000" response to task 221; both notice branches of setView dereference
     * it.
     */
    KickhallHigherModel mKickInfo;
    private TextView mTvKickhallInfo1;
    /**
     * Assigned in initView, so every kick-type check in onCreate and setView depends on initView
     * having run first.
     */
    KickhallConfig config;
    private ImageFetcher imgFetcher;
    private TextView mKickWithHistory;
    private TextView mKickWithCurrent;


    /**
     * The views these listeners attach to are bound in initView, which is why onCreate calls this
     * afterwards.
     */
    private void initListner() {
        mBtnHistory.setOnClickListener(new CoverTabClickListener(this));
        mBtnCurrent.setOnClickListener(new CoverTabClickListener(this));
        mKickWithHistory.setOnClickListener(new ConfirmKickClickListener(this));
        mKickWithCurrent.setOnClickListener(new ConfirmGrabClickListener(this));
        mRecordAgainLayout.setOnClickListener(new ConfirmSingClickListener(this));
    }

    /**
     * Copies the resource and singer names from config into both the history and current rows. A
     * null or empty value is skipped, so the text already in that view stays.
     */
    private void initData(KickhallHigherModel info) {
        if (!StringUtil.isNullOrEmpty(config.getResourceName()))
            mTvHisResourceName.setText(config.getResourceName());
        if (!StringUtil.isNullOrEmpty(config.getSingerName()))
            mTvHisResourceSinger.setText(config.getSingerName());
        if (!StringUtil.isNullOrEmpty(config.getResourceName()))
            mTvCurResourceName.setText(config.getResourceName());
        if (!StringUtil.isNullOrEmpty(config.getSingerName()))
            mTvCurResourceSinger.setText(config.getSingerName());
    }

    /**
     * Builds the avatar loader: a memory cache of 0.1 of the app's share with a cache named
     * "UserImage", images sized to user_photo_width, and default_head_small shown while loading.
     * setView calls loadImage on imgFetcher, so this has to run before any response reaches
     * setView.
     */
    private void initUserImageFetcher() {
        ImageCache.ImageCacheParams cacheparams = new ImageCache.ImageCacheParams(this, USER_IMAGE_CACHE_DIR);
        cacheparams.setMemCacheSizePercent(this, 0.1f);
        imgFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.user_photo_width));
        imgFetcher.setLoadingImage(R.drawable.default_head_small);
        imgFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        imgFetcher.addImageCache(cacheparams);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title_head);
        mBtnHistory = (Button) findViewById(R.id.btn_tab_history);
        mBtnCurrent = (Button) findViewById(R.id.btn_tab_current);
        mKickWithHistory = (TextView) findViewById(R.id.tv_kick_with_history);
        mKickWithCurrent = (TextView) findViewById(R.id.tv_kick_with_current);
        mHistoryBar = (SeekBar) findViewById(R.id.sb_histroy);
        mCurrentBar = (SeekBar) findViewById(R.id.sb_current);
        mTvKickhallInfo1 = (TextView) findViewById(R.id.tv_kickhall_info1);
        mShareBtn = (TextView) findViewById(R.id.tv_kickhall_share);
        mTvKickhallInfo = (TextView) findViewById(R.id.tv_kickhall_info);
        mRecordLayout = findViewById(R.id.rl_record_audio);
        mCurVersionLayout = findViewById(R.id.ll_current_version);
        mRecordAgainLayout = findViewById(R.id.ll_record_again);
        mTvCurVersionTitle = (TextView) findViewById(R.id.tv_current_version);
        mImgIcon = (ImageView) findViewById(R.id.img_icon);
        mTvHisResourceName = (TextView) findViewById(R.id.tv_his_resource_name);
        mTvHisResourceSinger = (TextView) findViewById(R.id.tv_his_resource_singer);
        mTvHisSoreBySystem = (TextView) findViewById(R.id.tv_his_score_bysysten);
        mTvHisDateTime = (TextView) findViewById(R.id.tv_his_datetime);
        mTvCurResourceName = (TextView) findViewById(R.id.tv_cur_resource_name);
        mTvCurResourceSinger = (TextView) findViewById(R.id.tv_cur_resource_singer);
        mTvCurImageIcon = (ImageView) findViewById(R.id.tv_cur_icon);

        // The singleton is fetched here rather than at field init, so it is only available after
        // initView.
        config = KickhallConfig.getInstance();
    }

    /**
     * Fills the screen for one of three kick types: each branch sets the title, hint and version
     * heading, picks the cover source, loads the same image into both icons and formats a date
     * when one is present. Any other kick type leaves those texts unchanged but still shows the
     * two layouts.
     */
    private void setView() {
        // Both layouts are made visible before branching, whatever the kick type.
        mCurVersionLayout.setVisibility(View.VISIBLE);
        mRecordAgainLayout.setVisibility(View.VISIBLE);
        if (config.getKickType() == KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL) {
            mTitle.setText(getString(R.string.kick_hall_bad_curring));
            mTvKickhallInfo.setText(getString(R.string.kick_leader_hint));
            mTvCurVersionTitle.setText(getString(R.string.kick_with_below));
            // Assumes the task 228 response has already set mHostInfo.
            mHisCoverPath = mHostInfo.getCoverId();
            if (!StringUtil.isNullOrEmpty(mHostInfo.getResourceName())) {
                // The same key is loaded into both image views, so the current and history icons
                // show the same picture.
                imgFetcher.loadImage(mHostInfo.getResourceName(), mTvCurImageIcon);
                imgFetcher.loadImage(mHostInfo.getResourceName(), mImgIcon);
            }
            if (!StringUtil.isNullOrEmpty(mHostInfo.getPkResourceNo())) {
                mTvHisDateTime.setText(DateUtil.formatTime2(mHostInfo.getPkResourceNo()));
            }
        } else if (config.getKickType() == KickType.NOTICE_HOSTER_KICKED) {
            mTitle.setText(getString(R.string.title_confirm_version_hosterkick));
            mTvKickhallInfo.setText(getString(R.string.kick_confirm_version_hint));
            mTvCurVersionTitle.setText(getString(R.string.hoster_origin));
            // Assumes the task 221 response has already set mKickInfo.
            mHisCoverPath = mKickInfo.getRemark();
            // Without a created time the date view keeps its layout text.
            if (!StringUtil.isNullOrEmpty(mKickInfo.getCreatedTime())) {
                mTvHisDateTime.setText(DateUtil.formatTime2(mKickInfo.getCreatedTime()));
            }
            if (!StringUtil.isNullOrEmpty(mKickInfo.getHosterAvatar())) {
                imgFetcher.loadImage(mKickInfo.getHosterAvatar(), mTvCurImageIcon);
                imgFetcher.loadImage(mKickInfo.getHosterAvatar(), mImgIcon);
            }
            initData(mKickInfo);
        } else if (config.getKickType() == KickType.NOTICE_KICK_HOSTER_ING) {
            mTitle.setText(getString(R.string.title_confirm_version_hosterkick));
            mTvKickhallInfo.setText(getString(R.string.my_kick_confirm_version_hint));
            mTvCurVersionTitle.setText(getString(R.string.hoster_origin_my));
            // Unlike the hoster-kicked branch, the cover path comes from the notes, and the
            // kicker's avatar is used instead of the hoster's.
            mHisCoverPath = mKickInfo.getNotes();
            if (!StringUtil.isNullOrEmpty(mKickInfo.getKickerAvatar())) {
                imgFetcher.loadImage(mKickInfo.getKickerAvatar(), mImgIcon);
                imgFetcher.loadImage(mKickInfo.getKickerAvatar(), mTvCurImageIcon);
            }
            if (!StringUtil.isNullOrEmpty(mKickInfo.getCreatedTime())) {
                mTvHisDateTime.setText(DateUtil.formatTime2(mKickInfo.getCreatedTime()));
            }
            initData(mKickInfo);
        }
        // Record layout visibility follows config.isKicking() alone, not the kick type.
        if (config.isKicking())
            mRecordLayout.setVisibility(View.VISIBLE);
        else
            mRecordLayout.setVisibility(View.GONE);
    }

    /**
     * Created at field initialisation with this activity, so it already exists when onCreate
     * registers it and onDestroy unregisters it.
     */
    BroadcastReceiver mSeekToBroadcastReceiver = new SeekToBroadcastReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kickhall_versions);
        // Only broadcasts with this exact action reach the receiver.
        IntentFilter filter = new IntentFilter("cn.weldabex.boradcast.mediaplayer.update");
        registerReceiver(mSeekToBroadcastReceiver, filter);
        // Playback support is started before the views are bound and the requests are sent.
        SeekManager.getInstance().start(this);
        initView();
        initUserImageFetcher();
        Intent intent = getIntent();
        if (intent.getStringExtra(PLAY_URL) != null)
            mUrl = intent.getStringExtra(PLAY_URL);
        // The two notice types load the notice detail by kickhall id, and the grab type loads the
        // host's history score by host id. The progress dialog stays up until onResult closes it.
        // For any other kick type nothing is requested, so setView never runs.
        if (config.getKickType() == KickType.NOTICE_HOSTER_KICKED || config.getKickType() == KickType.NOTICE_KICK_HOSTER_ING) {
            showProgressDialog();
            new KickHallRequest(this).getNoticeDetail(true, config.getKickhallId());
        } else if (KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL == config.getKickType()) {
            showProgressDialog();
            new KickHallRequest(this).getHallerHistoryScore(true, config.getKickHosterId());
        }
        // A kickers request is sent as well: "2" with the kickhall id for notice types, "1" with
        // the cover id for the grab type. Its response is handled as task 231.
        if (config.getKickType() == KickType.NOTICE_HOSTER_KICKED
                || config.getKickType() == KickType.NOTICE_KICK_HOSTER_ING) {
            new KickHallRequest(this).getKickers(config.getKickhallId(), "2");
        } else if (KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL == config.getKickType()) {
            new KickHallRequest(this).getKickers(config.getCoverId(), "1");
        }
        // coverPath is static and outlives instances, so it is reset on every creation.
        coverPath = "";
        // Registered last, after initView has bound every view it uses.
        initListner();
    }

    @Override
    protected void onDestroy() {
        //停止播放
        if (SeekManager.getInstance().isPlaying()) {
            SeekManager.getInstance().togglePlayPause();
        }
        // The receiver registered in onCreate is unregistered before super.onDestroy.
        if (mSeekToBroadcastReceiver != null) unregisterReceiver(mSeekToBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK and finishes, then still hands the key to super and returns its
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // A visible progress dialog is dismissed when the activity leaves the foreground.
        closeProgressDialog();
        super.onPause();
    }

    @Override
    public void onResult(int taskId, HttpResult hr) {
        // Each case handles one response by task id. A null result or a non-Succeed status shows
        // the network error toast. A return code other than "0000" is looked up in
        // KickHallRequest.returnMessages and toasted only when a message exists.
        switch (taskId) {
            case 228:
                closeProgressDialog();
                if (hr == null || hr.getStatus() != ResultCode.Succeed) {
                    showToast(getString(R.string.network_error));
                } else {
                    if ("0000".equals(hr.getReturnCode())) {
                        mHostInfo = (KickhallSongModel) hr.getData();
                        // The pk id is stored before setView, from the same model setView then
                        // reads.
                        config.setPkId(mHostInfo.getCoverId());
                        setView();

                    } else {
                        String returnMessage = (String) KickHallRequest.returnMessages.get(hr.getReturnCode());
                        if (!StringUtil.isNullOrEmpty(returnMessage))
                            showToast(returnMessage, hr);
                    }
                }
                break;
            case 221:
                if (hr != null && hr.getStatus() == ResultCode.Succeed) {
                    if ("0000".equals(hr.getReturnCode())) {
                        mKickInfo = (KickhallHigherModel) hr.getData();
                        // The ternary takes the hoster's cover id for NOTICE_HOSTER_KICKED and the
                        // kicker's for any other kick type reaching here. A non-empty cover id
                        // already in config is kept.
                        if (StringUtil.isNullOrEmpty(config.getCoverId())) // no take sung since the notice: the current version is one's work in the contest
                            config.setCoverId(config.getKickType() == KickType.NOTICE_HOSTER_KICKED ? mKickInfo.getHosterCoverId() : mKickInfo.getKickerCoverId());
                        setView();
                    }
                    // This lookup runs for every return code, "0000" included, so a "0000" entry
                    // in the map would also be toasted after setView.
                    String returnMessage = (String) KickHallRequest.returnMessages.get(hr.getReturnCode());
                    if (!StringUtil.isNullOrEmpty(returnMessage))
                        showToast(returnMessage, hr);
                }
                break;
            case 226:
                closeProgressDialog();
                if (hr == null || hr.getStatus() != ResultCode.Succeed) {
                    showToast(getString(R.string.network_error));
                } else {
                    if ("0000".equals(hr.getReturnCode())) {
                        showToast(getString(R.string.opt_success));
                        // The shared config is cleared before finishing with RESULT_OK.
                        KickhallConfig.getInstance().clearInstance();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        String returnMessage = (String) KickHallRequest.returnMessages.get(hr.getReturnCode());
                        if (!StringUtil.isNullOrEmpty(returnMessage))
                            showToast(returnMessage, hr);
                        // Return code "11019" also clears the shared config, but the activity
                        // stays open.
                        if ("11019".equals(hr.getReturnCode())){
                            KickhallConfig.getInstance().clearInstance();
                        }

                    }
                }
                break;


            case 229:
                closeProgressDialog();
                if (hr == null || hr.getStatus() != ResultCode.Succeed) {
                    showToast(getString(R.string.network_error));
                } else {
                    if ("0000".equals(hr.getReturnCode())) {
                        showToast(getString(R.string.opt_success));
                        KickhallConfig.getInstance().clearInstance();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        String returnMessage = (String) KickHallRequest.returnMessages.get(hr.getReturnCode());
                        if (!StringUtil.isNullOrEmpty(returnMessage))
                            showToast(returnMessage, hr);
                    }
                }
                break;
            case 231:
                closeProgressDialog();
                if (hr == null || hr.getStatus() != ResultCode.Succeed) {
                    showToast(getString(R.string.network_error));
                } else {
                    if ("0000".equals(hr.getReturnCode())) {
                        // Expects a string list with at least one element. Element 0 becomes the
                        // opponent id, and element 1, when present, the kicker name. For example,
                        // ["u1"] stores "u1" with an empty name.
                        List<String> ids = (List<String>) hr.getData();
                        String kicker = ids.get(0);
                        String kickerName = "";
                        if (ids.size() > 1)
                            kickerName = ids.get(1);
                        KickhallConfig.getInstance().setPkOpponentId(kicker);
                        KickhallConfig.getInstance().setKickerName(kickerName);
                        // Only the grab type opens BaseDialog; for the notice types the values are
                        // just stored.
                        if (config.getKickType() == KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL) {
                            Intent intent = new Intent(this, BaseDialog.class);
                            startActivity(intent);
                        }
                    } else {
                        String returnMessage = (String) KickHallRequest.returnMessages.get(hr.getReturnCode());
                        if (!StringUtil.isNullOrEmpty(returnMessage))
                            showToast(returnMessage, hr);
                    }
                }
                break;
            default:
                break;
        }
    }

}
