package unnamed;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.ShareWorkActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ login result: on success the QQ button shows as selected, on error a toast.
 */
public class QqLoginListener implements IUiListener {
	private final ShareWorkActivity activity;

	public QqLoginListener(ShareWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		// Success changes only the button's background; that is how the selection shows.
		activity.findViewById(R.id.share_qq_btn).setBackgroundResource(R.drawable.qq_choice);
	}

	@Override
	public void onError(UiError e) {
		ToastUtil.showToast(activity, activity.getString(R.string.share_qq_failed));
	}

	@Override
	public void onCancel() {
	}
}
