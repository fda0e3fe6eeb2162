/*
 * Handles the response to a paged challenge-history request for PkHistoryActivity. Every outcome
 * first removes dialog 0. A parsed response with return code "0000" either replaces the history
 * list (page index 0) or appends to it (any other index), then hands the list to the adapter and
 * lets the activity decide whether the more button shows. Failures show an error toast, and a
 * failed first page with no list loaded yet closes the activity.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.view.View;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.PkTopsSummary;
import com.iflytek.http.request.xml.PkUserRecordListXmlParser;
import com.iflytek.util.NumberConverter;
import com.iflytek.http.NullRequestListener;

import java.io.ByteArrayOutputStream;

/**
 * <p>描述：历史挑战记录HTTP请求回调</p>
 */
class ChallengeHistoryHttpCallback extends NullRequestListener {
	final PkHistoryActivity activity;
	/**
	 * Zero marks the first page; any other value is handled as a follow-up page.
	 */
	private int pageIndex;
	ChallengeHistoryHttpCallback(PkHistoryActivity activity, int pageIndex) {
		super();
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		activity.removeDialog(0);
		// Only a first load that left nothing on screen closes the activity; a cancelled later
		// page keeps the data already shown.
		if (pageIndex == 0) {
			if (activity.mChallengeHistoryList == null) {
				activity.finish();
			}
		}
	}

	@Override
	public void completeRequest(BaseHttpRequest request,
										ByteArrayOutputStream response) {
		activity.removeDialog(0);
		PkUserRecordListXmlParser parser = new PkUserRecordListXmlParser(
				response);
		PkTopsSummary recordSummary = parser.getResponse();
		if (!"0000".equalsIgnoreCase(recordSummary.returnCode)) {
			ToastHelper.showResourceToast((Context) activity, R.string.pk_record_info_err);
			return;
		}
		
		switch (pageIndex) {
		case 0:
			// An empty first page shows the no-history tip instead of the list and returns before
			// the adapter update.
			if (recordSummary.pkRanks.isEmpty()) {
				activity.mNoHistoryTip.setVisibility(View.VISIBLE);
				activity.mListView.setVisibility(View.GONE);
				return;
			}
			
			activity.mNoHistoryTip.setVisibility(View.GONE);
			activity.mListView.setVisibility(View.VISIBLE);
			activity.mChallengeHistoryList = recordSummary.pkRanks;
			activity.mTotalCount = NumberConverter.String2Int(
					recordSummary.totalCount, 0);
			break;
		default:
			// Appends to the list stored by the first page, so a follow-up page needs
			// mChallengeHistoryList to be set already.
			activity.mChallengeHistoryList.addAll(recordSummary.pkRanks);
			break;
		}
		activity.mAdapter.setData(activity.mChallengeHistoryList);
		activity.checkMoreButtonNeedVisible();
	}

	@Override
	public void requestError(BaseHttpRequest request, String e) {
		activity.removeDialog(0);
		ToastHelper.showResourceToast((Context) activity, R.string.pk_record_info_err);
		if (pageIndex == 0) {
			if (activity.mChallengeHistoryList == null) {
				activity.finish();
			}
		}
	}
}
