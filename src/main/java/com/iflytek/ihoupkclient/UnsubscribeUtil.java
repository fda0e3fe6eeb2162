/*
 * Drives the VIP unsubscribe flow for one BaseActivity. unsubscribeOnclick checks the SIM first.
 * leaguerUnsubcribe then picks the carrier into mType and queries the order over HTTP.
 * unsubscribeDiaog chooses a confirmation dialog by mProductType, and unsubcribeLeaguer sends the
 * unsubscribe SMS for Telecom or Unicom. A SendReceiver reports the Unicom send result to
 * onSendSuccess or onSendFailed; success requests a verification code, showVerifyDialog shows it
 * as a Base64 image, and codeConfirm posts the user's entry. Fields such as mOrderNo, mType,
 * mIsQuery and mIsSendMsg carry state between these calls, and onDestroy unregisters the receiver
 * and settles LeaguerService.
 */
package com.iflytek.ihoupkclient;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import cn.weldabex.ui.base.BaseActivity;

import com.estore.lsms.tools.OfflineSmsTool;
import com.iflytek.broadcastreceiver.SendReceiver;
import com.iflytek.broadcastreceiver.SendResultListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.xml.OrderRequest;
import com.iflytek.http.request.xml.UnsubscribeOrderRequest;
import com.iflytek.http.request.xml.OrderVerifyRequest;
import com.iflytek.http.request.xml.ProductOrderRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.util.Base64;
import com.iflytek.util.DownLoadDialog;
import com.iflytek.util.MusicLog;
import com.iflytek.util.Util;

import java.math.BigInteger;
import java.util.ArrayList;

public class UnsubscribeUtil implements SendResultListener {
	private static final String UNSUBSCRIBE_TELECOM = "";
	private static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	private static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	public static final String INDEPENDENT_ORDER = "1";
	public static final int INTERVAL_TIME = 6000;
	public static final int QUERYTOTALCOUNT = 10;
	BaseActivity mActivity;
	String mPhoneNum = null;
	String mProductType = null;
	String mOrderNo = null;
	String mUniKey = null;
	String mResultCode = null;
	DownLoadDialog mVerifyDialog;
	private SendReceiver sendReceive = null;
	private AlertDialog mConfirmDialog;
	int mIndex = 0;
	/**
	 * Reused LeaguerService intent: unsubscribeTelecom sets its action to "order_qurey", onDestroy
	 * sets "unsubscribe_failed", and onDestroy also stops the service through it.
	 */
	Intent mQureyIntent = null;

	/**
	 * Set once unsubcribeUnicom has handed a message to SmsManager; read only by onDestroy.
	 */
	private boolean mIsSendMsg = false;
	boolean mIsQuery = false;
	/**
	 * Kept so onCancelProgressBar can cancel the pending verification-code request.
	 */
	private PostRequest verifyCodeRequest = null;
	Handler mHandler = null;
	/**
	 * Cleared by unsubscribeTelecom so that onDestroy leaves the order-query service running
	 * instead of stopping it.
	 */
	boolean mIsNeedStopService = true;

	public UnsubscribeUtil(BaseActivity activity) {
		this.mActivity = activity;
		mHandler = new Handler();
	}

	/**
	 * Carrier chosen by leaguerUnsubcribe and null until then; unsubcribeLeaguer calls equals on
	 * it, so leaguerUnsubcribe must run first.
	 */
	private CarrierType mType = null;;

	/**
	 * 判断退订信息是否已经载入
	 */
	final boolean checkUnsubcribeInfo() {
		// Passes only when both mProductType and mOrderNo are set. Otherwise it closes the
		// progress dialog and toasts a message chosen from mResultCode, so mResultCode must be
		// non-null in that case.
		boolean ret = true;
		if (mProductType == null || mOrderNo == null) {
			ret = false;
			// Any unlisted code keeps request_fail; for example "16002" also keeps request_fail
			// unless Util.isNeedSetdata() returns true.
			int fault_id = R.string.request_fail;
			mActivity.closeProgressDialog();
			if (mResultCode.equals("16010")) {
				fault_id = R.string.vip_need_cancel;
			} else if (mResultCode.equals("16009")) {
				fault_id = R.string.vip_need_inquiry;
			} else if (mResultCode.equals("16002")) {
				if (Util.isNeedSetdata()) {
					fault_id = R.string.need_deductions;
				}
			} else if (mResultCode.equals("16011")) {
				fault_id = R.string.vip_cannot_unsubscribe_info;
			}
			ToastHelper.showResourceToast(mActivity, fault_id);
		}
		return ret;
	}

