package com.iflytek.ihou.live.nodejs.entity;

/**
 * Outcome of a challenge; ChallengeResultInfo maps codes 0 to 3 onto these constants.
 */
public enum ChallengeResult {
	UNKNOW(0),
	CHAMPION(1),
	CHALLENGER(2),
	DOGFALL(3);
	
	private int value;
	
	private ChallengeResult(int v){
		value = v;
	}
}
