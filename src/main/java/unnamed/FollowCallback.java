/*
 * Handles the HTTP response to a follow or unfollow request. completeRequest parses the returned
 * bytes into a ReturnStatus, and a code of "0000", in any case, counts as success.
 */
package unnamed;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.http.request.xml.SuggestFeedBackResponseXml;
import com.iflytek.ihoupkclient.PersonalHomepageActivity;

import java.io.ByteArrayOutputStream;

/**
 * Result of following (or unfollowing): on success the buttons switch and the success tip shows,
 * otherwise the failure tip.
 */
public class FollowCallback extends NullRequestListener {
	private final PersonalHomepageActivity activity;
	private final String successTip;
	private final String failedTip;
	/**
	 * Passed unchanged to setFollowState when the request succeeds.
	 */
	private final boolean follow;

	public FollowCallback(PersonalHomepageActivity activity, String successTip, String failedTip, boolean follow) {
		this.activity = activity;
		this.successTip = successTip;
		this.failedTip = failedTip;
		this.follow = follow;
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream out) {
		ReturnStatus status = new SuggestFeedBackResponseXml(out).getResponse();
		if ("0000".equalsIgnoreCase(status.mReturnCode)) {
			// The callback may run off the UI thread, so the view update is posted. The toasts go
			// through ToastHelper's UI-thread variant.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.setFollowState(follow);
				}
			});
			ToastHelper.showTextToastOnUi(activity, successTip);
		} else {
			ToastHelper.showTextToastOnUi(activity, failedTip);
		}
	}

	@Override
	public void requestError(BaseHttpRequest request, String error) {
		// Transport errors and codes other than "0000" show the same failure tip.
		ToastHelper.showTextToastOnUi(activity, failedTip);
	}
}
