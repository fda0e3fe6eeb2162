/*
 * Watch-button handler: opens PkLiveActivity for the PK entry at the captured position with the
 * same room parameters and user info as the challenge button, but without HOST_HASH_ID and without
 * touching App.mChallengeResourceNo.
 */
package cn.weldabex.ui.home.adapter;

import android.content.Intent;
import android.view.View;

import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.control.PkLiveActivity;
import com.iflytek.ihou.live.managercenter.PkLiveParams;

import cn.weldabex.logic.friend.model.FriendDetail;

class PkLiveViewClickListener implements View.OnClickListener {
    PkLiveViewClickListener(FriendDynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final FriendDynamicAdapter adapter;
    final int position;

    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PkLiveActivity.class);
        // The entry is fetched from dynamicList at tap time, so the list must still hold a
        // FriendDetail at this position.
        intent.putExtra(IntentKeys.ROOM_INFO, new PkLiveParams(((FriendDetail) this.adapter.dynamicList.get(this.position)).getSignature(), ((FriendDetail) this.adapter.dynamicList
                .get(this.position)).getCity()));
        intent.putExtra(IntentKeys.USER_INFO, adapter.buildLiveUserInfo());
        adapter.context.startActivity(intent);
    }
}