	/**
	 * 验证码确认
	 * 
	 * @param code
	 */
	final void codeConfirm(String productID, String code) {
		// Posts the product ID and the user's entered code to the confirm-unsubscribe URL;
		// UnsubscribeOrderQueryHttpListener receives the response.
		OrderVerifyRequest request = new OrderVerifyRequest(productID, code);
		RequestFactory.startRequest(request,
				ApiUrls.getConfirmUnsubscribeUrl(), true, true,
				new UnsubscribeOrderQueryHttpListener(this));
	}

	/**
	 * 获取联通或电信用户的订单信息
	 */
	private void getLeaguerUnsubscribeStatus(String userHashId,
			String productID, String operator) {
		// Queries the order for this user, product and carrier string;
		// UnsubscribeQueryHttpListener receives the response.
		ProductOrderRequest productOrderRequest = new ProductOrderRequest(
				userHashId, productID, operator);
		RequestFactory.startRequest(productOrderRequest,
				ApiUrls.getUnsubscribeUrl(), true, true,
				new UnsubscribeQueryHttpListener(this));
	}

	/**
	 * 获取验证码
	 */
	final void getVerifyCode(String productNo) {
		OrderRequest verifyRequest = new OrderRequest(productNo);
		String codeUrl = ApiUrls.getProductConfirmInfoUrl();
		// The progress dialog is shown before the request starts, and the stored request lets
		// onCancelProgressBar cancel it.
		mActivity.showProgressDialog();
		verifyCodeRequest = RequestFactory.startRequest(verifyRequest, codeUrl,
				true, true, new UnsubscribeRequestListener(this, productNo));
	}

	/**
	 * 注册广播
	 * 
	 */
	final void registerBroadCastReceiver() {
		// A single SendReceiver is created lazily and reports back to this object's onSendSuccess
		// and onSendFailed.
		if (null == sendReceive) {
			sendReceive = new SendReceiver();
			sendReceive.setlistener(this);
		}
		IntentFilter filter = new IntentFilter();
		// Only the SENT action is filtered, so reports from the DELIVERED intent are not received
		// here. Each call registers the receiver again.
		filter.addAction(SENT_SMS_ACTION);
		mActivity.registerReceiver(sendReceive, filter);
	}

