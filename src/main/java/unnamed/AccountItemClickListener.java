package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ihoupkclient.ShareAccountActivity;

/**
 * A tap on an account row binds it, or offers to unbind it when it is bound.
 */
public class AccountItemClickListener implements AdapterView.OnItemClickListener {
	private final ShareAccountActivity activity;

	public AccountItemClickListener(ShareAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the row position is passed on; the clicked view and the row id are not used.
		ShareAccountActivity.handleAccountItemClick(activity, position);
	}
}
