/*
 * Parses a live chat notification into body, sender and receiver, then renders it as display text
 * through the RoomMessage interface. parseArgs delegates to buildMessageText, which reads
 * sender.userId, sender.nickname and message.body. Both message and sender must therefore have
 * been parsed before parseArgs is called.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.entity.BaseEntity;
import com.iflytek.ihou.live.nodejs.msghandle.RoomMessage;
import com.iflytek.ihou.live.nodejs.msghandle.RoomMessageFormatter;

public class ChatNotifyMessage extends BaseEntity implements RoomMessage {

	public MessageBody message;
	public UserNameInfo sender;
	public UserNameInfo receiver;

	/**
	 * Picks the formatter by comparing the logged-in user's hash id with the sender's id, ignoring
	 * case; the receiver plays no part in the text.
	 */
	private String buildMessageText() {
		// messages sent by the logged-in user are formatted differently
		if (App.getLoginUserHashId().equalsIgnoreCase(sender.userId)) {
			return RoomMessageFormatter.challengeMessage(sender.nickname,
					message.body);
		}

		return RoomMessageFormatter
				.chatMessage(sender.nickname, message.body);
	}

	@Override
	protected boolean onParsed() {
		if(data.containsKey("m")){
			message = new MessageBody(data.getJSONObject("m"));
        }
		if(data.containsKey("us")){
			sender = new UserNameInfo(data.getJSONObject("us"));
        }
		if(data.containsKey("ur")){
			receiver = new UserNameInfo(data.getJSONObject("ur"));
        }
		return true;
	}

	@Override
	public String parseArgs() {
		return buildMessageText();
	}

}
