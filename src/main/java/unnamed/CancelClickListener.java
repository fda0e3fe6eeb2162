package unnamed;

import android.view.View;

import com.iflytek.ihoupkclient.ShareAccountActivity;

/**
 * Closes the unbind dialog and keeps the account bound.
 */
public class CancelClickListener implements View.OnClickListener {
	private final ShareAccountActivity activity;

	public CancelClickListener(ShareAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the dialog closes; the stored authorization and the row's bound state stay as they
		// are.
		ShareAccountActivity.getCommonDialog(activity).dismiss();
	}
}
