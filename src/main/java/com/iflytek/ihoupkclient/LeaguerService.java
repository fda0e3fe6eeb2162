/*
 * Runs a started service that handles three intent actions, each carrying an order number:
 * reporting a failed order, querying an order's result, and reporting a failed unsubscribe.
 * onStart reads the action and the ORDER_NO extra, does nothing when the number is empty, and
 * otherwise sends one request through RequestFactory. Each request gets a callback object that
 * holds this service, so results come back through those callbacks. showToast routes toast text
 * through ToastHandler as a Message instead of showing it directly.
 */
package com.iflytek.ihoupkclient;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.xml.OrderRequest;
import com.iflytek.http.request.xml.OrderRequest2;
import com.iflytek.util.MusicLog;

/*****************************************************************
 * 会员服务
 ******************************************************************/
public class LeaguerService extends Service {

	/** 查询支付结果间隔 */
	public static final int INTERVAL_TIME = 6000;

	/** 查询支付结果总次数 */
	public static final int QUERYTOTALCOUNT = 10;

	/** 支付成功 */
	public static final int ORDER_STATE_SUCCESS = 10;

	/** 支付失败 */
	public static final int ORDER_STATE_FAILED = 11;
	
	/** 退订成功 */
	private static final int UNSUBSCRIBE_STATE_SUCCESS = 23;

	/** 退订失败 */
	private static final int UNSUBSCRIBE_STATE_FAILED = 24;

	/** 业务类型 */
	public static final String OPERATION_TYPE = "operation_type";
	/** 支付失败 */
	public static final String ORDER_FAILED = "order_failed";
	/** 订单号 */
	public static final String ORDER_NO = "order_no";
	/** 查询支付 */
	public static final String ORDER_QUREY = "order_qurey";
	
	public static final String UNSUBSCIRBE_FAILED = "unsubscribe_failed";

	/**
	 * Order number from the most recent start intent; every handled action overwrites it, so a
	 * later intent replaces the earlier value.
	 */
	String mOrderNo;

	/**
	 * Set only by the query action, and 1 when the intent has no OPERATION_TYPE extra.
	 */
	int mType;

	int mIndex = 0;

	Handler mHandler = new Handler();
	
	/** 弹出toast需要 */
	private Handler mShowToastHandler = new ToastHandler(this);

	/**
	 * 继承父类
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service is driven only by startService
		// intents.
		return null;
	}

	/****************************************************************
	 * onCreate
	 ****************************************************************/
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/****************************************************************
	 * onStart
	 ****************************************************************/
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent, or an action matching none of the three constants, falls through and
		// sends no request.
		if (null != intent) {
			String strAction = intent.getAction();
			if (ORDER_FAILED.equals(strAction)) {// 订购失败
				mOrderNo = intent.getStringExtra(ORDER_NO);
				// A missing or empty order number sends nothing, for example when the extra was
				// never put.
				if (!TextUtils.isEmpty(mOrderNo)) {
					String path = ApiUrls.getProductConfirmInfoFailedUrl();
					orderFailed(mOrderNo,path);
				}
			} else if (ORDER_QUREY.equals(strAction)) { // 查询订购结果
				mOrderNo = intent.getStringExtra(ORDER_NO);
				// Read here, before the query starts, so the value is in the field while the
				// request is in flight.
				mType = intent.getIntExtra(OPERATION_TYPE, 1);
				if (!TextUtils.isEmpty(mOrderNo)) {
					leaguerQuery(mOrderNo);
				}
			}else if(UNSUBSCIRBE_FAILED.equals(strAction)){//退订失败
				mOrderNo = intent.getStringExtra(ORDER_NO);
				if (!TextUtils.isEmpty(mOrderNo)) {
					String path = ApiUrls.getCancelUnsubscribeConfirmUrl();
					unsubscribeFailed(mOrderNo,path);
				}
			}
		}
	}

	/****************************************************************
	 * 查询订购记录
	 ****************************************************************/
	final void leaguerQuery(String orderNo) {
		// Sends an OrderRequest for the number to the product-result URL; LeaguerStatusCallback
		// receives both the service and the order number.
		OrderRequest obj = new OrderRequest(orderNo);

		final String path = ApiUrls.getProductResultUrl();
		MusicLog.printLog("sstang", "myurl------" + path);
		RequestFactory.startRequest(obj, path, true, true,
				new LeaguerStatusCallback(this, orderNo));
	}

	/**
	 * Sends the same OrderRequest body as the query, but to the URL the caller passes in, with
	 * ServiceStopCallback handling the response.
	 */
	final void orderFailed(String orderNo,String path) {
		OrderRequest obj = new OrderRequest(orderNo);

		MusicLog.printLog("sstang", "myurl------" + path);
		RequestFactory.startRequest(obj, path, true, true,
				new ServiceStopCallback(this));
	}
	
	/****************************************************************
	 * 弹出toast
	 ****************************************************************/
	final void showToast(String des){
		// Message.obtain takes a message from the shared pool; the text goes in obj, where
		// ToastHandler reads it.
		Message message = Message.obtain();
		message.obj = des;
		mShowToastHandler.sendMessage(message);
	}
	
	/****************************************************************
	 * 提交退订数据
	 ****************************************************************/
	final void unsubscribeFailed(String orderNo,String path) {
		// Uses OrderRequest2 rather than OrderRequest as the body, with StopServiceCallback
		// handling the response.
		RequestFactory.startRequest(new OrderRequest2(orderNo), path, true,
				true,new StopServiceCallback(this));
	}
	
}
