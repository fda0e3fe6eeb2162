/*
 * Handles the reply to an open-membership request made from the back-order confirm screen. Like
 * the login callback, it parses user info and member status, toasts fixed strings for auth codes
 * 4003, 4007 and 4300 to 4304, and may complete the login when no account id was given. Codes 0000
 * and 12002 both store the product, the domain dictionaries and the member flag, and enable image
 * URL rewriting. Code 0000 then opens the success screen with order_state 1, while 12002 shows a
 * reopen dialog. Code 12001 shows a reopen dialog, 12006 toasts, and any other code shows an
 * open-failed dialog.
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

class BackOrderOpenCallback implements HttpRequestListener {
	final BackOrderConfirmActivity activity;
	final String accountId;

	BackOrderOpenCallback(BackOrderConfirmActivity c, String i) {

		this.activity = c;
		accountId = i;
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
			// This runs for every code past the auth checks, before the member status is examined.
			if (StringUtil.isNullOrEmpty(accountId) || "0".equals(accountId)) {
				activity.doAfterLoginSuccess(userInfoResponse.userInfo,activity);

			}

			// Both 0000 and 12002 are treated as an opened membership for storing state; the two
			// codes are told apart again further down.
			if (vipStatus.mReturnCode.equalsIgnoreCase("0000")
					|| vipStatus.mReturnCode.equalsIgnoreCase("12002")) {
				if (vipStatus.entity != null) {

					List entities = new ArrayList();
					entities.add(vipStatus.entity);
					App.setOrderedProduct(entities);
				}
				App.setDomainDics(vipStatus.itemMap);
				App.setWapDomainDics(vipStatus.extraMap);
				// Unlike the login callback, this one also updates the member flag, using
				// vipStatus.flag.
				App.setVip(vipStatus.flag);
				ImageFetcher.setCanReplaceUrl(true);
				ImageFetcher.setDomainDics(App.getDomainDics());

				if (vipStatus.mReturnCode.equalsIgnoreCase("0000")) {
					Intent intent = new Intent(activity,
							OrderDataSuccessActivity.class);

					// The success screen receives order_state 1 here, against 2 from the login
					// callback and 3 from the unsubscribe confirm callback.
					intent.putExtra("order_state", 1);

					activity.finish();

					// The screen is started for a result with request code 1000, unlike the plain
					// starts in the other callbacks.
					activity.startActivityForResult(intent, 1000);
				}

				if (vipStatus.mReturnCode.equalsIgnoreCase("12002")) {
					// For 12002 the screen does not change; the dialog is shown over the
					// still-open confirm screen.
					OrderDataDialogMgr.getInstance().creatUserReOpenDialog(
							activity);
				}
			} else if (vipStatus.mReturnCode.equalsIgnoreCase("12001")) {
				// 12001 shows the reopen dialog without storing any product or domain data.
				OrderDataDialogMgr.getInstance().creatReOpenDialog(activity);
			} else if (vipStatus.mReturnCode.equalsIgnoreCase("12002")) {
				OrderDataDialogMgr.getInstance().creatUserReOpenDialog(activity);
			} else if (vipStatus.mReturnCode.equalsIgnoreCase("12006")) {
				// 12006 toasts the server description; every remaining code gets the generic
				// open-failed dialog.
				ToastHelper.showTextToastOnUi(activity, vipStatus.mDescription);
			} else {
				OrderDataDialogMgr.getInstance().creatOpenFailedDialog(activity);
			}

		}

	}

	@Override
	public void requestError(BaseHttpRequest request, String errorMsg) {

		activity.closeProgressDialog();

		ToastHelper.showResourceToast(activity, R.string.op_failed);
	}

}
