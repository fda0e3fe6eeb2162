package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class BattleMessage extends BaseEntity{

	public PlayerInfo player;
	public ChallengerInfo challenger;
	public ScoredUserInfo userA;
	public ScoredUserInfo userB;
	@Override
	protected boolean onParsed() {
		if(data.containsKey("s")){
			player = new PlayerInfo(data.getJSONObject("s"));
        }
		if(data.containsKey("c")){
			challenger = new ChallengerInfo(data.getJSONObject("c"));
        }
		if(data.containsKey("ua")){
			userA = new ScoredUserInfo(data.getJSONObject("ua"));
        }
		if(data.containsKey("ub")){
			userB = new ScoredUserInfo(data.getJSONObject("ub"));
        }
		return true;
	}

}
