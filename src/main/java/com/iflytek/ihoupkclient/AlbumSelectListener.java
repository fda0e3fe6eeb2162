/*
 * Forwards a click to the image grid activity's album handler, onSelectAlbum, with no other logic.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class AlbumSelectListener implements View.OnClickListener {
    AlbumSelectListener(ImageGridActivity activity) {
        this.activity = activity;
    }
    final ImageGridActivity activity;
    @Override
    public void onClick(View v) {
        activity.onSelectAlbum();
    }
}
