/*
 * Handles the follow or fans list response started by ConcernClickListener, reaching the activity
 * and tab index through that listener. Cancel, completion and error each close the progress dialog
 * first. Only a completed response whose value is "0000" opens the list. Any other value, or an
 * error, shows the request-error toast.
 */
package cn.weldabex.ui.profile.activity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ProgramUserListParser;
import com.iflytek.http.request.xml.ResultHolder;

import java.io.ByteArrayOutputStream;
import com.iflytek.ihoupkclient.R;

class ConcernListRequestCallback extends NullRequestListener {
		final ConcernClickListener clickListener;
		ConcernListRequestCallback(ConcernClickListener clickListener) {
			this.clickListener = clickListener;
		}

		@Override
		public void cancelHttpRequest(BaseHttpRequest request) {
			clickListener.activity.closeProgressDialog();
		}

		@Override
		public void completeRequest(BaseHttpRequest request,
				ByteArrayOutputStream out) {
			clickListener.activity.closeProgressDialog();
			ProgramUserListParser parser = new ProgramUserListParser(out);
			ResultHolder resultHolderString = parser.getResult();
			if (!"0000".equalsIgnoreCase(resultHolderString.value)) {
				ToastHelper.showResourceToast(clickListener.activity,
						R.string.ihou_leader_board_req_err);
			} else {
				String className = null;
				// Uses the same tab mapping as the request: 0 opens FollowerListActivity and any
				// other index opens FunsListActivity, so the screen matches the URL that was
				// fetched.
				switch (clickListener.tabIndex) {
				case 0:
					className = "FollowerListActivity";
					break;
				default:
					className = "FunsListActivity";
					break;
				}
				clickListener.activity
						.openFunsList(resultHolderString, className);
			}
		}

		@Override
		public void requestError(BaseHttpRequest request,
				String requestName) {
			clickListener.activity.closeProgressDialog();
			ToastHelper.showResourceToast(clickListener.activity,
					R.string.ihou_leader_board_req_err);
		}
	}
