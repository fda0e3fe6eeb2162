/*
 * Opens the personal homepage of the user behind a tapped rank row. Taps refused by
 * TouchAntiShake.canTouch() are dropped. Only rows whose item is a CoverResource go on, and their
 * resourceName is passed to gotoPersonalHomepageActivity as the user hash id; rows with any other
 * item type are ignored.
 */
package com.iflytek.ihoupkclient;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.http.request.entity.CoverResource;
import com.iflytek.util.TouchAntiShake;

class RankListItemClickListener implements AdapterView.OnItemClickListener {

    final RankListDetailActivity activity;
    
    /**
     * 跳转到个人主页页面
     *
     */
    RankListItemClickListener(RankListDetailActivity act) {
        activity = act;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        if (!TouchAntiShake.canTouch()) {
            return;
        }
        Object object = parent.getItemAtPosition(position);
        if (object instanceof CoverResource) {
            String userHashId = ((CoverResource) object).resourceName;
            activity.gotoPersonalHomepageActivity(userHashId);
        }
    }
}
