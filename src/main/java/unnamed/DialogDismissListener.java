package unnamed;

import com.iflytek.ihoupkclient.ShareAccountActivity;
import com.iflytek.util.CustomDialog;

/**
 * Back on the unbind dialog: the dialog has dismissed itself and the account stays bound.
 */
public class DialogDismissListener implements CustomDialog.IDismissListener {
	private final ShareAccountActivity activity;

	public DialogDismissListener(ShareAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing to undo here: cancelling an unbind leaves the preferences and the row unchanged.
	 */
	@Override
	public void onDismiss() {
	}
}
