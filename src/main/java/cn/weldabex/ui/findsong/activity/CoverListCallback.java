/*
 * Handles the reply to a paged request for the user's uploaded works. On return code "0000" it
 * updates the paging flags, appends the page's items to the activity's shared myWorks list and
 * posts OpenRingEditTask, which searches that refreshed list. Every outcome, including a transport
 * error, ends by switching between the list and the empty-state text based on what is already
 * loaded.
 */
package cn.weldabex.ui.findsong.activity;

import android.view.View;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.CoverListResponse;
import com.iflytek.http.request.xml.PagedEntity;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class CoverListCallback implements HttpRequestListener {

	final FindSongMainActivity activity;

	CoverListCallback(FindSongMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String url) {
	}

	@Override
	public void requestError(BaseHttpRequest request, String errorMsg) {
		activity.closeProgressDialog();
		activity.workList.setFooterText(activity.getString(2131296573), false);
		// Clearing pendingReload on failure lets a later request be issued again.
		activity.pendingReload = false;
		ToastHelper.showTextToast(activity, "请求我上传作品信息失败");
		if (activity.myWorks == null || activity.myWorks.size() == 0) {
			activity.workEmptyText.setVisibility(View.VISIBLE);
			activity.workList.setVisibility(View.GONE);
		} else {
			activity.workEmptyText.setVisibility(View.GONE);
			activity.workList.setVisibility(View.VISIBLE);
			activity.workAdapter.setItems(activity.myWorks);
		}
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream b) {
		activity.closeProgressDialog();
		CoverListResponse coverListResponse = new CoverListResponse(b.toString());
		PagedEntity coverList = coverListResponse.coverList;
		if (coverList.mReturnCode.equalsIgnoreCase("0000")) {
			MusicLog.printLog("devuser2", "getCoverListRequest TOTOLCOUNT:" + coverList.totalCount);
			activity.pendingReload = false;
			// This compares the server total with pages fetched at ten items each; for example, a
			// total of 25 with pageNumber 3 gives 25 <= 30, which is true.
			activity.pendingReturn = (coverList.totalCount <= (activity.pageNumber * 10));
			if (activity.pendingReturn) {
				activity.workList.showFooterLoading();
			} else {
				activity.workList.showFooterText(null);
			}

			if (coverList.items != null) {
				// Items are appended, not replaced, so earlier pages stay in the list.
				activity.myWorks.addAll(coverList.items);
			}
			activity.runOnUiThread(new OpenRingEditTask(this));
		} else {
			ToastHelper.showTextToast(activity, "请求我上传作品信息失败");
		}
		// pageNumber advances whether or not the return code was "0000".
		activity.pageNumber++;

		if (activity.myWorks == null || activity.myWorks.size() == 0) {
			activity.workEmptyText.setVisibility(View.VISIBLE);
			activity.workList.setVisibility(View.GONE);
		} else {
			activity.workEmptyText.setVisibility(View.GONE);
			activity.workList.setVisibility(View.VISIBLE);
			activity.workAdapter.setItems(activity.myWorks);
		}
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
	}
}
