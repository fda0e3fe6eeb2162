package unnamed;

import android.view.View;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.ShareAccountActivity;

/**
 * Confirms unbinding the account of the dialog: tag 0 Sina Weibo, tag 1 Tencent Weibo. The stored
 * authorization is cleared and the row shows the bind prompt again.
 */
public class ConfirmClickListener implements View.OnClickListener {
	private final ShareAccountActivity activity;
	private final int tag;

	public ConfirmClickListener(ShareAccountActivity activity, int tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		AccountPrefs prefs = ShareAccountActivity.getAccountPrefs(activity);
		// Any tag other than 0 is treated as Tencent Weibo.
		if (tag == 0) {
			ShareAccountActivity.getShareInvoker(activity).clearSinaWeiboBindInfo();
			prefs.setSinaBound(false);
		} else {
			ShareAccountActivity.getShareInvoker(activity).clearTencentWeiboBindInfo();
			prefs.setTencentBound(false);
		}
		// The flag change is written out once, after either branch.
		prefs.save();
		// The row picked by tag goes back to unbound, labelled with the bind prompt.
		ShareAccountActivity.getAccountAdapter(activity).updateAccount(false, activity.getString(R.string.binding), tag);
		ShareAccountActivity.getCommonDialog(activity).dismiss();
	}
}
