/*
 * Sets the Tencent share button's background to its selected drawable; because it changes a view,
 * it must run on the UI thread.
 */
package unnamed;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.ShareWorkActivity;

/**
 * Tencent Weibo bound: its button shows as selected.
 */
public class TencentBindUiTask implements Runnable {
	private final ShareWorkActivity activity;

	public TencentBindUiTask(ShareWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.findViewById(R.id.share_company_btn).setBackgroundResource(R.drawable.share_company_choice);
	}
}
