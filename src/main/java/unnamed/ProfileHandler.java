package unnamed;

import android.os.Handler;

import com.iflytek.ihoupkclient.PersonalHomepageActivity;

/**
 * The personal homepage's handler, created with the page.
 */
public class ProfileHandler extends Handler {
	private final PersonalHomepageActivity activity;

	public ProfileHandler(PersonalHomepageActivity activity) {
		// Created on the UI thread, this handler uses that thread's looper.
		this.activity = activity;
	}
}
