/*
 * On click, shows dialog 100 on the image detail screen, but only while no user-photo request is
 * pending.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class PhotoLoadingClickListener implements View.OnClickListener {
    PhotoLoadingClickListener(ImageDetailActivity activity){
        this.activity = activity;
    }
    final ImageDetailActivity activity;

    @Override
	public void onClick(View v) {
		if (activity.mUserPhotoRequest == null){
 			activity.showDialog(100);
 		}
	}

}
