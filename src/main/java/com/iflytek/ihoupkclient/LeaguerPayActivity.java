/*
 * Carries one membership purchase from the Next button to the server's order query. The button
 * places an order, and OrderRequestCallback continues with the branch for the device's carrier.
 * For Telecom, a signed SMS is sent and the LeaguerService query starts at once. For Unicom, a
 * command SMS is sent with a sent-broadcast; only on success is the confirmation image fetched and
 * shown, and the typed code is submitted through codeConfirm. mOrderNo, the receiver and the query
 * intent are shared across these callbacks, and onDestroy stops the query service only while
 * mIsNeedStopService is true and an intent exists.
 */
package com.iflytek.ihoupkclient;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.estore.lsms.tools.OfflineSmsTool;
import com.iflytek.broadcastreceiver.SendReceiver;
import com.iflytek.broadcastreceiver.SendResultListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.OperatorInfo;
import com.iflytek.http.request.xml.OrderRequest;
import com.iflytek.http.request.xml.OrderVerifyRequest;
import com.iflytek.http.request.xml.ProductOrderRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.util.Base64;
import com.iflytek.util.DownLoadDialog;

import java.math.BigInteger;
import java.util.ArrayList;
import com.iflytek.util.Util;

/**
 * 开通会员：向服务器下单，按运营商发计费短信(电信:签名短信，联通:指令短信后二次确认验证码)，
 * 之后由LeaguerService查询订单结果；只有服务器返回订购成功才成为会员。
 */
public class LeaguerPayActivity extends BaseActivity implements View.OnClickListener, SendResultListener {
	/**
	 * The same string builds both the PendingIntent and the receiver's IntentFilter, so the two
	 * must stay equal or sent results are never delivered.
	 */
	private static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";

