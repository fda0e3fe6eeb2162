/*
 * Handles the server reply to an open-order request: it closes the progress dialog, parses the
 * body into a UserInfoResponse2 and branches on the vipStatus return code. Seven invite codes each
 * show their own error toast. Any other code first runs the login-success step for an empty or "0"
 * user type. It then either stores the ordered product, the domain maps and the VIP flag in App
 * and shows an open or reopen dialog, or shows a reopen dialog, a toast or the failure dialog.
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

class OpenOrderResponseCallback implements HttpRequestListener
{
	final OrderDataDialogMgr dialogMgr;
	final Context context;
	/**
	 * User type from the request; when StringUtil.isNullOrEmpty holds for it or it equals "0", a
	 * non-invite-error reply also runs doAfterLoginSuccess.
	 */
	final String userType;
	
	OpenOrderResponseCallback(OrderDataDialogMgr dialogMgr, Context context, String userType)
	{
		this.dialogMgr = dialogMgr;
		this.context = context;
		this.userType = userType;
	}
	@Override
	public void cancelHttpRequest(BaseHttpRequest httprequest)
	{
		System.out.println("cancel");
	}

	@Override
	public void completeRequest(BaseHttpRequest httprequest,
			ByteArrayOutputStream out)
	{
		((BaseActivity) context).closeProgressDialog();
		// Logs the raw body under the orderlog tag before parsing.
		MusicLog.printLog("orderlog", out.toString());
		UserInfoResponse2 userResponse = new UserInfoResponse2(out.toString());
		ExtendedResult extendRet = userResponse.vipStatus;

		// These seven codes only show a toast; login, App state and dialogs are left untouched.
		if (extendRet.mReturnCode.equals("4007"))
		{
			ToastHelper.showTextToast(context, context
					.getString(R.string.invite_user_error));
		} else if (extendRet.mReturnCode.equals("4003"))
		{
			ToastHelper.showTextToast(context, context
					.getString(R.string.invite_user_max_count));
		} else if (extendRet.mReturnCode.equals("4301"))
		{
			ToastHelper.showTextToast(context,
					context.getString(R.string.invite_user_mobile_error));
		} else if (extendRet.mReturnCode.equals("4300"))
		{
			ToastHelper.showTextToast(context,
					context.getString(R.string.invite_user_nick_error));
		} else if (extendRet.mReturnCode.equals("4302"))
		{
			ToastHelper.showTextToast(context,
					context.getString(R.string.invite_user_product_error));
		} else if (extendRet.mReturnCode.equals("4303"))
		{
			ToastHelper.showTextToast(context,
					context.getString(R.string.invite_user_longitude_error));
		} else if (extendRet.mReturnCode.equals("4304"))
		{
			ToastHelper.showTextToast(context,
					context.getString(R.string.invite_user_latitude_error));
		} else
		{
			// Runs for every code outside the seven above, including codes that end in the failure
			// dialog.
			if (StringUtil.isNullOrEmpty(userType)
					|| "0".equals(userType))
			{
				dialogMgr.doAfterLoginSuccess(userResponse.userInfo, context);
			}

			// Both codes store the account state below; they differ only in which dialog follows.
			if (extendRet.mReturnCode.equalsIgnoreCase("0000")
					|| extendRet.mReturnCode.equalsIgnoreCase("12002"))
			{
				if (null != extendRet.entity)
				{
					// A single-entry raw list holding the returned entity is passed to
					// App.setOrderedProduct; with a null entity that call is skipped.
					List orders = new ArrayList();
					orders.add(extendRet.entity);
					App.setOrderedProduct(orders);
				}
				App.setDomainDics(extendRet.itemMap);
				App.setWapDomainDics(extendRet.extraMap);
				App.setWebServiceAddress(null);
				App.setVip(extendRet.flag);
				// ImageFetcher gets the map read back through App.getDomainDics right after
				// setDomainDics.
				ImageFetcher.setCanReplaceUrl(true);
				ImageFetcher.setDomainDics(App.getDomainDics());

				if (extendRet.mReturnCode.equalsIgnoreCase("0000"))
				{
					dialogMgr.creatOpenSuccessDialog(context);
				}
				if (extendRet.mReturnCode.equalsIgnoreCase("12002"))
				{
					OrderDataDialogMgr.getInstance().creatUserReOpenDialog(
							context);
				}
			} else if (extendRet.mReturnCode.equalsIgnoreCase("12001"))
			{
				// 12001 opens the reopen dialog without storing any account state.
				OrderDataDialogMgr.getInstance().creatReOpenDialog(context);
			} else if (extendRet.mReturnCode.equalsIgnoreCase("12002"))
			{
				OrderDataDialogMgr.getInstance().creatUserReOpenDialog(context);
			} else if (extendRet.mReturnCode.equalsIgnoreCase("12006"))
			{
				// Shows the server's own description; the cast requires the context to be an
				// Activity.
				ToastHelper.showTextToastOnUi((Activity) context,
						extendRet.mDescription);
			} else
			{
				// Any code not listed falls through to the open-failed dialog.
				OrderDataDialogMgr.getInstance().creatOpenFailedDialog(context);
			}
		}
	}

	@Override
	public void requestError(BaseHttpRequest httprequest, String errorMessage)
	{
		((BaseActivity) context).closeProgressDialog();
		// Transport errors show only the generic no-network toast; no dialog follows.
		ToastHelper.showResourceToast(context, R.string.no_network_link);
	}

	@Override
	public void startHttpRequest(BaseHttpRequest arg0, String arg1)
	{

	}
}
