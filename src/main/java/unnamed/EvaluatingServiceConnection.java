package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.ihoupkclient.ChallengeActivity_VerticalScreen;
import com.iflytek.ihoupkclient.EvaluatingService;

/**
 * Connection to the evaluating service of the vertical challenge screen: marks it bound and hands
 * the binder over to start the evaluation.
 */
public class EvaluatingServiceConnection implements ServiceConnection {
	private final ChallengeActivity_VerticalScreen activity;

	public EvaluatingServiceConnection(ChallengeActivity_VerticalScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The bound flag is set before the binder is handed over, so the start code already sees
		// the service as bound.
		ChallengeActivity_VerticalScreen.setServiceBound(activity, true);
		ChallengeActivity_VerticalScreen.onServiceBound(activity, service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// On a disconnect, the service's link back to the activity is cut and then the activity
		// drops the service. The null check covers a service that was never stored.
		EvaluatingService evaluatingService = ChallengeActivity_VerticalScreen.getEvaluatingService(activity);
		if (evaluatingService != null) {
			evaluatingService.setActivity(null);
		}
		ChallengeActivity_VerticalScreen.setEvaluatingService(activity, null);
	}
}
