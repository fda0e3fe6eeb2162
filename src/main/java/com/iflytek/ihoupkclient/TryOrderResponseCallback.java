/*
 * Handles the server reply to a trial order: it closes the progress dialog, parses a
 * UserInfoResponse2 and branches on the vipStatus return code. Seven invite codes each show their
 * own toast. Other codes run the login-success step for an empty or "0" user type. Then, on
 * "0000", it stores the ordered product and the domain maps in App and shows the trial success
 * dialog; any other code shows the server's description.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.content.Context;

import cn.weldabex.ui.base.BaseActivity;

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

class TryOrderResponseCallback implements HttpRequestListener
{
	final OrderDataDialogMgr dialogMgr;
	final Context context;
	/**
	 * When StringUtil.isNullOrEmpty holds for it or it equals "0", any non-invite-error reply
	 * calls doAfterLoginSuccess with the parsed user info.
	 */
	final String userType;
	
	TryOrderResponseCallback(OrderDataDialogMgr dialogMgr, Context context, String userType)
	{
		this.dialogMgr = dialogMgr;
		this.context = context;
		this.userType = userType;
	}
	@Override
	public void cancelHttpRequest(BaseHttpRequest postHttpRequest)
	{
		((BaseActivity) context).closeProgressDialog();
	}

	@Override
	public void completeRequest(BaseHttpRequest baseHttpRequest,
			ByteArrayOutputStream byteArrayOutputStream)
	{
		// The raw body is logged under orderlog before the dialog closes and parsing begins.
		MusicLog.printLog("orderlog", byteArrayOutputStream.toString());
		((BaseActivity) context).closeProgressDialog();
		UserInfoResponse2 userResponse = new UserInfoResponse2(byteArrayOutputStream.toString());
		ExtendedResult extendRet = userResponse.vipStatus;

		// These seven codes only toast; login, App state and dialogs are left untouched.
		if (extendRet.mReturnCode.equals("4007"))
		{
			ToastHelper.showTextToast(context, context.getString(R.string.invite_user_error));
		} else if (extendRet.mReturnCode.equals("4003"))
		{
			ToastHelper.showTextToast(context, context.getString(R.string.invite_user_max_count));
		} else if (extendRet.mReturnCode.equals("4301"))
		{
			ToastHelper.showTextToast(context,	context.getString(R.string.invite_user_mobile_error));
		} else if (extendRet.mReturnCode.equals("4300"))
		{
			ToastHelper.showTextToast(context, context.getString(R.string.invite_user_nick_error));
		} else if (extendRet.mReturnCode.equals("4302"))
		{
			ToastHelper.showTextToast(context, context.getString(R.string.invite_user_product_error));
		} else if (extendRet.mReturnCode.equals("4303"))
		{
			ToastHelper.showTextToast(context, context.getString(R.string.invite_user_longitude_error));
		} else if (extendRet.mReturnCode.equals("4304"))
		{
			ToastHelper.showTextToast(context, context.getString(R.string.invite_user_latitude_error));
		} else
		{
			if (StringUtil.isNullOrEmpty(userType)|| "0".equals(userType))
			{
				dialogMgr.doAfterLoginSuccess(userResponse.userInfo, context);
			}

			// Unlike the open flow, only "0000" stores state here; no VIP flag is set and there is
			// no reopen branch.
			if (extendRet.mReturnCode.equalsIgnoreCase("0000"))
			{
				if (null != extendRet.entity)
				{
					// A single-entry raw list holding the returned entity is passed to
					// App.setOrderedProduct; the call is skipped when the entity is null.
					List orders = new ArrayList();
					orders.add(extendRet.entity);
					App.setOrderedProduct(orders);
				}
				App.setDomainDics(extendRet.itemMap);
				App.setWapDomainDics(extendRet.extraMap);
				App.setWebServiceAddress(null);
				ImageFetcher.setCanReplaceUrl(true);
				// ImageFetcher receives the map read back from App after setDomainDics.
				ImageFetcher.setDomainDics(App.getDomainDics());

					dialogMgr.creatTrySuccessDialog(context);
			} else
			{
				// Any other code shows the server description; the cast requires the context to be
				// an Activity.
				ToastHelper.showTextToastOnUi((Activity) context,
						extendRet.mDescription);
			}
		}
	}

	@Override
	public void requestError(BaseHttpRequest baseHttpRequest,
			String requestError)
	{
		((BaseActivity) context).closeProgressDialog();
		// Transport errors end with only the no-network toast.
		ToastHelper.showResourceToast(context, R.string.no_network_link);
	}

	@Override
	public void startHttpRequest(BaseHttpRequest baseHttpRequest,
			String encoding)
	{ 
	}
}
