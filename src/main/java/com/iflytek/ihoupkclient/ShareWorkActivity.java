/*
 * Activity that lets the user edit a short text and post it to Sina Weibo, Tencent Weibo and QQ.
 * onCreate finds the views, restores the saved QQ session, marks accounts that are already bound,
 * then fills the edit box from intent extras, trimmed to maxLength. Service buttons either flip an
 * enabled flag or start authorization; authorization results come back through onActivityResult
 * and the ShareInvoker listener callbacks, which save account prefs. The share button counts
 * pendingShares, queues the weibo tasks into a ShareQueueTaskPool and sends a QQ request;
 * onShareTaskDone decrements the count and closes the activity when it reaches zero.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.ihou.app.App;
import com.iflytek.share.ShareAccountInfo;
import com.iflytek.share.ShareConstants;
import com.iflytek.share.ShareInvoker;
import com.iflytek.share.ShareQueueTaskPool;
import com.iflytek.share.ShareTask;
import com.iflytek.share.ShareToSinaweiboTask;
import com.iflytek.share.ShareToTencentWeiboTask;
import com.iflytek.share.sina.SsoHandler;
import com.iflytek.share.tencent.TencentWeibo;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.tencent.tauth.Tencent;
import com.tencent.weibo.oauthv2.OAuthV2;

import unnamed.ShareHandler;
import unnamed.SinaAuthUiTask;
import unnamed.TencentAuthUiTask;
import unnamed.ContentTextWatcher;
import unnamed.QqShareListener;
import unnamed.QqLoginListener;
import unnamed.QqShareRequestListener;
import unnamed.DismissDialogTask;
import unnamed.SinaBindUiTask;
import unnamed.TencentBindUiTask;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import unnamed.ToastUtil;
import unnamed.AccountPrefs;
import unnamed.IntentExtras;

/**
 * The one instance is registered as click listener, authorization listener, user-name listener,
 * share-content listener and dialog cancel listener, so all results land on the fields below.
 */
