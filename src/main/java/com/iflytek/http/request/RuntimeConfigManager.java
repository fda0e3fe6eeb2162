/*
 * Fetches the runtime service configuration over HTTP, keeps the one successful result, and
 * spreads its fields into App globals, RunConfig properties and ChallengePrefs. requestConfig
 * starts the request with this object as HttpRequestListener. completeRequest parses the reply,
 * and on success may switch the web service address and request again before notifying the
 * registered RuntimeConfigCallback listeners. Failures reach the same listeners; the built-in
 * retryListener, added by requestConfigIfIdle, either retries silently or shows a confirm dialog.
 * The shared flags config, requesting and addressChanged decide whether a new request may start,
 * and handleUpdateResponse separately launches forced or advised app updates.
 */
package com.iflytek.http.request;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.logic.pk.PkRoomInfoRequest;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.challenge.control.ConfirmCallback;
import com.iflytek.challenge.control.ConfirmDialog;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.request.json.ConfigResponse;
import com.iflytek.http.request.xml.ConfigEntity;
import com.iflytek.http.request.xml.DownloadRequest;
import com.iflytek.http.request.xml.ServiceConfig;
import com.iflytek.http.RequestFactory;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihoupkclient.SplashActivity;
import com.iflytek.pushmessage.BackGroundService;
import com.iflytek.upgrade.CheckVersionResult;
import com.iflytek.upgrade.UpdateMgr;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Used through the getInstance singleton; the context given to setContext must be set before
 * requesting, since prefs, dialogs and Activity casts all read it.
 */
public class RuntimeConfigManager implements HttpRequestListener {

