/*
 * Tap handler for the sixth slot of a FriendDynamicItem, holding the host adapter, a mode value
 * and the item. Mode 1 plays the slot's cover via PlayerManager.appreciateNetCover with the host's
 * context and a fixed last argument of 2, while other values open the user's profile.
 */
package cn.weldabex.ui.home.adapter;

import android.content.Intent;
import android.view.View;

import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.StringUtil;

class AppreciateOrOpenProfileSlot6Listener implements View.OnClickListener {
    final HomeListAdapter host;
    final int position;
    final FriendDynamicItem item;

    AppreciateOrOpenProfileSlot6Listener(HomeListAdapter host, int position, FriendDynamicItem item) {
        this.host = host;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // position acts as a mode rather than a row index; only 1 leads to playback.
        if (position == 1) {
            if (!StringUtil.isNullOrEmpty(item.slot6RecordId)) {
                // 翻唱作品的ID
                try {
                    ChallengeApplication.mContext.appreciation_zan = Integer.valueOf(item.slot6ZanCount);
                    ChallengeApplication.mContext.appreciation_cai = Integer.valueOf(item.slot6CaiCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The shared host id is overwritten with "0" on every playback tap from this slot,
                // before the player is called.
                ChallengeApplication.mContext.mHosterid = "0";
                PlayerManager.getInstance().appreciateNetCover(
                        item.slot6RecordId, item.slot6SongId, item.slot6CoverUrl, host.context, 2);
            }
        } else {
            // 用户主页
            if (!StringUtil.isNullOrEmpty(item.userHash6)) {
                // 用户标识
                Intent intent = new Intent(host.context, UserProfileActivity.class);
                intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", item.userHash6);
                host.context.startActivity(intent);
            }
        }
    }
}
