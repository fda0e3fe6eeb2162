package com.iflytek.ihou.live.nodejs;

/**
 * The singer's score for one sentence (index is 1-based), with the total so far.
 */
public class CuePointScore extends CuePoint {
	public double score;
	public double totalScore;
	/**
	 * 1 is the first sentence; 0 means the count key was missing.
	 */
	public int index;

	@Override
	public ResultType getType() {
		return ResultType.Type_Score;
	}
}
