/*
 * Handles the phone-number lookup reply for OrderDataActivity, always through the
 * OrderDataDialogMgr singleton. It closes the progress dialog, then opens the open dialog for
 * order type 1 or the try dialog for type 2. It passes the returned number on "0000" and a fixed
 * literal label on any other code or on a request error.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.PhoneNoResponse;
import com.iflytek.http.request.xml.ValueResponse;

import java.io.ByteArrayOutputStream;

class OrderRequestCallback2 implements HttpRequestListener
{
	final OrderDataActivity activity;
	/**
	 * 1 opens creatOpenDialog and 2 opens creatTryDialog; other values show no dialog.
	 */
	final int orderType;
	
	OrderRequestCallback2(OrderDataActivity activity, int orderType)
	{
		this.activity = activity;
		this.orderType = orderType;
	}
	
	@Override
	public void cancelHttpRequest(BaseHttpRequest httprequest)
	{
		// Unlike a request error, a cancel here shows the no-network toast and opens no dialog.
		activity.closeProgressDialog();
		ToastHelper.showResourceToast(activity, R.string.no_network_link);
	}

	@Override
	public void completeRequest(BaseHttpRequest httprequest,
			ByteArrayOutputStream out)
	{
		activity.closeProgressDialog();
		PhoneNoResponse response = new PhoneNoResponse(out.toString());
		ValueResponse phoneNo = response.phoneResult;

		if (phoneNo.mReturnCode.equalsIgnoreCase("0000"))
		{
			if (orderType == 1)
			{
				OrderDataDialogMgr.getInstance().creatOpenDialog(activity,
						phoneNo.value);
			} else if (orderType == 2)
			{
				OrderDataDialogMgr.getInstance().creatTryDialog(activity,
						phoneNo.value);
			}
		} else if (phoneNo.mReturnCode.equalsIgnoreCase("12003"))
		{
			// Code 12003 gets the same label as any unrecognized code.
			if (orderType == 1)
			{
				OrderDataDialogMgr.getInstance().creatOpenDialog(activity, "未知号码");
			} else if (orderType == 2)
			{
				OrderDataDialogMgr.getInstance().creatTryDialog(activity, "未知号码");
			}
		} else
		{
			if (orderType == 1)
			{
				OrderDataDialogMgr.getInstance().creatOpenDialog(activity, "未知号码");
			} else if (orderType == 2)
			{
				OrderDataDialogMgr.getInstance().creatTryDialog(activity, "未知号码");
			}
		}
	}

	@Override
	public void requestError(BaseHttpRequest httprequest, String errorMessage)
	{
		activity.closeProgressDialog();

		// Request errors still open the dialog, with the label in place of a number.
		if (orderType == 1)
		{
			OrderDataDialogMgr.getInstance().creatOpenDialog(activity, "未知号码");
		} else if (orderType == 2)
		{
			OrderDataDialogMgr.getInstance().creatTryDialog(activity, "未知号码");
		}
	}

	@Override
	public void startHttpRequest(BaseHttpRequest arg0, String arg1)
	{

	}
}
