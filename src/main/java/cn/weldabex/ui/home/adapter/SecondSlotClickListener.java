/*
 * Click handler for the second avatar slot of a HomeListAdapter row, bound to that row's position.
 * On row 1 it copies the slot's zan and cai counts into ChallengeApplication.mContext, sets
 * mHosterid to "0" and calls PlayerManager.appreciateNetCover with the slot's record, song and
 * cover values. On other rows it opens the user profile for userHash2. An empty key field makes
 * either path do nothing.
 */
package cn.weldabex.ui.home.adapter;

import android.content.Intent;
import android.view.View;

import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.StringUtil;

class SecondSlotClickListener implements View.OnClickListener {

    final HomeListAdapter adapter;
    final int position;
    final FriendDynamicItem holder;

    SecondSlotClickListener(HomeListAdapter adapter, int position, FriendDynamicItem holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (position == 1) {
            if (!StringUtil.isNullOrEmpty(holder.slot2RecordId)) {
                try {
                    // A count that fails to parse is printed and skipped; the appreciateNetCover
                    // call still follows.
                    ChallengeApplication.mContext.appreciation_zan = Integer.valueOf(holder.slot2ZanCount);
                    ChallengeApplication.mContext.appreciation_cai = Integer.valueOf(holder.slot2CaiCount);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                ChallengeApplication.mContext.mHosterid = "0";
                PlayerManager.getInstance().appreciateNetCover(
                        holder.slot2RecordId,
                        holder.slot2SongId,
                        holder.slot2CoverUrl,
                        adapter.context,
                        2);
            }
            // Row 1 returns here even with an empty record id, so it never opens a profile.
            return;
        }

        if (!StringUtil.isNullOrEmpty(holder.userHash2)) {
            Intent intent = new Intent(adapter.context, UserProfileActivity.class);
            intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", holder.userHash2);
            adapter.context.startActivity(intent);
        }
    }
}
