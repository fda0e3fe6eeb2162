package unnamed;

import android.content.Intent;
import android.view.View;

import com.iflytek.challenge.entity.AppConstants;
import com.iflytek.ihoupkclient.ImageGridActivity;
import com.iflytek.ihoupkclient.PersonalHomepageActivity;

/**
 * Opens the user's photo grid (to add photos); the changed album comes back in the result.
 */
public class PhotoMoreClickListener implements View.OnClickListener {
	private final PersonalHomepageActivity activity;

	public PhotoMoreClickListener(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// The grid gets the user and the current album. Its result returns under the same request
		// code as the photo detail screen.
		intent.putExtra("userhashid", activity.userHashId);
		intent.putExtra("userphotoentity", activity.photoEntity);
		activity.startActivityForResult(intent, AppConstants.requestImage);
	}
}
