package unnamed;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.SelectPkPlaceActivity;

/**
 * The server gave no address for the chosen room.
 */
public class ShowRoomErrorRunnable implements Runnable {
	private SelectPkPlaceActivity activity;

	public ShowRoomErrorRunnable(SelectPkPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// ToastUtil posts to an activity's UI thread, so this may run from any thread.
		ToastUtil.showMessage(activity, R.string.enter_room_error);
	}
}
