/*
 * Server error codes, each constant paired with the four-character string the server sends.
 * ErrorInfo turns the "cd" field into one of these constants through fromCode.
 */
package com.iflytek.ihou.live.nodejs.entity;

public enum ErrorCode {
	SHUTUP("G001"),
	KICKFORMROOM("G002"),
	ROOMNOTEXIST("0001"),
	ROOMFULL("0002"), 
	SERVICEFULL("0003"), 
	SOCKET_RELOGIN("0004"), 
	NOAUTHORITY_LOGINROOM("0005"),
	ROOM_PASSWORD_WRONG("0006"),
	ROOM_DISABLED("0007"),
	
	USERLOGIN_OTHERROOM("1000"),
	
	USER_CHALLENGE_SELF("9001"),
	USER_CHALLENGING("9002"),
	USER_HAVESELECTSONG("9003"),	
	USER_CHALLENGEFAIL("9004"),
	USER_CANCELCHALLENGEFAIL("9005");
	
	private String code;
	
	private ErrorCode(String str){
		code = str;
	}
	
	 /**
	  * Compares the input with each literal in turn using literal.equals(str), so a null input
	  * cannot throw. Any code not listed, such as "0008" or null, yields null, and callers must
	  * handle that result. A new constant needs its own branch here, because the chain never
	  * consults the constants' stored codes.
	  */
	 public static ErrorCode fromCode(String str) { 
		return "G001".equals(str) ? SHUTUP : 
			"G002".equals(str) ? KICKFORMROOM :
		        	"0001".equals(str) ? ROOMNOTEXIST :
               	"0002".equals(str) ? ROOMFULL :
               	"0003".equals(str) ? SERVICEFULL :
               	"0004".equals(str) ? SOCKET_RELOGIN :
               	"0005".equals(str) ? NOAUTHORITY_LOGINROOM :
               	"0006".equals(str) ? ROOM_PASSWORD_WRONG :
               	"0007".equals(str) ? ROOM_DISABLED :
               	"1000".equals(str) ? USERLOGIN_OTHERROOM :
               	"9001".equals(str) ? USER_CHALLENGE_SELF :
               	"9002".equals(str) ? USER_CHALLENGING :
               	"9003".equals(str) ? USER_HAVESELECTSONG :
               	"9004".equals(str) ? USER_CHALLENGEFAIL :
               	"9005".equals(str) ? USER_CANCELCHALLENGEFAIL :
		        	null;
	 } 	
}
