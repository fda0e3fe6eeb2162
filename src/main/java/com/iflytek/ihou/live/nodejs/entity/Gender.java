/*
 * User gender; RoomUserInfo maps the "gd" codes 0, 1 and 2 onto these constants.
 */
package com.iflytek.ihou.live.nodejs.entity;

public enum Gender {
	UNKNOW(0),
	MALE(1),
	FEMALE(2);
	
	private int value = 0;
	
	private Gender(int v){
		value = v;
	}
}