public class ShareWorkActivity extends BaseActivity implements
        View.OnClickListener, ShareInvoker.AuthorizeResultListener, ShareInvoker.GetUserNameListener,
        ShareTask.ShareContentListener, OnCancelProgressListener {

    private EditText contentEdit;

    private Button shareButton;

    private Button sinaButton;

    private Button tencentButton;

    private Button qqButton;

    private Button qqAuthButton;

    private LoadingDialog progressDialog;

    private String title;
    private String url;

    /**
     * Selection flags read by shareToAll. Each becomes true only when the account is already bound
     * or has a valid session, or after a successful authorization, and the toggle methods flip it
     * afterwards.
     */
    private boolean sinaEnabled, tencentEnabled, qqEnabled;

    private String content;
    private SsoHandler ssoHandler;

    private ShareInvoker shareInvoker;

    private AccountPrefs accountPrefs;

    private ShareQueueTaskPool taskPool;

    /**
     * Keeps start from being called a second time on the same pool; onShareTaskDone resets it
     * together with taskPool.
     */
    private boolean taskPoolStarted;

    // 默认的个人空间文案
    private String ownerFormat;

    // 默认的他人空间文案
    private String otherFormat;

    // 分享文案前缀
    private String prefixText;

    /**
     * Count of outstanding share operations: raised in shareToAll and lowered in onShareTaskDone,
     * which finishes the activity at zero.
     */
    private int pendingShares;
    private TextView counterView;

    /**
     * Format with one argument, filled with shareName and appended after content and url in
     * queueShareTask; skipped when null or blank.
     */
    private String shareFormat;

    private String shareName;

    Tencent mTencent;

    // 微博内容的最大长度
    public final int maxLength = 100;

    private String userId;

    /**
     * shareToAll posts message 0 to this handler with a two-second delay.
     */
    private Handler handler = new ShareHandler(this);

    private TextWatcher textWatcher = new ContentTextWatcher(this);

    /**
     * Weighs characters in the range 1 to 126 as 0.5 and any other char, CJK included, as 1, then
     * rounds half up: "abc" is 1.5 and gives 2, "ab中" is 2.0 and gives 2, and an empty sequence
     * gives 0.
     */
    private long measureLength(CharSequence charSequence) {
        // 中文或全角字符为1，半角字符为0.5
        double a = 0d;
        for (int i = 0; i < charSequence.length(); i++) {
            char c = charSequence.charAt(i);
            if (c > 0 && c < 127) {
                a += 0.5;
            } else {
                a += 1d;
            }
        }
        return Math.round(a);
    }

    /**
     * Drops one trailing char at a time until measureLength is at most maxLength (100). For 201
     * ASCII chars the weight is 100.5, rounded to 101, so one char is cut and 200 chars (100)
     * remain; text already within the limit comes back unchanged.
     */
    private String trimToLimit(String args) {
        String ret = args;
        while (measureLength(ret) > maxLength) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /**
     * Creates the QQ SDK instance and, when a saved access token exists, restores it with the open
     * id so isSessionValid can be true without a new login. Must run before initShareState, which
     * reads that session.
     */
    private void initTencent() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // 设置存进去的accessToken
        String accessToken = "";
        // Remaining lifetime in seconds: the stored expiry in milliseconds minus now, divided by
        // 1000; an expiry 90,000 ms ahead gives "90".
        String expires = "" + (AccountPrefs.getInstance(getApplicationContext()).getQqExpireTime() - System.currentTimeMillis())/1000;
        String openId = AccountPrefs.getInstance(getApplicationContext()).getQqOpenId();


        accessToken = AccountPrefs.getInstance(getApplicationContext()).getQqAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            mTencent.setAccessToken(accessToken, expires );
            mTencent.setOpenId(openId);
        }
    }

    /**
     * Builds the posted text as content followed by url, plus the formatted shareFormat, and adds
     * the task to the current pool, starting the pool on the first task. Nothing is queued when
     * taskPool is null.
     */
    private void queueShareTask(ShareTask shareTask, String shareId) {
        String fullContent = content + url;

        if (!StringUtil.isNullOrWhiteSpace(shareFormat)) {

            fullContent += String.format(shareFormat, shareName);   // 歌曲分享文案格式
        }

        shareTask.setShareContent(fullContent);
        shareTask.setShareContentListener(this);
        if (taskPool != null) {

            taskPool.addTask(shareTask);

            // Starts the pool only once per pool instance; the flag and the isAlive check both
            // have to allow it.
            if (!taskPoolStarted && !taskPool.isAlive()) {

                taskPoolStarted = true;
                taskPool.start();
            }
        }
    }

    /**
     * Sets up the weibo SDK configuration, creates the ShareInvoker with this activity as both
     * listeners, and preselects each bound account. It sets button backgrounds, so the buttons
     * must already be found.
     */
    private void initShareState() {
        accountPrefs = AccountPrefs.getInstance(getApplicationContext());

        ShareConstants.initSinaWeiboConfig(ShareConstants.SINA_APP_KEY,
                ShareConstants.SINA_APP_SECRET, ShareConstants.SINA_REDIRECT_URL);
        ShareConstants.initTencentWeiboConfig(
                ShareConstants.TENCENT_APP_KEY, ShareConstants.TENCENT_APP_SECRET, ShareConstants.TENCENT_REDIRECT_URL);

        shareInvoker = new ShareInvoker(this);
        shareInvoker.setAuthorizeResultListener(this);
        shareInvoker.setGetUserNameListener(this);

        if (accountPrefs.isSinaBound()) {
            sinaEnabled = true;
            sinaButton
                    .setBackgroundResource(R.drawable.share_sina_choice);
        }

        if (accountPrefs.isTencentBound()) {
            tencentEnabled = true;
            tencentButton
                    .setBackgroundResource(R.drawable.share_company_choice);
        }

        // mTencent is null only if initTencent has not run; a restored, unexpired token makes the
        // session valid here.
        if ( mTencent != null && mTencent.isSessionValid()) {
            qqEnabled = true;
            qqAuthButton.setBackgroundResource(R.drawable.qq_choice);
        }
    }

    public long getContentLength() {
        return measureLength(contentEdit.getText().toString());
    }

    /**
     * The handler is kept in a field because onActivityResult hands the SSO result for request
     * code 32973 to it.
     */
    private void authorizeSina() {
        ssoHandler = new SsoHandler(this);
        shareInvoker.authorizeSinaWeiboWithSso(ssoHandler);
    }

    /**
     * Posts to QQ directly, outside the task pool and counter. The url is appended to the summary
     * and also sent as targetUrl; onResume restores the button background changed here.
     */
    private void shareToQq() {
        qqButton.setBackgroundResource(R.drawable.qq_share);

        content = contentEdit.getText().toString();

        if (StringUtil.isNullOrWhiteSpace(content)) {
            //内容不能为空
            ToastUtil.showToast(this, getResources().getString(R.string.share_content_empty));
        } else {
            content += url;
            final Bundle params = new Bundle();
            params.putString("summary", content);
            params.putString("targetUrl", url);
            mTencent.shareToQQ(ShareWorkActivity.this, params, new QqShareListener(this));
        }
    }

    /**
     * An unbound account starts authorization and leaves sinaEnabled alone; onGetUserNameSuccess
     * turns it on once binding succeeds. A bound account just flips the flag and its background.
     */
    private void toggleSina() {
        if (!accountPrefs.isSinaBound()) { // 尚未绑定，先授权
            authorizeSina();
        } else {
            if (sinaEnabled) { // 关闭sina分享
                sinaEnabled = false;
                sinaButton
                        .setBackgroundResource(R.drawable.share_sina_ilegal);
            } else { // 启用sina分享
                sinaEnabled = true;
                sinaButton
                        .setBackgroundResource(R.drawable.share_sina_choice);
            }
        }
    }

    /**
     * Same pattern as toggleSina; Tencent authorization returns through onActivityResult with
     * result code 2.
     */
    private void toggleTencent() {
        if (!accountPrefs.isTencentBound()) { // 尚未绑定，先授权
            shareInvoker.authorizeTencentWeibo();
        } else {
            if (tencentEnabled) { // 关闭腾讯微博分享
                tencentEnabled = false;
                tencentButton
                        .setBackgroundResource(R.drawable.share_company_ilegal);
            } else {
                tencentEnabled = true;
                tencentButton
                        .setBackgroundResource(R.drawable.share_company_choice);
            }
        }
    }

    /**
     * Without a valid session this only starts login; qqEnabled is switched only by later clicks
     * or by initShareState.
     */
    private void toggleQq() {
        if (!mTencent.isSessionValid()) {
            ensureQqLogin();
        } else {
            if (qqEnabled) {
                qqEnabled = false;
                qqAuthButton.setBackgroundResource(R.drawable.qq_ilegal);
            } else {
                qqEnabled = true;
                qqAuthButton.setBackgroundResource(R.drawable.qq_choice);
            }
        }
    }

    /**
     * Login completes asynchronously through QqLoginListener, so the returned value is the session
     * state at the moment of return, not the login outcome.
     */
    private boolean ensureQqLogin() {
        if ( !mTencent.isSessionValid() ) {
            // 以所需权限发起QQ登录
            mTencent.login(this, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends," +
                    "add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info," +
                    "get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", new QqLoginListener(this));
        }

        Log.d("qqauth", "qqauth()  mTencent.isSessionValid() = " + mTencent.isSessionValid() );
        return mTencent.isSessionValid();
    }

    /**
     * Requires at least one selected service and non-blank text. A new pool is created on every
     * press, even when the text turns out to be blank and nothing is queued.
     */
    private void shareToAll() {
        if (!(sinaEnabled || tencentEnabled || qqEnabled)) {
            ToastUtil.showToast(this, getResources().getString(R.string.share_account_empty));
        } else {

            taskPool = new ShareQueueTaskPool();

            content = contentEdit.getText().toString();

            if (StringUtil.isNullOrWhiteSpace(content)) {

                ToastUtil.showToast(this, getResources().getString(R.string.share_content_empty));
            } else {
                // 显示提示对话框
                showDialog(0);
                shareButton.setClickable(false);
                // 延时2秒发送消息
                handler.sendEmptyMessageDelayed(0, 2000);

                // Both weibo shares are counted before either is queued, so a task the pool
                // finishes early cannot bring the count to zero while the second is still
                // unqueued. With both selected pendingShares becomes 2, and with QQ as well it
                // becomes 3.
                if (sinaEnabled) {
                    pendingShares++;
                }
                if (tencentEnabled) {
                    pendingShares++;
                }

                if (sinaEnabled) {
                    ShareTask shareToSinaweiboTask = new ShareToSinaweiboTask(
                            this);
                    queueShareTask(shareToSinaweiboTask, "sina_weibo");
                }

                if (tencentEnabled) {
                    ShareTask shareToTencentWeiboTask = new ShareToTencentWeiboTask(
                            this);
                    queueShareTask(shareToTencentWeiboTask, "tencent_weibo");
                }

                // QQ is posted through the Open API path "share/add_share" with POST; the result
                // goes to QqShareRequestListener.
                if (qqEnabled) {
                    pendingShares++;
                    new Bundle();
                    Bundle params = new Bundle();
                    params.putString("summary", content);
                    params.putString("title", "斗歌");
                    params.putString("url", url);
                    params.putString("site", "斗歌分享");
                    params.putString("fromurl", url);

                    QqShareRequestListener listener = new QqShareRequestListener(this);
                    mTencent.requestAsync("share/add_share", params,
                            "POST", listener, null);
                }
            }
        }
    }

    /**
     * Each weibo outcome (success, failure or expired token) calls this once, matching one
     * increment in shareToAll. At zero it closes the dialog, stops and drops the pool so the next
     * press gets a fresh one, and finishes the activity.
     */
    public void onShareTaskDone() {
        pendingShares--;
        if (pendingShares == 0) {
            dismissProgress();
            taskPool.stopPool();
            taskPoolStarted = false;
            taskPool = null;
            finish();
        }
    }

    /**
     * The dismissal is posted with runOnUiThread, so callers on a background thread can use it.
     */
    private void dismissProgress() {
        runOnUiThread(new DismissDialogTask(this));
    }

    /**
     * Lets the QQ SDK handle its own results first, then handles Tencent Weibo OAuth results
     * (result code 2) and Sina SSO results (request code 32973).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 要在此调用回调函数
        if (mTencent != null) {
            if (!mTencent.onActivityResult(requestCode, resultCode, data)) {
                if (data != null) {
                }
            }
        }

        Log.d("qqauth", "onActivityResult()  mTencent.isSessionValid() = "
                + mTencent.isSessionValid());

        // The OAuthV2 object arrives serialized under the "oauth" extra; when it is missing or
        // cannot be saved, a failure toast is shown and binding stops.
        if (2 == resultCode) {
            Bundle bundle = data.getExtras();
            OAuthV2 oAuthV2 = (OAuthV2) bundle
                    .getSerializable("oauth");
            TencentWeibo share = new TencentWeibo();
            if (oAuthV2 == null
                    || !share.saveTencentWeiboUserInfo(this, oAuthV2)) {
                ToastUtil.showToast((Context) this, getString(R.string.share_tencent_auth_failed));
                return;
            }

            switch (requestCode) {
            // Request code 1 updates the UI and fetches the Tencent user name; binding is
            // completed in onGetUserNameSuccess.
            case 1:
                runOnUiThread(new TencentAuthUiTask(this));
                shareInvoker.getTencentUserName();
                break;
            }

        } else if (32973 == requestCode && ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Whatever the shareId, this runs the Sina UI task and asks for the Sina user name; the
     * account counts as bound only once that name arrives.
     */
    @Override
    public void onAuthorizeComplete(String shareId) {
        runOnUiThread(new SinaAuthUiTask(this));
        shareInvoker.getSinaUserName();
    }

    @Override
    public void onAuthorizeError(String shareId) {

        dismissProgress();

        ToastUtil.showToast(this, getString(R.string.share_sina_auth_failed));
    }

    @Override
    public void onCancelProgressBar(LoadingDialog progressBar) {
    }

    @Override
    public void onClick(View v) {

        // Routes each button to its handler; the two QQ buttons are hidden in onCreate, so their
        // cases run only when they are visible.
        switch (v.getId()) {
            case R.id.share_sina_btn:
                toggleSina();
                break;
            case R.id.share_company_btn:
                toggleTencent();
                break;
            case R.id.share_qq_btn:
                toggleQq();
                break;
            case R.id.qq_share_btn:
                shareToQq();
                break;
            case R.id.share_btn:
                shareToAll();
                break;
        }
    }

    /**
     * Views must be found before initTencent and initShareState, which change button backgrounds,
     * and the intent extras are read afterwards to build the initial text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sharing);

        shareButton = (Button) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.share_content);
        contentEdit.addTextChangedListener(textWatcher);

        sinaButton = (Button) findViewById(R.id.share_sina_btn);
        sinaButton.setOnClickListener(this);

        tencentButton = (Button) findViewById(R.id.share_company_btn);
        tencentButton.setOnClickListener(this);

        qqButton = (Button) findViewById(R.id.qq_share_btn);
        qqButton.setOnClickListener(this);
        qqButton.setVisibility(View.GONE);

        qqAuthButton = (Button) findViewById(R.id.share_qq_btn);
        qqAuthButton.setOnClickListener(this);
        qqAuthButton.setVisibility(View.GONE);

        counterView = (TextView) findViewById(R.id.word_counter);

        initTencent();
        initShareState();

        Intent intent = getIntent();
        url = intent.getStringExtra(IntentExtras.EXTRA_URL);
        title = intent.getStringExtra(IntentExtras.EXTRA_TITLE);
        shareName = intent.getStringExtra(IntentExtras.EXTRA_SHARE_NAME);
        prefixText = intent.getStringExtra(IntentExtras.EXTRA_PREFIX_TEXT);
        ownerFormat = intent.getStringExtra(IntentExtras.EXTRA_OWNER_FORMAT);
        otherFormat = intent.getStringExtra(IntentExtras.EXTRA_OTHER_FORMAT);
        shareFormat = intent.getStringExtra(IntentExtras.EXTRA_SHARE_FORMAT);

        userId = getIntent().getStringExtra(IntentExtras.EXTRA_USER_ID);
        // When the logged-in user's id equals the intent's user id, ownerFormat is used, otherwise
        // otherFormat; title fills its argument. With prefix "A", format "%s!" and title "B", the
        // text is "AB!" before trimming.
        if (App.getUserInfo() != null && App.getUserInfo().userId != null && App.getUserInfo().userId.equals(userId)) {
            String cotent = prefixText + String.format(ownerFormat, title);

            cotent = trimToLimit(cotent);
            contentEdit.setText(cotent);
        } else {
            String cotent = prefixText + String.format(otherFormat, title);

            cotent = trimToLimit(cotent);
            contentEdit.setText(cotent);

        }
    }

    /**
     * Id 0 creates a new LoadingDialog with this activity as cancel listener; any other id returns
     * whatever progressDialog already holds, which is null before the first creation.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 0:

            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelListener(this);
            break;
        default:
            break;
        }

        return progressDialog;
    }

    /**
     * Closes the dialog and shows the auth-failed toast for the matching service; no bind state is
     * changed.
     */
    @Override
    public void onGetUserNameFailed(String shareId) {

        dismissProgress();
        if (shareId == "sina_weibo") {
            ToastUtil.showToast(this, getString(R.string.share_sina_auth_failed));
        } else if (shareId == "tencent_weibo") {
            ToastUtil.showToast(this, getString(R.string.share_tencent_auth_failed));
        }
    }

    @Override
    public void onGetUserNameStart(String shareId) {
    }

    @Override
    public void onGetUserNameSuccess(ShareAccountInfo name, String shareId) {
        MusicLog.printLog("xinsheng", "arg0>>>" + name.getNickName() + "  " + shareId);
        if (shareId == "sina_weibo") {
            dismissProgress();
            if (!StringUtil.isNullOrEmpty(name.getNickName())) {
                sinaEnabled = true;
                accountPrefs.setSinaNickName(name.getNickName());
                accountPrefs.setSinaBound(true);
                accountPrefs.save();

                runOnUiThread(new SinaBindUiTask(this));

            } else {
                ToastUtil.showToast(this, getString(R.string.share_sina_auth_failed));
            }
        } else if (shareId == "tencent_weibo") {
            dismissProgress();
            if (!StringUtil.isNullOrEmpty(name.getNickName())) {
                accountPrefs.setTencentNickName(name.getNickName());
                accountPrefs.setTencentBound(true);
                accountPrefs.save();
                tencentEnabled = true;
                runOnUiThread(new TencentBindUiTask(this));
            } else {
                ToastUtil.showToast(this, getString(R.string.share_tencent_auth_failed));
            }
        }

    }

    /**
     * Resets the QQ button background that shareToQq changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        qqButton.setBackgroundResource(R.drawable.qq_normal);
    }

    /**
     * An expired token unbinds the account in both the invoker and the prefs, then counts as a
     * finished share so the counter can still reach zero.
     */
    @Override
    public void onShareAccessTokenExpired(String shareId) {
        if (shareId == "sina_weibo") {
            shareInvoker.clearSinaWeiboBindInfo();
            accountPrefs.setSinaBound(false);
            accountPrefs.save();
            onShareTaskDone();
            ToastUtil.showToast(this, getString(R.string.share_sina_access_token_expired));
        } else if (shareId == "tencent_weibo") {
            shareInvoker.clearTencentWeiboBindInfo();
            accountPrefs.setTencentBound(false);
            accountPrefs.save();
            onShareTaskDone();
            ToastUtil.showToast(this, getString(R.string.share_tencent_access_token_expired));
        }
    }

    /**
     * Shows the per-service failure toast and counts the task as finished, like the success path.
     */
    @Override
    public void onShareContentFailed(String shareId) {
        if (shareId == "sina_weibo") {
            ToastUtil.showToast(this, getString(R.string.share_sina_failed));
            onShareTaskDone();
        } else if (shareId == "tencent_weibo") {
            ToastUtil.showToast(this, getString(R.string.share_tencent_failed));
            onShareTaskDone();
        }
    }

    @Override
    public void onShareContentStart(String shareId) {

    }

    /**
     * Shows the per-service success toast and counts the task as finished; ids other than the two
     * weibo ids leave the count unchanged.
     */
    @Override
    public void onShareContentSuccess(String shareId) {
        if (shareId == "sina_weibo") {
            ToastUtil.showToast(this, getString(R.string.share_sina_success));
            onShareTaskDone();
        } else if (shareId == "tencent_weibo") {
            ToastUtil.showToast(this, getString(R.string.share_tencent_success));
            onShareTaskDone();
        }
    }
}
