/*
 * Handles the HTTP reply to a mission reward submission for one product id. On a "0000" return
 * code it marks the matching task, adds the returned gift counts to the activity's cached mission
 * result, then posts a view refresh to the UI thread. A request error only closes the progress
 * dialog and shows a network toast, and start and cancel events are ignored.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.TaskProgress;
import com.iflytek.http.request.json.RewardResponse;

import java.io.ByteArrayOutputStream;

class MissionSubmitCallback implements HttpRequestListener
{
	final MyMissionActivity activity;
	/**
	 * Task id matched against each TaskProgress entry in the activity's mission list.
	 */
	final String productId;
	
	MissionSubmitCallback(MyMissionActivity activity, String productId)
	{
		this.activity = activity;
		this.productId = productId;
	}
	@Override
	public void cancelHttpRequest(BaseHttpRequest postHttpRequest)
	{

	}

	@Override
	public void completeRequest(BaseHttpRequest baseHttpRequest,
			ByteArrayOutputStream byteArrayOutputStream)
	{
		activity.closeProgressDialog();
		RewardResponse rewardResp = new RewardResponse(
				byteArrayOutputStream.toString());

		if (rewardResp != null && rewardResp.returnCode.equals("0000"))
		{

			// Stops at the first task whose id equals productId; if none match, no task changes,
			// but the rewards below are still added.
			for (TaskProgress taskPro : (java.util.List<TaskProgress>) activity.mMissionResult.missions)
			{
				if (productId.equals(taskPro.task.taskId))
				{
					taskPro.maxProgress = 3;
					break;
				}
			}

			// Counts are added, not replaced: a cached clap count of 5 plus a reward of 2 gives 7.
			activity.mMissionResult.rewards.clap += rewardResp.reward.clap;
			activity.mMissionResult.rewards.egg += rewardResp.reward.egg;
			activity.mMissionResult.rewards.rocket += rewardResp.reward.rocket;
			activity.mMissionResult.rewards.flower += rewardResp.reward.flower;
			activity.mMissionResult.rewards.kiss += rewardResp.reward.kiss;
			activity.mMissionResult.rewards.slipper += rewardResp.reward.slipper;

			// Posted with runOnUiThread so that setViewData updates the views on the UI thread,
			// whatever thread delivered the reply.
			activity.runOnUiThread(new MissionViewRefresher(this));

		}
	}

	@Override
	public void startHttpRequest(BaseHttpRequest baseHttpRequest,
			String encoding)
	{

	}

	@Override
	public void requestError(BaseHttpRequest baseHttpRequest,
			String requestError)
	{
		activity.closeProgressDialog();
		ToastHelper.showResourceToast(activity, R.string.no_network_link);

	}
}
