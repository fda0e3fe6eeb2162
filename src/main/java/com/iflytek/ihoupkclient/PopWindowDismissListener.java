/*
 * Closes the image grid's popup on click; mPopWindow must already have been created by
 * PopWindowToggleListener.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class PopWindowDismissListener implements View.OnClickListener {
    PopWindowDismissListener(ImageGridActivity activity) {
        this.activity = activity;
    }
    final ImageGridActivity activity;
    
    @Override
    public void onClick(View v) {
        activity.mPopWindow.dismiss();
    }

}
