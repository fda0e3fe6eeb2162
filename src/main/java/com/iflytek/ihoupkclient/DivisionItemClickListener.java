/*
 * Handles a tap on a room in the division list. It logs the same event to both analytics
 * collectors. If the tapped item is a ChallengeInfo, it stores it as the activity's current room
 * and then calls toPkPlatform.
 */
package com.iflytek.ihoupkclient;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

/**
 * PK平台选择监听事件
 */
class DivisionItemClickListener implements AdapterView.OnItemClickListener {
    final DetailedDivisionActivity activity;

    DivisionItemClickListener(DetailedDivisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(activity, StringEventUnit.EventID_SelectRoomJoinPkActivity);
        FlowerCollector.onEvent(activity, StringEventUnit.EventID_SelectRoomJoinPkActivity);
        Object obj = parent.getItemAtPosition(position);
        // Other item types are ignored, but the analytics event has already been sent.
        if (obj instanceof ChallengeInfo) {
            activity.mRoomInfo = (ChallengeInfo) obj;
            activity.toPkPlatform();
        }
    }
}
