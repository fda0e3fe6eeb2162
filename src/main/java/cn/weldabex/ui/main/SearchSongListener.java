/*
 * Click handler that opens the song search screen. Before launching, it sets the application-wide
 * find-song values to full mode with source -1 and turns on the kick flag, so the search screen
 * reads these values at start. It then starts the activity from the container's activity.
 */
package cn.weldabex.ui.main;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.findsong.activity.SearchSongsActivity;

import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.app.SongMode;
import com.iflytek.ihoupkclient.R;

class SearchSongListener implements OnClickListener{
	
	final ContainerLayout container;
	
	SearchSongListener(ContainerLayout container){
		this.container = container;
	}
	
	@Override
	public void onClick(View v){
		ChallengeApplication.getContext().setFindSongType(SongMode.FULL_TYPE);
		ChallengeApplication.getContext().setFindSongFromActivity(-1);
		final Intent intent = new Intent(container.activity,SearchSongsActivity.class);
		KickhallConfig.getInstance().setCanKick(true);
		container.activity.startActivity(intent);
		// The transition is applied on the parent of the container's activity, so this line
		// assumes that activity has a parent.
		container.activity.getParent().overridePendingTransition(R.anim.push_top_in, R.anim.hold);
	}
}