    /**
     * Created on the first getInstance call.
     */
    private static RuntimeConfigManager instance = null;
    /**
     * Set when an error reply carries a time value after "|", and cleared by retryListener when it
     * uses the flag to retry once without asking the user.
     */
    boolean timeSyncNeeded = false;
    /**
     * Written from outside through setSwitchState; while it is SWITCHING, retryListener waits
     * before acting.
     */
    SwitchState switchState = SwitchState.NOT_SWITCH;
    Context context;
    /**
     * The one accepted configuration; while non-null, completeRequest ignores further replies and
     * requestConfigIfIdle starts nothing.
     */
    private ServiceConfig config;
    /**
     * Holds RuntimeConfigCallback objects; every notification loop casts each element to that
     * type.
     */
    private ArrayList listeners = new ArrayList();
    /**
     * True from requestConfig or startHttpRequest until a reply, cancel or error clears it.
     */
    private boolean requesting;
    /**
     * Address stored before the latest switch, kept with its trailing '#' so requestError can roll
     * back to it; nulled after one rollback.
     */
    private String webServiceAddress;
    /**
     * Set once a switch has happened; no method in this class clears it, so later replies never
     * switch again.
     */
    private boolean addressChanged;
    /**
     * When false, completeRequest skips the five RunConfig property updates.
     */
    private boolean updateCheckEnabled = true;
    /**
     * Set by either update path; no method in this class clears it.
     */
    private boolean upgradeInProgress;
    /**
     * Last dialog built by retryListener, read by isUpdateDialogShowing.
     */
    ConfirmDialog dialog;
    AdviceUpdateCallback adviceCallback;
    /**
     * Failure handler that requestConfigIfIdle registers; its other three callbacks do nothing.
     */
    private RuntimeConfigCallback retryListener = new RuntimeConfigCallback() {
        @Override
        public void onConfigReceived(ServiceConfig config) {
        }

        @Override
        public void onRequestCancelled() {

        }

        @Override
        public void onRequestError() {
            try {
                RuntimeConfigManager configManager = RuntimeConfigManager
                        .getInstance();
                // Locking the singleton makes concurrent error callbacks run one at a time.
                synchronized(configManager) {
                    int count = 0;
                    // 等待切换结束，最多等待 10 次
                    while (switchState == SwitchState.SWITCHING && count < 10) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                        }
                        count++;
                    }

                    // On the splash screen an error that carried a time value gets one silent
                    // retry; the flag is cleared first, so a second failure falls through to the
                    // dialog.
                    if (timeSyncNeeded && context instanceof SplashActivity) {
                        timeSyncNeeded = false;

                        if (adviceCallback != null)
                            adviceCallback.onRetryRequestConfig();

                        requestConfigIfIdle();
                    } else {
                        // Both texts come from resource ids through getString; the dialog is built
                        // for any context but shown only when the context is SplashActivity.
                        dialog = new ConfirmDialog(context,
                                context.getString(2131296257),
                                context.getString(2131296260), 1);
                        dialog.setCallback(new ConfirmCallback() {

                            @Override
                            public void onConfirm() {
                                if (adviceCallback != null)
                                    adviceCallback.onRetryRequestConfig();

                                // requestConfigIfIdle starts a request only when no config is held
                                // and nothing is in flight.
                                requestConfigIfIdle();
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling ends the app: Util.killMe runs and the context, which
                                // must be an Activity here, is finished.
                                Util.killMe();
                                ((Activity) context).finish();
                            }
                        });
                        if (context instanceof SplashActivity) dialog.show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRequestStarted() {

        }
    };

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSwitchState(SwitchState switchState) {
        this.switchState = switchState;
    }

    public void addListener(RuntimeConfigCallback listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void setCallback(AdviceUpdateCallback callback) {
        this.adviceCallback = callback;
    }

    /**
     * Reads the update mode from deviceId: 1 starts a forced update, 2 an advised one, and an
     * empty, missing or non-numeric value stays 0 and does nothing. Example: "2" parses to 2 and
     * goes to handleAdviceUpdate.
     */
    public void handleUpdateResponse(ServiceConfig versionConfig) {
        if (versionConfig != null) {
            int force = 0;
            if (versionConfig.deviceId != null && !versionConfig.deviceId.equals("")) {
                try {
                    force = Integer.parseInt(versionConfig.deviceId);
                } catch (Exception ex) {

                }
            }
            switch (force) {
                case 1:
                    handleForcedUpdate(versionConfig);
                    break;
                case 2:
                    handleAdviceUpdate(versionConfig);
                    break;
                default:
                    break;
            }
        }
    }

    public void setUpdateCheckEnabled(boolean enabled) {
        this.updateCheckEnabled = enabled;
    }

    /**
     * Splits on any character of delim; StringTokenizer drops empty tokens, so "8005||42" with "|"
     * gives two entries, "8005" and "42".
     */
    public String[] splitString(String sourceStr, String delim) {
        StringTokenizer st = new StringTokenizer(sourceStr, delim);
        String[] array = new String[st.countTokens()];
        int i = 0;

        while (st.hasMoreTokens()) {
            array[i] = new String();
            array[i] = st.nextToken();
            i++;
        }
        return array;
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    public void removeListener(RuntimeConfigCallback listener) {
        this.listeners.remove(listener);
    }

    public boolean hasConfig() {
        return this.config != null;
    }

    /**
     * Replaces every listener, retryListener included, with the given one, then requests whatever
     * the current state; always returns true.
     */
    public boolean requestConfigWithListener(RuntimeConfigCallback listener) {
        this.listeners.clear();
        this.listeners.add(listener);
        requestConfig();
        return true;
    }

    /**
     * Clears requesting so a later requestConfigIfIdle may start, then tells each listener of the
     * cancel.
     */
    @Override
    public void cancelHttpRequest(BaseHttpRequest httpRequest) {
        this.requesting = false;

        Iterator itr = this.listeners.iterator();

        while (itr.hasNext()) {
            RuntimeConfigCallback callback = (RuntimeConfigCallback) itr.next();
            callback.onRequestCancelled();
        }
    }

    /**
     * 完成请求，取得response entity
     */
    @Override
    public void completeRequest(BaseHttpRequest httpRequest,
            ByteArrayOutputStream os) {
        Log.v("asmith", os.toString());
        // While a config is held the reply is dropped, so only the first successful reply after a
        // reset takes effect.
        if (!this.hasConfig()) {
            ConfigResponse response = new ConfigResponse(os.toString());
            Log.v("runtime", os.toString());
            this.config = response.config;
            this.requesting = false;
            // Any code other than "0000" is an error; a code holding both "8005" and "|" also
            // carries a time value.
            if (!this.config.mReturnCode.equalsIgnoreCase("0000")) {
                if (this.config.mReturnCode.contains("8005")
                        && this.config.mReturnCode.contains("|")) {
                    // Example: code "8005|5000" yields "5000", and App.mTimeDifference becomes
                    // 5000 minus the local current time in milliseconds.
                    String mTime = splitString(this.config.mReturnCode, "|")[1];
                    App.mTimeDifference = Long.valueOf(mTime)
                            - System.currentTimeMillis();

                    timeSyncNeeded = true;
                }

                // Dropping the config makes hasConfig false so the retry path can request again.
                this.config = null;
                Iterator itr = this.listeners.iterator();

                while (itr.hasNext()) {
                    ((RuntimeConfigCallback) itr.next()).onRequestError();
                }
            } else {
                updateConfigEntity(this.config);
                ChallengePrefs.getInstance(this.context).setPushTime(this.config.timeoutSeconds);

                // Inside BackGroundService only the user id is saved; this branch neither fills
                // App globals nor notifies listeners.
                if (this.context instanceof BackGroundService) {
                    ChallengePrefs.getInstance(this.context).setUserId(this.config.sessionId);
                } else {

                    // 获得评论开关标识
                    App.setCommentSwitch(this.config.flag);
                    App.setProductNo(this.config.secret);
                    // 获得区号
                    App.setDistrictID(this.config.serverHost);
                    // 获得开始时间
                    App.setBeginTime(this.config.serverPath);
                    // 获得结束时间
                    App.setEndTime(this.config.proxyHost);
                    // 获得地址
                    App.setUrl(this.config.proxyPort);
                    // 获得需要替换的域名
                    App.setDomainDics(this.config.headers);
                    // 获得需要替换的域名（wap）
                    App.setWapDomainDics(this.config.params);
                    //获得ordered product定制
                    App.setOrderedProduct(this.config.entries);
                    //获得试唱开关
                    App.setTrySwitch(this.config.level);

                    // ImageFetcher gets the replacement switch and the domain table just stored in
                    // App.
                    ImageFetcher.setCanReplaceUrl(Util.isNeedRepalceUrl());
                    ImageFetcher.setDomainDics(App.getDomainDics());

                    // 地址尚未切换过时，若服务端下发了新地址则切换并重新请求
                    if (!this.addressChanged) {
                        // A true result means a fresh request already started with config cleared,
                        // so this reply stops here and listeners hear only after the next reply.
                        if (updateWebServiceAddress(this.config)) {
                            return;
                        }
                    }

                    // Copies the saved phone number into the shared ConfigEntity before the
                    // websocket connects.
                    App.getApp(this.context).getConfigEntity().mPhoneNo = ChallengePrefs.getInstance(this.context).getPhoneNo();
                    PkManager.getInstance().connectWebsocket();

                    updateUid(this.config);

                    if (updateCheckEnabled) {
                        updateUsePropUrl(this.config);

                        updateUserPhoto(this.config);

                        updatePropUsedTip(this.config);

                        updateSongProgNo(this.config);

                        updateLyricsUrl(this.config);

                    } else {
                        Logger.d("RuntimeConfigInvoker", "completeRequest >>>> 不检查更新");
                    }


                    // Listeners hear of the config only after every global and property above is
                    // written.
                    Iterator itr = this.listeners.iterator();

                    while (itr.hasNext()) {
                        ((RuntimeConfigCallback) itr.next()).onConfigReceived(this.config);
                    }

                    // Runs after the listeners, using the application context from
                    // ChallengeApplication rather than this.context.
                    checkNativeVersion(this.config);


                }
            }
        }
    }

    /**
     * Decides whether to reload PK room info: if the stored app version matches the installed one,
     * a request goes out only when the stored room version differs from config.note; otherwise the
     * new version is saved and the request is always sent.
     */
    private void checkNativeVersion(ServiceConfig config) {
        String nativeVersion = Util.getNativeVersion(ChallengeApplication.getContext());
        if (ChallengePrefs.getInstance(ChallengeApplication.getContext()).getVersion().equalsIgnoreCase(nativeVersion)) {
            if (config != null && config.mReturnCode != null && config.mReturnCode.equals("0000")) {
                String roomVersion = ChallengePrefs.getInstance(ChallengeApplication.getContext()).getRoomVersion();
                if (!roomVersion.equals(config.note)) {
                    new PkRoomInfoRequest(null,ChallengeApplication.getContext()).sendRequest();
                    Logger.d("RuntimeConfigInvoker", "version is not same, reInitRoom");
                }
            }
        } else {
            ChallengePrefs.getInstance(ChallengeApplication.getContext()).setVersion(nativeVersion);
            new PkRoomInfoRequest(null,ChallengeApplication.getContext()).sendRequest();
        }
    }

    /**
     * Saves sdkVersion as "lyrics_url" only when it is non-empty and differs from the stored
     * value; null or empty keeps the old value.
     */
    private void updateLyricsUrl(ServiceConfig config) {
        if (config != null && config.sdkVersion != null && !"".equals(config.sdkVersion)) {
            String lyricsUrl = RunConfig.getInstance(this.context).getLyricsUrl();
            if (!config.sdkVersion.equals(lyricsUrl)) {
                RunConfig.getInstance(this.context).setProperty("lyrics_url", config.sdkVersion);
            }
        }
    }

    /**
     * Same rule for sessionId into the "uid" property.
     */
    private void updateUid(ServiceConfig config) {
        if (config != null && config.sessionId != null && !"".equals(config.sessionId)) {
            String uid = RunConfig.getInstance(this.context).getUid();
            if (!config.sessionId.equals(uid)) {
                RunConfig.getInstance(this.context).setProperty("uid", config.sessionId);
            }
        }
    }

    /**
     * Stored addresses end with '#', so appId is compared with '#' appended. Example: appId "abc"
     * against stored "abc#" returns false; against "xyz#" it saves "abc#", sets App to "abc" and
     * restarts the request, leaving "xyz#" in webServiceAddress for rollback.
     */
    private boolean updateWebServiceAddress(ServiceConfig config) {
        if (config.mReturnCode == null ||!config.mReturnCode.equals("0000"))
            return false;

        this.webServiceAddress = RunConfig.getInstance(this.context).getWebserviceAddress();
        if (config.appId != null && !"".equals(config.appId) &&
            !this.webServiceAddress.equals(config.appId + "#")) {
            RunConfig.getInstance(this.context).setProperty("webservice_address",
                    config.appId + "#");
            App.setWebServiceAddress(config.appId);
            // Clearing config and requesting is what lets requestConfigIfIdle pass its idle check.
            this.config = null;
            this.requesting = false;
            this.addressChanged = true;
            requestConfigIfIdle();
            return true;
        }

        return false;
    }

    /**
     * This and the next three methods write one RunConfig property only when the reply succeeded
     * and the new value is non-empty and differs from the stored one; here screenSize goes to
     * "useprop_url".
     */
    private void updateUsePropUrl(ServiceConfig config) {
        if (config != null && config.mReturnCode != null &&
            config.mReturnCode.equals("0000")) {

            String useProp = RunConfig.getInstance(this.context).getUsePropUrl();
            if (config.screenSize != null && !"".equals(config.screenSize)
                    && !useProp.equals(config.screenSize)) {
                RunConfig.getInstance(this.context).setProperty("useprop_url",
                        config.screenSize);
            }
        }
    }

    /**
     * prefix goes to "userphoto" under the same rule.
     */
    private void updateUserPhoto(ServiceConfig config) {
        if (config != null && config.mReturnCode != null &&
            config.mReturnCode.equals("0000")) {

            String userPhotoUrl = RunConfig.getInstance(this.context).getUserPhoto();
            if (config.prefix != null && !"".equals(config.prefix)
                    && !userPhotoUrl.equals(config.prefix)) {
                RunConfig.getInstance(this.context).setProperty("userphoto",
                        config.prefix);
            }
        }
    }

    /**
     * separator goes to "propusedtip" under the same rule.
     */
    private void updatePropUsedTip(ServiceConfig config) {
        if (config != null && config.mReturnCode != null &&
            config.mReturnCode.equals("0000")) {

            String propUsedTip = RunConfig.getInstance(this.context)
                    .getPropUsedTip();

            if (!StringUtil.isNullOrEmpty(config.separator)
                    && !propUsedTip.equals(config.separator)) {
                RunConfig.getInstance(this.context).setProperty("propusedtip",
                        config.separator);
            }
        }
    }

    /**
     * timeZone goes to "songprogno" under the same rule.
     */
    private void updateSongProgNo(ServiceConfig config) {
        if (config != null && config.mReturnCode != null &&
            config.mReturnCode.equals("0000")) {

            String songProgNo = RunConfig.getInstance(this.context).getSongProgNo();

            if (!StringUtil.isNullOrEmpty(config.timeZone)
                    && !songProgNo.equals(config.timeZone)) {
                RunConfig.getInstance(this.context).setProperty("songprogno",
                        config.timeZone);
            }

        }
    }

    /**
     * Copies token into mSid and sessionId into mUid of the shared ConfigEntity; a null field
     * leaves the old value.
     */
    private void updateConfigEntity(ServiceConfig config) {
        if (config != null) {
            //更新配置
            ConfigEntity entity = ChallengeApplication.getApp()
                    .getConfigEntity();
            if (config.token != null) {
                entity.mSid = config.token;
            }
            if (config.sessionId != null) {
                entity.mUid = config.sessionId;
            }
        }
    }

    /**
     * Besides starting the update, listens for its outcome: install, cancel and download failure
     * each call onCancelAdviceUpdate, and failure first shows a short toast on the UI thread,
     * which needs context to be an Activity.
     */
    private void handleForcedUpdate(ServiceConfig config) {

        /** 强制更新 */
        upgradeInProgress = true;

        UpdateMgr update = startUpdate(config);
        update.setOnUpdateEvent(new UpdateMgr.OnUpdateEvent() {
            @Override
            public void onInstallApk() {
                if (adviceCallback != null)
                    adviceCallback.onCancelAdviceUpdate();
            }

            @Override
            public void onCancelUpdate() {
                if (adviceCallback != null)
                    adviceCallback.onCancelAdviceUpdate();
            }

            @Override
            public void onDownloadFailEvent() {

                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(context,
                                    context.getString(2131296410), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                if (adviceCallback != null)
                    adviceCallback.onCancelAdviceUpdate();
            }
        });

    }

    /**
     * Unlike the forced path, no event handler is attached, so adviceCallback hears nothing from
     * this update.
     */
    private void handleAdviceUpdate(ServiceConfig config) {
        upgradeInProgress = true;

        /** 建议更新 */
        startUpdate(config);
    }

    /**
     * Maps config fields into the update request: userName as download URL, deviceId as the
     * need-update flag, imei as update info and password as version; the title comes from a
     * resource id, and asking the user is switched on before update starts.
     */
    private UpdateMgr startUpdate(ServiceConfig config) {
        CheckVersionResult mCheckVersionResult = new CheckVersionResult();
        mCheckVersionResult.setDownloadUrl(config.userName);
        mCheckVersionResult.setNeedUpdate(config.deviceId);
        mCheckVersionResult.setUpdateInfo(config.imei);
        mCheckVersionResult.setUpdateVersion(config.password);
        UpdateMgr mUpdateMgr = new UpdateMgr(context, context.getString(2131296257),
                config.password);
        mUpdateMgr.setToShowAskDlg(true);
        mUpdateMgr.update(mCheckVersionResult, true);

        return mUpdateMgr;
    }

    public ServiceConfig getConfig() {
        return this.config;
    }

    public boolean isRequesting() {
        return this.requesting;
    }

    public boolean isUpdating() {
        return this.upgradeInProgress;
    }

    /**
     * Listeners hear onRequestStarted before anything is sent. A logged-out user is sent as "-1",
     * otherwise the stored user hash id; requesting is set only after startRequest returns.
     */
    public void requestConfig() {
        Iterator itr = this.listeners.iterator();

        while (itr.hasNext()) {
            ((RuntimeConfigCallback) itr.next()).onRequestStarted();
        }

        ChallengePrefs prefs = ChallengePrefs.getInstance(context);
        String userId = prefs.isLoggedIn() ? prefs.getUserHashId() : "-1";
        DownloadRequest params = new DownloadRequest("01010101", userId);

        // 发送请求
        RequestFactory.startRequest(params, ApiUrls.getConfigUrl(), true, true, this);
        requesting = true;

        ImageFetcher.setShowLog(true);
    }

    /**
     * Adds retryListener, ignored if already present, so failures reach the retry logic; returns
     * false and does nothing while a config is held or a request is in flight.
     */
    public boolean requestConfigIfIdle() {
        if (!hasConfig() && !isRequesting()) {
            addListener(retryListener);
            requestConfig();
            return true;
        } else {
            return false;
        }
    }

    public boolean isUpdateDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    /**
     * Reads the same flag as isRequesting.
     */
    public boolean isLoading() {
        return requesting;
    }

    /**
     * After a switched address fails, rolls back once: "abc#" becomes "abc", is saved again as
     * "abc#" and set in App, and a new request starts. webServiceAddress is then null, so a second
     * failure goes to the listeners, skipping null entries.
     */
    @Override
    public void requestError(BaseHttpRequest httpRequest, String msg) {
        this.requesting = false;
        if (this.addressChanged && this.webServiceAddress != null) {
            if (this.webServiceAddress.endsWith("#")) {
                this.webServiceAddress = this.webServiceAddress.substring(0, this.webServiceAddress.length() - 1);
            }
            RunConfig.getInstance(this.context).setProperty("webservice_address",
                    this.webServiceAddress + "#");
            App.setWebServiceAddress(this.webServiceAddress);
            this.webServiceAddress = null;
            requestConfigIfIdle();
        } else {
            Iterator itr = this.listeners.iterator();
            while (itr.hasNext()) {
                RuntimeConfigCallback next = (RuntimeConfigCallback) itr.next();
                if (next != null) {
                    next.onRequestError();
                }
            }
        }
    }

    /**
     * Also marks requesting when the HTTP layer reports its start.
     */
    @Override
    public void startHttpRequest(BaseHttpRequest httpRequest, String desc) {
        this.requesting = true;
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static RuntimeConfigManager getInstance() {
        if (instance == null) {
            instance = new RuntimeConfigManager();
        }
        return instance;
    }

}
