package com.iflytek.ihou.live.control;

/**
 * Pushes the activity's current challenge and waiting lists into their adapters.
 */
class PkLiveRefreshTask implements Runnable
{
	final PkLiveActivity activity;
	PkLiveRefreshTask(PkLiveActivity pkLiveActivity)
	{
		activity = pkLiveActivity;
	}

    @Override
	public void run()
	{
		activity.challengeAdapter.setSongs(activity.challengeSongs);
		activity.waitingAdapter.setSongs(activity.waitingSongs);
	}
}
