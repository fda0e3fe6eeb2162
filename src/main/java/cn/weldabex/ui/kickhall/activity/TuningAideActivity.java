/*
 * Tuning screen for a recorded song. It lets the user pick voice-change and reverb effects, set
 * volumes and voice offset, and play back a mix. Input comes from the temp record and play files
 * under StoragePaths.tempCadDataDir, plus an UploadItem taken from the intent. handlerSound and
 * playTuningAideWork each build a MutilSoundMgr from the chosen settings and start it, while
 * checkBias rewrites the record file shifted and sized to a given span. Playback goes through the
 * SeekManager singleton, which receives this screen's play button and is stopped on finish.
 * Position broadcasts refresh the time labels, and clicks, seek bars and player and mixer events
 * are handled by separate listener objects created with this activity.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.kickhall.manager.PlayStateListener;
import cn.weldabex.ui.kickhall.manager.SeekManager;

import com.iflytek.voicefx.MutilSoundMgr;
import com.iflytek.chang.crack.EmptyHolder;
import com.iflytek.chang.crack.VoiceType;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.upload.UploadItem;
import com.iflytek.util.CaculateMp3Time;
import com.iflytek.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TuningAideActivity extends BaseActivity {
    /**
     * 是否已合成
     */
    boolean mIsMix = false;
    /**
     * 取消Button
     */
    private Button mCancelButton = null;
    /**
     * Title
     */
    private TextView mTitleTextView = null;
    /**
     * 保存按钮
     */
    private Button mSaveButton = null;

    /**
     * 原唱变声图片按钮
     */
    private ImageView mPrimitiveChangeVoice = null;
    /**
     * 汤姆猫图片按钮
     */
    private ImageView mTomCatChangeVoice = null;
    /**
     * 小孩图片按钮
     */
    private ImageView mKidChangeVoice = null;
    /**
     * 操场图片按钮
     */
    private ImageView mPlayGroundChangeVoice = null;

    /**
     * 空混响比率效果
     */
    private ImageView mNoMixEffectMixVoice = null;
    /**
     * KTV混响效果
     */
    private ImageView mKtvEffectMixVoice = null;
    /**
     * 演唱会混响效果
     */
    private ImageView mConcertEffectMixVoice = null;
    /**
     * 操场混响效果
     */
    private ImageView mPlayGroundEffectMixVoice = null;

    /**
     * 播放暂停按钮
     */
    ImageView mPlayOrPause = null;
    /**
     * 播放进度条
     */
    SeekBar mPlaySeekBar = null;
    /**
     * 当前播放时间显示区
     */
    private TextView mTimeShowText = null;
    /**
     * 播放总时间显示区
     */
    private TextView mTimeTotalShowText = null;

    /*
     * 音频处理管理类
     */
    MutilSoundMgr mMutilSoundMgr = null;

    /**
     * 是否变声
     */
    boolean mIsChangeVoice = false;
    /**
     * 是否混响
     */
    boolean mIsMixVoice = false;
    /**
     * eCrack类型
     */
    VoiceType mEcrackType = null;
    /**
     * eCrack参数
     */
    EmptyHolder mSoundParamter = null;

    /**
     * 美化类型
     */
    int mBeautyType = 0;
    /**
     * 上传类
     */
    UploadItem mUploadItem = null;

    /**
     * 音乐控制
     */
    SeekBar mAccompanimentSeekBar = null;
    /**
     * 原唱控制
     */
    SeekBar mManVoiceSeekBar = null;

    /**
     * 人声左移
     */
    private ImageView mMoveLeftVoice = null;
    /**
     * 人声右移
     */
    private ImageView mMoveRightVoice = null;
    /**
     * 人声距离伴奏
     */
    SeekBar mMoveVoiceSeekBar = null;
    /**
     * 人声移动描述
     */
    TextView mMoveVoiceDesc = null;

    /**
     * 判断是否需要重新音频处理融合
     */
    boolean mIsNeedMixAgain = false;
    /**
     * 最后人声偏移量
     */
    int mLastVoiceAway = 1000;

    /**
     * 音量放大器
     */
    VolAmplifier mVolAmplifier = null;

    /**
     * Tab未选中时候，背景
     */
    private int[] mUnSelectFrame = { R.id.primitive_change_voice_unselect_frame, R.id.tumcat_change_voice_unselect_frame,
            R.id.kid_change_voice_unselect_frame, R.id.playground_change_voice_unselect_frame,
            R.id.null_mix_unselect_frame, R.id.ktv_mix_unselect_frame, R.id.concert_mix_unselect_frame,
            R.id.playground_mix_unselect_frame };
    /**
     * Tab选中状态，背景
     */
    private int[] mSelectFrame = { R.id.primitive_change_voice_select_frame, R.id.tumcat_change_voice_select_frame,
            R.id.kid_change_voice_select_frame, R.id.playground_change_voice_select_frame,
            R.id.null_mix_select_frame, R.id.ktv_mix_select_frame, R.id.concert_mix_select_frame,
            R.id.playground_mix_select_frame };

    /**
     * Text ids for the tabs, in the same order as mUnSelectFrame and mSelectFrame. selectTab
     * reads all three arrays with one index, so they must stay the same length and order.
     */
    private int[] mSelectTextView = { R.id.primitive_change_voice_text, R.id.tumcat_change_voice_text,
            R.id.kid_change_voice_text, R.id.playground_change_voice_text, R.id.null_mix_text, R.id.ktv_mix_text,
            R.id.concert_mix_text, R.id.playground_mix_text };

    /**
     * 停止调音
     */
    public final static int FINISH_TUNINGAIDE = 1;
    /**
     * 上传项
     */
    public static final String UPLOADITEM = "uploaditem";

    /*
     * 播放器状态监听接口
     */
    PlayStateListener mSeekPlayCallBack = new TuningPlayerCallback(this);

    /**
     * 音量拖动监听
     */
    private SeekBar.OnSeekBarChangeListener mVolumneSeekListener = new TuningSeekBarListener(this);

    /**
     * 按偏移量对齐录音数据，并截取或补齐到指定长度
     * 
     * @param startStemp
     * @param endStemp
     */
    public void checkBias(long startStemp, long endStemp) {
        // The dialog is shown before any check, so each exit below has to close it: both the early
        // return and the last line of the method do.
        showProgressDialog();
        if (mWaitingProgressBar != null) {
            mWaitingProgressBar.setMessage(getString(R.string.waitsave));
        }
        File file = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_RECORD);
        // A missing record file also reports length 0, so both cases end here with nothing
        // written.
        if (file.length() == 0) {
            closeProgressDialog();
            return;
        }
        // The copy goes to this temp file and replaces the record file only after it has been
        // written.
        File file2 = new File(StoragePaths.tempCadDataDir + "temp2.data");

        BufferedInputStream bufferedInStream = null;
        BufferedOutputStream bufferedOutStream = null;
        try {
            bufferedInStream = new BufferedInputStream(new FileInputStream(file));
            bufferedOutStream = new BufferedOutputStream(new FileOutputStream(file2));

            int currentLength = 0;
            int intStemp = (int) startStemp;
            // An odd offset is moved down to the even value below it. Because Java's remainder
            // keeps the sign, 5 becomes 4 and -3 becomes -4 (-3 % 2 is -1).
            if (intStemp % 2 != 0) {
                intStemp = intStemp - 1;
            }
            // A positive offset prepends that many zero bytes and counts them toward the target
            // length. A negative offset drops that many bytes from the start of the input instead,
            // and zero does neither.
            if (intStemp > 0) {
                bufferedOutStream.write(new byte[intStemp]);
                currentLength = intStemp;
            } else {
                bufferedInStream.skip(-intStemp);
            }
            // endStemp is the length of the whole output, padding included, not the number of
            // bytes to copy.
            int endInt = (int) endStemp;

            byte[] buffer = new byte[1024];
            int canReadLength = 0;
            while ((canReadLength = bufferedInStream.read(buffer)) != -1) {
                // The check runs after a read, so once the target is reached one more buffer is
                // read and discarded before the loop stops.
                if (currentLength >= endInt) {
                    break;
                }

                // Trace with offset 4 and end 3000: the length goes 4, then 1028, then 2052, and
                // then only 948 of the next 1024 bytes are written, reaching exactly 3000.
                int lastLength = endInt - currentLength;
                if (canReadLength > lastLength) {
                    bufferedOutStream.write(buffer, 0, lastLength);
                    currentLength = endInt;
                } else {
                    bufferedOutStream.write(buffer, 0, canReadLength);
                    currentLength += canReadLength;
                }
            }

            // A short input is padded with zeros. So unless the zero prefix alone already exceeds
            // endInt, the output ends up exactly endInt bytes long.
            if (currentLength < endInt) {
                bufferedOutStream.write(new byte[endInt - currentLength]);
            }
            bufferedOutStream.flush();

            // If nothing was written (both offset and end zero or less), the original record file
            // is kept.
            if (file2.length() > 0) {
                file.delete();
                file2.renameTo(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A failure while closing is only logged, and the progress dialog is still closed
            // below.
            try {
                if (bufferedOutStream != null) {
                    bufferedOutStream.close();
                }
                if (bufferedInStream != null) {
                    bufferedInStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        closeProgressDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Playback is stopped on every path that goes through finish, including the cancel button
        // if it calls finish.
        SeekManager.getInstance().stop();
    }

    /**
     * 处理音频合音
     * 
     * @param uploadItem
     * @param biansheng
     * @param meihua
     * @param ecrackType
     * @param soundParamter
     * @param beautyType
     * @param needFinish
     */

    public void handlerSound(UploadItem uploadItem, boolean biansheng, boolean meihua, VoiceType ecrackType,
            EmptyHolder soundParamter, int beautyType, boolean needFinish) {
        // Cleared before any of the checks, so it is false afterwards even when no mix is started.
        mIsNeedMixAgain = false;
        // The time labels go back to zero for the new mix.
        setTime(0, 0);
        showProgressDialog();
        File file = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_RECORD);
        File file2 = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_PLAY);
        // The mix needs both temp files and an upload item. If any is missing, the dialog is
        // closed and nothing else happens.
        if (file.exists() && file2.exists() && uploadItem != null) {
            long sizeOne = Util.getSdCardAvailableSize();
            // The threshold is 10 * 1024 * 1024 = 10,485,760 in the units getSdCardAvailableSize
            // returns; anything less refuses the mix with a toast.
            if (sizeOne < 10 * 1024 * 1024) {
                closeProgressDialog();
                ToastHelper.showTextToast(this, getResources().getString(R.string.no_space));
            } else {
                // A new manager replaces the field on every call. All setters run before start(),
                // so this run uses these values.
                mMutilSoundMgr = new MutilSoundMgr(uploadItem);

                mMutilSoundMgr.setVolAmplifier(mVolAmplifier);
                mMutilSoundMgr.setBeautifyType(beautyType);
                mMutilSoundMgr.setECrackType(ecrackType);

                // needFinish is not used here; it is only handed to MixProgressListener.
                mMutilSoundMgr.setIMutilSoundListener(new MixProgressListener(this, needFinish));
                mMutilSoundMgr.setBiansheng(biansheng);
                mMutilSoundMgr.setIsMeiHua(meihua);
                // On this path the progress dialog is still open when the method returns.
                mMutilSoundMgr.start();
            }
        } else {
            closeProgressDialog();
        }
    }

    /**
     * 逻辑数据初始化
     */
    public void initLogicMem() {
        // This is null when the launching intent has no UPLOADITEM extra. playTuningAideWork's mix
        // branch checks for that before mixing.
        mUploadItem = (UploadItem) getIntent().getSerializableExtra(TuningAideActivity.UPLOADITEM);
    }

    /**
     * 所有View组件初始化
     */
    public void initViewComponents() {
        // All eight effect images, the play button, the two voice-move arrows and the title
        // buttons share the single mOnClickListener.
        mPrimitiveChangeVoice = (ImageView) this.findViewById(R.id.primitive_change_voice_imageview);
        mPrimitiveChangeVoice.setOnClickListener(mOnClickListener);
        mTomCatChangeVoice = (ImageView) this.findViewById(R.id.tumcat_change_voice_imageview);
        mTomCatChangeVoice.setOnClickListener(mOnClickListener);
        mKidChangeVoice = (ImageView) this.findViewById(R.id.kid_change_voice_imageview);
        mKidChangeVoice.setOnClickListener(mOnClickListener);
        mPlayGroundChangeVoice = (ImageView) this.findViewById(R.id.playground_change_voice_imageview);
        mPlayGroundChangeVoice.setOnClickListener(mOnClickListener);

        mNoMixEffectMixVoice = (ImageView) findViewById(R.id.null_mix_imageview);
        mNoMixEffectMixVoice.setOnClickListener(mOnClickListener);
        mKtvEffectMixVoice = (ImageView) findViewById(R.id.ktv_mix_imageview);
        mKtvEffectMixVoice.setOnClickListener(mOnClickListener);
        mConcertEffectMixVoice = (ImageView) findViewById(R.id.concert_mix_imageview);
        mConcertEffectMixVoice.setOnClickListener(mOnClickListener);
        mPlayGroundEffectMixVoice = (ImageView) findViewById(R.id.playground_mix_imageview);
        mPlayGroundEffectMixVoice.setOnClickListener(mOnClickListener);

        mPlayOrPause = (ImageView) this.findViewById(R.id.play_gallery_player_play_button);
        mPlayOrPause.setOnClickListener(mOnClickListener);
        // This bar gets no listener here; it is passed to SeekManager.playUrl when playback
        // starts.
        mPlaySeekBar = (SeekBar) this.findViewById(R.id.play_gallery_player_seekbar);

        mTimeShowText = (TextView) this.findViewById(R.id.play_gallery_player_current_time);
        mTimeTotalShowText = (TextView) this.findViewById(R.id.play_gallery_player_length_time);

        // The accompaniment, recorded-voice and voice-offset bars all report to the one
        // mVolumneSeekListener.
        mAccompanimentSeekBar = (SeekBar) findViewById(R.id.playground_mix_accompany_seekbar);
        mManVoiceSeekBar = (SeekBar) findViewById(R.id.playground_mix_recorded_voice_seekbar);
        mAccompanimentSeekBar.setOnSeekBarChangeListener(mVolumneSeekListener);
        mManVoiceSeekBar.setOnSeekBarChangeListener(mVolumneSeekListener);
        mMoveLeftVoice = (ImageView) findViewById(R.id.move_left_voice);
        mMoveLeftVoice.setOnClickListener(mOnClickListener);
        mMoveRightVoice = (ImageView) findViewById(R.id.move_right_voice);
        mMoveRightVoice.setOnClickListener(mOnClickListener);
        mMoveVoiceSeekBar = (SeekBar) findViewById(R.id.move_voice_seekbar);
        mMoveVoiceSeekBar.setOnSeekBarChangeListener(mVolumneSeekListener);
        mMoveVoiceDesc = (TextView) findViewById(R.id.move_voice_desc);

        mCancelButton = (Button) findViewById(R.id.tuningaide_titlebar_cancel);
        mCancelButton.setBackgroundResource(R.drawable.titlebar_button_bg);
        mCancelButton.setText("取消");
        mCancelButton.setOnClickListener(mOnClickListener);
        mTitleTextView = (TextView) findViewById(R.id.tuningaide_titlebar_title);
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("调音");
        mSaveButton = (Button) findViewById(R.id.tuningaide_titlebar_save);
        mSaveButton.setOnClickListener(mOnClickListener);
        mSaveButton.setBackgroundResource(R.drawable.titlebar_button_bg);
        mSaveButton.setVisibility(View.VISIBLE);
        mSaveButton.setText("保存");
        // The button is handed to SeekManager here, and onDestroy hands it null, so the two calls
        // bracket the screen's lifetime.
        SeekManager.getInstance().setPlayImage(mPlayOrPause);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setFlags changes only the bits inside the mask, so this call clears
        // FLAG_FULLSCREEN.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tuningaide);
        // Views are found first, since setTime, selectTab and the listeners all use them.
        initViewComponents();
        initLogicMem();
        // The receiver and filter are field initializers, so both exist by now; onDestroy undoes
        // this registration.
        registerPlayBackBroadcast();
        // Both gains start at 10, and this one instance is passed to each MutilSoundMgr created
        // afterwards.
        mVolAmplifier = new VolAmplifier(10, 10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPlayBackBroadcast();
        // Passing null replaces the ImageView given to the singleton in initViewComponents.
        SeekManager.getInstance().setPlayImage((ImageView) null);
    }

    /**
     * 调音事件响应器
     */
    private View.OnClickListener mOnClickListener = new TuningAideClickListener(this);

    /**
     * 播放或者暂停调音台
     */
    public void playTuningAideWork() {
        // If a mix already exists, the mixed file at LOCAL_DIR plus the item's file name is
        // played. Otherwise a new mix is built from the temp files using the current effect
        // fields.
        if (mIsMix) {
            SeekManager.getInstance().playUrl(mPlaySeekBar,
                    AppDirectories.LOCAL_DIR + mUploadItem.mFileName, mSeekPlayCallBack);
            // The icon is chosen after playUrl returns: play_button if SeekManager then reports
            // playing, pause_button otherwise.
            if (SeekManager.getInstance().isPlaying()) {
                mPlayOrPause.setImageResource(R.drawable.play_button);
            } else {
                mPlayOrPause.setImageResource(R.drawable.pause_button);
            }
        } else {
            showProgressDialog();
            File file = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_RECORD);
            File file2 = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_PLAY);
            if (file.exists() && file2.exists() && mUploadItem != null) {
                long sizeOne = Util.getSdCardAvailableSize();
                if (sizeOne < 10 * 1024 * 1024) {
                    closeProgressDialog();
                    ToastHelper.showTextToast(this, getResources().getString(R.string.no_space));
                } else {
                    mMutilSoundMgr = new MutilSoundMgr(mUploadItem);
                    mMutilSoundMgr.setVolAmplifier(mVolAmplifier);
                    // Here the beautify type is fixed at 0, whereas handlerSound takes it as a
                    // parameter. The voice-change and reverb choices come from mIsChangeVoice and
                    // mIsMixVoice.
                    mMutilSoundMgr.setBeautifyType(0);
                    mMutilSoundMgr.setECrackType(mEcrackType);

                    // This run's callbacks go to TuningAideSoundListener instead of
                    // MixProgressListener.
                    mMutilSoundMgr.setIMutilSoundListener(new TuningAideSoundListener(this));
                    mMutilSoundMgr.setBiansheng(mIsChangeVoice);
                    mMutilSoundMgr.setIsMeiHua(mIsMixVoice);
                    mMutilSoundMgr.start();
                }
            } else {
                closeProgressDialog();
            }
        }
    }

    /**
     * 注册播放广播监听
     */
    public void registerPlayBackBroadcast() {
        registerReceiver(mReplayTimeBroadCastReceiver, mTimeFilter);
    }

    /**
     * 重复播放更新时间广播监听
     */
    private BroadcastReceiver mReplayTimeBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0. When position equals total, including when both are
            // missing, the labels are reset to zero right after being set.
            int position = intent.getIntExtra("position", 0);
            int total = intent.getIntExtra("total", 0);
            setTime(position, total);
            if (total == position)
                setTime(0, 0);
        }
    };

    /**
     * Only broadcasts carrying exactly this action string reach the receiver.
     */
    private IntentFilter mTimeFilter = new IntentFilter("cn.weldabex.boradcast.seekbar.update");

    /**
     * 设置时间
     * 
     * @param startTime
     * @param totalTime
     */
    public void setTime(int startTime, int totalTime) {
        // Only the current-time label is checked, but initViewComponents assigns both labels
        // together; the check covers calls made before that method runs.
        if (mTimeShowText != null) {
            String startStr = CaculateMp3Time.getMp3PlayStandardTimeFormat(startTime);
            String totalStr = CaculateMp3Time.getMp3PlayStandardTimeFormat(totalTime);
            mTimeShowText.setText(startStr);
            mTimeTotalShowText.setText(totalStr);
        }
    }

    /**
     * 切换选项卡的选中背景和文字颜色
     * 
     * @param selectFrame
     * @param unSelectFrame
     */
    public void selectTab(int selectFrame, int unSelectFrame) {
        // Example: passing ktv_mix_select_frame and ktv_mix_unselect_frame shows the KTV selected
        // frame and hides its unselected one. It darkens only the KTV text, shows the other seven
        // unselected frames and hides the other seven selected frames.
        findViewById(selectFrame).setVisibility(View.VISIBLE);
        // 只显示被挑中的，其他的都不显示
        findViewById(unSelectFrame).setVisibility(View.INVISIBLE);
        // Voice-change and reverb tabs form one group of eight here, so choosing any tab resets
        // all the others, whichever row they are in.
        for (int i = 0; i < mUnSelectFrame.length; ++i) {
            if (mUnSelectFrame[i] != unSelectFrame) {
                findViewById(mUnSelectFrame[i]).setVisibility(View.VISIBLE);
                TextView textView = (TextView) findViewById(mSelectTextView[i]);
                // still keep light color
                textView.setTextColor(Color.parseColor("#c99e85"));
            } else {
                // be set dark color
                TextView textView = (TextView) findViewById(mSelectTextView[i]);
                textView.setTextColor(Color.parseColor("#ff9a55"));
            }
        }
        // The chosen selected frame is skipped here because it was made visible above.
        for (int i = 0; i < mSelectFrame.length; ++i) {
            if (mSelectFrame[i] != selectFrame) {
                findViewById(mSelectFrame[i]).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 注销播放广播监听
     */
    public void unregisterPlayBackBroadcast() {
        // This must pair with the registration in onCreate, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(mReplayTimeBroadCastReceiver);
    }
}
