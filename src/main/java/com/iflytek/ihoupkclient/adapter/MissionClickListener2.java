/*
 * Click listener for a mission row that reports the task id and its maxProgress to the adapter's
 * mission listener.
 */
package com.iflytek.ihoupkclient.adapter;

import android.view.View;

import com.iflytek.http.request.entity.TaskProgress;

class MissionClickListener2 implements View.OnClickListener
{
	final MissionListAdapter adapter;
	final TaskProgress mission;
	
	MissionClickListener2(MissionListAdapter adapter, TaskProgress mission)
	{
		this.adapter = adapter;
		this.mission = mission;
	}
		
	@Override
	public void onClick(View clickView)
	{		
		// The listener is read at click time, so one set after the row was built still gets the
		// click; when none is set, the click is ignored.
		if(adapter.mListener != null)
		{
			adapter.mListener.onMissionClick(mission.task.taskId, mission.maxProgress);
		}
	}
}
