/*
 * Wraps one string and, when asked for its arguments, formats it through
 * RoomMessageFormatter.leaveRoomMessage.
 */
package com.iflytek.ihou.live.entity;

import com.iflytek.ihou.live.nodejs.msghandle.RoomMessage;
import com.iflytek.ihou.live.nodejs.msghandle.RoomMessageFormatter;

public class TextMessage implements RoomMessage {
    private String text;

    public TextMessage(String text) {
        this.text = text;
    }

    @Override
    public String parseArgs() {
        return RoomMessageFormatter.leaveRoomMessage(text);
    }
}
