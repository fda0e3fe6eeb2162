/*
 * Handles the reply to the unsubscribe confirmation request sent from the back-order confirm
 * screen. After closing the progress dialog, it parses the ordered-product JSON and branches on
 * the return code. Code 0000 stores the product and member flag, then opens the success screen
 * with order_state 3. Codes 12009 and 12011 store the product, toast the description and open the
 * success screen with a state taken from the result's status. Any other code only toasts the
 * description.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.util.Log;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.ResultResponse;
import com.iflytek.http.request.json.UserOrderedProductResponse;
import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

class BackOrderConfirmCallback implements HttpRequestListener {
	final BackOrderConfirmActivity activity;

	BackOrderConfirmCallback(BackOrderConfirmActivity c) {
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

		activity.closeProgressDialog();

		MusicLog.printLog("kpark", stream.toString());

		UserOrderedProductResponse orderResponse = new UserOrderedProductResponse(
				stream.toString());
		ResultResponse orderResult = orderResponse.userOrderedProduct;

		if ("0000".equalsIgnoreCase(orderResult.mReturnCode)) {
			List orders = new ArrayList();
			orders.add(orderResult.result);

			App.setOrderedProduct(orders);
			App.setVip(orderResult.success);

			Intent intent = new Intent(activity,
					OrderDataSuccessActivity.class);
			intent.putExtra("order_state", 3);

			activity.startActivity(intent);
			// Finishing after starting the success screen takes the confirm screen off the back
			// stack, so Back does not return to it.
			activity.finish();

		} else if ("12009".equalsIgnoreCase(orderResult.mReturnCode)
				|| "12011".equalsIgnoreCase(orderResult.mReturnCode)) {

			// For 12009 or 12011 the product is stored, but the member flag is left unchanged,
			// unlike the 0000 branch.
			List orders = new ArrayList();
			orders.add(orderResult.result);

			App.setOrderedProduct(orders);

			ToastHelper.showTextToastOnUi(activity, orderResult.mDescription);

			Intent intent = new Intent(activity,
					OrderDataSuccessActivity.class);

			// status is parsed with Integer.parseInt both here and for the extra below, so a
			// non-numeric or null status throws NumberFormatException before any screen opens; for
			// example "4" becomes order_state 4.
			Log.v("tmoss", "退订状态：" + Integer.parseInt(orderResult.result.status));
			intent.putExtra("order_state", Integer.parseInt(orderResult.result.status));

			activity.startActivity(intent);
			activity.finish();

		} else {
			ToastHelper.showTextToastOnUi(activity, orderResult.mDescription);
		}

	}

	@Override
	public void requestError(BaseHttpRequest request, String errorMsg) {

		activity.closeProgressDialog();
		ToastHelper.showResourceToast(activity, R.string.op_failed);
	}

}
