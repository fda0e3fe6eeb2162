package unnamed;

import com.iflytek.challenge.receiver.ChallengeListener;
import com.iflytek.ihoupkclient.ChallengeActivity_VerticalScreen;
import com.iflytek.ihoupkclient.R;

/**
 * NetworkReceive calls onSuccess when the network is gone and onFailure when it is connected.
 */
public class NetworkChangeListener implements ChallengeListener {
	private final ChallengeActivity_VerticalScreen activity;

	public NetworkChangeListener(ChallengeActivity_VerticalScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// Only a loss is reported. Reconnecting shows nothing and resumes nothing.
		ToastUtil.show(activity, activity.getString(R.string.network_not_connected));
	}

	@Override
	public void onFailure() {
	}
}
