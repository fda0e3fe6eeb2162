/*
 * A serializable record of one challenge: its id, names, image, progress counts, state (starting
 * at 0), score and a synchronized entries list. isFinished turns the two counts into a done flag.
 */
package com.iflytek.ihou.live.managercenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChallengeInfo implements Serializable {

	public String challengeId;
	public String challengeName;
	public String imageUrl;
	public String songName;
	public String creatorName;
	public int currentCount;
	public int targetCount;
	public int state = 0;
	public List entries;
	public int score;
	private HashMap extras;
	
	public ChallengeInfo() {
		entries = Collections.synchronizedList(new ArrayList());
		extras = new HashMap();
	}
	
	public int getScore() {
		return score;
	}
	
	/**
	 * True once currentCount reaches targetCount; for example 5 of 5 is finished and 4 of 5 is
	 * not, while a targetCount of 0 counts any non-negative count as finished.
	 */
	public boolean isFinished() {
		return currentCount >= targetCount;
	}
}
