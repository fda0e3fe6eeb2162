package com.iflytek.http.request.xml;

/**
 * Total score of a song as the score screen reads it: the score, the rank and beat percentage,
 * and whether the singer may grab or kick the hall.
 */
public class TotalScoreResult extends ReturnStatus {
	public String score;
	public String rank;
	public String beatPercent;
	public boolean grabbable;
	public boolean kickable;
}
