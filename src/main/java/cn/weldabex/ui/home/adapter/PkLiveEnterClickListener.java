/*
 * Challenge-button handler that opens PkLiveActivity for the PK entry at the captured position in
 * the adapter's dynamicList, passing room parameters, the user info from buildLiveUserInfo and a
 * host hash, and writing a resource number to App before starting.
 */
package cn.weldabex.ui.home.adapter;

import android.content.Intent;
import android.view.View;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.control.PkLiveActivity;
import com.iflytek.ihou.live.managercenter.PkLiveParams;

import cn.weldabex.logic.friend.model.FriendDetail;

class PkLiveEnterClickListener implements View.OnClickListener {
    PkLiveEnterClickListener(FriendDynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final FriendDynamicAdapter adapter;
    final int position;

    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PkLiveActivity.class);
        // Room parameters are built from the entry's getSignature() and getCity() values.
        intent.putExtra(IntentKeys.ROOM_INFO, new PkLiveParams(((FriendDetail) this.adapter.dynamicList.get(this.position)).getSignature(), ((FriendDetail) this.adapter.dynamicList
                .get(this.position)).getCity()));
        intent.putExtra(IntentKeys.USER_INFO, adapter.buildLiveUserInfo());
        intent.putExtra(IntentKeys.HOST_HASH_ID, ((FriendDetail) this.adapter.dynamicList.get(this.position)).getAvatar());

        // App.mChallengeResourceNo takes the entry's getLocation() before startActivity runs.
        App.mChallengeResourceNo = ((FriendDetail) this.adapter.dynamicList.get(this.position)).getLocation();
        adapter.context.startActivity(intent);
    }
}
