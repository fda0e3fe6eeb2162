/*
 * Handles the reply to a login request issued from the back-order confirm screen. It parses the
 * user info and member status JSON and maps the auth codes 4003, 4007 and 4300 to 4304 to fixed
 * toast strings. For any other code it may first complete the login through the activity, then
 * checks the member status. Status 0000 stores the ordered product and both domain dictionaries,
 * turns on image URL replacement with those domains, and opens the success screen with order_state
 * 2. Any other status toasts its description.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.UserInfoResponse2;
import com.iflytek.http.request.xml.ExtendedResult;
import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

class BackOrderLoginCallback implements HttpRequestListener {
	final BackOrderConfirmActivity activity;
	/**
	 * When null, empty or "0", the reply's user info is handed to the activity's
	 * doAfterLoginSuccess.
	 */
	final String accountId;

	BackOrderLoginCallback(BackOrderConfirmActivity context, String id) {
		this.activity = context;
		accountId = id;
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String extra) {

	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {

	}

	@Override
	public void completeRequest(BaseHttpRequest request,
			ByteArrayOutputStream stream) {

		activity.closeProgressDialog();

		MusicLog.printLog("kpark", stream.toString());

		UserInfoResponse2 userInfoResponse = new UserInfoResponse2(
				stream.toString());
		ExtendedResult vipStatus = userInfoResponse.vipStatus;

		// Each of these auth codes ends handling after its toast, without touching App state or
		// completing the login.
		if (vipStatus.mReturnCode.equals("4007")) {
			ToastHelper.showTextToast(activity,
					activity.getString(R.string.auth_err_4007));
		} else if (vipStatus.mReturnCode.equals("4003")) {
			ToastHelper.showTextToast(activity,
					activity.getString(R.string.auth_err_4003));
		} else if (vipStatus.mReturnCode.equals("4301")) {
			ToastHelper.showTextToast(activity,
					activity.getString(R.string.auth_err_4301));
		} else if (vipStatus.mReturnCode.equals("4300")) {
			ToastHelper.showTextToast(activity,
					activity.getString(R.string.auth_err_4300));
		} else if (vipStatus.mReturnCode.equals("4302")) {
			ToastHelper.showTextToast(activity,
					activity.getString(R.string.auth_err_4302));
		} else if (vipStatus.mReturnCode.equals("4303")) {
			ToastHelper.showTextToast(activity,
					activity.getString(R.string.auth_err_4303));
		} else if (vipStatus.mReturnCode.equals("4304")) {
			ToastHelper.showTextToast(activity,
					activity.getString(R.string.auth_err_4304));
		} else {
			// This runs for every code past the auth checks, including non-0000 codes that are
			// then toasted below.
			if (StringUtil.isNullOrEmpty(accountId) || "0".equals(accountId)) {
				activity.doAfterLoginSuccess(userInfoResponse.userInfo,activity);

			}

			if (vipStatus.mReturnCode.equalsIgnoreCase("0000")) {
				// A missing entity leaves the stored ordered product as it was, while the domain
				// data below is still updated.
				if (vipStatus.entity != null) {
					List entities = new ArrayList();
					entities.add(vipStatus.entity);
					App.setOrderedProduct(entities);
				}
				App.setDomainDics(vipStatus.itemMap);
				App.setWapDomainDics(vipStatus.extraMap);
				ImageFetcher.setCanReplaceUrl(true);
				// Reads the dictionary back from App, so the fetcher gets the value that was just
				// stored.
				ImageFetcher.setDomainDics(App.getDomainDics());

				Intent intent = new Intent(activity,
						OrderDataSuccessActivity.class);

				intent.putExtra("order_state", 2);

				activity.finish();

				activity.startActivity(intent);
			} else {
				ToastHelper.showTextToastOnUi(activity,
						vipStatus.mDescription);
			}
		}

	}

	@Override
	public void requestError(BaseHttpRequest request, String errorMsg) {

		activity.closeProgressDialog();
		// Transport errors show a fixed failure string instead of any server text.
		ToastHelper.showResourceToast(activity, R.string.op_failed);
	}

}
