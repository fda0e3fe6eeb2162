/*
 * Drives a sign-in screen where the user logs in with a mobile number and a one-time code sent by
 * SMS. A "get code" tap checks the number and sends a PhoneNoRequest. A login tap sends a
 * LoginRequest. Results go to GetPasswordRequestListener and MobileLoginRequestListener, which
 * both receive this activity. An SMS receiver is registered in onCreate and removed in onDestroy.
 * When a message carries the tail code held in mResultCode, it fills in the leading code and
 * resets the get-code button. doAfterLoginSuccess ends the flow: it broadcasts a re-login, may
 * reconnect the socket, and returns MOBILELOGIN_RESPONSE_CODE to the caller.
 */
package com.iflytek.ihoupkclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.xml.LoginRequest;
import com.iflytek.http.request.xml.PhoneNoRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.ConnectionChangeBroadcast;
import com.iflytek.util.MyWorkUploadMgr;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class MobileLoginActivity extends BaseActivity implements
	View.OnClickListener {
	public static final int DEFAULT_VERTIFYCODE_WAIT_TIME = 60; //默认等待时间。
	private EditText mPhoneNumberEditText = null;
	Button mGetPasswordBtn = null; //获取验证码
	EditText mPassWordEditText = null; //密码
	private Button mMobileLoginBtn = null;
	private Button mCancelLoginBtn = null;
	ChallengePrefs mPreferences = null;
	/**
	 * Tail code an incoming SMS must end with before its leading code is filled into the password
	 * field. It starts empty.
	 */
	String mResultCode = "";
	private String mIntentPhoneNumber = "";
	public static final int MOBILELOGIN_RESPONSE_CODE = 16; // 移动登录成功后的结果码
	public final static int UPDATE_TIME_ARGUMENT = 0; // 更新倒计时参数
	public final static int STOP_TIME_ARGUMENT = 1; // 停止倒计时参数
	public static final int MOBILELOGIN_BUSSINESS_TYPE = 3;
	/**
	 * Drives the get-code countdown. The SMS receiver cancels it once a matching code has been
	 * filled in.
	 */
	Timer mTimer = null;
	TimerTask mTimerTask = null;
	Handler mUpdateVertifyTimeHandler = new CountdownHandler(this);

	/**
	 * 从短信中取出开头的验证码和尾部的标识码
	 */
	final String[] getIdentifyingCode(String _bMsg) {
		// Index 0 gets the first run of digits and index 1 the last run. For "123456 code 8899"
		// the first loop stops at the space after "123456", giving {"123456", "8899"}.
		String[] _identifyingCodes = { "", "" };
		_bMsg = _bMsg.trim();
		boolean buildIdCode = false;
		// 取短信开头的验证码
		for (int i = 0; i < _bMsg.length(); i++) {
			if (_bMsg.charAt(i) >= '0' && _bMsg.charAt(i) <= '9') {
				_identifyingCodes[0] += _bMsg.charAt(i);
				buildIdCode = true;
			} else if (buildIdCode)
				break;
		}
		// 取短信尾部的标识码
		buildIdCode = false;
		// Scans backwards from the end, skipping trailing non-digits until the first digit is met.
		// start keeps moving left as the run grows, so start..start+terNum covers the whole last
		// run.
		int end = _bMsg.length() - 1;
		int terNum = 0;
		int start = 0;
		for (int i = end; i > 0; i--) {
			if (_bMsg.charAt(i) >= '0' && _bMsg.charAt(i) <= '9') {
				terNum++;
				buildIdCode = true;
				start = i;
			} else if (buildIdCode) {
				// The tail code is set only when a non-digit ends the run. A message made only of
				// digits, such as "1234", leaves index 1 as "".
				_identifyingCodes[1] = _bMsg.substring(start, start + terNum);
				break;
			}
		}
		return _identifyingCodes;
	}

	/**
	 * 检查手机号码格式是否合法
	 */
	public boolean checkOutPhoneNumberFormat(String phoneNumber) {
		// Only the first character and the length are checked. "12345678901" passes, while
		// "22345678901" or a 10-character value fails.
		if (!StringUtil.isNullOrEmpty(phoneNumber)
				&& phoneNumber.startsWith("1")) {
			if (phoneNumber.length() == 11) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 登录成功后的操作
	 */
	public void doAfterLoginSuccess() {
		Intent _myIntent = new Intent();
		// Sent before the activity finishes, so other screens can react to the new login.
		_myIntent.setAction("action_re_login");
		sendBroadcast(_myIntent);
		String strAction = getIntent().getAction();
		if ("from_userInfoActivity".equals(strAction)) { // 如果是从个人信息页跳转过来的
			// 则要启动个人信息页面
			_myIntent = new Intent(this, UserInformationActivity.class);
			startActivity(_myIntent);
		}
		// 默认登录后都要重连
		boolean isNeedReconnect = getIntent().getBooleanExtra(
				"is_need_reconnect", true);
		// Reconnects unless the launching intent explicitly passes false for "is_need_reconnect".
		if (isNeedReconnect) {
			WebSocketInvoker.getInstance().reconnect();
		}
	
		// 设置上传的作业保存到个人信息里
		MyWorkUploadMgr.getInstance().updateSaveName(App.getUserInfo().userId);
		//登陆后 处理流量
        if(Util.is3GNETOrUNINET() || Util.is3GWAPOrUNIWAP()){
			//设置3G网络情况下，省流量模式可用
	    	ConnectionChangeBroadcast.trafficSavingActive = true;
	    	//更新当前的流量值
	    	int uid = android.os.Process.myUid();
	    	// Under 3G, stores this app's total received plus sent bytes at login. Later traffic
	    	// can then be measured from this baseline.
	    	long  newRxData = TrafficStats.getUidRxBytes(uid);
	    	long newTxData = TrafficStats.getUidTxBytes(uid);
	    	long newData = newRxData + newTxData;
	    	ChallengePrefs mPrefs = ChallengePrefs.getInstance(this);
			mPrefs.setCurrentData(newData);
        }
        // Lets the launching activity tell a mobile login apart from other results.
        setResult(MOBILELOGIN_RESPONSE_CODE);
		finish();
	}

	/**
	 * 自定义标题栏
	 */
	public void initTitle() {
		setTitleLabel(R.string.mobileLogin);
		setLButton(getString(R.string.return_label), R.drawable.img_title_btn);
	}

	/**
	 * 初始化界面控件
	 */
	public void initViewComponents() {
		mPhoneNumberEditText = (EditText) findViewById(R.id.phoneNumber);
		mPhoneNumberEditText.setText(mIntentPhoneNumber);
		mPhoneNumberEditText.setHint(R.string.mobilevar_msgHint);
		mGetPasswordBtn = (Button) findViewById(R.id.getCode);
		mPassWordEditText = (EditText) findViewById(R.id.PassWord);
		mMobileLoginBtn = (Button) findViewById(R.id.BtnMobilLogin);
		mCancelLoginBtn = (Button) findViewById(R.id.cancelMobilLogin);
		mGetPasswordBtn.setOnClickListener(this);
		mMobileLoginBtn.setOnClickListener(this);
		mCancelLoginBtn.setOnClickListener(this);
		
		mMobileLoginBtn.setText("登录");
	}

	/**
	 * 响应按钮单击事件
	 */
	@Override
	public void onClick(View _view) {
		switch (_view.getId()) {
		case R.id.getCode: // 发送验证码
		{
			if (checkOutPhoneNumberFormat(mPhoneNumberEditText.getText()
					.toString())) {
				requsetSendCaptchas(mPhoneNumberEditText.getText().toString());
			} else
				ToastHelper.showTextToast(this, "请输入正确的手机号");
		}
			break;
		case R.id.BtnMobilLogin: { // 登录
			// The code field is checked before the number, so an empty code shows its hint even
			// when the number is also wrong.
			if (TextUtils.isEmpty(mPassWordEditText.getText()))
				ToastHelper.showResourceToast(this,
						R.string.mobilevar_identifyHint);
			else if (checkOutPhoneNumberFormat(mPhoneNumberEditText.getText()
					.toString())) {
				useMobileLogin(mPhoneNumberEditText.getText().toString(),
						mPassWordEditText.getText().toString());
			} else
				ToastHelper.showTextToast(this, "请输入正确的手机号");
		}
			break;
		case R.id.cancelMobilLogin: // 取消登录
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobilelogin);
		// May be null when no "phone" extra was passed.
		mIntentPhoneNumber = getIntent().getStringExtra("phone");
		mPreferences = ChallengePrefs.getInstance(this);
		initTitle();
		initViewComponents();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority so this receiver is offered SMS broadcasts ahead of lower-priority
		// receivers.
		intentFilter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(mSmsReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; each register is matched by exactly one
		// unregister.
		this.unregisterReceiver(mSmsReceiver);
	}

	public void requsetSendCaptchas(String _phoneNumber) {
		// Progress dialog is shown before the asynchronous code request starts.
		showProgressDialog();
		RequestFactory.createRequestWithListener(new PhoneNoRequest(_phoneNumber),
				ApiUrls.getMobileSendCaptchasUrl(), true, new GetPasswordRequestListener(this));
	}

	public void useMobileLogin(String mobileNumber, String password) {
		// Dialog id 0 is shown while the login request runs.
		showDialog(0);
		RequestFactory.startRequest(new LoginRequest(mobileNumber, password), ApiUrls.getMobileLoginUrl(), true, true, new MobileLoginRequestListener(this));
	}

	/**
	 * 接收短信 回调
	 */
	private BroadcastReceiver mSmsReceiver = new BroadcastReceiver() {
		private final MobileLoginActivity activity = MobileLoginActivity.this;

		@Override
		public void onReceive(Context _context, Intent _intent) {
			Bundle _bundle = _intent.getExtras();
			Object[] _objArray = (Object[]) _bundle.get("pdus");
			// Each PDU is parsed and matched on its own, so a message split into parts is checked
			// part by part.
			for (Object obj : _objArray) {
				byte[] bMsg = (byte[]) obj;
				SmsMessage msg = SmsMessage.createFromPdu(bMsg);
				String bMsgBody = msg.getMessageBody();
				Log.v("sms_debug", "收到短信");
				String[] _identCode = activity.getIdentifyingCode(bMsgBody); // 提取验证码
				// Only a message whose trailing digits equal mResultCode fills the code. It also
				// re-enables the button and stops any running countdown.
				if (_identCode[1].equals(activity.mResultCode)) {
					activity.mPassWordEditText.setText(_identCode[0]);
					activity.mGetPasswordBtn.setEnabled(true);
					activity.mGetPasswordBtn.setText("获取验证码");
					if (activity.mTimer != null) {
						activity.mTimer.cancel();
					}
				}
			}
		}
	};
}
