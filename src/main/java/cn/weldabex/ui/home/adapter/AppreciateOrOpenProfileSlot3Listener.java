/*
 * Handles a tap on the third slot of a FriendDynamicItem: either starts the slot's cover recording
 * through PlayerManager or opens UserProfileActivity for the slot's user hash. Slot fields are
 * read from the item at click time, and a null or empty id makes the tap do nothing.
 */
package cn.weldabex.ui.home.adapter;

import android.content.Intent;
import android.view.View;

import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.StringUtil;

/**
 * 翻唱作品的欣赏和打开用户资料
 */
class AppreciateOrOpenProfileSlot3Listener implements View.OnClickListener {
    final HomeListAdapter host;

    /**
     * A mode, not a list index: only the value 1 selects playback, and any other value opens the
     * profile page.
     */
    final int position;
    final FriendDynamicItem item;

    AppreciateOrOpenProfileSlot3Listener(HomeListAdapter host, int position, FriendDynamicItem item) {
        this.host = host;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (position == 1) {
            if (!StringUtil.isNullOrEmpty(item.slot3RecordId)) {
                // 翻唱作品的ID
                try {
                    // Counts are copied into app-wide fields before playback; a non-numeric count
                    // is printed, skips any assignment after it, and does not stop playback.
                    ChallengeApplication.mContext.appreciation_zan = Integer.valueOf(item.slot3ZanCount);
                    ChallengeApplication.mContext.appreciation_cai = Integer.valueOf(item.slot3CaiCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ChallengeApplication.mContext.mHosterid = "0";
                PlayerManager.getInstance().appreciateNetCover(item.slot3RecordId, item.slot3SongId, item.slot3CoverUrl, host.context, 2);
            }
        } else {
            // 用户主页
            if (!StringUtil.isNullOrEmpty(item.userHash3)) {
                // 用户Hash
                Intent intent = new Intent(host.context, UserProfileActivity.class);
                intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", item.userHash3);
                host.context.startActivity(intent);
            }
        }
    }
}
