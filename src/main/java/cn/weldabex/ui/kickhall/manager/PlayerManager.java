/*
 * Singleton that drives the sing and replay flows. requestSing checks whether the lyrics file and
 * the finished accompaniment are local. If both are, it launches ChallengeActivity with a
 * SingleSongInfo stored on the application. If not, it registers itself on the shared
 * DownloadItemService and requests lyrics; download callbacks then update the wait dialog, and
 * completion issues the lyrics request again. When the service is not yet available, requestSing
 * starts it and binds it through SingServiceConnection. Per-request state such as resourceNo,
 * mContext, mRequestEvalLyrics and progress is overwritten by each new request.
 */
package cn.weldabex.ui.kickhall.manager;

import com.iflytek.ihoupkclient.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.kickhall.activity.ChallengeActivity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.download.service.DownloadHttpRequest;
import com.iflytek.download.service.DownloadItemListener;
import com.iflytek.download.service.DownloadItemService;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.entity.ConfigWrapper;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.request.LyricsRequest;
import com.iflytek.util.AppUtil;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

import java.io.File;
import java.util.List;

public class PlayerManager implements DownloadItemListener {

    private static final String TAG = "PlayerManager";
    
    /**
     * requestSing resets this to false; onDownloadCompleted requests lyrics only while it is
     * false.
     */
    boolean mHasStartSESRequest = false;
    
    /**
     * Whole-percent text shown in the wait dialog; reset to "0" at the start of each requestSing.
     */
    String progress = "0";

    private static PlayerManager mPlayerManager;

    private Context mContext;

    private LyricsRequest mRequestEvalLyrics;

    private String resourceNo;

    /**
     * Set only by showWaitDlg; onDownloading and dismissWaitDlg act on it, so showWaitDlg must run
     * before progress callbacks arrive.
     */
    BaseActivity activity;

    private PlayerManager() {
    }

    /**
     * Each failing check shows its own toast and returns false; only an available card with enough
     * free space returns true.
     */
    public static boolean checkSDCard() {
        // 检测sdcard是否可用
        boolean isSdCardOk = true;
        if (!Util.checkSDCardStatus()) {
            ToastHelper.showTextToast(ChallengeApplication.mContext,
                    ChallengeApplication.mContext.getResources().getString(R.string.error_no_sd_card));
            return false;
        } else {
            // 获取sdcard的剩余空间
            long remainSize = Util.getSdCardAvailableSize();
            // 10485760 is 10 × 1024 × 1024; less free space than this rejects the request.
            if (remainSize < 10485760L) {
                ToastHelper.showTextToast(ChallengeApplication.mContext,
                        ChallengeApplication.mContext.getResources().getString(R.string.error_less_filesize));
                return false;
            }
        }
        return isSdCardOk;
    }

    /**
     * Lazily creates the single instance under the class lock; the private constructor leaves this
     * as the only way to get one.
     */
    public static synchronized PlayerManager getInstance() {
        if (mPlayerManager == null) {
            mPlayerManager = new PlayerManager();
        }
        return mPlayerManager;
    }

