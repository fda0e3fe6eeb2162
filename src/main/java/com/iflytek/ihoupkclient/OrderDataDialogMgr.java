/*
 * Drives a traffic-package order flow through a chain of dialogs and network requests. Each dialog
 * button is wired to a listener object that receives this manager and usually the context. Control
 * therefore moves from dialog to request to response callback to the next dialog. getNetPhoneNum
 * resolves the phone number first; orderUnicom and tryUnicom then submit an order or a trial. The
 * class also applies a login response to app-wide state. The Context passed in must be a
 * BaseActivity wherever a progress dialog is shown.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.text.Html;

import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.home.activity.DataChangeListener;
import cn.weldabex.ui.home.activity.HomeActivity;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.RuntimeConfigManager;
import com.iflytek.http.request.xml.EmptyRequest;
import com.iflytek.http.request.xml.MultiListResponse;
import com.iflytek.http.request.xml.VerifyCodeRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.ConnectionChangeBroadcast;
import com.iflytek.pushmessage.BackGroundService;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.MyWorkUploadMgr;
import com.iflytek.util.OrderDataDialog;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.TrafficWarnDialog;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

public class OrderDataDialogMgr {

    /**
     * One instance is shared by all getInstance callers, so the listener set through setListener
     * is shared as well.
     */
    private static OrderDataDialogMgr mInstance;

    /**
     * Starts as null from getInstance; only setListener changes it.
     */
    DataChangeListener mTrafficDialogCancelListener;

    /**
     * Checks before and inside the class lock, so that simultaneous first calls normally build one
     * instance, created with a null listener.
     */
    public static OrderDataDialogMgr getInstance() {
        if (mInstance == null) {
            synchronized (OrderDataDialogMgr.class) {
                if (mInstance == null) {
                    mInstance = new OrderDataDialogMgr(null);
                }
            }
        }
        return mInstance;
    }

    private OrderDataDialogMgr(
            DataChangeListener trafficDialogCancelListener) {
        this.mTrafficDialogCancelListener = trafficDialogCancelListener;
    }

    /**
     * Starts the phone-number lookup for a request id. OrderDataResponseCallback receives
     * codeType, this manager and the context. Unlike orderUnicom and tryUnicom, this method does
     * not check for a null or finishing context before casting it to show the progress dialog.
     */
    final void getNetPhoneNum(final Context context, String uuid, int codeType) {

        ((BaseActivity) context).showProgressDialog();

        EmptyRequest verifyRequest = new EmptyRequest();

        String apiAddress = RunConfig.getInstance(context).getWebserviceAddress();

        // Same single trailing '#' trim used by every request method here.
        if (apiAddress.endsWith("#")) {
            apiAddress = apiAddress.substring(0, apiAddress.length() - 1);
        }

        RequestFactory.startRequest(verifyRequest,
                ApiUrls.getUnicomNetInfoUrl(uuid, apiAddress), true, true,
                new OrderDataResponseCallback(this, context, codeType));

    }

    /**
     * Submits the order with the resolved number, the request id, the verification code and stast.
     * The method does nothing when the context is null or is an Activity that is finishing, so a
     * callback arriving after its screen closed sends no request.
     */
    final void orderUnicom(Context context, String netPhoneNum,
            String uuid, String verifyCode, String stast) {
        if (context != null && !((context instanceof Activity) && ((Activity) context).isFinishing())) {

            ((BaseActivity) context).showProgressDialog();

            VerifyCodeRequest verifyRequest = new VerifyCodeRequest(netPhoneNum,
                    uuid, verifyCode, stast);

            String apiAddress = RunConfig.getInstance(context).getWebserviceAddress();

            if (apiAddress.endsWith("#")) {
                apiAddress = apiAddress.substring(0, apiAddress.length() - 1);
            }

            RequestFactory.startRequest(verifyRequest,
                    ApiUrls.getUnicomOrderUrl(apiAddress), true, true,
                    new OpenOrderResponseCallback(this, context, netPhoneNum));
        }
    }

    /**
     * Shares a fixed download link and text through ShareManager, with the link also appended to
     * the share text; the context must be an Activity.
     */
    final void showShareMenu(Context context) {
        String url = "http://m.singalong.example/app/download.html";
        String share_content = "我正在使用联通包流量畅玩乐唱K歌，不费流量，欢唱更爽，斗歌更刺激！链接：" + url;
        String share_title = "乐唱网";

        ShareManager.getInstance().shareNormal((Activity) context, url,
                share_title, share_content, null, null,
                "http://www.singalong.example");
    }

    /**
     * Same as orderUnicom, except that it posts to the try URL and uses TryOrderResponseCallback.
     */
    final void tryUnicom(Context context, String netPhoneNum,
            String uuid, String verifyCode, String stast) {
        if (context != null && !((context instanceof Activity) && ((Activity) context).isFinishing())) {

            ((BaseActivity) context).showProgressDialog();

            VerifyCodeRequest verifyRequest = new VerifyCodeRequest(netPhoneNum,
                    uuid, verifyCode, stast);

            String apiAddress = RunConfig.getInstance(context).getWebserviceAddress();

            if (apiAddress.endsWith("#")) {
                apiAddress = apiAddress.substring(0, apiAddress.length() - 1);
            }

            RequestFactory.startRequest(verifyRequest,
                    ApiUrls.getUnicomTryUrl(apiAddress), true, true,
                    new TryOrderResponseCallback(this, context, netPhoneNum));
        }
    }

    /**
     * Nothing is shown when the runtime config is null. Otherwise the message includes the
     * configured monthly price. This differs from creatNewBannerDialog only in the listener
     * classes on its two buttons.
     */
    public void creatBannerDialog(final Context context) {
        OrderDataDialog setDialog = new OrderDataDialog(context);
        setDialog.setTitle(R.string.banner_dialog_title);
        if (RuntimeConfigManager.getInstance().getConfig() != null) {
            setDialog.setMessage(String.format(
                    context.getString(R.string.banner_dialog_message),
                    RuntimeConfigManager.getInstance().getConfig().monthPrice));
            setDialog.setMessageVisible();
            setDialog.setLeftButton(context.getString(R.string.cancel),
                    new BannerCancelClickListener(this));
            setDialog.setRightButton(context.getString(R.string.save_traffic),
                    new SaveTrafficClickListener(this, context));
            setDialog.create(0, 0).show();
        }
    }

    public void creatNewBannerDialog(final Context context) {
        OrderDataDialog setDialog = new OrderDataDialog(context);
        setDialog.setTitle(R.string.banner_dialog_title);
        if (RuntimeConfigManager.getInstance().getConfig() != null) {
            setDialog.setMessage(String.format(
                    context.getString(R.string.banner_dialog_message),
                    RuntimeConfigManager.getInstance().getConfig().monthPrice));
            setDialog.setMessageVisible();
            setDialog.setLeftButton(context.getString(R.string.cancel),
                    new CancelClickListener(this));
            setDialog.setRightButton(context.getString(R.string.save_traffic),
                    new NewBannerSaveTrafficClickListener(this, context));
            setDialog.create(0, 0).show();
        }
    }

    /**
     * The message is built before the number check, so with a null number it contains "null", but
     * the dialog is then never shown. A null number or the unknown-number marker opens
     * BackOrderConfirmActivity with code_type 0 instead. In every other case a three-button dialog
     * carries the number to the confirm listener.
     */
    public void creatOpenDialog(final Context context, String netPhoneNum) {
        OrderDataDialog openDialog = new OrderDataDialog(context);
        openDialog.setTitle(R.string.open_title);
        openDialog
                .setMessage(Html.fromHtml(context
                        .getString(R.string.food_dialog_message1)
                        + "<font color='#fbaf5d'>"
                        + netPhoneNum
                        + "</font>"
                        + context.getString(R.string.food_dialog_message2)));
        if (netPhoneNum == null
                || netPhoneNum.equals("未知号码")) {

            MobclickAgent.onEvent(context, StringEventUnit.EventID_MODIFYPHONENUMBER);
            FlowerCollector.onEvent(context, StringEventUnit.EventID_MODIFYPHONENUMBER);
            Intent phoneNumIntent = new Intent(context,
                    BackOrderConfirmActivity.class);
            phoneNumIntent.putExtra("code_type", 0);
            context.startActivity(phoneNumIntent);

            // The current screen closes unless it is the home screen; the context must be an
            // Activity to reach this cast.
            if (!(context instanceof HomeActivity)) {
                ((Activity) context).finish();
            }

        } else {
            openDialog.setLeftButton(context.getString(R.string.cancel),
                    new OpenDialogCancelClickListener(this));
            openDialog.setCenterButton(context
                    .getString(R.string.modify_number),
                    new ModifyPhoneClickListener(this, context));
            openDialog.setRightButton(context.getString(R.string.confirm_open),
                    new OrderUnicomClickListener(this, context, netPhoneNum));
            openDialog.create(0, 0).show();
        }
    }

    /**
     * Retry goes through NetPhoneNumClickListener with this manager and the context, restarting
     * the flow from the number lookup.
     */
    public void creatOpenFailedDialog(Context context) {
        OrderDataDialog openErrorDialog = new OrderDataDialog(context);
        openErrorDialog.setTitle(R.string.order_open_failed);

        openErrorDialog
                .setMessage(context
                        .getString(R.string.web_service_open_order_dialog));
        openErrorDialog.setLeftButton(context.getString(R.string.cancel),
                new OpenFailedCancelClickListener(this));
        openErrorDialog.setRightButton(context
                .getString(R.string.reset_open_order),
                new NetPhoneNumClickListener(this, context));
        openErrorDialog.create(0, 0).show();
    }

    public void creatOpenSuccessDialog(Context context) {

        OrderDataDialog openSuccessDialog = new OrderDataDialog(context);
        openSuccessDialog.setTitle(R.string.open_order_success);

        openSuccessDialog.setMessage(context.getString(
                R.string.order_success_message));
        openSuccessDialog.setLeftButton(context.getString(R.string.share),
                new ShareMenuClickListener(this, context));
        openSuccessDialog.setCenterButton(
                context.getString(R.string.finish_conduct),
                new OrderSuccessFinishClickListener(this, context));
        openSuccessDialog.create(0, 0).show();
    }

    /**
     * This dialog and creatUserReOpenDialog each have a single confirm button and differ only in
     * title, message and listener class.
     */
    public void creatReOpenDialog(Context context) {

        OrderDataDialog reOrderDialog = new OrderDataDialog(context);
        reOrderDialog.setTitle(R.string.order_open_failed);
        reOrderDialog.setMessage(R.string.order_error_phone);
        reOrderDialog.setCenterButton(context.getString(R.string.confirm),
                new ReOpenConfirmClickListener(this));
        reOrderDialog.create(0, 0).show();
    }

    /**
     * Mirrors creatOpenDialog, with two differences: the number screen gets code_type 1, and the
     * current activity is always finished, even if it is the home screen.
     */
    public void creatTryDialog(final Context context, String netPhoneNum) {
        OrderDataDialog tryDialog = new OrderDataDialog(context);
        tryDialog.setTitle(R.string.open_title);
        tryDialog
                .setMessage(Html.fromHtml(context
                        .getString(R.string.food_dialog_message1)
                        + "<font color='#fbaf5d'>"
                        + netPhoneNum
                        + "</font>"
                        + context.getString(R.string.food_dialog_message2)));
        if (netPhoneNum == null
                || netPhoneNum.equals("未知号码")) {

            MobclickAgent.onEvent(context, StringEventUnit.EventID_MODIFYPHONENUMBER);
            FlowerCollector.onEvent(context, StringEventUnit.EventID_MODIFYPHONENUMBER);
            Intent phoneNumIntent = new Intent(context,
                    BackOrderConfirmActivity.class);
            phoneNumIntent.putExtra("code_type", 1);
            context.startActivity(phoneNumIntent);

            ((Activity) context).finish();

        } else {
            tryDialog.setLeftButton(context.getString(R.string.cancel),
                    new NoOpClickListener(this));
            tryDialog.setCenterButton(context.getString(R.string.modify_number),
                    new TryModifyPhoneClickListener(this, context));
            tryDialog.setRightButton(context.getString(R.string.confirm_open),
                    new TryUnicomClickListener(this, context, netPhoneNum));
            tryDialog.create(0, 0).show();
        }
    }

    /**
     * A single confirm button whose listener gets this manager and the context.
     */
    public void creatTrySuccessDialog(Context context) {
        OrderDataDialog trySuccessDialog = new OrderDataDialog(context);
        trySuccessDialog.setTitle(R.string.try_conduct);

        trySuccessDialog.setMessage(context.getString(
                R.string.try_success_message));
        trySuccessDialog.setCenterButton(context.getString(R.string.confirm),
                new OrderSuccessStartClickListener(this, context));
        trySuccessDialog.create(0, 0).show();
    }

    public void creatUserReOpenDialog(Context context) {

        OrderDataDialog userReOrderDialog = new OrderDataDialog(context);
        userReOrderDialog.setTitle(R.string.user_open_failed);
        userReOrderDialog.setMessage(R.string.order_error_user);
        userReOrderDialog.setCenterButton(context.getString(R.string.confirm),
                new UserReOpenConfirmClickListener(this));
        userReOrderDialog.create(0, 0).show();
    }

    /**
     * warn values 1, 2 and 3 put "10", "30" and "80" into the message together with the monthly
     * price. Any other value leaves an empty string in that slot. The whole dialog is skipped when
     * the runtime config is null, and warn is also passed to the TrafficWarnDialog constructor.
     */
    public void createTrafficWarnDialog(Context context, int warn) {

        TrafficWarnDialog trafficWarnDlg = new TrafficWarnDialog(context, warn);
        trafficWarnDlg.setTitle(R.string.banner_dialog_title);

        if (RuntimeConfigManager.getInstance().getConfig() != null) {

            String tips = "";

            switch (warn) {
            case 1:
                tips = "10";
                break;
            case 2:
                tips = "30";
                break;
            case 3:
                tips = "80";
                break;

            default:
                break;
            }

            trafficWarnDlg.setMessage(String.format(context.getString(
                    R.string.traffic_warn_dialog_message), tips, RuntimeConfigManager.getInstance().getConfig().monthPrice));
            trafficWarnDlg.setMessageVisible();
            trafficWarnDlg.setLeftButton(
                    context.getString(R.string.know_left_moment),
                    new OrderCancelClickListener(this));
            trafficWarnDlg.setRightButton(
                    context.getString(R.string.know_and_open_order),
                    new OpenSaveTrafficClickListener(this, context));
            trafficWarnDlg.create(0, 0).show();
        }
    }

    /**
     * Does nothing unless the result, its detail and a non-empty userHashId are all present. The
     * order of steps matters. User info is stored first, because the last line reads it back from
     * App. The domain dictionaries are stored in App before ImageFetcher reads them from there.
     */
    public void doAfterLoginSuccess(MultiListResponse result, Context context) {
        if (result != null
                && result.detail != null
                && !StringUtil.isNullOrEmpty(result.detail.userHashId)) {

            ChallengePrefs prefs = ChallengePrefs.getInstance(context);

            App.setUserInfo(result.detail);
            App.setDomainDics(result.indexMap);
            App.setWapDomainDics(result.lookupMap);
            App.setOrderedProduct(result.items);

            // 重置webservice地址
            App.setWebServiceAddress(null);

            // 替换url
            ImageFetcher.setCanReplaceUrl(Util.isNeedRepalceUrl());
            ImageFetcher.setDomainDics(App.getDomainDics());

            // Login state and hash id are committed before the background service is started and
            // the broadcast is sent.
            prefs.setLoginState(true);
            prefs.setUserHashId(result.detail.userHashId);

            prefs.commit();

            Intent serviceIntent = new Intent(context, BackGroundService.class);
            // The service receives the user hash id and the login state as the string "true".
            serviceIntent.putExtra("USERHASHID", result.detail.userHashId);
            serviceIntent.putExtra("LOGINSTATE", "true");

            context.startService(serviceIntent);
            
            // 发送登录广播
            Intent loginIntent = new Intent();
            loginIntent.setAction("action_re_login");
            context.sendBroadcast(loginIntent);
            WebSocketInvoker.getInstance().reconnect();

            // 重新登录的时候，重置月使用流量
            if (Util.is3GNETOrUNINET() || Util.is3GWAPOrUNIWAP()) {
                // On these network types, traffic saving is flagged active. The app uid's received
                // bytes plus sent bytes are stored as the current data value. For example, 3000
                // received and 1000 sent store 4000.
                ConnectionChangeBroadcast.trafficSavingActive = true;
                int uid = android.os.Process.myUid();

                long uidrev = TrafficStats.getUidRxBytes(uid);
                long uidsen = TrafficStats.getUidTxBytes(uid);

                ChallengePrefs pref = ChallengePrefs.getInstance(context);
                pref.setCurrentData(uidrev + uidsen);
            }
            
            // Points saved uploads at the newly logged-in user's hash id.
            MyWorkUploadMgr.getInstance().updateSaveName(App.getUserInfo().userHashId);
        }
    }

    /**
     * Because the manager is a singleton, the last caller's listener replaces any earlier one.
     */
    public void setListener(DataChangeListener listener) {

        this.mTrafficDialogCancelListener = listener;
    }
}
