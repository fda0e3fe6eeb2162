/*
 * Popularity and score values for the left and right users.
 */
package com.iflytek.ihou.live.control;

public enum ScoreType {
	LeftUserPopularity, LeftUserScore, RightUserPopularity, RightUserScore
}
