/*
 * Screen that sets a personalized ringback tone for a phone number in stages. The user first asks
 * for a captcha for the number, then submits the number and the captcha to log in to the ring
 * library. Each of these requests shows loading dialog 0 and passes its result to a callback class
 * that holds this activity. The later stages (opening the ring service, setting the ring with the
 * clip's start and end seconds, and the result dialogs) are package-visible final methods that the
 * callback and listener classes can call. The cover id, activity number and clip times come from
 * the launching Intent.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.DiyRing.DiyRingInfo;
import com.iflytek.http.DiyRing.xml.BizTypeParamXml;
import com.iflytek.http.DiyRing.xml.RingtoneParamXml;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.xml.ActivityTimeRequest;
import com.iflytek.http.request.xml.CaptchaPhoneRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.CustomDialog;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 设置彩铃界面
 * 
 */
public class SettingColoringActivity extends BaseActivity implements
		View.OnClickListener, OnCancelProgressListener {
	private static final String END_SECOND = "48";
	private static final String FAILURE = "0";
	private static final String START_SECOND = "0";
	private static final String SUCCESSS = "1";

	private Button mGetCodeBtn;
	private Button mCommitCodeConfirmBtn;

	/**
	 * Both dialogs are built on first use and then reused, and later showings only refresh their
	 * text and listeners.
	 */
	com.iflytek.util.CustomDialog mTipCustomDialog;
	com.iflytek.util.CustomDialog mOpenColoringCustomDialog;
	EditText mPhonenumberEdt;
	private EditText mCodeEdt;
	/**
	 * onCreateDialog builds this for id 0, and each request method that calls showDialog(0)
	 * displays it.
	 */
	private LoadingDialog mWaitingProgressBar;
	/**
	 * 保存用户对象
	 */
	DiyRingInfo mUsrEntity;

	/**
	 * 保存手机号码
	 */
	String mPhoneNum;
	/**
	 * 彩铃ID(音乐人彩铃文件ID)
	 */
	String mCoverID;
	/**
	 * 活动编号
	 */
	String mActivityNo;
	/**
	 * 彩铃开始时间
	 */
	private int mRingStartTime = 0;
	/**
	 * 彩铃结束时间(转换为整型,并舍去毫秒)
	 */
	private int mRingEndTime = 0;

	/**
	 * 根据手机号获取验证码
	 * 
	 */
	private void getCodeRequest() {
		// Accepts any 11-character string whose first character is '1'. "13800000000" is sent,
		// while "23800000000" or a 10-character entry gets the toast.
		String phoneNumber = mPhonenumberEdt.getText().toString();
		if (phoneNumber == null || phoneNumber.length() != 11
				|| phoneNumber.charAt(0) != '1') {
			ToastHelper.showResourceToast(this, R.string.inputphonenumber);
		} else {
			// 请求验证码
			requestRandomCode(phoneNumber);
		}
	}

	/**
	 * 根据手机号和验证码,请求彩铃库
	 * 
	 */
	private void CommitCodeRequest() {
		String codeNumber = mCodeEdt.getText().toString();
		// Trimming makes a code made only of spaces count as empty.
		if (codeNumber == null || codeNumber.trim().equals("")) {
			ToastHelper.showTextToastOnUi(this, "验证码不能为空");
		} else {
			// The number is read again at commit time, so any edit made after the captcha request
			// is the one used.
			mPhoneNum = mPhonenumberEdt.getText().toString();
			//请求彩铃库登录
			requestDiyRingLogin(mPhoneNum,codeNumber);
		}
	}

	/**
	 * 初始化头部
	 */
	private void initTitle() {
		setTitleLabel("设置个性铃音");
		setLButton("返回", R.drawable.ic_btn_back);
	}

	/**
	 * Cancelling the loading dialog triggers nothing extra here.
	 */
	@Override
	public void onCancelProgressBar(LoadingDialog cancelDialog) {

	}

	@Override
	public void onClick(View view) {
		// Ids other than the two buttons fall through with no action.
		switch (view.getId()) {
		case R.id.btn_getCode:
			getCodeRequest();
			break;
		case R.id.btn_commit_code_confirm:
			// This path checks only that the phone field holds 11 characters. CommitCodeRequest
			// then checks the code.
			if (mPhonenumberEdt.getText() != null
					&& mPhonenumberEdt.getText().length() == 11) {
				CommitCodeRequest();
			} else {
				Toast.makeText(SettingColoringActivity.this,
						"您输入的手机号码格式不正确，请重新查验", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_coloring_layout);
		// 控件监听
		mGetCodeBtn = (Button) findViewById(R.id.btn_getCode);
		mGetCodeBtn.setOnClickListener(this);
		mCommitCodeConfirmBtn = (Button) findViewById(R.id.btn_commit_code_confirm);
		mCommitCodeConfirmBtn.setOnClickListener(this);
		mPhonenumberEdt = (EditText) findViewById(R.id.edt_phonenumber);
		mCodeEdt = (EditText) findViewById(R.id.edt_code_number);

		// 接收Intent传递过来的参数
		mCoverID = getIntent().getStringExtra(IntentKeys.coverId);
		// A missing activity number becomes an empty string, so after onCreate this field is never
		// null.
		mActivityNo = getIntent().getStringExtra(IntentKeys.activityNo);
		if (mActivityNo == null) {
			mActivityNo = "";
		}
		// The times arrive as doubles and intValue truncates toward zero, so 12.9 becomes 12. A
		// missing extra gives 0.
		mRingStartTime = new Double(getIntent().getDoubleExtra(
				IntentKeys.startTime, 0.0)).intValue();
		mRingEndTime = new Double(getIntent().getDoubleExtra(IntentKeys.endTime,
				0.0)).intValue();
		MusicLog.printLog("jmorgan", "mCoverID>>>" + mCoverID
				+ "    mActivityNo>>>" + mActivityNo);
		initTitle();
	}

	/**
	 * 进度条状态
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 builds a LoadingDialog. Any other id returns whatever the field holds, which
		// is null before the first id-0 call. showDialog caches each created dialog per id, so
		// repeated showDialog(0) calls reuse the first one.
		switch (id) {
		case 0:
			mWaitingProgressBar = new LoadingDialog(this);
			mWaitingProgressBar.setCancelListener(this);
			return mWaitingProgressBar;
		default:
			break;
		}
		return mWaitingProgressBar;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses both analytics sessions here; onResume resumes the same pair.
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		FlowerCollector.onResume(this);
	}

	/**
	 * 根据手机号请求验证码
	 * 
	 * @param phoneNumber
	 */
	private void requestRandomCode(String phoneNumber) {
		// The loading dialog is shown before the request starts.
		showDialog(0);
		BizTypeParamXml xml = new BizTypeParamXml(phoneNumber);
		RequestFactory.startRequest(xml, ApiUrls.getBizSendCaptchasUrl(),
				true, true, new SettingColoringResultCallback(this));
	}

	/**
	 * 请求彩铃库服务器登录
	 * 
	 * @param phoneNumber
	 * @param captcha
	 */
	private void requestDiyRingLogin(String phoneNumber, String captcha) {
		showDialog(0);
		CaptchaPhoneRequest xml = new CaptchaPhoneRequest(phoneNumber, captcha);
		RequestFactory.startRequest(xml, ApiUrls.getQueryDiyRingUrl(), true,
				true, new SettingColoringUserCallback(this));
	}

	/**
	 * 请求开彩铃服务器接口
	 * 
	 * @param captcha
	 * @param phoneNumber
	 */
	final void requestOpenDiyRing(String captcha, String phoneNumber) {
		// The open event, tagged with the logged-in user's hash id, is logged to both analytics
		// libraries before the request is sent.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", App.getLoginUserHashId());
		MobclickAgent.onEvent(this,
				StringEventUnit.EventID_SettingColorringActivityOpenRing, params);
		FlowerCollector
				.onEvent(this,
						StringEventUnit.EventID_SettingColorringActivityOpenRing,
						params);
		showDialog(0);
		RingtoneParamXml xml = new RingtoneParamXml(captcha, phoneNumber);
		RequestFactory.startRequest(xml, ApiUrls.getOpenDiyRingUrl(), true,
				true, new SettingColoringDiyRingCallback(this));
	}

	/**
	 * 请求彩铃库服务器，设置彩铃
	 * 
	 * @param captcha
	 * @param phoneNumber
	 * @param coveridStr
	 */
	final void requestSetDiyRing(String captcha, String phoneNumber,
			String coveridStr) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", App.getLoginUserHashId());
		MobclickAgent.onEvent(this, StringEventUnit.EventID_SettingColorringActivitySetRing,
				params);
		FlowerCollector.onEvent(this, StringEventUnit.EventID_SettingColorringActivitySetRing,
				params);

		// A clip longer than 48 seconds loses one second at the end. Start 0 and end 50 give a
		// span of 50, so 49 is sent; end 48 is sent unchanged. The field itself is lowered.
		if (mRingEndTime - mRingStartTime > 48) {// 截取音频超过48秒时，结束时间减1秒
			mRingEndTime = mRingEndTime - 1;
		}
		// Unlike the other requests, this one is built with createRequest and started by hand, and
		// it shows no loading dialog.
		PostRequest request = RequestFactory.createRequest(new ActivityTimeRequest(coveridStr,
				captcha, phoneNumber, String.valueOf(mRingStartTime),
				String.valueOf(mRingEndTime)), ApiUrls.getSetDiyRingUrl());
		// The timeouts are in milliseconds: 20 s to connect and 25 s to read.
		request.setConnectTimeout(20000);
		request.setReadTimeout(25000);
		request.setListener(new SettingColoringFinishCallback(this));
		request.startRequest();
	}

	/**
	 * 显示申请失败对话框
	 * 
	 * @param msg
	 */
	final void showCloseDlg(String msg) {
		// The failure dialog is built once, and its message and cancel listener are set again on
		// each call.
		if (mTipCustomDialog == null) {
			CustomDialog builder = new CustomDialog(this);
			mTipCustomDialog = builder.createCommonDlg(
					R.layout.activity_setting_coloring_failure_dialog, 0, 0);
		}
		TextView message = (TextView) mTipCustomDialog.getView().findViewById(
				R.id.f_common_dialog_title);
		message.setText(msg);
		Button cancelButton = (Button) mTipCustomDialog.getView()
				.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new ColoringTipDialogCancelClickListener(
				this));
		// setIDismissListener is called through the class, so it is static, and each showing
		// installs its own listener before show.
		CustomDialog.setIDismissListener(new ColoringTipDialogDismissListener(
				this));
		mTipCustomDialog.show();
	}

	/**
	 * 彩铃验证成功后，开通彩铃时显示的Dialog
	 * 
	 * @param returnMsg
	 *            标题文字
	 * @param returnCode
	 *            提示文字，为空时隐藏
	 * @param coverID
	 */
	final void showOpenColoringDlg(String returnMsg, String returnCode,
			String coverID) {
		if (mOpenColoringCustomDialog == null) {
			CustomDialog builder = new CustomDialog(this);
			mOpenColoringCustomDialog = builder.createCommonDlg(
					R.layout.activity_open_coloring_layout, 0, 0);
		}
		// 标题
		TextView returnTitlMessage = (TextView) mOpenColoringCustomDialog
				.getView().findViewById(R.id.f_common_dialog_title);
		returnTitlMessage.setText(returnMsg);
		// 二级内容
		TextView returnCodeMsg = (TextView) mOpenColoringCustomDialog.getView()
				.findViewById(R.id.f_open_coloring_dialog_hint);
		// The hint is shown only when returnCode has non-whitespace text; null or blank text hides
		// it.
		if (!StringUtil.isNullOrWhiteSpace(returnCode)) {
			returnCodeMsg.setText(returnCode);
			returnCodeMsg.setVisibility(View.VISIBLE);
		} else {
			returnCodeMsg.setVisibility(View.GONE);
		}
		// 开通彩铃按钮监听
		Button openColoringButton = (Button) mOpenColoringCustomDialog
				.getView().findViewById(R.id.btn_open_diy_ring);
		// A new listener carrying this call's coverID replaces the previous one, so the button
		// acts on the latest cover id.
		openColoringButton
				.setOnClickListener(new SettingColoringOpenDiyListener(this,
						coverID));
		// 取消按钮监听
		Button cancelButton = (Button) mOpenColoringCustomDialog.getView()
				.findViewById(R.id.btn_cancel);
		cancelButton
				.setOnClickListener(new ColoringOpenDialogCancelClickListener(
						this));
		// Fills the same static dismiss slot as showCloseDlg, this time with the open-dialog
		// listener.
		CustomDialog
				.setIDismissListener(new ColoringOpenDialogDismissListener(this));
		mOpenColoringCustomDialog.show();
	}

}
