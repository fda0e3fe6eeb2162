package unnamed;

import com.iflytek.ihoupkclient.ShareWorkActivity;

/**
 * Tencent Weibo authorized: the progress dialog shows while the account's nickname is fetched.
 */
public class TencentAuthUiTask implements Runnable {
	private final ShareWorkActivity activity;

	public TencentAuthUiTask(ShareWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Id 0 is the progress dialog shown until the nickname arrives.
		activity.showDialog(0);
	}
}
