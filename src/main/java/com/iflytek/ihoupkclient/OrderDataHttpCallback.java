/*
 * Handles the phone-number lookup made from OrderDataSuccessActivity. It closes the progress
 * dialog, parses the body as a phone-number response and opens the dialog manager's open dialog.
 * Only return code "0000" passes the returned number. Code "12003", any other code and request
 * errors all pass the fixed unknown-number text instead.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.PhoneNoResponse;
import com.iflytek.http.request.xml.ValueResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

/**
 * <p>描述：订购流量HTTP请求回调</p>
 */
class OrderDataHttpCallback implements HttpRequestListener {
	final OrderDataSuccessActivity activity;

	OrderDataHttpCallback(OrderDataSuccessActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream os) {
		MusicLog.printLog("sstang", os.toString());
		activity.closeProgressDialog();
		// ByteArrayOutputStream.toString decodes the body with the platform default charset.
		PhoneNoResponse parser = new PhoneNoResponse(os.toString());
		ValueResponse phoneNum = parser.phoneResult;
		if (phoneNum.mReturnCode.equalsIgnoreCase("0000")) {
			OrderDataDialogMgr.getInstance().creatOpenDialog(activity,
					phoneNum.value);
		} else if (phoneNum.mReturnCode.equalsIgnoreCase("12003")) {// 未知号码
			// This branch and the final else produce the same dialog.
			OrderDataDialogMgr.getInstance().creatOpenDialog(activity,
					"未知号码");

		} else {
			OrderDataDialogMgr.getInstance().creatOpenDialog(activity,
					"未知号码");
		}
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String message) {
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		// A cancel only closes the progress dialog; no open dialog is shown.
		activity.closeProgressDialog();
	}

	@Override
	public void requestError(BaseHttpRequest request, String message) {
		activity.closeProgressDialog();
		OrderDataDialogMgr.getInstance().creatOpenDialog(activity,
				"未知号码");		
	}
}
