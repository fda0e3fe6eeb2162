/*
 * Handles the server reply to deleting one uploaded work, identified by its index in the
 * activity's myWorks list. Code "0000" removes that entry, refreshes the adapter and clears the
 * adapter's static selection. Code "3002" and any other code only show a toast, and nothing is
 * removed.
 */
package cn.weldabex.ui.findsong.activity;


import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.StatusResponse;
import com.iflytek.http.request.xml.ReturnStatus;

import java.io.ByteArrayOutputStream;

import cn.weldabex.ui.findsong.adatper.ChallengeListAdapter;

class DeleteWorkCallback implements HttpRequestListener {

	final FindSongMainActivity activity;
	/**
	 * Index into activity.myWorks captured when the delete began. Other callbacks in this package
	 * also change that list, so it must still point at the same work when the reply arrives.
	 */
	final int position;

	DeleteWorkCallback(FindSongMainActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String url) {
	}

	@Override
	public void requestError(BaseHttpRequest request, String errorMsg) {
		activity.closeProgressDialog();
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream b) {
		activity.closeProgressDialog();
		StatusResponse statusResponse = new StatusResponse(b.toString());
		ReturnStatus status = statusResponse.status;

		if (status.mReturnCode.equalsIgnoreCase("0000")) {
			ToastHelper.showTextToast(activity, "删除成功");
			activity.myWorks.remove(position);
			activity.workAdapter.setItems(activity.myWorks);
			// The selected row no longer exists at that index, so the shared selection is reset to
			// none.
			ChallengeListAdapter.selectedPosition = -1;
		} else if (status.mReturnCode.equalsIgnoreCase("3002")) {
			ToastHelper.showTextToast(activity, "该作品为馆主展示（踢馆挑战、资格测试）作品，不可删除");
		} else {
			ToastHelper.showTextToast(activity, "删除失败");
		}
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
	}
}