	/**
	 * Same object as LeaguerActivity's static config, taken when this activity is created; the
	 * Telecom bill code and channel number are read from it.
	 */
	OperatorInfo mLeaguerConfig = LeaguerActivity.mLeaguerConfig;
	TextView mPriceDescTextView;
	String mOrderNo;
	int mIndex = 0;
	Handler mHandler = new Handler();
	Intent mQureyIntent = null;
	boolean mIsQuery = false;
	/**
	 * Starts true; startQuery clears it so that leaving this page does not stop a running order
	 * query.
	 */
	boolean mIsNeedStopService = true;
	private SendReceiver mSendReceiver;
	private CarrierType mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaguer_pay);
		setTitleLabel(R.string.vip_info_title);
		setLButton(getString(R.string.user_cancel), R.drawable.back_icon);

		TextView nameTv = (TextView) findViewById(R.id.leaguer_name);
		if (App.getUserInfo() != null) {
			nameTv.setText(App.getUserInfo().nickName);
		}
		mPriceDescTextView = (TextView) findViewById(R.id.price_desc);
		RadioButton telecomBtn = (RadioButton) findViewById(R.id.telecom_btn);
		RadioButton unicomBtn = (RadioButton) findViewById(R.id.unicom_btn);
		telecomBtn.setOnCheckedChangeListener(new PriceDefaultCheckedListener(this));
		unicomBtn.setOnCheckedChangeListener(new PriceOptionCheckedListener(this));
		findViewById(R.id.pay_next_btn).setOnClickListener(this);

		// 只显示本机运营商的计费方式
		if (Util.isTelecomProvider(this)) {
			// Any device not reported as Telecom, including Mobile ones, is set up for Unicom
			// billing, and the Telecom option is hidden.
			mType = CarrierType.TELECOM;
			findViewById(R.id.unicom_layout).setVisibility(View.GONE);
			telecomBtn.setChecked(true);
		} else {
			mType = CarrierType.UNCIOM;
			findViewById(R.id.telecom_layout).setVisibility(View.GONE);
			unicomBtn.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay_next_btn) {
			order();
		}
	}

	/**
	 * 下单，结果在OrderRequestCallback中按运营商继续
	 */
	private void order() {
		showProgressDialog();
		ProductOrderRequest request = new ProductOrderRequest(App.getLoginUserHashId(),
				LeaguerActivity.PRODUCT_NO, mType.toString());
		// The carrier decides the extra value handed to the callback: "2" for Telecom, "3"
		// otherwise.
		RequestFactory.startRequest(request, ApiUrls.getProductOrderUrl(), true, true,
				new OrderRequestCallback(this, mType == CarrierType.TELECOM ? "2" : "3"));
	}

	/**
	 * 电信：发送签名的计费短信，然后查询订购结果
	 */
	final void telecomOrder(String orderNo) {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		// A missing bill code becomes "0" so the hex parse below still succeeds.
		String billCode = mLeaguerConfig.telecomBillCode == null ? "0" : mLeaguerConfig.telecomBillCode;
		String num1 = OfflineSmsTool.toBase94(1L);
		String num2 = OfflineSmsTool.toBase94(new BigInteger(billCode, 16));
		// The IMSI is parsed as a decimal number and a null IMSI becomes 0; any non-digit text
		// would make BigInteger throw NumberFormatException.
		String num3 = OfflineSmsTool.toBase94(new BigInteger(imsi == null ? "0" : imsi, 10));
		String dataString = num1 + num2 + num3 + orderNo;
		// The message is the three encoded numbers and the order number joined by "&", followed by
		// a signature computed over the same four parts concatenated without separators and given
		// the bill code.
		String strMsg = num1 + "&" + num2 + "&" + num3 + "&" + orderNo + "&"
				+ OfflineSmsTool.sig(dataString, billCode);
		SmsManager sms = SmsManager.getDefault();
		// A long message is split into SMS-sized parts. Each part goes to the Telecom channel
		// number with no sent or delivery intent, so send failures are not reported here.
		ArrayList<String> list = sms.divideMessage(strMsg);
		for (String ms : list) {
			sms.sendTextMessage(mLeaguerConfig.telecomChannelNo, null, ms, null, null);
		}
		// The query starts immediately, without waiting for the messages to leave the device.
		startQuery(orderNo);
	}

	/**
	 * 联通：向指令号码发送短信，发送成功后取二次确认验证码
	 */
	final void unicomOrder(String orderNo, String commandId, String message) {
		// The sent-broadcast receiver is registered only once; later orders reuse it.
		registerSendReceiver();
		Intent send = new Intent(SENT_SMS_ACTION);
		send.putExtra("orderId", orderNo);
		// FLAG_IMMUTABLE keeps the broadcast's contents fixed once created; the receiver reports
		// back through onSendSuccess or onSendFailed.
		PendingIntent sentpi = PendingIntent.getBroadcast(this, 0, send, PendingIntent.FLAG_IMMUTABLE);
		SmsManager.getDefault().sendTextMessage(commandId, null, message, sentpi, null);
	}

	private void registerSendReceiver() {
		if (mSendReceiver == null) {
			mSendReceiver = new SendReceiver();
			mSendReceiver.setlistener(this);
			registerReceiver(mSendReceiver, new IntentFilter(SENT_SMS_ACTION));
		}
	}

	@Override
	public void onSendSuccess() {
		showProgressDialog();
		// Uses the mOrderNo field, not the orderId extra on the sent intent, so mOrderNo must hold
		// the current order when the SMS result arrives.
		getVerifyCode(mOrderNo);
	}

	@Override
	public void onSendFailed() {
		// A failed send reports the order to the product-order-failed URL, and no confirmation
		// code is fetched.
		orderFailed(mOrderNo, ApiUrls.getProductOrderFailedUrl());
	}

	/**
	 * 取二次确认验证码，未就绪时VerifyCodePollCallback每6秒重试，最多10次
	 */
	final void getVerifyCode(String orderNo) {
		RequestFactory.startRequest(new OrderRequest(orderNo), ApiUrls.getProductConfirmInfoUrl(),
				true, true, new VerifyCodePollCallback(this, orderNo));
	}

	public void showVerifyDialog(String orderNo, String code) {
		DownLoadDialog dialog = new DownLoadDialog(this, R.string.vip_info_title);
		// The code string holds Base64 image bytes; decodeByteArray returns null if the bytes are
		// not a readable image.
		byte[] decodes = Base64.decode(code.getBytes());
		Bitmap bitmap = BitmapFactory.decodeByteArray(decodes, 0, decodes.length);
		dialog.setVerifyImage(bitmap);
		dialog.setDialogCallback(new CodeConfirmDialogCallback(this, orderNo, dialog));
		// Cancelling the dialog goes to OrderCancelListener for this same order.
		dialog.setOnCancel(new OrderCancelListener(this, orderNo));
		dialog.show();
	}

	/**
	 * 提交验证码，成功后查询订购结果(OrderQueryCallback)
	 */
	final void codeConfirm(String orderNo, String code) {
		RequestFactory.startRequest(new OrderVerifyRequest(orderNo, code), ApiUrls.getProductConfirmUrl(),
				true, true, new OrderQueryCallback(this, orderNo));
	}

	/**
	 * Reports the cancelled confirmation for this order to the cancel-confirm URL; the reply goes
	 * to PayLogCallbackTwo.
	 */
	final void cancelConfirm(String orderNo) {
		RequestFactory.startRequest(new OrderRequest(orderNo), ApiUrls.getProductCancelConfirmUrl(),
				true, true, new PayLogCallbackTwo(this));
	}

	final void orderFailed(String orderNo, String url) {
		// Shared failure report: the caller picks the URL, and the reply goes to
		// PayLogCallbackOne.
		RequestFactory.startRequest(new OrderRequest(orderNo), url, true, true, new PayLogCallbackOne(this));
	}

	private void startQuery(String orderNo) {
		// The intent is created once and reused, so a later query only replaces its order-number
		// extra.
		if (mQureyIntent == null) {
			mQureyIntent = new Intent(this, LeaguerService.class);
		}
		mQureyIntent.setAction(LeaguerService.ORDER_QUREY);
		mQureyIntent.putExtra(LeaguerService.ORDER_NO, orderNo);
		mIsQuery = true;
		mIsNeedStopService = false;
		// The toast only says the request was sent; membership still depends on the service's
		// query result.
		startService(mQureyIntent);
		ToastHelper.showResourceToast(this, R.string.send_request_success);
	}

	@Override
	protected void onDestroy() {
		if (mSendReceiver != null) {
			// Unregistered only when it was registered, since unregistering an unknown receiver
			// throws IllegalArgumentException.
			unregisterReceiver(mSendReceiver);
		}
		// Drops any pending Handler work so no posted task runs after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (mIsNeedStopService && mQureyIntent != null) {
			stopService(mQureyIntent);
		}
		super.onDestroy();
	}
}
