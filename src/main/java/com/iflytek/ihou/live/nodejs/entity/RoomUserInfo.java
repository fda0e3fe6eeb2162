/*
 * Builds a room member from JSON, turning the numeric gender and status codes into enums and
 * passing the picture value through StringUtil.initUserPic.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.util.StringUtil;

public class RoomUserInfo {
	public String id;
	public Gender gender;
	public String nickname;
	public UserStatus status;
	public String sessionId;
	public String picUrl;
	public String albumUrl;
	
	public RoomUserInfo(JSONObject json)
	{
		id = json.getString("hid");
		// A missing "gd" throws on unboxing; any code outside 0 to 2 becomes UNKNOW.
		switch(json.getInteger("gd"))
		{
		case 0:
			gender = Gender.UNKNOW;
			break;
		case 1:
			gender = Gender.MALE;
			break;
		case 2:
			gender = Gender.FEMALE;
			break;
		default:
			gender = Gender.UNKNOW;
			break;
		}
		
		nickname = json.getString("nm");
		// Codes 0 to 6 map to their statuses in order, while 99 and every other value end in
		// ERROR; for example, 7 gives ERROR. A missing "sta" throws on unboxing.
		switch(json.getInteger("sta"))
		{
		case 0:
			status = UserStatus.LEISURE;
			break;
		case 1:
			status = UserStatus.OBSERVER;
			break;
		case 2:
			status = UserStatus.WAITFORCHALLENGE;
			break;
		case 3:
			status = UserStatus.CHALLENGEINQUEUE;
			break;
		case 4:
			status = UserStatus.WAITFORSING;
			break;
		case 5:
			status = UserStatus.SINGING;
			break;
		case 6:
			status = UserStatus.SINGEND;
			break;
		case 99:
			status = UserStatus.ERROR;
		default:
			status = UserStatus.ERROR;
		}
		
		// Here "id" holds the session id, while the user id comes from "hid".
		sessionId = json.getString("id");
		picUrl = StringUtil.initUserPic(json.getString("pic"));
		albumUrl = json.getString("alb");
	}
}
