/*
 * Sets the image grid's column count and item height on the first layout pass where the adapter
 * still has no column count.
 */
package com.iflytek.ihoupkclient;

import android.view.ViewTreeObserver;
import android.widget.GridView;

class ColumnCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    ColumnCountLayoutListener(ImageGridActivity activity, GridView gridView) {
        this.activity = activity;
        this.gridView = gridView;
    }
    final ImageGridActivity activity;
    final GridView gridView;
    @Override
    public void onGlobalLayout() {
        if (activity.mAdapter.getColumnCount() == 0) {
            int count = (int) Math
                    .floor(gridView.getWidth()
                            / (activity.mImageThumbSize + activity.mImageThumbSpacing));
            // For example, width 720, thumb 100 and spacing 20 give 6 columns with height 720/6 -
            // 20 = 100; a width of 0 gives no columns, so a later pass retries.
            if (count > 0) {
                int columnWidth = gridView.getWidth() / count
                        - activity.mImageThumbSpacing;
                activity.mAdapter.setColumnCount(count);
                activity.mAdapter.setItemHeight(columnWidth);
            }
        }
    }
}
