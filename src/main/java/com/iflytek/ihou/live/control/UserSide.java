/*
 * Left or right user, the same two sides that ScoreType distinguishes.
 */
package com.iflytek.ihou.live.control;

public enum UserSide {
	LeftUser, RightUser
}
