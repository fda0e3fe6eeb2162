/*
 * Handles the HTTP reply to a cancel-order request sent from the back-order confirm screen. Every
 * outcome first closes the activity's progress dialog. A success reply is parsed as
 * ordered-product JSON and stored with the member flag in App. The domain data and image URL
 * replacement are then dropped, and the user moves to the order data screen while the confirm
 * screen finishes. Any other code shows the server's description as a toast.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.ResultResponse;
import com.iflytek.http.request.json.UserOrderedProductResponse;
import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

class BackOrderCancelCallback implements HttpRequestListener {

	final BackOrderConfirmActivity activity;

	BackOrderCancelCallback(BackOrderConfirmActivity c) {

		this.activity = c;
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String extra) {
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {

		activity.closeProgressDialog();

	}

	@Override
	public void completeRequest(BaseHttpRequest request,
			ByteArrayOutputStream stream) {

		MusicLog.printLog("kpark", stream.toString());
		activity.closeProgressDialog();

		UserOrderedProductResponse orderResponse = new UserOrderedProductResponse(
				stream.toString());
		ResultResponse orderResult = orderResponse.userOrderedProduct;

		// Only return code 0000, compared ignoring case, counts as success; any other code goes to
		// the else branch and only toasts the description.
		if ("0000".equalsIgnoreCase(orderResult.mReturnCode)) {

			// App takes a list, so the single result object is wrapped in a one-element raw list.
			List orders = new ArrayList();
			orders.add(orderResult.result);

			App.setOrderedProduct(orders);
			// 更新会员状态
			App.setVip(orderResult.success);
			// 取消完成时，清除域名数据
			App.clearDoaminDics();
			// Image URL replacement is switched off to match the domain dictionaries just cleared.
			ImageFetcher.setCanReplaceUrl(false);
			Util.clearTodayDate(activity);

			Intent intent = new Intent(activity, OrderDataActivity.class);
			activity.startActivity(intent);
			activity.finish();
			MusicLog.printLog("kpark", "取消成功");

		} else {
			ToastHelper.showTextToastOnUi(activity, orderResult.mDescription);
		}
	}

	@Override
	public void requestError(BaseHttpRequest request, String errorMsg) {

		activity.closeProgressDialog();

		// Transport errors show a fixed failure string instead of any server text.
		ToastHelper.showResourceToast(activity, R.string.op_failed);
	}
}
