/*
 * An Android screen that takes a phone number, asks the server to send an SMS verification code,
 * and submits the phone number and code. A broadcast receiver reads incoming SMS. When a message's
 * last digit run equals mResultCode, its first digit run is typed into the code field, and that
 * can fire the submission through VerifyCodeWatcher. Server replies reach onResult by request
 * code. That method reads and updates the kick type kept in the KickhallConfig singleton, opens
 * dialogs or the next screen, and finishes the activity. onActivityResult then reacts to what
 * those dialogs return. The SMS receiver is registered in initView and removed in onDestroy only
 * if the mHasRegisterReceiver flag shows it was registered.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.GotItDialog;
import cn.weldabex.ui.base.LostHostDialog;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.xml.PhoneNoRequest;
import com.iflytek.http.request.xml.SmsSendRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class QualifiedToKickHall extends BaseActivity implements View.OnClickListener {

	/**
	 * These request codes start GotItDialog and LostHostDialog; onActivityResult compares against
	 * them when either returns RESULT_OK.
	 */
	public static final int REQUEST_CODE_SUCCESS_DIALOG = 200;
	public static final int REQUEST_CODE_FAILED_DIALOG = 201;
	/**
	 * CountdownHandler switches on the literals 1 and 2, so these two values must stay 1 and 2.
	 */
	private final int mUpdateTimeMessage = 1;
	private final int mStopUpdateTimeMessage = 2;
	private final int mCountDownTime = 60;
	private boolean isWaitDlgShow = false;

	TextView mGetCodeBtn;
	Timer mTimer;
	TimerTask mTimerTask;
	EditText mVerifiedCodeEdite;
	EditText mPhoneNumberEdite;
	private TextView mNoticeTv;
	private TextView mSysInfoTv;
	/**
	 * Unregistering a receiver that was never registered throws IllegalArgumentException, so
	 * onDestroy checks this flag first.
	 */
	private boolean mHasRegisterReceiver = false;
	/**
	 * Each incoming SMS has its last digit run compared with this value, and only a match lets the
	 * message fill the code field.
	 */
	String mResultCode;

	/**
	 * Submits as soon as the field reaches six characters, without trimming. Every later edit at
	 * six or more characters sends another request, so typing a seventh digit submits again.
	 */
	class VerifyCodeWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() >= 6) {
				requestConfirm();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/**
	 * 返回短信中第一段数字（验证码）和最后一段数字
	 */
	final String[] getIdentifyingCode(String msg) {
		// Returns two strings, and neither is null. An empty message yields two empty strings,
		// while a null msg fails at trim().
		boolean b_start = false;
		String[] ret = new String[2];
		ret[0] = "";
		ret[1] = "";
		String temp_source = msg.trim();
		// Collects the first run of digits and stops at the first non-digit after it. For "Code
		// 123456, ref 7890" this gives ret[0] = "123456".
		for (int i = 0; i < temp_source.length(); i++) {
			if (temp_source.charAt(i) >= '0' && temp_source.charAt(i) <= '9') {
				b_start = true;
				ret[0] += temp_source.charAt(i);
			} else {
				if (b_start) {
					b_start = false;
					break;
				}
			}
		}
		b_start = false;

		int n = 0, begin = 0;
		// Scans backwards from the end. n counts the digits and begin moves left over them, and
		// the run is cut out when a non-digit is found before it, so the example gives ret[1] =
		// "7890". The scan stops before index 0, so a message made only of digits leaves ret[1]
		// empty.
		for (int i = temp_source.length() - 1; i > 0; i--) {
			if (temp_source.charAt(i) >= '0' && temp_source.charAt(i) <= '9') {
				b_start = true;
				n++;
				begin = i;
			} else {
				if (b_start) {
					ret[1] = temp_source.substring(begin, begin + n);
					break;
				}
			}
		}
		return ret;
	}

	private void initTitle() {
		setTitleLabel(getString(R.string.kickhall_qualified_title));
		setLButton(getString(R.string.back), R.drawable.content_btn_back_rect);
	}

	private void initView() {
		mNoticeTv = (TextView) findViewById(R.id.tv_notice);
		mSysInfoTv = (TextView) findViewById(R.id.tv_sysinfo);
		mVerifiedCodeEdite = (EditText) findViewById(R.id.edit_verifiedcode);
		mVerifiedCodeEdite.addTextChangedListener(new VerifyCodeWatcher());
		mPhoneNumberEdite = (EditText) findViewById(R.id.edit_phoneNumber);
		mGetCodeBtn = (TextView) findViewById(R.id.btn_get_code);
		mConfirmBtn = (TextView) findViewById(R.id.btn_confirm);
		mGetCodeBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		IntentFilter filter = new IntentFilter();
		// SMS_RECEIVED is an ordered broadcast, and the highest priority makes this receiver run
		// before lower-priority ones.
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(mSmsReceiver, filter);
		mHasRegisterReceiver = true;

		// The amount hint replaces the system info text only while the kick type is
		// grab-in-progress or grab-successful.
		if (KickType.KICKHALL_GRAP_HOSTER_ING == KickhallConfig.getInstance()
				.getKickType()
				|| KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL == KickhallConfig
						.getInstance().getKickType()) {
			mSysInfoTv.setText(getResources().getString(
					R.string.activity_amount_hint));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Setting RESULT_OK before finishing means the caller also sees success when the user
			// leaves with the back key.
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private BroadcastReceiver mSmsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Each PDU is parsed and checked on its own, so every part of a multipart message is
			// tested separately.
			Object[] pdus = (Object[]) bundle.get("pdus");
			for (Object p : pdus) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) p);
				String tel = null;
				String msg = sms.getMessageBody();
				tel = sms.getOriginatingAddress();
				String[] instructionText = getIdentifyingCode(msg);
				String ex = instructionText[1];
				boolean equal = ex.equals(mResultCode);
				if (equal) {
					// Writing the code into the field triggers VerifyCodeWatcher, which submits it
					// when it is six or more characters long.
					mVerifiedCodeEdite.setText(instructionText[0]);
					mGetCodeBtn.setEnabled(true);
					mGetCodeBtn
							.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
					mGetCodeBtn.setVisibility(View.GONE);
					if (mTimer != null) {
						mTimer.cancel();
					}
				}
			}
		}
	};

	private TextView mConfirmBtn;

	/**
	 * 倒计时控件
	 */
	Handler mHandler = new CountdownHandler(this);

	/**
	 * Holds the activity weakly so queued messages do not keep a closed screen alive. A message
	 * that arrives after the activity is collected is dropped. what 1 shows arg1 as the remaining
	 * seconds on a disabled button, and what 2 cancels the timer task and restores the button.
	 */
	static class CountdownHandler extends Handler {

		WeakReference<QualifiedToKickHall> mReference;

		public CountdownHandler(QualifiedToKickHall activity) {
			mReference = new WeakReference<QualifiedToKickHall>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			QualifiedToKickHall activity = mReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				int time = msg.arg1;
				activity.mGetCodeBtn.setEnabled(false);
				activity.mGetCodeBtn.setText(String.format(
						activity.getString(
								R.string.registe_account_verify_time), time));
				break;
			case 2:
				if (activity.mTimerTask != null) {
					activity.mTimerTask.cancel();
				}
				activity.mGetCodeBtn.setEnabled(true);
				activity.mGetCodeBtn
						.setText(R.string.registe_account_verify_getVerify);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Unlike the automatic path in VerifyCodeWatcher, a manual confirm trims the input and needs
	 * exactly six characters. Anything else shows a tip toast.
	 */
	private void onConfirm() {
		String verifiedCode = mVerifiedCodeEdite.getText().toString().trim();

		if (verifiedCode.length() == 6) {
			requestConfirm();
		} else {
			ToastHelper.showResourceToast(this,
					R.string.registe_account_verify_tip);
		}
	}

	private void onGetVerifiedCode() {
		String phoneNumber = mPhoneNumberEdite.getText().toString();
		// Only a number accepted by StringUtil.isPhoneNumber starts a send request; otherwise the
		// user gets an error toast.
		if (!StringUtil.isPhoneNumber(phoneNumber)) {
			ToastHelper.showResourceToast(this, R.string.PhoneNumberError);
		} else {
			mGetCodeBtn.setBackgroundResource(R.drawable.biz_money_btn_normal);
			requestSendCaptchas(phoneNumber);
		}
	}

	/**
	 * Sends the logged-in user's hash id with the untrimmed phone and code text. The progress
	 * dialog opened here is closed in onResult.
	 */
	private void requestConfirm() {
		showProgressDialog();
		SmsSendRequest request = new SmsSendRequest(
				App.getLoginUserHashId(), mPhoneNumberEdite.getText()
						.toString(), mVerifiedCodeEdite.getText().toString());

		RequestFactory.startRequest(request,
				ApiUrls.getCheckCaptchasAndPerfectUserInfoUrl(), true, true,
				new VerifyCodeCallback(this));
	}

	private void requestSendCaptchas(String phoneNumber) {
		showProgressDialog();
		PhoneNoRequest request = new PhoneNoRequest(phoneNumber);
		RequestFactory.createRequestWithListener(request,
				ApiUrls.getKickMuseumSendCaptchasUrl(), true,
				new GetCodeCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A success dialog returning OK finishes this screen with OK. A failure dialog returning
		// OK opens KickFaceActivity with from = "grap_hoster_failed" and finishes without setting
		// a result.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SUCCESS_DIALOG) {
			setResult(RESULT_OK);
			finish();
		} else if (resultCode == RESULT_OK
				&& requestCode == REQUEST_CODE_FAILED_DIALOG) {
			Intent kickFaceActivityIntent = new Intent(this,
					KickFaceActivity.class);
			kickFaceActivityIntent.putExtra("from", "grap_hoster_failed");
			this.startActivity(kickFaceActivityIntent);
			finish();
		}
		// 38184 is the request code onResult uses when it starts ConfirmVersionAcitivy.
		if (requestCode == 38184
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			onGetVerifiedCode();
			break;
		case R.id.btn_confirm:
			onConfirm();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kickfacecharge_qulified);
		initTitle();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHasRegisterReceiver) {
			unregisterReceiver(mSmsReceiver);
		}
	}

	@Override
	public void onResult(int requestCode, HttpResult result) {

		// Both cases close the progress dialog first. A reply that is null or not Succeed changes
		// nothing else under 215 but shows a network error toast under 216. Only the return code
		// "0000" counts as success.
		switch (requestCode) {
		case 215:
			closeProgressDialog();
			if (result != null && result.getStatus() == ResultCode.Succeed) {
				String errorCode = result.getReturnCode();
				if ("0000".equals(errorCode)) {
					KickhallConfig kickhallConfig = KickhallConfig
							.getInstance();
					// The hoster id is stored even when empty. The state moves to grab-successful
					// only if the id is non-empty and the grab is in progress, and this activity
					// then finishes at once with RESULT_OK right after starting
					// ConfirmVersionAcitivy.
					String kickHosterId = (String) result.getData();
					kickhallConfig.setKickHosterId(kickHosterId);
					if (!StringUtil.isNullOrEmpty(kickHosterId)
							&& KickType.KICKHALL_GRAP_HOSTER_ING == kickhallConfig
									.getKickType()) {
						kickhallConfig
								.setKickType(KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL);
						Intent intent = new Intent(this,
								ConfirmVersionAcitivy.class);
						this.startActivityForResult(intent, 38184);
						setResult(RESULT_OK);
						finish();
					}
				} else {
					// Any return code other than "0000" opens LostHostDialog; onActivityResult
					// turns its OK into a jump to KickFaceActivity.
					Intent qualifieIntent = new Intent(this,
							LostHostDialog.class);
					this.startActivityForResult(qualifieIntent,
							REQUEST_CODE_FAILED_DIALOG);
				}
			}
			break;
		case 216:
			closeProgressDialog();
			if (result != null && result.getStatus() == ResultCode.Succeed) {
				String errorCode = result.getReturnCode();
				if ("0000".equals(errorCode)) {
					// A successful reply opens GotItDialog only in the pre-kick state; in other
					// states nothing visible happens.
					if (KickType.KICKHALL_PRE_KICK_HOSTER == KickhallConfig
							.getInstance().getKickType()) {
						Intent qualifiedIntent = new Intent(this,
								GotItDialog.class);
						this.startActivityForResult(qualifiedIntent,
								REQUEST_CODE_SUCCESS_DIALOG);
					}
				} else {
					// A failure code shows a toast only when KickHallRequest.errorMessages maps it
					// to a non-empty message; unknown codes stay silent.
					String errorMsg = KickHallRequest.errorMessages
							.get(errorCode);
					if (!StringUtil.isNullOrEmpty(errorMsg)) {
						showToast(errorMsg, result);
					}
				}
			} else {
				this.showToast(this.getString(R.string.home_net_error));
			}
			break;
		default:
			break;
		}
	}

}
