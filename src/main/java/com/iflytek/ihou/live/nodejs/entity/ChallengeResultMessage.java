/*
 * Parses a challenge result push: score details for the two sides under "cra" and "crb", and the
 * outcome record under "c". Any missing key leaves its field null.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class ChallengeResultMessage extends BaseEntity{

	public ScoreInfo championResult;
	public ScoreInfo challengerResult;
	public ChallengeResultInfo result;
	@Override
	protected boolean onParsed() {
		if(data.containsKey("cra")){
			championResult = new ScoreInfo(data.getJSONObject("cra"));
        }
		if(data.containsKey("crb")){
			challengerResult = new ScoreInfo(data.getJSONObject("crb"));
        }
		if(data.containsKey("c")){
			result = new ChallengeResultInfo(data.getJSONObject("c"));
        }
		return true;
	}
	
}
