/*
 * Lets a user order a carrier product, start a trial, cancel an order or cancel a trial, using a
 * phone number and an SMS verify code. onCreate reads the mode and cancel reason from the
 * launching intent. initData then takes the phone number from the first ordered product, and
 * initView reads it, so initData must run first. Each click checks the network and the input, then
 * starts one asynchronous request whose listener is built with this activity; every request method
 * shows a progress dialog first. doAfterLoginSuccess spreads a login result across the app's
 * shared state and notifies dependent parts.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.OrderedProduct;
import com.iflytek.http.request.xml.MultiListResponse;
import com.iflytek.http.request.xml.PhoneProductRequest;
import com.iflytek.http.request.xml.ProductVerifyRequest;
import com.iflytek.http.request.xml.VerifyCodeRequest;
import com.iflytek.http.request.xml.VerifyCodeRequestXml;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.ConnectionChangeBroadcast;
import com.iflytek.pushmessage.BackGroundService;
import com.iflytek.util.MusicLog;
import com.iflytek.util.MyWorkUploadMgr;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.Timer;
import java.util.TimerTask;

public class BackOrderConfirmActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra keys: CODE_TYPE carries one of the four mode values below, and CANCEL_REASON
	 * carries text that is sent with an order cancellation.
	 */
	public static final String CODE_TYPE = "code_type";
	public static final String CANCEL_REASON = "cancel_reason";
	/**
	 * Screen modes. The first two show the complete button; the two cancel modes show the
	 * back-order button instead.
	 */
	public static final int OPEN_TYPE = 0;
	public static final int TRY_TYPE = 1;
	public static final int CANCEL_OPEN_TYPE = 2;
	public static final int CANCEL_TRY_TYPE = 3;

	Timer mTimer;

	TimerTask mTimerTask;

	private EditText mPhoneNumEt;
	private EditText mVertifyCodeEt;
	Button mGetVertifyCodeBtn;
	private Button mCompleteBtn;// 订购、试用按钮
	private Button mBackOrderBtn;// 退订、取消试用按钮

	private String mPhoneNum;
	private int mType;
	private String mCancelReason;

	private final int mCountDownTime = 60;
	private final int mUpdateTimeMessage = 0X01;
	private final int mStopUpdateTimeMessage = 0X02;

	Handler mHandler = new VerifyCodeCountdownHandler(this);;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backorder_confirm_layout);
		Intent i = getIntent();
		// A missing extra yields -1, which matches no case in initView or initTitle, so the
		// layout's default button visibility stays and no title is set.
		mType = i.getIntExtra(CODE_TYPE, -1);
		mCancelReason = i.getStringExtra(CANCEL_REASON);
		initData();
		initTitle();
		initView();
	}

	private void initView() {
		mCompleteBtn = (Button) findViewById(R.id.backorder_confirm_order_btn);
		mBackOrderBtn = (Button) findViewById(R.id.backorder_confirm_cancel_order_btn);
		mGetVertifyCodeBtn = (Button) findViewById(R.id.backorder_vertify_btn);
		mPhoneNumEt = (EditText) findViewById(R.id.backorder_phone_num_et);
		mVertifyCodeEt = (EditText) findViewById(R.id.backorder_confirm_et);

		mCompleteBtn.setOnClickListener(this);
		mBackOrderBtn.setOnClickListener(this);
		mGetVertifyCodeBtn.setOnClickListener(this);
		switch (mType) {
		case OPEN_TYPE:
			mCompleteBtn.setVisibility(View.VISIBLE);
			mBackOrderBtn.setVisibility(View.GONE);
			mCompleteBtn.setText(R.string.order_title);
			break;
		case TRY_TYPE:
			mCompleteBtn.setVisibility(View.VISIBLE);
			mBackOrderBtn.setVisibility(View.GONE);
			mCompleteBtn.setText(R.string.try_title);
			break;
		case CANCEL_OPEN_TYPE:
			// For cancellations the number comes from the existing order and is locked. If no
			// order is known, the field stays editable and empty.
			if(!TextUtils.isEmpty(mPhoneNum)){
				mPhoneNumEt.setText(mPhoneNum);
				mPhoneNumEt.setEnabled(false);
			}
			mCompleteBtn.setVisibility(View.GONE);
			mBackOrderBtn.setVisibility(View.VISIBLE);
			mBackOrderBtn.setText(R.string.cancel_order_title);
			break;
		case CANCEL_TRY_TYPE:
			if(!TextUtils.isEmpty(mPhoneNum)){
				mPhoneNumEt.setText(mPhoneNum);
				mPhoneNumEt.setEnabled(false);
		    }
			mCompleteBtn.setVisibility(View.GONE);
			mBackOrderBtn.setVisibility(View.VISIBLE);
			mBackOrderBtn.setText(R.string.cancel_try_title);
			break;
		default:
			break;
		}
	}

	private void initData() {
		// Only the first ordered product is read. With a null or empty list, mPhoneNum stays null.
		if (App.getUserOrderedProduct()!= null && App.getUserOrderedProduct().size() > 0) {
			mPhoneNum = ((OrderedProduct) App.getUserOrderedProduct().get(0)).phoneNo;
		}
	}

	// 请求获取验证码
	private void requsetSendCaptchas(String phone, String userHashId,
			String productNo) {
		// onClick passes the mode as text in the userHashId slot, so mType 2 is sent as "2".
		showProgressDialog();
		PhoneProductRequest request = new PhoneProductRequest(phone,
				userHashId, productNo);
		String url = ApiUrls.getUnicomSendVerifyCodeUrl();
		MusicLog.printLog("BackOrderLog", "url------" + url);
		RequestFactory.startRequest(request, url, true, true,
				new VerifyCodeRequestListener2(this));

	}

	// 订购
	private void orderUnicom(String phoneNo, String userHashId,
			String captchaId, String productNo) {
		showProgressDialog();
		VerifyCodeRequest request = new VerifyCodeRequest(phoneNo, userHashId,
				captchaId, productNo);
		String serverAdrees = RunConfig.getInstance(this)
				.getWebserviceAddress();
		// A trailing '#' on the configured address is dropped before the URL is built, so "abc#"
		// becomes "abc". tryUnicom and backOrder repeat the same trimming.
		if (serverAdrees.endsWith("#")) {
			serverAdrees = serverAdrees
					.substring(0, serverAdrees.length() - 1);
		}
	String orderUrl = ApiUrls.getUnicomOrderUrl(serverAdrees);
		RequestFactory.startRequest(request, orderUrl, true, true,
				new BackOrderOpenCallback(this, userHashId));
	}

	// 试用接口
	private void tryUnicom(String phoneNo, String userHashId,
			String captchaId, String productNo) {
		showProgressDialog();
		VerifyCodeRequest request = new VerifyCodeRequest(phoneNo, userHashId,
				captchaId, productNo);
		String serverAdrees = RunConfig.getInstance(this)
				.getWebserviceAddress();
		if (serverAdrees.endsWith("#")) {
			serverAdrees = serverAdrees
					.substring(0, serverAdrees.length() - 1);
		}
		String url = ApiUrls.getUnicomTryUrl(serverAdrees);
		MusicLog.printLog("BackOrderLog", "url---" + url);
		RequestFactory.startRequest(request, url, true, true,
				new BackOrderLoginCallback(this,userHashId));
	}
	
	/**
	 * Applies a login response. Nothing happens unless the response, its detail and a non-empty
	 * userHashId are all present. Otherwise it publishes the user info, domain maps and ordered
	 * products to App, clears the stored web service address, saves the login state and notifies
	 * the rest of the app.
	 */
	public void doAfterLoginSuccess(MultiListResponse multiListResponse,
			Context ca){
		    if (multiListResponse == null || multiListResponse.detail == null ||
		    		StringUtil.isNullOrEmpty(multiListResponse.detail.userHashId)) {
		    	return;
		    }
			ChallengePrefs challengePrefs = ChallengePrefs.getInstance(ca);
			App.setUserInfo(multiListResponse.detail);
			App.setDomainDics(multiListResponse.indexMap);
			App.setWapDomainDics(multiListResponse.lookupMap);
			App.setOrderedProduct(multiListResponse.items);
			App.setWebServiceAddress(null);
			ImageFetcher.setCanReplaceUrl(Util.isNeedRepalceUrl());
			ImageFetcher.setDomainDics(App.getDomainDics());
			// 保存登录信息
			challengePrefs.setLoginState(true);
			challengePrefs.setUserHashId(multiListResponse.detail.userHashId);
			challengePrefs.commit();
			
			// The background service receives the hash id and the string "true" as its login flag.
			Intent backgroundService = new Intent(ca, BackGroundService.class);
			backgroundService.putExtra("USERHASHID",
					multiListResponse.detail.userHashId);
			backgroundService.putExtra("LOGINSTATE", "true");
			ca.startService(backgroundService);
			
            // 执行其他已登录转改
			Intent re_login = new Intent();
			// Receivers of action_re_login are told the user is now logged in, and the web socket
			// is then reconnected.
			re_login.setAction("action_re_login");
			ca.sendBroadcast(re_login);
			WebSocketInvoker.getInstance().reconnect();
			if ((Util.is3GNETOrUNINET() || Util.is3GWAPOrUNIWAP())) {
				ConnectionChangeBroadcast.trafficSavingActive = true;// 开启节省流量
				// On 3GNET/UNINET-type networks, traffic saving is turned on and the app's current
				// received plus sent byte total is stored as a baseline. For example, 1000 bytes
				// received and 500 sent stores 1500.
				int uid = android.os.Process.myUid();
				long dateSum = TrafficStats.getUidRxBytes(uid)
						+ TrafficStats.getUidTxBytes(uid);
				ChallengePrefs.getInstance(ca)
						.setCurrentData(dateSum);
			}
			// 更新保存文件名称
			MyWorkUploadMgr.getInstance().updateSaveName(App.getUserInfo().userHashId);
	}


	@Override
	public void onClick(View arg0) {
		// Every action requires a connection plus either a 3GNET/UNINET access point or a Unicom
		// provider. Otherwise a toast asks the user to switch.
		switch (arg0.getId()) {
		case R.id.backorder_confirm_order_btn:
			if (TextUtils.isEmpty(mVertifyCodeEt.getText())) {
				ToastHelper.showResourceToast(this,
						R.string.getvertify_code_hint);
				return;
			}
			// The complete button acts only in OPEN_TYPE or TRY_TYPE. In other modes, a click
			// passes the code check and then does nothing.
			if (mType == OPEN_TYPE) {
				if (Util.isNetConnect(this)
						&& (Util.is3GNETOrUNINET() || Util
								.isUnicomProvider(this))) {

					orderUnicom(mPhoneNumEt.getText().toString(),
							App.getLoginUserHashId(), mVertifyCodeEt.getText()
									.toString(), App.getProductNo());

				} else {
					ToastHelper.showTextToast(this, "请切换到3GNET或者UNINET");
				}
			}
			else if (mType == TRY_TYPE) {
				if (Util.isNetConnect(this)
						&& (Util.is3GNETOrUNINET() || Util
								.isUnicomProvider(this))) {

					tryUnicom(mPhoneNumEt.getText().toString(),
							App.getLoginUserHashId(), mVertifyCodeEt.getText()
									.toString(), App.getProductNo());

				} else {
					ToastHelper.showTextToast(this, "请切换到3GNET或者UNINET");
				}
			}
			
			break;
		case R.id.backorder_confirm_cancel_order_btn:
			if (TextUtils.isEmpty(mVertifyCodeEt.getText())) {
				ToastHelper.showResourceToast(this,
						R.string.getvertify_code_hint);
				return;
			}
			// Cancelling an order sends the reason from the intent, which is null if that extra
			// was absent.
			if (mType == CANCEL_OPEN_TYPE) {
				if (Util.isNetConnect(this)
						&& (Util.is3GNETOrUNINET() || Util
								.isUnicomProvider(this))) {

					backOrder(App.getLoginUserHashId(),
							mVertifyCodeEt.getText().toString(),
							App.getProductNo(), mCancelReason);

				} else {
					ToastHelper.showTextToast(this, "请切换到3GNET或者UNINET");
				}
			} 
			
			else if (mType == CANCEL_TRY_TYPE) {
				if (Util.isNetConnect(this)
						&& (Util.is3GNETOrUNINET() || Util
								.isUnicomProvider(this))) {
					// No reason is sent when cancelling a trial.
					cancelTry(App.getLoginUserHashId(), mVertifyCodeEt
							.getText().toString(), App.getProductNo());

				} else {
					ToastHelper.showTextToast(this, "请切换到3GNET或者UNINET");
				}

			}
			break;
		case R.id.backorder_vertify_btn:
			// Requesting a code validates the number first. In cancel modes the field may already
			// hold the locked order number.
			if (Util.isNetConnect(this)
					&& (Util.is3GNETOrUNINET() || Util.isUnicomProvider(this))) {
				// 验证电话号码的合法性
				if (!StringUtil.isPhoneNumber(mPhoneNumEt.getText().toString())) {
					ToastHelper.showResourceToast(this,
							R.string.getvertify_code_error);
					return;
				}
				requsetSendCaptchas(mPhoneNumEt.getText().toString(),
						mType + "", App.getProductNo());
			} else {
				ToastHelper.showTextToast(this, "请切换到3GNET或者UNINET");
			}
			break;

		default:
			break;
		}

	}

	private void initTitle() {
		// Order and try modes share one title. An unknown mode sets neither a title nor a back
		// button.
		switch (mType) {
		case OPEN_TYPE:
		case TRY_TYPE:
			setTitleLabel(R.string.backorder_title);;
			setLButton(getString(R.string.back_text), R.drawable.btn_back_gray);
			break;
		case CANCEL_OPEN_TYPE:
			setTitleLabel(R.string.cancel_order_title);
			setLButton(getString(R.string.back_text), R.drawable.btn_back_gray);
			break;
		case CANCEL_TRY_TYPE:
			setTitleLabel(R.string.cancel_try_title);
			setLButton(getString(R.string.back_text), R.drawable.btn_back_gray);
			break;
		default:
			break;

		}
	}

	// 取消试用
	private void cancelTry(String phoneNo, String captchaId, String productNo) {
		showProgressDialog();
		ProductVerifyRequest request = new ProductVerifyRequest(phoneNo,
				captchaId, productNo);
		// Unlike the order, try and cancel-order URLs, this one is not built from the configured
		// web service address.
		String cancelTryUrl = ApiUrls.getUnicomCancelTryUrl();
		RequestFactory.startRequest(request, cancelTryUrl, true, true,
				new BackOrderCancelCallback(this));
	}

	// 退订接口
	private void backOrder(String phoneNo, String captchaId, String productNo,
			String reason) {
		showProgressDialog();
		VerifyCodeRequestXml request = new VerifyCodeRequestXml(phoneNo,
				captchaId, productNo, reason);
		String serverAdrees = RunConfig.getInstance(this)
				.getWebserviceAddress();
		if (serverAdrees.endsWith("#")) {
			serverAdrees = serverAdrees
					.substring(0, serverAdrees.length() - 1);
		}
		String cancelOrderUrl = ApiUrls.getUnicomCancelOrderUrl(serverAdrees);
		MusicLog.printLog("BackOrderLog", cancelOrderUrl);
		RequestFactory.startRequest(request, cancelOrderUrl, true, true,
				new BackOrderConfirmCallback(this));
	}


}
