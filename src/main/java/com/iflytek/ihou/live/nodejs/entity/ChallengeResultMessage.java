package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class ChallengeResultMessage extends BaseEntity{

	public ScoreInfo redResult;
	public ScoreInfo blueResult;
	public ChallengeResultInfo result;
	@Override
	protected boolean onParsed() {
		if(data.containsKey("cra")){
			redResult = new ScoreInfo(data.getJSONObject("cra"));
        }
		if(data.containsKey("crb")){
			blueResult = new ScoreInfo(data.getJSONObject("crb"));
        }
		if(data.containsKey("c")){
			result = new ChallengeResultInfo(data.getJSONObject("c"));
        }
		return true;
	}
	
}
