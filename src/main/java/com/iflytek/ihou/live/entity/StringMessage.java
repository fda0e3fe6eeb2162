/*
 * Wraps one string and, when asked for its arguments, formats it through
 * RoomMessageFormatter.enterRoomMessage.
 */
package com.iflytek.ihou.live.entity;

import com.iflytek.ihou.live.nodejs.msghandle.RoomMessage;
import com.iflytek.ihou.live.nodejs.msghandle.RoomMessageFormatter;

public class StringMessage implements RoomMessage {
    private String text;

    public StringMessage(String text) {
        this.text = text;
    }

    @Override
    public String parseArgs() {
        return RoomMessageFormatter.enterRoomMessage(text);
    }
}
