/*
 * Sets the Sina share button's background to its selected drawable; because it changes a view, it
 * must run on the UI thread.
 */
package unnamed;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.ShareWorkActivity;

/**
 * Sina Weibo bound: its button shows as selected.
 */
public class SinaBindUiTask implements Runnable {
	private final ShareWorkActivity activity;

	public SinaBindUiTask(ShareWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.findViewById(R.id.share_sina_btn).setBackgroundResource(R.drawable.share_sina_choice);
	}
}
