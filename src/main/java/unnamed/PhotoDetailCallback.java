/*
 * Handles the reply to a work-detail request for the PK chosen on the homepage. When the parsed
 * label is "0000", ListenMusicActivity starts with the selected record and the parsed work as
 * extras. A bad label or a request error shows the leaderboard error toast. Completion, error and
 * cancel each remove dialog 0 first.
 */
package unnamed;

import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.xml.PkCoverResponseParser;
import com.iflytek.http.request.xml.TaggedEntity;
import com.iflytek.ihoupkclient.ListenMusicActivity;
import com.iflytek.ihoupkclient.PersonalHomepageActivity;
import com.iflytek.ihoupkclient.R;

import java.io.ByteArrayOutputStream;

/**
 * The chosen PK's work details: the listen screen opens with the record and the work.
 */
public class PhotoDetailCallback implements HttpRequestListener {
	private final PersonalHomepageActivity activity;

	public PhotoDetailCallback(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream out) {
		activity.removeDialog(0);
		TaggedEntity result = new PkCoverResponseParser(out).getResult();
		if (!"0000".equalsIgnoreCase(result.label)) {
			ToastHelper.showResourceToast(activity, R.string.ihou_leader_board_req_err);
			return;
		}
		Intent intent = new Intent(activity, ListenMusicActivity.class);
		// selectedItem is read when the reply arrives, not when the request was sent, so it must
		// still hold the tapped record at that time.
		intent.putExtra("com.iflytek.ihoupk.intent.extra.CHALLENGE_INFO", activity.selectedItem);
		// These two keys are written out here and are not taken from IntentExtras; the listen
		// screen must read the same strings.
		intent.putExtra("com.iflytek.ihoupk.intent.extra.CHALLENGE_RES_INFO", result.entity);
		activity.startActivity(intent);
	}

	@Override
	public void requestError(BaseHttpRequest request, String error) {
		activity.removeDialog(0);
		ToastHelper.showResourceToast(activity, R.string.ihou_leader_board_req_err);
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		activity.removeDialog(0);
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String key) {
	}
}
