/*
 * Runs the app upgrade. requestVersion posts an encrypted version-check request behind a wait
 * dialog, and completeRequest parses the reply into a CheckVersionResult and hands it to update,
 * which either toasts that the version is current or builds an ask dialog. Confirming that dialog
 * calls startDownload, which checks external storage, uses a DownloadDlg to save the apk at
 * mApkPath and then opens the package installer. Outcomes go to an OnUpdateEvent: the listener
 * from setOnUpdateEvent if set, otherwise a handler chosen from the need-update flag. mUpdateInfo
 * must have been set by update before startDownload or getEvent run.
 */
package com.iflytek.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.iflytek.challenge.control.OnTimeoutListener;
import com.iflytek.challenge.control.TimeoutDialog;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.control.dialog.AskDialog;
import com.iflytek.control.dialog.AskDialogListener;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.xml.DownFromRequestXml;
import com.iflytek.http.request.xml.VersionUpdateXml;
import com.iflytek.ihou.app.App;
import com.iflytek.util.DesManager;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.UUID;
import com.iflytek.ihoupkclient.R;

public class UpdateMgr implements DialogInterface.OnCancelListener,
        OnTimeoutListener, HttpRequestListener {

    Context mContext = null;
    /**
     * Overwritten in the constructor by generateApkPath before any use.
     */
    String mApkPath = "/sdcard/iHouPkClient.apk";
    private CheckVersionResult mUpdateInfo = null;
    private boolean mShowDownloadDlg;
    private OnUpdateEvent mUpdateListener = null;

    private TimeoutDialog mWaitDlg = null;
    private AskDialog mAskDlg = null;
    /**
     * Lets update show its ask dialog automatically once; cleared after showing, so later updates
     * only build the dialog until setToShowAskDlg(true) is called.
     */
    private boolean mIsToShow = true;
    /**
     * Reset by each update that builds an ask dialog and set once it is shown, so showUpdateAskDlg
     * shows the same dialog at most once.
     */
    private boolean mHasShow = false;
    /**
     * When set, replaces the server's description as the ask dialog's message.
     */
    private String mUpdateInfoStr;
    protected PostRequest mVersionUpdateInfoRequest;

    public UpdateMgr(Context context, String aDownloadVersion,
                     String aNeedForceUpdate) {
        mContext = context;
        generateApkPath(aDownloadVersion, aNeedForceUpdate);
    }

    /**
     * Returns 1 for mounted read-write, 2 for shared, and 3 for every other state, including
     * read-only.
     */
    private int checkSdState() {

        // 其中可用的几个状态如下：
        // MEDIA_MOUNTED：表示外部存储介质准备好了，可以读写
        // MEDIA_SHARED：外部存储介质正处于共享的状态
        // MEDIA_UNKNOWN：外部存储介质不存在，或者SD卡的状态未知
        // MEDIA_MOUNTED_READ_ONLY：外部存储介质准备好了，但是只能读
        String sdcardStatus = Environment.getExternalStorageState();

        MusicLog.printLog("upgrade", "sdcardStatus>>>>>" + sdcardStatus);
        if (sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
            return 1;
        } else if (sdcardStatus.equals(Environment.MEDIA_SHARED)) {
            return 2;
        } else {
            return 3;
        }
    }

    private void dismissWaitDlg() {
        if (mWaitDlg != null) {
            mWaitDlg.dismiss();
            mWaitDlg = null;
        }
    }

    final void exit() {
        // Kills this process; System.exit only runs if the kill has not already ended it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * generateApkPath
     *
     * @param serverVer
     * @param needFoceUpdate
     */
    private void generateApkPath(String serverVer, String needFoceUpdate) {

        // The last path segment of the version string names the file, so "v/2.1" gives
        // "/sdcard/2.1.apk", and a null version gives "/sdcard/null.apk".
        mApkPath = "/sdcard/" + new File(String.valueOf(serverVer)).getName() + ".apk";
    }

    /**
     * getEvent 0 不需要更新 1 提示更新 2 强制更新
     */
    final OnUpdateEvent getEvent() {
        // A listener set through setOnUpdateEvent always wins. Otherwise flag 1 gets the advice
        // handler, flag 2 the force handler, and 0, 3 or any other number the do-nothing base
        // class. A non-numeric flag makes Integer.valueOf throw NumberFormatException.
        OnUpdateEvent result = new OnUpdateEvent();

        if (mUpdateListener != null) {
            result = mUpdateListener;
        } else {
            int flag = Integer.valueOf(mUpdateInfo.getNeedUpdate());
            switch (flag) {
                case 0:
                    break;
                case 1:
                    result = new onAdviceUpdateEvent();
                    break;
                case 2:
                    result = new onForceUpdateEvent();
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    /**
     * install the downloaded apk file
     */
    final void installApk(String aUrl) {
        // Opens the file at mApkPath with the package-archive MIME type so the system installer
        // handles it; NEW_TASK lets a non-Activity context start it.
        File file = new File(mApkPath);

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    private void showWaitDlg() {
        // Cancel and timeout callbacks come back to this object; dismissWaitDlg closes the dialog
        // when the request completes, fails or is cancelled.
        mWaitDlg = new TimeoutDialog(mContext);
        mWaitDlg.setOnCancelListener(this);
        mWaitDlg.setTimeoutListener(this);
        mWaitDlg.show();
    }

    final void startDownload() {
        // Only the mounted state starts a download; the shared and other states show a toast and
        // call the failure handler at once.
        if (checkSdState() == 1) {
            final DownloadDlg dlg = new DownloadDlg(mContext,
                    mContext.getString(R.string.down_load_msg), mContext.getString(R.string.nowdown),
                    Integer.valueOf(mUpdateInfo.getNeedUpdate()));
            dlg.start(mUpdateInfo.getDownloadUrl(), mApkPath, mShowDownloadDlg);
            dlg.setListener(new DownloadDlg.DownloadDlgListener() {
                @Override
                public void onDownloadComplete() {
                    // Installs first and then notifies the handler; with the force handler this
                    // ends the process right after the installer is launched.
                    installApk(mApkPath);
                    getEvent().onInstallApk();
                }

                @Override
                public void onDownloadCancel() {
                    MusicLog.printLog("upgrade", "onDownloadCancel()>>>>");
                    getEvent().onCancelUpdate();
                }

                @Override
                public void onDownloadError() {
                    MusicLog.printLog("upgrade", "onDownloadError()>>>>");
                    // DownloadDlg leaves its dialog open on errors, so it is closed here before
                    // the failure handler runs.
                    dlg.dismissDlg();
                    getEvent().onDownloadFailEvent();
                }
            });
        } else if (checkSdState() == 2) {

            // 由于外部储存介质处于共享状态
            Toast.makeText(mContext,
                    mContext.getResources().getString(R.string.download_fail_sd_shared), Toast.LENGTH_LONG)
                    .show();
            getEvent().onDownloadFailEvent();
        } else {

            // 由于未知错误而导致SD器不可使用
            Toast.makeText(mContext,
                    mContext.getResources().getString(R.string.download_fail_sd_other),
                    Toast.LENGTH_LONG).show();
            getEvent().onDownloadFailEvent();
        }
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest aRequest) {
        // Requests are matched by identity against the one stored in requestVersionUpdateInfo.
        if (aRequest == mVersionUpdateInfoRequest) {
            dismissWaitDlg();
        }
    }

    @Override
    public void completeRequest(BaseHttpRequest aRequest,
                                ByteArrayOutputStream resContent) {
        // The wait dialog closes for any completed request, but only the version request's body is
        // parsed; isShow true means the progress dialog will show once the user confirms.
        dismissWaitDlg();
        if (aRequest == mVersionUpdateInfoRequest) {
            VersionUpdateXml appInfo = new VersionUpdateXml(resContent);
            CheckVersionResult result = appInfo.getResult();
            update(result, true);
        }
    }

    public void dismissAskDlg() {
        if (mAskDlg != null) {
            mAskDlg.dismiss();
            mAskDlg = null;
        }
    }

    public boolean isShowUpdateDlg() {
        return mHasShow;
    }

    @Override
    public void onCancel(DialogInterface arg0) {

    }

    @Override
    public void onTimeout(TimeoutDialog aDialog, int aTimeout) {
        MusicLog.printLog("upgrade", "onTimeout>>>" + aTimeout);
    }

    @Override
    public void requestError(BaseHttpRequest aRequest, String aErroInfo) {
        if (aRequest == mVersionUpdateInfoRequest) {
            dismissWaitDlg();
            Toast.makeText(mContext,
                    mContext.getResources().getString(R.string.update_server_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void requestVersion() {
        requestVersionUpdateInfo();
    }

    protected void requestVersionUpdateInfo() {

        showWaitDlg();
        DownFromRequestXml xml = new DownFromRequestXml("01010101");
        long timestamp = App.getCurrentTimeMills();
        // The nonce is a random UUID without dashes, 32 hex characters. The XML built with it and
        // the timestamp is encrypted by DesManager into the key carried in the update URL, and the
        // same timestamp and nonce are appended as query parameters.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        ByteArrayOutputStream reqEntrty = xml.toXml(timestamp, nonce);
        byte[] buffer = reqEntrty.toByteArray();
        String key = DesManager.DesManagerApp().desEncrypt(buffer);
        try {
            // Closed only after its bytes have been copied out for encryption.
            reqEntrty.close();
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
        String url = ApiUrls.getUpdateUrl(key);
        url = url + "&timestamp=" + timestamp + "&nonce=" + nonce;
        mVersionUpdateInfoRequest = new PostRequest(url,
                DesManager.DesManagerApp().getEncryptByteArrayOutputStream(), false);
        mVersionUpdateInfoRequest.setListener(this);
        mVersionUpdateInfoRequest.startRequest();
    }

    public void setOnUpdateEvent(OnUpdateEvent aListener) {
        mUpdateListener = aListener;
    }

    /**
     * true lets the next update show its ask dialog automatically when the context is an Activity
     * that is not finishing.
     */
    public void setToShowAskDlg(boolean isToast) {
        mIsToShow = isToast;
    }

    public void setUpdateInfo(String updataInfo) {
        mUpdateInfoStr = updataInfo;
    }

    /**
     * Does nothing until update has built an ask dialog, and shows each built dialog at most once.
     */
    public void showUpdateAskDlg() {

        if (!mHasShow) {
            if (mAskDlg != null) {
                mAskDlg.show();
                mHasShow = true;
            }
        }
    }

    @Override
    public void startHttpRequest(BaseHttpRequest aRequest, String aRequestID) {
    }

    public void update(CheckVersionResult aUpdateInfo, boolean isShow) {
        if (aUpdateInfo != null) {
            // Flag "0", which is also what a blank flag reads as, only shows a toast: the server's
            // description if it is non-empty, otherwise a stock up-to-date message. mUpdateInfo is
            // left unchanged.
            if ("0".equalsIgnoreCase(aUpdateInfo.getNeedUpdate())) {
                if (aUpdateInfo.getUpdateInfo() != null
                        && !"".equals(aUpdateInfo.getUpdateInfo())) {

                    Toast.makeText(mContext, aUpdateInfo.getUpdateInfo(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext,
                            mContext.getResources().getString(R.string.is_new_version), Toast.LENGTH_SHORT)
                            .show();
                }

            } else {
                // Stored for startDownload and getEvent, which read the URL and flag from it after
                // the user confirms.
                mUpdateInfo = aUpdateInfo;
                MusicLog.printLog("upgrade", "mUpdateInfo>>>" + mUpdateInfo.mDownloadUrl);
                mShowDownloadDlg = isShow;
                mHasShow = false;

                mAskDlg = new AskDialog(mContext,
                        mContext.getString(R.string.update_ask), aUpdateInfo.getUpdateInfo());
                if (mUpdateInfoStr != null) {
                    mAskDlg.setMessage(mUpdateInfoStr);
                }

                mAskDlg.setListener(new AskDialogListener() {

                    @Override
                    public void onAskDialogCancel() {
                        getEvent().onCancelUpdate();
                    }

                    @Override
                    public void onAskDialogConfirm() {
                        startDownload();
                    }

                });

                // Shows at once only when allowed and the context is an unfinished Activity;
                // otherwise the dialog waits for showUpdateAskDlg, and the flag switch below takes
                // no action in any case.
                if (mIsToShow && mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    if (!activity.isFinishing()) {
                        mAskDlg.show();
                        mHasShow = true;
                        mIsToShow = false;
                    }
                } else {
                    switch (Integer.valueOf(mUpdateInfo.getNeedUpdate())) {
                        case NeedUpdate.NOTNEED:
                            break;
                        case NeedUpdate.BACKSTAGEUPDATE:
                            break;
                        case NeedUpdate.FORCEUPDATE:
                        case NeedUpdate.USESELECT:
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Values of the need-update flag; getEvent acts only on 1 and 2.
     */
    public class NeedUpdate {
        // 0 不需要更新 1 用户选择更新 2 强制更新 3 后台更新
        public static final int NOTNEED = 0;
        public static final int FORCEUPDATE = 2;
        public static final int USESELECT = 1;
        public static final int BACKSTAGEUPDATE = 3;
    }

    /**
     * Do-nothing default handler; subclass it and pass it to setOnUpdateEvent to react to cancel,
     * failure and install.
     */
    public static class OnUpdateEvent {

        public void onCancelUpdate() {
        }

        public void onDownloadFailEvent() {
        }

        public void onInstallApk() {
        }
    }

    /**
     * Used for flag 1: logs each event and shows a toast on download failure, leaving the app
     * running.
     */
    public class onAdviceUpdateEvent extends OnUpdateEvent {

        @Override
        public void onCancelUpdate() {
            MusicLog.printLog("upgrade", "onCancelUpdate>>>");
            super.onCancelUpdate();

        }

        @Override
        public void onDownloadFailEvent() {
            MusicLog.printLog("upgrade", "onDownloadFailEvent>>>");
            Toast.makeText(mContext,
                    mContext.getString(R.string.UpdateFailed), Toast.LENGTH_SHORT)
                    .show();
            super.onDownloadFailEvent();
        }

        @Override
        public void onInstallApk() {
            MusicLog.printLog("upgrade", "onInstallApk>>>");
            super.onInstallApk();
        }

    }

    /**
     * Used for flag 2: every outcome ends the process, at once on cancel or install and two
     * seconds later on failure.
     */
    public class onForceUpdateEvent extends OnUpdateEvent {

        @Override
        public void onCancelUpdate() {
            exit();
        }

        @Override
        public void onDownloadFailEvent() {
            // Casts the context to Activity, so this path needs an Activity context; the exit runs
            // on a separate thread after 2000 ms, letting the toast appear before the process
            // ends.
            ToastHelper.showTextToastOnUi((Activity) mContext,
                    mContext.getString(R.string.download_error));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        MusicLog.printLog("iHouPkClient", e);
                    }
                    exit();

                }
            }).start();
        }

        @Override
        public void onInstallApk() {
            exit();
        }

    }
}
