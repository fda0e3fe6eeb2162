/*
 * Reads a mission list and a reward summary from the reply's Result object into missions and
 * rewards. Nothing here catches parse failures outside the reward block, so they propagate out of
 * the constructor.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.RewardInfo;
import com.iflytek.http.request.entity.TaskInfo;
import com.iflytek.http.request.entity.TaskProgress;

import java.util.ArrayList;

public class MissionListResponse extends BaseResponse {
	
	public RewardInfo rewards;
	/**
	 * Holds TaskProgress objects. It stays null when Result or Missions is absent.
	 */
	public ArrayList missions;

	public MissionListResponse(String jsonStr) {
		this.parseMissions(jsonStr);
	}

	/**
	 * The method returns false on every path, so callers have to inspect missions and rewards
	 * rather than the return value.
	 */
	public boolean parseMissions(String jsonStr) {
		JSONObject jsonBase = JSONObject.parseObject(jsonStr);
		if (super.parseReturns(jsonBase)) {
			JSONObject jsonResult = jsonBase.getJSONObject("Result");
			if (jsonResult != null) {
				JSONArray jsonArray = jsonResult.getJSONArray("Missions");
				if (jsonArray != null) {
					missions = new ArrayList();
					int len = jsonArray.size();
					for (int i = 0; i < len; i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						TaskProgress progress = new TaskProgress();
						progress.task = new TaskInfo(obj.getJSONObject("MissionInfo"));
						// getIntValue gives 0 for a missing State or UserCount.
						progress.message = obj.getString("UserID");
						progress.maxProgress = obj.getIntValue("State");
						progress.progress = obj.getIntValue("UserCount");
						missions.add(progress);
					}
				}
				// When Rewards is missing or unreadable, rewards falls back to an empty
				// RewardInfo, so it is non-null whenever Result exists.
				try {
					rewards = new RewardInfo(jsonResult.getJSONObject("Rewards"));
				} catch (Exception e) {
					e.printStackTrace();
					rewards = new RewardInfo();
				}
			}
		}
		return false;
	}
}
