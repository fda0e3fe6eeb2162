package unnamed;

import com.iflytek.ihoupkclient.ShareAccountActivity;

/**
 * Shows the loading dialog (id 0) while the bound account's nickname is fetched.
 */
public class ShowProgressRunnable implements Runnable {
	private final ShareAccountActivity activity;

	public ShowProgressRunnable(ShareAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Id 0 is the loading dialog; showDialog builds it once and reuses it afterwards.
		activity.showDialog(0);
	}
}
