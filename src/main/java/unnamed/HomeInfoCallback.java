/*
 * Handles the reply to a user-profile request: a good result is bound to the homepage and the
 * records request follows with argument 0, otherwise a data-error toast is shown. Completion,
 * error and cancel each remove dialog 0 first.
 */
package unnamed;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.UserDetail;
import com.iflytek.http.request.xml.UserInfoParser;
import com.iflytek.ihoupkclient.PersonalHomepageActivity;
import com.iflytek.ihoupkclient.R;

import java.io.ByteArrayOutputStream;

/**
 * The user's profile: shown, then the first page of their PK records is loaded.
 */
public class HomeInfoCallback implements HttpRequestListener {
	private final PersonalHomepageActivity activity;

	public HomeInfoCallback(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream out) {
		activity.removeDialog(0);
		UserDetail info = new UserInfoParser(out).getResult();
		// Success needs a non-null parsed result and return code "0000", compared ignoring case; a
		// null result or any other code takes the toast branch.
		if (info != null && "0000".equalsIgnoreCase(info.mReturnCode)) {
			activity.bindHomeInfo(info);
			// Records are asked for only after the profile is bound, and never after a failed
			// reply.
			activity.loadPhotos(0);
		} else {
			ToastHelper.showResourceToast(activity, R.string.err_data);
		}
	}

	@Override
	public void requestError(BaseHttpRequest request, String error) {
		activity.removeDialog(0);
		ToastHelper.showResourceToast(activity, R.string.err_data);
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		activity.removeDialog(0);
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String key) {
	}
}
