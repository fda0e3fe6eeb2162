/*
 * A profile refresh that extends NullRequestListener and overrides only completion. A parsed
 * result with code "0000" is bound to the homepage; any other reply is dropped with no dialog to
 * remove and no toast.
 */
package unnamed;

import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.entity.UserDetail;
import com.iflytek.http.request.xml.UserInfoParser;
import com.iflytek.ihoupkclient.PersonalHomepageActivity;

import java.io.ByteArrayOutputStream;

/**
 * Refreshes the shown profile without dialog or error messages.
 */
public class SilentHomeInfoCallback extends NullRequestListener {
	private final PersonalHomepageActivity activity;

	public SilentHomeInfoCallback(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream out) {
		UserDetail info = new UserInfoParser(out).getResult();
		if (info != null && "0000".equalsIgnoreCase(info.mReturnCode)) {
			activity.bindHomeInfo(info);
		}
	}
}
