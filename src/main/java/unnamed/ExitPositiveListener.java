package unnamed;

import android.content.DialogInterface;

import com.iflytek.ihoupkclient.IhouPkFrameActivity;

/**
 * Confirms leaving: the tab frame closes, and with it the app.
 */
public class ExitPositiveListener implements DialogInterface.OnClickListener {
	private final IhouPkFrameActivity activity;

	public ExitPositiveListener(IhouPkFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before finishing so it does not outlive its activity's window.
		dialog.dismiss();
		activity.finish();
	}
}
