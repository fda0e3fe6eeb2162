package unnamed;

import android.view.View;

import com.iflytek.ihoupkclient.PersonalHomepageActivity;

/**
 * The list's "more" button loads the next page of PK records.
 */
public class LoadMoreListener implements View.OnClickListener {
	private final PersonalHomepageActivity activity;

	public LoadMoreListener(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Passes 1, where the first load after the profile passes 0.
		activity.loadPhotos(1);
	}
}