	/**
	 * Used when mProductType is not INDEPENDENT_ORDER. Confirm goes to
	 * UnsubscribeLocalClickListener and cancel to UnsubscribeCancelClickListener, and the back key
	 * cannot dismiss the dialog.
	 */
	private void showComplimentaryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(mActivity
				.getString(R.string.auto_unsubscribe_vip_info));
		builder.setPositiveButton(R.string.submit,
				new UnsubscribeLocalClickListener(this));
		builder.setNegativeButton(R.string.cancel,
				new UnsubscribeCancelClickListener(this));
		mConfirmDialog = builder.create();
		mConfirmDialog.setCancelable(false);
		mConfirmDialog.show();
	}

	/**
	 * 再次确认
	 * 
	 */
	private void showIndependentDialog() {
		// Used for mProductType "1". Like the complimentary dialog it is made non-cancelable, here
		// right after show().
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(mActivity.getString(R.string.unsubscribe_vip_info));
		builder.setPositiveButton(R.string.submit,
				new UnsubscribeConfirmClickListener(this));
		builder.setNegativeButton(R.string.cancel,
				new UnsubscribeFailedClickListener(this));
		mConfirmDialog = builder.create();
		mConfirmDialog.show();
		mConfirmDialog.setCancelable(false);
	}

	private void showNoSimUnsubscribeDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(mActivity.getString(R.string.unsubscribe_no_sim));
		builder.setPositiveButton(R.string.g_know, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 验证码解码
	 * 
	 * @param encode
	 * @return
	 */
	private Bitmap transformVerifyCode(String encode) {
		// Decodes the text to bytes and then to a Bitmap; BitmapFactory returns null if the bytes
		// are not a decodable image.
		byte[] decodes = Base64.decode(encode.getBytes());
		return BitmapFactory.decodeByteArray(decodes, 0, decodes.length);
	}

	private void unRegisterBroadCastReceiver() {
		// The null check lets both onSendFailed and onDestroy call this. Clearing the field makes
		// a second call a no-op and lets registerBroadCastReceiver create a fresh receiver.
		if (null != sendReceive) {
			mActivity.unregisterReceiver(sendReceive);
			sendReceive = null;
		}
	}

	/**
	 * 退订功能
	 * 
	 */
	final void unsubcribeLeaguer() {
		// For Unicom, mUniKey is sent as the SMS body to mPhoneNum, with mOrderNo in the sent
		// intent. MOBILE only shows a toast.
		if (mType.equals(CarrierType.TELECOM)) {
			unsubscribeTelecom();
		} else if (mType.equals(CarrierType.UNCIOM)) {
			unsubcribeUnicom(mOrderNo, mPhoneNum, mUniKey);
		} else {
			ToastHelper.showResourceToastOnUi(mActivity,
					R.string.vip_cannot_unsubscribe_info);
		}
	}

	/**
	 * 告知服务器退订用户动向
	 * 
	 * @param productNo
	 */
	final void unsubcribeLocal(String productNo) {
		// Reports the product number to the local-unsubscribe URL; UnsubscribeVipHttpListener
		// handles the reply.
		UnsubscribeOrderRequest orderRequest = new UnsubscribeOrderRequest(productNo);
		String unsubcribeLocal = ApiUrls.getUnsubscribeLocalUrl();
		RequestFactory.startRequest(orderRequest, unsubcribeLocal, true, true,
				new UnsubscribeVipHttpListener(this));
	}

	private void unsubcribeUnicom(String orderNo, String commanID,
			String message) {
		ToastHelper.showResourceToast(mActivity, R.string.auto_unsubscribe_vip);
		SmsManager smsManager = SmsManager.getDefault();
		// The sent PendingIntent broadcasts SENT_SMS_ACTION carrying the order ID, which a
		// registered SendReceiver turns into onSendSuccess or onSendFailed.
		Intent send = new Intent(SENT_SMS_ACTION);
		send.putExtra("orderId", orderNo);
		PendingIntent sentpi = PendingIntent.getBroadcast(mActivity, 0, send,
				0);
		Intent delievered = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deleveredpi = PendingIntent.getBroadcast(mActivity, 0,
				delievered, 0);
		// commanID is the destination address and message is the text body.
		smsManager.sendTextMessage(commanID, null, message, sentpi, deleveredpi);
		mIsSendMsg = true;
	}

	final void unsubscribeDiaog() {
		// Exactly "1" selects the independent-order dialog and any other non-null type the
		// complimentary one; a null mProductType throws here.
		if (mProductType.equals(INDEPENDENT_ORDER)) {
			showIndependentDialog();
		} else {
			showComplimentaryDialog();
		}
	}

	/**
	 * 退订通知
	 * 
	 * @param productNo
	 */
	final void unsubscribeFailed(String productNo, String unsubscribeFailedUrl) {
		// Posts the product number to the URL the caller supplies; UnsubscribeEmptyHttpListener
		// receives the reply.
		UnsubscribeOrderRequest orderRequest = new UnsubscribeOrderRequest(productNo);
		RequestFactory.startRequest(orderRequest, unsubscribeFailedUrl, true,
				true, new UnsubscribeEmptyHttpListener(this));
	}

	private void unsubscribeTelecom() {
		ToastHelper.showResourceToast(mActivity, R.string.auto_unsubscribe_vip);

		TelephonyManager telephonyManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		// Four fields are built: base-94 of 1, base-94 of the constant parsed as hex, base-94 of
		// the IMSI parsed as decimal, and the raw order number.
		String num1 = OfflineSmsTool.toBase94(1L);
		String num2 = OfflineSmsTool.toBase94(new BigInteger(UNSUBSCRIBE_TELECOM,
				16));
		String num3 = OfflineSmsTool.toBase94(new BigInteger(imsi, 10));
		String num4 = mOrderNo;
		String dataString = num1 + "" + num2 + "" + num3 + "" + num4;
		// The signature is computed over the four fields joined with no separator. The fields and
		// the signature are then joined with "&" to form the message.
		String strMsg = OfflineSmsTool.sig(dataString, UNSUBSCRIBE_TELECOM);
		strMsg = num1 + "&" + num2 + "&" + num3 + "&" + num4 + "&" + strMsg;
		if (strMsg != null) {
			SmsManager sms = SmsManager.getDefault();
			// divideMessage splits text too long for one SMS into parts. Each part is sent with no
			// sent or delivery intent, so this path produces no SendReceiver callback.
			ArrayList<String> list = sms.divideMessage(strMsg);
			for (String ms : list) {
				sms.sendTextMessage("", null, ms, null, null);
			}
		}
		// Starts LeaguerService with action "order_qurey", the order number and operation type 2.
		// Setting mIsQuery and clearing mIsNeedStopService keep onDestroy from stopping the
		// service.
		if (mQureyIntent == null) {
			mQureyIntent = new Intent(mActivity, LeaguerService.class);
		}
		mQureyIntent.setAction("order_qurey");
		mQureyIntent.putExtra("order_no", mOrderNo);
		mQureyIntent.putExtra("operation_type", 2);
		mIsQuery = true;
		mIsNeedStopService = false;
		mActivity.startService(mQureyIntent);
		mActivity.closeProgressDialog();
		MusicLog.printLog("jdoe", "telecom unsubscribe sms sent");
	}

	public void leaguerUnsubcribe() {
		// Carrier detection checks Unicom first, then Telecom, and treats anything else as MOBILE.
		// MOBILE closes the progress dialog and only shows a toast.
		mActivity.showProgressDialog();
		if (Util.isUnicomProvider(mActivity)) {
			mType = CarrierType.UNCIOM;
		} else if (Util.isTelecomProvider(mActivity)) {
			mType = CarrierType.TELECOM;
		} else {
			mType = CarrierType.MOBILE;
		}
		if (mType == CarrierType.MOBILE) {
			mActivity.closeProgressDialog();
			ToastHelper.showResourceToastOnUi(mActivity,
					R.string.vip_cannot_unsubscribe_info);
		} else {
			getLeaguerUnsubscribeStatus(App.getLoginUserHashId(),
					"1001", mType.toString());
		}
	}

	public void onCancelProgressBar() {
		// Does nothing when no verification-code request has been started.
		if (verifyCodeRequest != null) {
			verifyCodeRequest.cancelRequest();
			mHandler.removeMessages(0);
		}
	}

	public void onDestroy() {
		unRegisterBroadCastReceiver();
		// mIsQuery is set by unsubscribeTelecom and mIsSendMsg by unsubcribeUnicom. With both set,
		// the service is sent "unsubscribe_failed" for mOrderNo; otherwise a service started
		// earlier is stopped unless the Telecom path asked to keep it.
		if (mIsQuery && mIsSendMsg) {
			if (mQureyIntent == null) {
				mQureyIntent = new Intent(mActivity, LeaguerService.class);
			}
			mQureyIntent.setAction("unsubscribe_failed");
			mQureyIntent.putExtra("order_no", mOrderNo);
			mQureyIntent.putExtra("operation_type", 2);
			mActivity.startService(mQureyIntent);
		} else if (mIsNeedStopService && mQureyIntent != null) {
			mActivity.stopService(mQureyIntent);
		}
	}

	@Override
	public void onSendFailed() {
		// SendResultListener callback for a failed SMS: the receiver is dropped first, then the
		// failure is reported for mOrderNo.
		unRegisterBroadCastReceiver();
		unsubscribeFailed(mOrderNo, ApiUrls.getUnsubscribeFailedUrl());
		mActivity.closeProgressDialog();

	}

	@Override
	public void onSendSuccess() {
		// On success the receiver stays registered, and a verification code is requested for
		// mOrderNo, which shows the progress dialog again.
		ToastHelper.showResourceToast(mActivity,
				R.string.send_request_success);
		getVerifyCode(mOrderNo);
	}

	/**
	 * 显示验证码信息
	 * 
	 * @param productNo
	 * @param code
	 */
	public void showVerifyDialog(String productNo, String code) {
		// Both the confirm callback and the cancel listener receive productNo, so either can act
		// on the same order.
		mVerifyDialog = new DownLoadDialog(mActivity, R.string.vip_info_title);
		mVerifyDialog.setVerifyImage(transformVerifyCode(code));
		mVerifyDialog.setDialogCallback(new VerifyDialogListener(this,
				productNo));
		mVerifyDialog.setOnCancel(new CancelUnsubscribeListener(this,
				productNo));
		mVerifyDialog.show();
	}

	public void unsubscribeOnclick() {
		TelephonyManager telManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY continues; any other SIM state shows a dialog with a single dismiss
		// button.
		if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			leaguerUnsubcribe();
		} else {
			showNoSimUnsubscribeDlg();
		}
	}
}
