/*
 * Handles a tap on a grid row's left card: it resets the app-wide hoster id to "0", parses the
 * card's viewer and like counts into app-wide fields, then calls PlayerManager.appreciateNetCover
 * with the card's description, room name, room number and mode 2.
 */
package cn.weldabex.ui.home.adapter;

import android.util.Log;
import android.view.View;

import cn.weldabex.ui.kickhall.manager.PlayerManager;

import com.iflytek.ihou.app.ChallengeApplication;

/* default */class PlayClickListener implements View.OnClickListener {

	final CardViewHolder holder;
	
	final HomeGridAdapter outerAdapter;
	
	PlayClickListener(HomeGridAdapter adapterself,CardViewHolder holder) {
		this.outerAdapter = adapterself;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		ChallengeApplication.mContext.mHosterid = "0";	
		//点击翻唱的时候将对应的能量，魅力加载出来
		try{
			// A value that fails to parse is only printed; the earlier counts stay in place and
			// the player call below still runs.
			ChallengeApplication.mContext.appreciation_zan = Integer.valueOf( holder.subtitle);
			ChallengeApplication.mContext.appreciation_cai = Integer.valueOf(holder.extra);
		}catch(Exception e){
			e.printStackTrace();
		}

		PlayerManager.getInstance().appreciateNetCover(holder.userHashId, holder.label, holder.hashId, outerAdapter.context, 2);
		Log.v("devlog_a", "当前的点击的翻唱的 coverid = "+holder.userHashId+" 资源编号 = "+holder.hashId+" 用户昵称 = "+holder.label);
	}
	
}
