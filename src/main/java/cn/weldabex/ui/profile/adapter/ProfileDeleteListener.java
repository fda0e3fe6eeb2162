/*
 * Confirms deletion of a work. The clicked view's tag holds the song ID, which the adapter sets to
 * the cover ID on its enter button. The host activity then shows a progress dialog and deletes
 * that work, so the context must be a UserProfileActivity.
 */
package cn.weldabex.ui.profile.adapter;

import android.content.DialogInterface;
import android.view.View;

import cn.weldabex.ui.profile.activity.UserProfileActivity;

class ProfileDeleteListener implements DialogInterface.OnClickListener {

	ProfileDeleteListener(ProfileWorkAdapter adapter, View view) {
		this.profileAdapter = adapter;
		this.v = view;
	}

	public void onClick(DialogInterface dialog, int which) {
		String songId = (String) this.v.getTag();
		UserProfileActivity activity = (UserProfileActivity) this.profileAdapter.context;
		activity.showProgressDialog();
		activity.deleteWork(songId);
	}
 final ProfileWorkAdapter profileAdapter;
 final View v;
}
