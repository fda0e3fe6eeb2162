/*
 * A Runnable that removes dialog 0 from the share-account activity; removeDialog also drops the
 * stored dialog, so the next showDialog(0) builds it again.
 */
package unnamed;

import com.iflytek.ihoupkclient.ShareAccountActivity;

/**
 * Removes the loading dialog (id 0).
 */
public class HideProgressRunnable implements Runnable {
	private final ShareAccountActivity activity;

	public HideProgressRunnable(ShareAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.removeDialog(0);
	}
}
