/*
 * On a tap in the photo strip, opens ImageDetailActivity for a result. It passes the homepage's
 * whole photo entity, the tapped position as the starting index, the user's hash id and a flag
 * that allows going on to the image grid.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.challenge.entity.AppConstants;
import com.iflytek.ihoupkclient.ImageDetailActivity;
import com.iflytek.ihoupkclient.PersonalHomepageActivity;

/**
 * Opens the tapped photo of the strip full size; the album comes back in the result.
 */
public class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	private final PersonalHomepageActivity activity;

	public PhotoItemClickListener(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ImageDetailActivity.class);
		intent.putExtra("extra_image", activity.photoEntity);
		// The adapter position is passed through as the image index with no offset.
		intent.putExtra("extra_image_index", position);
		intent.putExtra("userhashid", activity.userHashId);
		intent.putExtra("can_goto_image_grid", true);
		// This uses the same request code, AppConstants.requestImage, as the photo-grid launcher,
		// so one result branch handles the album from either screen.
		activity.startActivityForResult(intent, AppConstants.requestImage);
	}
}
