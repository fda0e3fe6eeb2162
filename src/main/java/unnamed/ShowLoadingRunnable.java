package unnamed;

import com.iflytek.ihoupkclient.SelectPkPlaceActivity;

/**
 * The room address has arrived: the PK place screen's loading dialog goes away.
 */
public class ShowLoadingRunnable implements Runnable {
	private SelectPkPlaceActivity activity;

	public ShowLoadingRunnable(SelectPkPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Despite the class name, this closes the loading dialog rather than showing it.
		SelectPkPlaceActivity.closeLoadingDialog(activity);
	}
}
