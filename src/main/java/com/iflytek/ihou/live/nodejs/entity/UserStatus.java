/*
 * User states in a room; RoomUserInfo maps the "sta" codes 0 to 6 and 99 onto these constants.
 */
package com.iflytek.ihou.live.nodejs.entity;

public enum UserStatus {
	LEISURE(0),
	OBSERVER(1),
	WAITFORCHALLENGE(2),
	CHALLENGEINQUEUE(3),
	WAITFORSING(4),
	SINGING(5),
	SINGEND(6),
	ERROR(99);
	
	private int value = 99;
	
	private UserStatus(int v){
		value = v;
	}
}
