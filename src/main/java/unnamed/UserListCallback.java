/*
 * Handles the reply to a user-list request started from the personal homepage. Every outcome
 * except the start closes dialog 0. A reply whose return code is "0000" opens the list screen, as
 * fans or follows. Any other code, or a request error, shows the request-failed toast.
 */
package unnamed;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.xml.ProgramUserListParser;
import com.iflytek.http.request.xml.ResultHolder;
import com.iflytek.ihoupkclient.FunsListActivity;
import com.iflytek.ihoupkclient.PersonalHomepageActivity;
import com.iflytek.ihoupkclient.R;

import java.io.ByteArrayOutputStream;

/**
 * The first page of the fans or follows list opens the list screen; the request's address tells
 * which list it was.
 */
public class UserListCallback implements HttpRequestListener {
	private final PersonalHomepageActivity activity;

	public UserListCallback(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream out) {
		activity.removeDialog(0);
		ResultHolder holder = new ProgramUserListParser(out).getResult();
		// The constant is the receiver of equalsIgnoreCase, so a null return code counts as a
		// failure instead of throwing.
		if (!"0000".equalsIgnoreCase(holder.value)) {
			ToastHelper.showResourceToast(activity, R.string.request_failed);
			return;
		}
		String fans = ApiUrls.getFansUrl("1");
		// Only the fans URL's part before '?' is compared, so the page number and query never
		// matter; any other path means follows. This requires the fans URL to contain '?'.
		boolean isFans = request.getUrlString().startsWith(fans.substring(0, fans.indexOf('?')));
		activity.openFunsList(holder, isFans ? FunsListActivity.TYPE_FUNS_LIST_ACTIVITY
				: FunsListActivity.TYPE_FOLLOWER_LIST_ACTIVITY);
	}

	@Override
	public void requestError(BaseHttpRequest request, String error) {
		activity.removeDialog(0);
		ToastHelper.showResourceToast(activity, R.string.request_failed);
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		activity.removeDialog(0);
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String key) {
	}
}
