package unnamed;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.ShareWorkActivity;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Result of the QQ zone share queued with the weibo shares: a toast, then it counts as one finished
 * share.
 */
public class QqShareRequestListener implements IRequestListener {
	private final ShareWorkActivity activity;

	public QqShareRequestListener(ShareWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(JSONObject response, Object state) {
		ToastUtil.showToast(activity, activity.getString(R.string.share_qq_success));
		// Both outcomes count the task as done, so the screen can close after the last share even
		// when this one failed.
		activity.onShareTaskDone();
	}

	@Override
	public void onIOException(IOException e, Object state) {
		ToastUtil.showToast(activity, activity.getString(R.string.share_qq_failed));
		activity.onShareTaskDone();
	}
}
