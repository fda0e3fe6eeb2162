/*
 * Handles clicks on the parts of one rank row by the clicked view's id. The cover opens the
 * singer's profile and the container toggles the row's expand panel. The play layout stores the
 * song's counts in application fields and passes the cover to PlayerManager.appreciateNetCover.
 * The challenge layout sends a kick request, or asks for login first. Each instance keeps its own
 * expanded flag and reaches the activity through the adapter's context.
 */
package cn.weldabex.ui.songrank.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.logic.kickhall.model.KickhallSongInfoModel;
import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;
import cn.weldabex.ui.songrank.SongPageActivity;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.R;

class RankItemClickListener implements View.OnClickListener {
	final RankFriendsAdapter adapter;
	RankItemViewHolder holder;
	boolean expanded;
	KickhallSongInfoModel songInfo;

	RankItemClickListener(RankFriendsAdapter adapter,
			RankItemViewHolder holder, KickhallSongInfoModel songInfo) {
		this.adapter = adapter;
		this.expanded = false;
		this.holder = holder;
		this.songInfo = songInfo;
	}

	public void onClick(View view) {
		// Flips on every click, whichever view was hit.
		this.expanded = !this.expanded;
		KickhallConfig.getInstance().setKicking(false);
		
		switch (view.getId()) {
		case R.id.img_item_receive_cover:
			// A challenge state of "0" opens nothing; the state must be non-null here.
			if(!songInfo.getChallengeState().equals("0")) {
				Intent user_profile = new Intent(adapter.context, UserProfileActivity.class);
				user_profile.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", songInfo.getUserHashId());
				adapter.context.startActivity(user_profile);
			}
			break;
		case R.id.llayout_item_normal:
			if (this.expanded) {
				this.holder.expandPanel.setVisibility(View.VISIBLE);
			} else {
				this.holder.expandPanel.setVisibility(View.GONE);
			}
			break;
		case R.id.llayout_item:
			// These application fields are written before appreciateNetCover runs.
			ChallengeApplication.mContext.appreciation_zan = songInfo
					.getZanCount();
			ChallengeApplication.mContext.appreciation_cai = songInfo
					.getCaiCount();
			ChallengeApplication.mContext.mHosterid = songInfo
					.getHosterId();

			PlayerManager.getInstance().appreciateNetCover(
						songInfo.getCoverId(),
						songInfo.getCoverUrl(),
						songInfo.getCoverName(),
						adapter.context,
						2);
			
			break;
		case R.id.llayout_item_challenge:
			// 发起挑战
			KickhallConfig.getInstance().setKickHosterId(songInfo.getHosterId());
			// The kick hoster id is already set. A logged-in user needs both user info and a
			// non-empty hash id; otherwise LoginActivity starts for result with request code 2 and
			// no kick is sent.
			if (App.getUserInfo() != null
					&& !TextUtils.isEmpty(App.getUserInfo().userHashId)) {
				((SongPageActivity)(adapter.context)).showProgressDialog();
				new KickHallRequest(((SongPageActivity)(adapter.context)))
				.requestKick(true, songInfo.getHosterId());
			} else {
				Intent intent = new Intent(
						adapter.context,
						LoginActivity.class);
				((SongPageActivity)(adapter.context)).startActivityForResult(intent,
						2);
			}
			break;
		default:
		}
	}
}
