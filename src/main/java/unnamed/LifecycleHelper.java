/*
 * A broadcast receiver that registers itself for ACTION_CLOSE_SYSTEM_DIALOGS in its constructor
 * and shuts the challenge down when the broadcast's reason extra is "homekey". It stays registered
 * until release is called.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.ihoupkclient.ChallengeActivity_VerticalScreen;

/**
 * Ends the challenge when the user presses Home (system dialogs closed for reason "homekey");
 * release unregisters it.
 */
public class LifecycleHelper extends BroadcastReceiver {
	private final Context context;
	private final ChallengeActivity_VerticalScreen activity;

	public LifecycleHelper(Context context, ChallengeActivity_VerticalScreen activity) {
		this.context = context;
		this.activity = activity;
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// equals is called on the literal, so a missing reason extra (null) just fails the test.
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			ChallengeActivity_VerticalScreen.shutDown(activity);
		}
	}

	public void release() {
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered, so call this once per instance.
		context.unregisterReceiver(this);
	}
}
