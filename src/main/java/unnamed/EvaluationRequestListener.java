/*
 * Reacts to the request for a restart's evaluation resources. Start and completion are ignored;
 * only an error acts.
 */
package unnamed;

import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.ihoupkclient.ChallengeActivity_VerticalScreen;

/**
 * Outcome of fetching the song's evaluation resources again for a restart; a failure ends the
 * challenge.
 */
public class EvaluationRequestListener implements CommonRequestListener {
	private final ChallengeActivity_VerticalScreen activity;

	public EvaluationRequestListener(ChallengeActivity_VerticalScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestCommonStart(CommonRequest req) {
	}

	@Override
	public void onRequestCommonCompleted(CommonRequest req, ReturnStatus status) {
	}

	@Override
	public void onRequestCommonError(CommonRequest req, String msg) {
		// The error message is shown to the user, then shutDown ends the challenge.
		ToastUtil.show(activity, msg);
		ChallengeActivity_VerticalScreen.shutDown(activity);
	}
}
