/*
 * Parses a battle push into its song, challenge, champion and challenger parts. Each part is built
 * only when its key ("s", "c", "ua", "ub") is present; otherwise its field stays null.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class BattleMessage extends BaseEntity{

	public PlayerInfo song;
	public ChallengerInfo challenge;
	public ScoredUserInfo champion;
	public ScoredUserInfo challenger;
	@Override
	protected boolean onParsed() {
		if(data.containsKey("s")){
			song = new PlayerInfo(data.getJSONObject("s"));
        }
		if(data.containsKey("c")){
			challenge = new ChallengerInfo(data.getJSONObject("c"));
        }
		if(data.containsKey("ua")){
			champion = new ScoredUserInfo(data.getJSONObject("ua"));
        }
		if(data.containsKey("ub")){
			challenger = new ScoredUserInfo(data.getJSONObject("ub"));
        }
		return true;
	}

}
