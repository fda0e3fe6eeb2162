/*
 * Click handler for a grid card. It copies the holder's zan and cai counts into the shared
 * ChallengeApplication.mContext and sets mHosterid to "0". It then calls
 * PlayerManager.appreciateNetCover with the card's room, album and show ids and the value 2.
 */
package cn.weldabex.ui.home.adapter;

import android.view.View;

import cn.weldabex.ui.kickhall.manager.PlayerManager;

import com.iflytek.ihou.app.ChallengeApplication;

class AppreciateClickListener implements View.OnClickListener {

    final HomeGridAdapter adapter;
    final CardViewHolder holder;

    AppreciateClickListener(HomeGridAdapter adapter, CardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Counts start as empty strings in the holder, so parsing can throw. The exception is
        // printed, any count not yet assigned keeps its old value, and the call below still runs.
        try {
            ChallengeApplication.mContext.appreciation_zan = Integer.valueOf(holder.zanCount);
            ChallengeApplication.mContext.appreciation_cai = Integer.valueOf(holder.caiCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ChallengeApplication.mContext.mHosterid = "0";
        PlayerManager.getInstance().appreciateNetCover(
                holder.roomId,
                holder.albumId,
                holder.showId,
                adapter.context,
                2);
    }
}
