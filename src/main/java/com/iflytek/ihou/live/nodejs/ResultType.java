/*
 * Kinds of result; ScoreResultParser, PitchResultParser and EventResultParser return Type_Score,
 * Type_Pitch and Type_Event from getType.
 */
package com.iflytek.ihou.live.nodejs;

/**
 * 返回结果类型
 */
public enum ResultType {
	Type_Unknow,
	Type_Score,
	Type_Pitch,
	Type_Event
}
