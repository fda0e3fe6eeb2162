/*
 * Opens a cover for appreciation when a row of the home page list is tapped.
 */
package com.iflytek.ihoupkclient;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.http.request.PageItem;
import com.iflytek.util.StringUtil;

class UnicomHomePageItemClickListener implements AdapterView.OnItemClickListener {

    final UnicomHomePageActivity activity;

    UnicomHomePageItemClickListener(UnicomHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions at or past the adapter's getCount() are ignored, so only adapter items are
        // read.
        if (position < parent.getAdapter().getCount()) {
            PageItem item = (PageItem) parent.getAdapter().getItem(position);
            if (item != null) {
                // Items with a null or blank coverId are ignored; otherwise the cover id, nickName
                // and resourceName go to appreciateNetCover.
                if (!StringUtil.isNullOrWhiteSpace(item.coverId)) {
                    // ReplayRequest hands its userId on as the page's singer name
                    this.activity.appreciateNetCover(item.coverId,
                            item.nickName, item.resourceName);
                }
            }
        }
    }

}
