/*
 * Toggles the image grid's bottom popup. The first click creates the shared PopupWindow from
 * popWindowLayout; each click then shows it at the bottom or dismisses it if showing.
 */
package com.iflytek.ihoupkclient;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

class PopWindowToggleListener implements View.OnClickListener {
    PopWindowToggleListener(ImageGridActivity activity) {
        this.activity = activity;
    }
   final ImageGridActivity activity;
    
    @Override
    public void onClick(View v) {
        if (activity.mPopWindow == null) {
            activity.mPopWindow = new PopupWindow(activity.popWindowLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // Height is fixed at 500 pixels despite the full-size layout params; because the
            // window is reused, these settings run only once.
            activity.mPopWindow.setHeight(500);
            activity.mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        activity.mPopWindow.setFocusable(true);
        activity.mPopWindow.setOutsideTouchable(true);
        if (activity.mPopWindow.isShowing()) {
            activity.mPopWindow.dismiss();
        } else {
            activity.mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

}
