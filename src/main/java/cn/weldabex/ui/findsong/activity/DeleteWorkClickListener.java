/*
 * Confirms deletion of the work at a fixed position. A local work is removed from the upload
 * manager, from myWorks and from the adapter at once. A remote work is passed to requestSongPage
 * with its ids parsed as longs and its position.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.DialogInterface;

import cn.weldabex.ui.findsong.adatper.ChallengeListAdapter;

import com.iflytek.challenge.entity.ChallengeEntity;

class DeleteWorkClickListener implements DialogInterface.OnClickListener{
	
	final FindSongMainActivity activity;
	final int position;
	
	DeleteWorkClickListener(FindSongMainActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (((ChallengeEntity) activity.myWorks.get(position)).isLocal) {
			// The manager is given the index before myWorks.remove shifts later items down, so
			// both see the same work at that position.
			activity.workUploadMgr.deleteMyWorkItem(position);
			activity.myWorks.remove(position);
			activity.workAdapter.setItems(activity.myWorks);
			// The selection is reset to -1 because the old selected index may now point at a
			// different work.
			ChallengeListAdapter.selectedPosition = -1;
		}
		else {
			// userHashId and coverId must be numeric strings, or parseLong throws.
			activity.requestSongPage(Long.parseLong(((ChallengeEntity) activity.myWorks.get(position)).userHashId), Long
					.parseLong(((ChallengeEntity) activity.myWorks.get(position)).coverId), position);
		}
	}
	
}