    final void showWaitDlg(Context c) {
        // The cast sits outside the try, so a Context that is not a BaseActivity throws
        // ClassCastException; only failures while showing the dialog are caught.
        activity = (BaseActivity) c;
        try {
            activity.showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void appreciateNetCover(String ringId, String title, String txt, Context c, int type) {

        // On an unusable SD card the toast from checkSDCard is the only feedback, and no replay
        // request is sent.
        if (!checkSDCard())
            return;

        // 检测参数
        if (type < 4 && type > 0) {
            // Only 1, 2 and 3 are kept; for example 0 or 5 becomes the default 2.
            ChallengeApplication.mContext.appreciation_listentype = type;
        } else {
            // 如果传递的参数不合法，就使用默认值
            ChallengeApplication.mContext.appreciation_listentype = 2;
        }

        // The callback gets this manager and the context, so it can open and close the wait dialog
        // around the replay request.
        ReplayRequest r = new ReplayRequest(c, ringId, new ConfigWrapper(), title, txt,
                new WaitDlgRequestCallback(this, c));
        r.requestReplay();
    }

    public void appreciateNetCoverForReplay(String ringId, String title, String txt, Context c, CommonRequestListener l) {
        // Type 4 lies outside the range appreciateNetCover accepts, so this listen type is set
        // only through this method.
        ChallengeApplication.mContext.appreciation_listentype = 4;
        ReplayRequest r = new ReplayRequest(c, ringId, new ConfigWrapper(), title, txt, l);
        r.requestReplayWithCallback();
    }

    public void cancelSingRequest() {
        // Cancels the pending lyrics request, then every task in the download service's task list;
        // both steps are skipped when their object is null.
        if (mRequestEvalLyrics != null) {
            Logger.d(TAG, "cancelSingRequest >>>> mRequestEvalLyrics");
            mRequestEvalLyrics.cancelRequest();
        }

        if (ChallengeApplication.mDownloadItemService != null) {
            if (ChallengeApplication.mDownloadItemService.tasks != null) {
                Logger.d(TAG, "cancelSingRequest >>>> mDownloadHttpRequestList");
                List<DownloadHttpRequest> tasksCount = ChallengeApplication.mDownloadItemService.tasks;
                // 停止当前的下载动作
                for (DownloadHttpRequest mDownloadHttpRequest : tasksCount) {
                    mDownloadHttpRequest.cancel();
                }
            }

        }
    }

    public void dismissWaitDlg(Context c) {
        // Closes the dialog on the activity stored by showWaitDlg; it does nothing if no dialog
        // was ever requested.
        if (activity != null) {
            try {
                activity.closeProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 测试文件在本地是否存在，如果返回true的话就表现那个文件在本地存在并且，文件的状态是下载完成了
     */
    public boolean isConcertResourceExist(String resourceNo) {
        // Uses the mContext left by the last requestSing or requestPath call.
        DownloadInfo mDownloadItem = AppUtil.getDownloadItemByResNo(mContext, resourceNo);

        // Returns true only when a download record exists and its retryCount is exactly 4.
        return mDownloadItem != null && mDownloadItem.retryCount == 4;
    }

    public boolean isLyricExist(String resourceNo, String lyricsId) {
        try {
            // 判断歌词是否存在
            File mFile = new File(StoragePaths.sdcardDir + resourceNo + ".data");
            Log.v("PlayerManager", "文件的读取地址   = " + StoragePaths.sdcardDir + resourceNo + ".data");
            if (mFile.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDownloadCompleted(List taskList, String resNo, DownloadInfo resource) {
        Logger.d(TAG, "download mp3 onDownloadCompleted ");
        // 立刻启动SES请求
        if(!mHasStartSESRequest){
            mRequestEvalLyrics.requestLyrics();
        }
        ChallengeApplication.mDownloadItemService.removeListener(this);
    }

    @Override
    public void onDownloadError(List taskList, String resNo, DownloadInfo item) {
        // The dialog is closed first; the toast shows resNo as its text when it is non-empty, and
        // a default error string otherwise.
        dismissWaitDlg(mContext);
        if (StringUtil.isNullOrEmpty(resNo)) {
            ToastHelper.showTextToast(ChallengeApplication.mContext,
                    ChallengeApplication.mContext.getResources().getString(R.string.DOWNLOAD_DEFAULT_ERROR));
        } else {
            ToastHelper.showTextToast(ChallengeApplication.mContext, resNo);
        }
        Logger.d(TAG, "download mp3 error ");
    }

    @Override
    public void onDownloading(List taskList, DownloadInfo item) {
        // The progress is truncated, not rounded: 42.7 becomes "42", and the dialog shows the
        // download text followed by " 42%".
        progress = String.valueOf((int)item.progress);
        ((BaseActivity)activity).mWaitingProgressBar.setMessage(activity.getString(R.string.download_ringtune_progress_text)+" "+progress+"%");
        Logger.d(TAG, "download mp3 onDownloading, download progress: " + progress);
    }

    public void onDownloadItemDeleteSuccess(List taskList, DownloadInfo item) {

    }

    @Override
    public void onDownloadItemExist(DownloadInfo item) {

    }

    public void onDownloadItemIsNotExist(DownloadInfo item) {

    }

    @Override
    public void onDownloadItemPause(List taskList, DownloadInfo item) {

    }

    @Override
    public void onDownloadItemResume(List taskList, DownloadInfo item) {

    }

    @Override
    public void onDownloadItemWaiting(List dList, DownloadInfo item) {

    }

    /**
     * Stores the resource and context that isConcertResourceExist and the download callbacks read,
     * then requests lyrics with user info using the literal lyrics id "1".
     */
    public void requestPath(String resourceNo, Context mContext, CommonRequestListener sfrCB) {
        this.resourceNo = resourceNo;
        this.mContext = mContext;
        mRequestEvalLyrics = new LyricsRequest(mContext, "1", resourceNo, sfrCB);
        mRequestEvalLyrics.requestLyricsWithUserInfo();
    }

    /**
     * Set by the four-argument requestSing and used only on the direct-launch path, which clears
     * it.
     */
    private String mActivityNo = "";
   
    /**
     * When lyrics and accompaniment are both local, opens ChallengeActivity directly; otherwise
     * requests lyrics and then downloads. A started service is created asynchronously, so while
     * the download service is still null the request goes on once it is bound.
     */
    public void requestSing(String resourceNo, String lyricsId, Context mContext) {
        // Resets the per-request state, so values left by an earlier request don't affect this
        // one.
        progress = "0";
        this.mHasStartSESRequest = false;
        this.resourceNo = resourceNo;
        this.mContext = mContext;
        boolean isLyricExist = isLyricExist(resourceNo, lyricsId);
        if (isLyricExist) {
            Log.v("PlayerManager", "歌词文件存在");
        } else {
            Log.v("PlayerManager", "歌词文件不存在");
        }
        boolean isConcertResourceExist = isConcertResourceExist(resourceNo);
        if (isConcertResourceExist) {
            Log.v("PlayerManager", "伴奏文件下载完成");
        } else {
            Log.v("PlayerManager", "伴奏文件没有下载完成");
        }
        // 如果有一个没有存在，那就进行资源的重新下载
        if (ChallengeApplication.mDownloadItemService == null) {
            startService(this.mContext);
        }
        if (ChallengeApplication.mDownloadItemService != null) {
            if (isLyricExist && isConcertResourceExist) {
                // This record is present, because isConcertResourceExist just found it for the
                // same resourceNo and context.
                DownloadInfo mDownloadItem = AppUtil.getDownloadItemByResNo(this.mContext, resourceNo);
                SingleSongInfo mSingleSongInfo = new SingleSongInfo();
                mSingleSongInfo.resourceNo = resourceNo;
                mSingleSongInfo.filePath = mDownloadItem.filePath;
                mSingleSongInfo.fileName = mDownloadItem.fileName;
                mSingleSongInfo.ringId = mDownloadItem.ringId;
                mSingleSongInfo.songName = mDownloadItem.baseName;
                mSingleSongInfo.singerName = mDownloadItem.author;
                mSingleSongInfo.lyricsPath = StoragePaths.sdcardDir + resourceNo + ".data";
                mSingleSongInfo.ringName = null;
                mSingleSongInfo.lyricsId = lyricsId;
                ((ChallengeApplication) ((Activity) mContext).getApplication()).setSingleSongInfo(mSingleSongInfo);
                ((ChallengeApplication) ((Activity) mContext).getApplication()).mDownloadItem = mDownloadItem;
                Intent intent = new Intent(mContext, ChallengeActivity.class);
                intent.putExtra(IntentKeys.className, mContext.getClass().getName());

                if (!StringUtil.isNullOrEmpty(mActivityNo)) {
                    intent.putExtra(IntentKeys.activityNo, mActivityNo);
                }

                // Reorder-to-front brings an existing ChallengeActivity forward instead of
                // stacking another instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // Cleared before launching, so a later call without an activity number does not
                // reuse this one.
                mActivityNo = "";
                mContext.startActivity(intent);
            } else {
                // The listener is registered before the request starts, so download callbacks from
                // this request reach onDownloading, onDownloadError and onDownloadCompleted.
                ChallengeApplication.mDownloadItemService.addListener(this);
                // 1.首先请求歌词的信息，2.请求成功后，请求下载
                mRequestEvalLyrics = new LyricsRequest(mContext, lyricsId, resourceNo, new EvalLyricsRequestCallback(this, mContext));
                mRequestEvalLyrics.setListener(new StartChallengeListener(this, resourceNo, lyricsId, mContext));
                mRequestEvalLyrics.requestLyrics();
            }
        } else {
            // Binding goes through the application context with BIND_AUTO_CREATE;
            // SingServiceConnection carries the arguments so the request can resume once the
            // service connects.
            this.mContext.getApplicationContext().bindService(new Intent(this.mContext, DownloadItemService.class),
                    new SingServiceConnection(this, resourceNo, lyricsId, this.mContext), Context.BIND_AUTO_CREATE);
        }
    }

    public void requestSing(String resourceNo, String lyricsId, Context mContext, String activityNo) {
        // The activity number must be set before delegating, because the direct-launch path reads
        // it and then clears it.
        mActivityNo = activityNo;
        requestSing(resourceNo, lyricsId, mContext);
    }

    public void startService(Context context) {
        Intent intent = new Intent(context, DownloadItemService.class);
        context.startService(intent);
    }
}
