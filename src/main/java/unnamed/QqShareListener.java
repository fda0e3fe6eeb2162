/*
 * Callback for sharing to QQ friends that shows a success or failure toast through ToastUtil,
 * which posts toasts for an activity onto its UI thread.
 */
package unnamed;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.ShareWorkActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Result of sharing to QQ friends: a toast for success or failure.
 */
public class QqShareListener implements IUiListener {
	private final ShareWorkActivity activity;

	public QqShareListener(ShareWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		ToastUtil.showToast(activity, activity.getString(R.string.share_qq_success));
	}

	@Override
	public void onError(UiError e) {
		ToastUtil.showToast(activity, activity.getString(R.string.share_qq_failed));
	}

	@Override
	public void onCancel() {
	}
}
