/*
 * Runs the sign-in screen: a list of four login methods, plus an account login panel and a
 * registration panel that overlay it and are shown or hidden by visibility. Account login,
 * registration, QQ/Weibo sign-in and carrier phone lookup each start an asynchronous request whose
 * callback object gets this activity. The callbacks are expected to end in doAfterLoginSuccess,
 * which rebroadcasts login state, refreshes shared services and returns LOGIN_SUCCESS to the
 * caller. The shared loading dialog (id 0) is shown before every request, and back handling and
 * the title always follow whichever panel is visible.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.ui.base.BaseActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.datastructure.LoginInfo;
import com.iflytek.datastructure.LoginType;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.ThreePartInfo;
import com.iflytek.http.request.xml.EmptyRequest;
import com.iflytek.http.request.xml.InviteRegisterRequest;
import com.iflytek.http.request.xml.LoginRequest;
import com.iflytek.http.request.xml.SocialLoginRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.ConnectionChangeBroadcast;
import com.iflytek.ihoupkclient.adapter.AutoCompleteEmailAdapter;
import com.iflytek.ihoupkclient.adapter.LoginItemAdapter;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.MyWorkUploadMgr;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		OnCancelProgressListener {
	/**
	 * Request code for MobileLoginActivity: 256 + 4 = 260, just above the three result codes.
	 */
	public static final int MOBILELOGIN_REQUERST_CODE = (1 << 8) + 4;
	/** 是否要重连ws了 */
	public static final String IS_NEED_RECONNECT_WEBSOCKET = "is_need_reconnect";

	/**
	 * Result codes returned to the launching activity: 257 success, 258 failure, 259 cancel.
	 */
	public static final int LOGIN_SUCCESS = (1 << 8) + 1;
	public static final int LOGIN_FAILED = (1 << 8) + 2;
	public static final int LOGIN_CANCEL = (1 << 8) + 3;

	private ListView mListView;
	/**
	 * Raw list of LoginInfo rows; a list position maps straight to a row, so the order built in
	 * creatAdapter decides which click does what.
	 */
	private List mLoginItems;
	private LoginItemAdapter mAdapter;
	private View mLoginLayout;

	private View mRegisterLayout;

	AutoCompleteTextView mUserNameEt;
	private EditText mUserPasswordEt;
	private Button mLoginBtn;
	TextView mLoginTipTv;

	AutoCompleteTextView mRegisterUserName;
	private EditText mRegisterNickName;
	private EditText mRegisterPassword;
	private EditText mRegisterAffirmPassword;
	private Button mRegisterCommitBtn;
	private ImageView mPassWordSwitch;
	TextView mRegisterTipTv;
	private LoadingDialog mWaitingProgressBar;
	private boolean mIsShowPwd = false;
	Platform mSinaWeiBo = null;
	Platform mTencent = null;
	/**
	 * Set once a social-login request has been sent.
	 */
	boolean mIsLoginOtherRequest = false;

	protected ChallengePrefs mPreferences;

	public String mNickName;
	public String mAccessToken;
	public String mOpenId;
	public String mAvatar;

	/**
	 * Handle to the pending social-login request, kept so cancelling the loading dialog can abort
	 * it.
	 */
	private PostRequest mOtherLoginRequest;

	/**
	 * Receives the delayed what=0 message posted in onResume after returning from a QQ or Weibo
	 * authorization.
	 */
	private Handler mCheckLoginStateHander = new LoginHandler(this);

	String[] emailArray = { "@qq.com", "@163.com", "@126.com", "@yeah.net",
			"@sina.cn", "@sina.com", "@vip.qq.com", "@vip.163.com",
			"@vip.sina.com", "@corp.example" };
	AutoCompleteEmailAdapter mEmailAdaper;
	int beforeTextIndex;
	/**
	 * Set when a QQ or Weibo item is tapped, then read and cleared in the next onResume.
	 */
	private boolean mIsClickPlatomLogin = false;
	/**
	 * True between onResume and onPause, i.e. while the activity is in the foreground.
	 */
	boolean mIsDialogShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		// Views must be bound before the steps below, which read the panels and text fields.
		findview();

		initAuthorization();
		initTitle();
		creatAdapter();
		creatAutoCompleteAdapter();
	}

	private void findview() {
		mListView = (ListView) findViewById(R.id.list);
		mLoginLayout = findViewById(R.id.login_layout);
		mUserNameEt = (AutoCompleteTextView) findViewById(R.id.tv_user_name);
		mUserNameEt.setDropDownVerticalOffset(5);
		mUserPasswordEt = (EditText) findViewById(R.id.et_user_password);
		mLoginBtn = (Button) findViewById(R.id.tv_login);
		mLoginBtn.setOnClickListener(this);
		mLoginTipTv = (TextView) findViewById(R.id.tv_login_tip);
		ListViewUtil.setOverscrollFooter(mListView, getResources().getDrawable(
				R.drawable.bottom_view_bg));

		mRegisterLayout = findViewById(R.id.register_layout);
		mRegisterUserName = (AutoCompleteTextView)findViewById(R.id.tv_user_name_register);
		mRegisterNickName = (EditText) findViewById(R.id.tv_nick_name);
		mRegisterPassword = (EditText) findViewById(R.id.tv_password);
		mRegisterAffirmPassword = (EditText) findViewById(R.id.tv_affirm_password);
		mRegisterCommitBtn = (Button) findViewById(R.id.btn_user_commit);
		mRegisterCommitBtn.setOnClickListener(this);
		mRegisterTipTv = (TextView) findViewById(R.id.tv_register_tip);
		mPassWordSwitch=(ImageView)findViewById(R.id.im_password_show);
		mPassWordSwitch.setOnClickListener(this);
	}

	private void initAuthorization() {
		mPreferences = ChallengePrefs.getInstance(getApplicationContext());
	}

	/**
	 * Picks the title and buttons from the visible panel, so it must be called again after each
	 * visibility change; with neither panel shown the right button opens registration.
	 */
	private void initTitle() {
		TextView titleV = (TextView) findViewById(R.id.activity_left_button_title);
		titleV.setMaxWidth(10000);
		if (mLoginLayout.isShown()) {
			this.setTitleLabel(2131296291);
			this.setLButton(this.getString(R.string.user_cancel),
					R.drawable.back_icon);
			this.setRButton("", 0);
		} else if (mRegisterLayout.isShown()) {
			this.setTitleLabel(2131296299);
			this.setLButton(this.getString(R.string.user_cancel),
					R.drawable.back_icon);
			this.setRButton("", 0);
		} else {
			this.setTitleLabel(R.string.title_login);
			this.setLButton(this.getString(R.string.goActivity),
					R.drawable.back_icon);
			this.setRButton(this.getString(R.string.register),
					R.drawable.next_icon);
		}
	}

	/**
	 * Prefills the login fields with the stored username and password and attaches one
	 * email-suggestion adapter to both the login and registration username fields.
	 */
	private void creatAutoCompleteAdapter() {
			String name = mPreferences.getUsername();
			String pwd = mPreferences.getPassword();
		mEmailAdaper = new AutoCompleteEmailAdapter(
				this);
		mUserNameEt.setAdapter(mEmailAdaper);
		mUserNameEt.setText(name);
		mUserPasswordEt.setText(pwd);
		// 为用户名设置邮箱提示列表显示
		mUserNameEt.addTextChangedListener(new EmailSuggestWatcher(this));
		//为注册用户名设置邮箱显式
		mRegisterUserName.setAdapter(mEmailAdaper);
		mRegisterUserName.addTextChangedListener(new RegisterEmailSuggestWatcher(this));
	}

	/**
	 * A touch below the bottom edge of the visible panel hides it, checking the registration panel
	 * first. Returns true only when a panel was hidden.
	 */
	private boolean onTouchEventHandle(MotionEvent event) {
		if (mRegisterLayout.isShown() && event.getY() > mRegisterLayout.getBottom() ) {
			mRegisterLayout.setVisibility(View.GONE);
		} else if (mLoginLayout.isShown() && event.getY() > mLoginLayout.getBottom() ) {
			mLoginLayout.setVisibility(View.GONE);
		} else
			return false;
		return true;
	}

	/**
	 * Row order here is the list order: phone, account, QQ, Weibo.
	 */
	private void creatAdapter() {
		mLoginItems = new ArrayList();
		mLoginItems.add(new LoginInfo(this.getString(R.string.phone_login),
				R.drawable.cellphone_login, LoginType.MobileLogin));
		mLoginItems.add(new LoginInfo(this.getString(R.string.name_login),
				R.drawable.username_login, LoginType.PkLogin));
		mLoginItems.add(new LoginInfo(this.getString(R.string.qq_login),
				R.drawable.qq_login, LoginType.QQLogin));
		mLoginItems.add(new LoginInfo(this.getString(R.string.sina_login),
				R.drawable.sina_login, LoginType.SinaLogin));
		mAdapter = new LoginItemAdapter(this, mLoginItems);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (mWaitingProgressBar == null) {
			switch (id) {
			case 0:
				mWaitingProgressBar = new LoadingDialog(this);
				mWaitingProgressBar.setCancelListener(this);
				return mWaitingProgressBar;
			}
		}
		return mWaitingProgressBar;
	}

	/**
	 * Shows a non-cancelable invite dialog anchored to the bottom. Gifts are filled in only when
	 * the list has at least two entries; each must be a ThreePartInfo, and entries after the
	 * second are ignored.
	 */
	final void createDialog(String inviterNickName, List giftList) {
		RegisterDialog dialog = new RegisterDialog(this);
		dialog.setCancelable(false);
		dialog.setOnClick(new LoginSuccessDialogListener(this));
		Window win = dialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.mystyle);
		dialog.show();
		dialog.setInviterNickName(String.format(
				this.getString(R.string.inviter_nickname), inviterNickName));
		
		if(giftList != null && giftList.size() >= 2) {
			dialog.setGift1((ThreePartInfo) giftList.get(0));
			dialog.setGift2((ThreePartInfo) giftList.get(1));
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// List clicks are ignored while either panel covers the list.
		if (mLoginLayout.isShown() || mRegisterLayout.isShown()) {
			return;
		}
		LoginInfo loginInfo = null;
		try {
			loginInfo = (LoginInfo) mLoginItems.get(position);
			switch (loginInfo.getLoginType()) {
			case PkLogin:
				mLoginLayout.setVisibility(View.VISIBLE);
				mLoginTipTv.setText(null);
				initTitle();
				break;
			case QQLogin:
				mIsClickPlatomLogin = true;
				// removeAccount drops any saved authorization, so showUser asks the user to
				// authorize again. The flag above makes onResume show the loading dialog once the
				// user returns.
				mTencent = new QZone(this);
				mTencent.removeAccount();
				mTencent.setPlatformActionListener(new TencentLoginListener(
						this));
				mTencent.showUser(null);
				break;
			case SinaLogin:
				mIsClickPlatomLogin = true;
				mSinaWeiBo = new SinaWeibo(this);
				mSinaWeiBo.removeAccount();
				mSinaWeiBo.setPlatformActionListener(new SinaLoginListener(
						this));
				mSinaWeiBo.showUser(null);
				break;
			case MobileLogin:
				// On a Unicom 3G connection the phone number is fetched over the carrier network.
				// A random UUID with its four dashes removed (32 hex characters) is passed as the
				// msisdn argument. Otherwise the SMS-style login activity is opened and its result
				// checked in onActivityResult.
				if (Util.isUnicomProvider(this)
						&& (Util.is3GNETOrUNINET() || Util.is3GWAPOrUNIWAP())) {
					String uuid = UUID.randomUUID().toString()
							.replaceAll("-", "");
					getNetPhoneNum((Context) this, uuid, 1);
				} else {
					Intent i = new Intent(this, MobileLoginActivity.class);
					startActivityForResult(i, MOBILELOGIN_REQUERST_CODE);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any exception while handling the click is reported through a toast task posted to
			// the UI thread.
			runOnUiThread(new ShowLoginErrorToastTask(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// This acts on resultCode alone, whatever the requestCode. Any child returning 16 (a
		// phone sign-in that succeeded) ends the whole login flow as a success.
		case 16:
			setResult(LOGIN_SUCCESS, this.getIntent());
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The panel-hiding result is not used; the event always goes on to the base class.
			onTouchEventHandle(event);
			break;
		}

		return super.onTouchEvent(event);

	}

	/**
	 * Sends a QQ/Weibo sign-in to the server. The returned handle is stored so that
	 * onCancelProgressBar can cancel it.
	 */
	protected void requestOtherLogin(String leftName, String rightName,
			String token, String usr, String avatar) {
		mIsLoginOtherRequest = true;
		SocialLoginRequest socialLoginRequest = new SocialLoginRequest(
				leftName, rightName, token, usr, avatar);
		String url = ApiUrls.getSocialLoginUrl();
		MusicLog.printLog("devlog", url);
		mOtherLoginRequest = RequestFactory.startRequest(socialLoginRequest,
				url, true, true, new LoginRequestListener(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_login:
			MobclickAgent.onEvent(this, StringEventUnit.EventID_Login);
			FlowerCollector.onEvent(this, StringEventUnit.EventID_Login);
			// Login is only attempted while the login panel is up and the registration panel is
			// hidden. The username is checked before the password, so only the first problem is
			// shown.
			if (mLoginLayout.isShown() && !mRegisterLayout.isShown()) {
				String username = mUserNameEt.getText().toString();
				String password = mUserPasswordEt.getText().toString();
				if (isStringValid(username)) {
					if (isStringValid(password)) {
						requestUserLogin(username, password);
					} else {
						mLoginTipTv
								.setText(getString(2131296330));
					}
				} else {
					mLoginTipTv
							.setText(getString(2131296329));
				}
			}
			break;
		case R.id.btn_user_commit:

			if (mRegisterLayout.isShown()) {
				String username = mRegisterUserName.getText().toString();
				String nickname = mRegisterNickName.getText().toString();
				String password = mRegisterPassword.getText().toString();
				String affirmpassword = mRegisterAffirmPassword.getText()
						.toString();

				// Checks run in the order username, nickname, password, then nickname format, and
				// the first failure sets the tip text. The confirmation password is not compared
				// here; it goes to the server with the rest.
				if (isStringValid(username)) {
					if (isStringValid(nickname)) {
						if (isStringValid(password)) {
							if (Util.isLegalNickName(nickname)) {
								registerRequest(username, password,
										affirmpassword, nickname);
							} else {
								mRegisterTipTv
										.setText(getString(R.string.name_tip));
							}
						} else {
							mRegisterTipTv
									.setText(getString(R.string.register_password_null));
						}

					} else {
						mRegisterTipTv
								.setText(getString(R.string.register_nickname_null));
					}
				} else {
					mRegisterTipTv
							.setText(getString(R.string.register_username_null));
				}
			}
			break;
		case R.id.im_password_show:
			// mIsShowPwd is the state before the click: true means the password is currently
			// visible and gets masked again.
			if(mIsShowPwd){
				//隐藏密码
			mPassWordSwitch.setBackgroundResource(R.drawable.eye_off);
			mRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);			
			Editable etable = mRegisterPassword.getText();
			// Changing the input type moves the cursor, so it is put back at the end of the text.
			Selection.setSelection(etable, etable.length());
			}else{
				//显示密码
				mPassWordSwitch.setBackgroundResource(R.drawable.eye_on);
				mRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT | 
			             InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						Editable etable = mRegisterPassword.getText();
				Selection.setSelection(etable, etable.length());
			}
			mIsShowPwd=!mIsShowPwd;
		break;
		}
	}

	/**
	 * Null, empty and whitespace-only strings are invalid, e.g. "  " trims to length 0 and returns
	 * false.
	 */
	private boolean isStringValid(String target) {
		if (target != null && target.trim().length() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 登录
	 */
	protected void requestUserLogin(String username, String password) {
		// The loading dialog is shown before sending. SaveLoginRequestListener receives the raw
		// credentials so they can be used once the reply arrives.
		showDialog(0);
		final String user = username;
		final String pwd = password;
		RequestFactory.startRequest(new LoginRequest(user, pwd),
				ApiUrls.getLoginUrl(), true, true,
				new SaveLoginRequestListener(this, user, pwd));

	}

	private void registerRequest(final String username, final String userpwd,
			String affirmpwd, final String nickname) {
		// The confirmation password is forwarded unchecked; LoginRequestCallback gets the username
		// and password for the follow-up step.
		showDialog(0);

		RequestFactory.startRequest(new InviteRegisterRequest(username,
				userpwd, affirmpwd, nickname),
				ApiUrls.getRegisterByInviteUrl(), true, true,
				new LoginRequestCallback(this, username, userpwd));

	}

	/**
	 * 页面返回监视
	 */
	@Override
	protected void onLButtonClick() {
		// Closes the visible panel, or leaves the screen when neither is open, then refreshes the
		// title for the new state.
		if (mLoginLayout.isShown()) {
			mLoginLayout.setVisibility(View.GONE);
		} else if(mRegisterLayout.isShown()){
			mRegisterLayout.setVisibility(View.GONE);	
		}else{
		finish();
		}

		initTitle();
	}

	/**
	 * 右button按钮点击
	 */

	@Override
	protected void onRButtonClick() {
		// Registration opens only when the login panel is not already showing.
		if (!mLoginLayout.isShown()) {
			mRegisterLayout.setVisibility(View.VISIBLE);
			initTitle();
		}
	}

	/**
	 * 取消请求
	 */
	@Override
	public void onCancelProgressBar(LoadingDialog loadingdialog) {
		// Only the social-login request is cancelled here, and only if one was started.
		if (mOtherLoginRequest != null) {
			mOtherLoginRequest.cancelRequest();
		}
	}

	/**
	 * 通过联通网络获取手机号
	 */
	public void getNetPhoneNum(Context context, String msisdn, int loginType) {
		((BaseActivity) context).showDialog(0);
		EmptyRequest mWebServiceReq = new EmptyRequest();
		RunConfig config = RunConfig.getInstance(context);
		String serviceURL = config.getWebserviceAddress();
		
		// A single trailing '#' is removed from the web-service address, e.g. "abc#" becomes
		// "abc".
		if(serviceURL.endsWith("#")){
			serviceURL=serviceURL.substring(0, serviceURL.length()-1);
		}
		RequestFactory.startRequest(mWebServiceReq, ApiUrls
				.getUnicomNetInfoUrl(msisdn,serviceURL), true, true,
				new MobileLoginCallback(this,context));
	}
	/**
	 * 用户登录成功后的处理
	 */

	final void doAfterLoginSuccess(){
		// Broadcasts action_re_login first so listening components refresh before this screen
		// finishes.
		Intent i = new Intent();
		/* 启动重新登陆的广播 */
		i.setAction("action_re_login");
		this.sendBroadcast(i);
		String action = getIntent().getAction();
		// Callers that launch with the from_userInfoActivity action are sent on to
		// UserInformationActivity.
		if ("from_userInfoActivity".equals(action)) {
			Intent intent = new Intent(LoginActivity.this,
					UserInformationActivity.class);
			startActivity(intent);
		}

		// The WebSocket reconnects unless the caller passed false; a missing extra defaults to
		// true.
		boolean needReconnect = getIntent().getBooleanExtra(
				IS_NEED_RECONNECT_WEBSOCKET, true);
		if (needReconnect) {
			WebSocketInvoker.getInstance().reconnect();
		}
		// App.getUserInfo() must already hold the logged-in user at this point, because its
		// userHashId is read directly.
		MyWorkUploadMgr.getInstance().updateSaveName(App.getUserInfo().userHashId);
		// 如果用户是流量用户的话，流量统计重新开始
		if (Util.is3GNETOrUNINET() || Util.is3GWAPOrUNIWAP()) {
			ConnectionChangeBroadcast.trafficSavingActive = true;// 使能流量节省功能
			int uid = android.os.Process.myUid();
			long tempCurrentData = TrafficStats
					.getUidRxBytes(uid)
					+ TrafficStats.getUidTxBytes(uid);
			ChallengePrefs.getInstance(this).setCurrentData(tempCurrentData);
		}
		// The launching intent is returned with LOGIN_SUCCESS, so extras the caller passed in come
		// back with the result.
		setResult(LOGIN_SUCCESS, this.getIntent());
		this.finish();
	}
	
	/**
	 * 页面返回监视
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open panel first and is consumed; only with neither panel open does the
		// default back behaviour run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mLoginLayout.isShown()) {
				mLoginLayout.setVisibility(View.GONE);
				initTitle();
				return true;
			}else if(mRegisterLayout.isShown()){
				mRegisterLayout.setVisibility(View.GONE);
				initTitle();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsClickPlatomLogin = false;
		if (mCheckLoginStateHander != null) {
			// Drops any pending delayed check so the handler does not act after the activity is
			// destroyed.
			mCheckLoginStateHander.removeMessages(0);
		}
		setResult(LOGIN_CANCEL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		FlowerCollector.onResume(this);
		mIsDialogShow = true;
		// Runs only on the first resume after a QQ or Weibo item was tapped: schedules the what=0
		// check for 3000 ms later, clears the flag so it fires once, and shows the loading dialog
		// meanwhile.
		if (mIsClickPlatomLogin) {
			Message message = Message.obtain();
			message.what = 0;
			mCheckLoginStateHander.sendMessageDelayed(message, 3000);
			mIsClickPlatomLogin = false;
			showDialog(0);
		}

	}

	@Override
	protected void onPause() {
		// Cleared before the base call so the foreground flag is already false while pausing.
		mIsDialogShow = false;
		super.onPause();
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);
	}

}
