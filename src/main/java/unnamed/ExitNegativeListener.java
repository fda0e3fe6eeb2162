package unnamed;

import android.content.DialogInterface;

import com.iflytek.ihoupkclient.IhouPkFrameActivity;

/**
 * Stays in the app: only the exit dialog closes.
 */
public class ExitNegativeListener implements DialogInterface.OnClickListener {
	private final IhouPkFrameActivity activity;

	public ExitNegativeListener(IhouPkFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog closes; the activity is neither finished nor otherwise touched.
		dialog.dismiss();
	}
}
