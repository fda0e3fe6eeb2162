/*
 * Wraps removal of the share screen's dialog in a Runnable that holds the activity.
 */
package unnamed;

import com.iflytek.ihoupkclient.ShareWorkActivity;

/**
 * Removes the progress dialog (id 0).
 */
public class DismissDialogTask implements Runnable {
	private final ShareWorkActivity activity;

	public DismissDialogTask(ShareWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// removeDialog also drops the managed dialog, so showing id 0 again creates it anew.
		activity.removeDialog(0);
	}
}
