/*
 * Reloads both adapters from the activity's current song lists, the challenge list first and then
 * the waiting list.
 */
package com.iflytek.ihou.live.control;

class SongListSyncedRefresher implements Runnable
{
	final PkLiveActivity activity;
	SongListSyncedRefresher(PkLiveActivity pkLiveActivity)
	{
		activity = pkLiveActivity;
	}

    @Override
	public void run()
	{
		activity.challengeAdapter.setItems(activity.challengeSongs);
		activity.waitingAdapter.setItems(activity.waitingSongs);
	}
}
