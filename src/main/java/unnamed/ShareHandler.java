package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ihoupkclient.ShareWorkActivity;

/**
 * Message 0, sent 2 seconds after the shares are queued: the progress dialog goes away and the
 * shares go on in the background; the screen closes when the last one is done.
 */
public class ShareHandler extends Handler {
	private final ShareWorkActivity activity;

	public ShareHandler(ShareWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored. Dialog 0 is removed, not dismissed, so it is built anew
		// the next time it shows.
		if (msg.what == 0) {
			activity.removeDialog(0);
		}
	}
}
