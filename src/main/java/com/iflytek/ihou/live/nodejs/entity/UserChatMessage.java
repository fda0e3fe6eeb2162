/*
 * One chat line from the history, parsed eagerly from "m" and "u" and rendered on demand through
 * parseArgs.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.nodejs.msghandle.RoomMessage;
import com.iflytek.ihou.live.nodejs.msghandle.RoomMessageFormatter;

public class UserChatMessage implements RoomMessage {

	public MessageBody message;
	public UserNameInfo user;

	public UserChatMessage(JSONObject json) {
		message = new MessageBody(json.getJSONObject("m"));
		user = new UserNameInfo(json.getJSONObject("u"));
	}

	/**
	 * Takes the login id as a parameter and compares it with the author's id, ignoring case, so
	 * the author's userId must not be null.
	 */
	private String buildMessageText(String loginUserID) {
		// messages sent by the logged-in user are formatted differently
		if (user.userId.equalsIgnoreCase(loginUserID)) {
			return RoomMessageFormatter.challengeMessage(user.nickname,
					message.body);
		}

		return RoomMessageFormatter.chatMessage(user.nickname, message.body);
	}

	@Override
	public String parseArgs() {
		// Reads the current login id at call time, so the result depends on who is logged in when
		// the formatting happens.
		return buildMessageText(App.getLoginUserHashId());
	}
}
