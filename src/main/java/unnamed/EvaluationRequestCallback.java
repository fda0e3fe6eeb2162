package unnamed;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.ihou.live.request.ChallengeListener;
import com.iflytek.ihoupkclient.ChallengeActivity_VerticalScreen;

/**
 * Once the restarted song's resources are ready, the evaluating service is bound again, which
 * starts a new player.
 */
public class EvaluationRequestCallback implements ChallengeListener {
	private final ChallengeActivity_VerticalScreen activity;

	public EvaluationRequestCallback(ChallengeActivity_VerticalScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadResource() {
	}

	@Override
	public void onStartChallenge(DownloadInfo info, boolean isUpdate) {
		// Binding again starts the new player, so it happens only once the resources are ready.
		ChallengeActivity_VerticalScreen.startBindingService(activity);
	}
}
