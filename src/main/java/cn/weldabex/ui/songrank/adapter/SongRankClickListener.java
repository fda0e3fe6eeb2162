/*
 * Handles taps on the views of a song rank row and picks the action from the tapped view's id. A
 * row tap opens the singer's profile, and the grab and host buttons request the microphone. The
 * kick button opens the help page, praise passes the song's id, URL and record id to
 * PlayerManager.appreciateNetCover, and criticize starts a kick against the hoster. Grab and kick
 * check the login held by App and open LoginActivity for a result when no one is logged in. Every
 * tap clears the kicking flag in KickhallConfig before any branch runs.
 */
package cn.weldabex.ui.songrank.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.model.KickhallSongInfoModel;
import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.main.SettingHelpActivity;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

/**
 * 歌曲排行点击事件
 *
 */
class SongRankClickListener implements View.OnClickListener {
	/**
	 * The song bound when this listener was created; the adapter creates a new listener on each
	 * bind.
	 */
	KickhallSongInfoModel song;
	SongRankViewHolder holder;
	final SongRankAdapter owner;
	boolean pressed;
	
	SongRankClickListener(SongRankAdapter owner, SongRankViewHolder holder, KickhallSongInfoModel song) 
	{
		this.owner = owner;
		this.pressed = false;
		this.holder = holder;
		this.song = song;
	}
	
	@Override
	public void onClick(View view) 
	{
		Intent intent = null;
		pressed = !pressed;
		KickhallConfig.getInstance().setKicking(false);
		switch(view.getId())
		{
		case R.id.rootLayout:
			// Queue entries with status "0" do not open a profile.
			if (song.getStatus().equals("0")) {
				break;
			}

			intent = new Intent(owner.activity, UserProfileActivity.class);
			intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID",
					song.getUserHashId());
			owner.activity.startActivity(intent);
			break;
		case R.id.grabButton:
		case R.id.hostButton:
			onGrab(view);
			break;
		case R.id.kickButton:
			intent = new Intent(owner.activity,
					SettingHelpActivity.class);
			owner.activity.startActivity(intent);
			break;
		case R.id.bottomLayout:
		case R.id.praiseButton:
			// The song's praise count, criticize count and hoster id are stored in fields on
			// ChallengeApplication.mContext before the player call.
			ChallengeApplication.mContext.appreciation_zan = song.getPraiseCount();
			ChallengeApplication.mContext.appreciation_cai = song.getCriticizeCount();
			ChallengeApplication.mContext.mHosterid = song.getHosterId();
			PlayerManager.getInstance().appreciateNetCover(song.getSongId(),
					song.getSongUrl(), song.getRecordId(), owner.activity, 2);
			break;
		/** 踢馆 */
		case R.id.criticizeButton:
			onKick(view);
			break;
		}
	}
	
	private void onKick(View view) 
	{
		KickhallConfig.getInstance().setKickHosterId(song.getHosterId());
		MusicLog.printLog("songrank", "mFromWhere----" + owner.mFromWhere);
		Intent intent = null;
		// mFromWhere "1" takes the pre-kick path, which sends requestPreKick without the login
		// check the other path uses.
		if ("1".equals(owner.mFromWhere)) 
		{
			MusicLog.printLog("songrank", "mFromWhere----" + owner.mFromWhere);
			KickhallConfig.getInstance().setKickType(KickType.KICKHALL_PRE_KICK_HOSTER);
			KickHallRequest request = new KickHallRequest(owner.activity);
			request.requestPreKick(false);
		} 
		else 
		{
			// A user counts as logged in when user info exists and its userHashId is non-empty;
			// both an empty hash and missing user info open LoginActivity with request code 2.
			if (App.getUserInfo() != null) {
				if (TextUtils.isEmpty(App.getUserInfo().userHashId)) {
					intent = new Intent(owner.activity,
							LoginActivity.class);
					owner.activity.startActivityForResult(
							intent,
							2);
					return;
				} else {
					// The progress dialog is shown before the request is sent, and the return
					// skips the login fallback below.
					owner.activity.showProgressDialog();
					new KickHallRequest(owner.activity)
							.requestKickHoster(true,
									song.getHosterId());
					return;
				}
			}

			intent = new Intent(owner.activity,
					LoginActivity.class);
			owner.activity.startActivityForResult(
					intent,
					2);
		}
	}
	private void onGrab(View view) 
	{
		// The analytics event is logged on every grab tap, whether or not the user is logged in.
		MobclickAgent.onEvent(owner.activity, StringEventUnit.EventID_Grab_Host);
		Intent intent;
		// 已登录
		if (App.getUserInfo() != null
				&& !TextUtils.isEmpty(App.getUserInfo()
						.userHashId)) {
			owner.activity.showProgressDialog();
			new KickHallRequest(owner.activity).requestGrabHost(true,
					KickhallConfig
							.getInstance()
							.getResourceNo());
		}
		// 未登录，跳转登录
		else {
			intent = new Intent(owner.activity,
					LoginActivity.class);
			// Request code 3 differs from the 2 that onKick uses, so the returning result can be
			// told apart.
			owner.activity.startActivityForResult(
					intent,
					3);
		}
	}
}
