/*
 * Common type of the records kept in RoomMessageHandler's history, with one String-returning
 * parseArgs method.
 */
package com.iflytek.ihou.live.nodejs.msghandle;

//房间交互消息
public interface RoomMessage {
	public String parseArgs();
}
