/*
 * Ties one request's lifecycle to a PlayerManager's wait dialog. At start the dialog is shown with
 * a progress message. On error the message is toasted and the dialog dismissed. Completion only
 * logs, so after success the dialog is left as it is.
 */
package cn.weldabex.ui.kickhall.manager;

import android.content.Context;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.xml.ReturnStatus;

class EvalLyricsRequestCallback implements CommonRequestListener {

	final PlayerManager manager;
	private final Context context;
	
	EvalLyricsRequestCallback(PlayerManager manager,Context context) {
        this.manager = manager;
        this.context = context;
    }

	@Override
	public void onRequestCommonCompleted(CommonRequest request, ReturnStatus status) {
		Logger.d("PlayerManager", "onRequestCommonCompleted>>mRequestEvalLyrics>>");
	}

	@Override
	public void onRequestCommonError(CommonRequest request, String errorMsg) {
		ToastHelper.showTextToast(context, errorMsg);
		manager.dismissWaitDlg(context);
	}

	@Override
	public void onRequestCommonStart(CommonRequest request) {
		// The cast requires manager.activity to be a BaseActivity. The text is a string resource,
		// then a space, the manager's progress value at request start and a percent sign.
		manager.showWaitDlg(context);
		((BaseActivity) manager.activity).mWaitingProgressBar.setMessage(manager.activity.getString(2131296718) + " " + manager.progress + "%");
	}

}
