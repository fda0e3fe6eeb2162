/*
 * Click handler for the first avatar slot of a HomeListAdapter row, bound to that row's position.
 * On row 1 it copies the slot's zan and cai counts into ChallengeApplication.mContext and calls
 * PlayerManager.appreciateNetCover with the slot's record, song and cover values. On any other row
 * it opens the user profile for the slot's user hash. Each path does nothing when its key field is
 * empty.
 */
package cn.weldabex.ui.home.adapter;

import android.content.Intent;
import android.view.View;

import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.StringUtil;

class FirstSlotClickListener implements View.OnClickListener {

    final HomeListAdapter adapter;
    final int position;
    final FriendDynamicItem holder;

    FirstSlotClickListener(HomeListAdapter adapter, int position, FriendDynamicItem holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (position == 1) {
            if (!StringUtil.isNullOrEmpty(holder.slot1RecordId)) {
                try {
                    ChallengeApplication.mContext.appreciation_zan = Integer.valueOf(holder.slot1ZanCount);
                    ChallengeApplication.mContext.appreciation_cai = Integer.valueOf(holder.slot1CaiCount);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                ChallengeApplication.mContext.mHosterid = "0";
                PlayerManager.getInstance().appreciateNetCover(
                        holder.slot1RecordId,
                        holder.slot1SongId,
                        holder.slot1CoverUrl,
                        adapter.context,
                        2);
            }
            // Row 1 never falls through to the profile branch, even when its record id is empty.
            return;
        }

        if (!StringUtil.isNullOrEmpty(holder.userHash1)) {
            Intent intent = new Intent(adapter.context, UserProfileActivity.class);
            intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", holder.userHash1);
            adapter.context.startActivity(intent);
        }
    }
}
