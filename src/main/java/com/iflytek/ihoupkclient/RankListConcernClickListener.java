/*
 * Handles the follow and unfollow buttons in the rows of the rank detail list. Both callbacks look
 * up the row's item in the adapter and act only when it is a CoverResource. Its resourceName is
 * passed as the user hash id to the activity's concern or cancel-concern request, together with
 * the button and the row position.
 */
package com.iflytek.ihoupkclient;

import android.widget.BaseAdapter;
import android.widget.Button;

import com.iflytek.http.request.entity.CoverResource;
import com.iflytek.ihoupkclient.adapter.RankListDetailAdapter;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

class RankListConcernClickListener implements RankListDetailAdapter.InternalViewClickListener {

    final RankListDetailActivity activity;
    
    /**
     * 关注相关监听，分为取消关注和请求关注
     * 
     */
    RankListConcernClickListener(RankListDetailActivity act) {
        activity = act;
    }

    /*
     * (non-Javadoc)
     * @see com.iflytek.ihoupkclient.adapter.RankListDetailAdapter.InternalViewClickListener#onCancelConcernClick(android.widget.BaseAdapter, android.widget.Button,
     * int)
     */
    @Override
    public boolean onCancelConcernClick(BaseAdapter adapter, Button button, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof CoverResource) {
            String userHashId = ((CoverResource) object).resourceName;
            activity.startCancelConcernRequest(userHashId, button, position);
            // Unfollowing flips the button's state at once, right after starting the request, and
            // the method reports true whether or not the row matched.
            RankListDetailAdapter.toggleConcernButtonState(button);
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.iflytek.ihoupkclient.adapter.RankListDetailAdapter.InternalViewClickListener#onConcernClick(android.widget.BaseAdapter, android.widget.Button, int)
     */
    @Override
    public boolean onConcernClick(BaseAdapter adapter, Button button, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof CoverResource) {
            String userHashId = ((CoverResource) object).resourceName;

            // Following records the same analytics event with both Umeng and FlowerCollector
            // before the request starts. It leaves the button unchanged and returns false for a
            // matched row.
            MobclickAgent.onEvent(activity, StringEventUnit.EventID_PersonHomepageAttention);
            FlowerCollector.onEvent(activity, StringEventUnit.EventID_PersonHomepageAttention);

            activity.startConcernRequest(userHashId, button, position);
            return false;
        }
        // 条目类型不符时返回true
        return true;
    }

}
