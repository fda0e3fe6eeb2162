/*
 * Handles the phone-number lookup reply that comes before an order dialog. Except on a cancel, it
 * closes the progress dialog and opens the open dialog for order type 1 or the try dialog for type
 * 2. It passes the returned number on a "0000" reply and a fixed literal label otherwise; any
 * other order type gets no dialog.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.PhoneNoResponse;
import com.iflytek.http.request.xml.ValueResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class OrderDataResponseCallback implements HttpRequestListener
{
	final OrderDataDialogMgr dialogMgr;
	final Context context;
	final int orderType;
	
	OrderDataResponseCallback(OrderDataDialogMgr dialogMgr, Context context, int orderType)
	{
		this.dialogMgr = dialogMgr;
		this.context = context;
		this.orderType = orderType;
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
		// The body is logged under orderlog before parsing.
		MusicLog.printLog("orderlog", byteArrayOutputStream.toString());
		((BaseActivity) context).closeProgressDialog();

		PhoneNoResponse response = new PhoneNoResponse(byteArrayOutputStream.toString());
		ValueResponse phoneNo = response.phoneResult;

		// This branch uses the dialogMgr field while the other branches call getInstance(), so
		// they reach the same manager only if this callback was built with that instance.
		if (phoneNo.mReturnCode.equalsIgnoreCase("0000"))
		{
			if (orderType == 1)
			{
				dialogMgr.creatOpenDialog(context,
						phoneNo.value);
			} else if (orderType == 2)
			{
				dialogMgr.creatTryDialog(context,
						phoneNo.value);
			}
		} else if (phoneNo.mReturnCode.equalsIgnoreCase("12003"))
		{
			// Code 12003 and every other code that is not "0000" lead to the same dialogs, with
			// the fixed label in place of a number.
			if (orderType == 1)
			{
				OrderDataDialogMgr.getInstance().creatOpenDialog(context, "未知号码");
			} else if (orderType == 2)
			{
				OrderDataDialogMgr.getInstance().creatTryDialog(context, "未知号码");
			}
		} else
		{
			if (orderType == 1)
			{
				OrderDataDialogMgr.getInstance().creatOpenDialog(context, "未知号码");
			} else if (orderType == 2)
			{
				OrderDataDialogMgr.getInstance().creatTryDialog(context, "未知号码");
			}
		}
	}

	@Override
	public void requestError(BaseHttpRequest baseHttpRequest,
			String requestError)
	{
		((BaseActivity) context).closeProgressDialog();

		// A failed request still opens the dialog with the fixed label, so the order flow goes on
		// without the number.
		if (orderType == 1)
		{
			OrderDataDialogMgr.getInstance().creatOpenDialog(context, "未知号码");
		} else if (orderType == 2)
		{
			OrderDataDialogMgr.getInstance().creatTryDialog(context, "未知号码");
		}
	}

	@Override
	public void startHttpRequest(BaseHttpRequest baseHttpRequest,
			String encoding)
	{ 
	}
}
