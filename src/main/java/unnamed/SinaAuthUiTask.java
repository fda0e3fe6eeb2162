package unnamed;

import com.iflytek.ihoupkclient.ShareWorkActivity;

/**
 * Sina Weibo authorized: the progress dialog shows while the account's nickname is fetched.
 */
public class SinaAuthUiTask implements Runnable {
	private final ShareWorkActivity activity;

	public SinaAuthUiTask(ShareWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Id 0 is the progress dialog shown until the nickname arrives.
		activity.showDialog(0);
	}
}
