/*
 * Avatar tap handler from FriendDynamicAdapter that asks the hosting MainActivityGroup to reload
 * the friend feed from "0", showing a progress dialog first; under any other activity the tap is
 * ignored.
 */
package cn.weldabex.ui.home.adapter;

import android.view.View;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.ui.main.MainActivityGroup;

class NewsRefreshClickListener implements View.OnClickListener {
    NewsRefreshClickListener(FriendDynamicAdapter adapter) {
        this.adapter = adapter;
    }

    final FriendDynamicAdapter adapter;

    public void onClick(View v) {
        if ((adapter.activity instanceof MainActivityGroup)) {
            ((MainActivityGroup) adapter.activity).showProgressDialog();
            // careEachOther picks requestFriendUpdate over requestFriendPage; both get "0" and
            // true.
            if (adapter.careEachOther) {
                Logger.d("FriendDynamicAdapter", "MainActivityGroup >>> getCareEachOtherNews");
                ((MainActivityGroup) adapter.activity).requestFriendUpdate("0", true);
            } else {
                Logger.d("FriendDynamicAdapter", "MainActivityGroup >>> getCareFriendNews");
                ((MainActivityGroup) adapter.activity).requestFriendPage("0", true);
            }
        }
    }
}
