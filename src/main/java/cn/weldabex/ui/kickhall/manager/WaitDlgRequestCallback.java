/*
 * Ties a request's lifecycle to the PlayerManager wait dialog, which is shown when the request
 * starts and dismissed on completion and on error.
 */
package cn.weldabex.ui.kickhall.manager;

import android.content.Context;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.xml.ReturnStatus;

class WaitDlgRequestCallback implements CommonRequestListener {

	final PlayerManager manager;
	final Context context;
	
	WaitDlgRequestCallback(PlayerManager manager,Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void onRequestCommonCompleted(CommonRequest request,
			ReturnStatus status) {
		manager.dismissWaitDlg(context);
	}

	@Override
	public void onRequestCommonError(CommonRequest request, String errorMsg) {
		// On error the dialog is dismissed first, and then the error message is toasted on the
		// stored context.
		manager.dismissWaitDlg(context);
		ToastHelper.showTextToast(context, errorMsg);
	}

	@Override
	public void onRequestCommonStart(CommonRequest request) {
		manager.showWaitDlg(context);
	}
}
