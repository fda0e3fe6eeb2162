package unnamed;

import android.view.View;

import com.iflytek.ihoupkclient.SelectPkPlaceActivity;

/**
 * The district list's header action: back to the full district list with the search cleared.
 */
public class HeaderClickListener implements View.OnClickListener {
	private SelectPkPlaceActivity activity;

	public HeaderClickListener(SelectPkPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clearing the text may also fire an attached search watcher. The explicit call below
		// returns to the districts either way.
		SelectPkPlaceActivity.getSearchEdit(activity).setText("");
		SelectPkPlaceActivity.backToDistrictList(activity);
	}
}
