/*
 * Forwards a click to the image grid activity's camera handler, onSelectCamera, with no other
 * logic.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class CameraSelectListener implements View.OnClickListener {
    CameraSelectListener(ImageGridActivity activity) {
        this.activity = activity;
    }
   final ImageGridActivity activity;
    
    @Override
    public void onClick(View v) {
        activity.onSelectCamera();
    }
}
