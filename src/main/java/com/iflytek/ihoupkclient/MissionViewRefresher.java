/*
 * Runnable that redraws the mission activity from its cached mission result; MissionSubmitCallback
 * posts it after adding rewards.
 */
package com.iflytek.ihoupkclient;

class MissionViewRefresher implements Runnable
{
	final MissionSubmitCallback missionCallback;
	
	MissionViewRefresher(MissionSubmitCallback missionCallback)
	{
		this.missionCallback = missionCallback;
	}
	@Override
	public void run()
	{
		missionCallback.activity.setViewData(missionCallback.activity.mMissionResult);
	}
}
