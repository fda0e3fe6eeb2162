/*
 * Holds three strings and, as a RoomMessage, builds its arguments by passing the first and third
 * to RoomMessageFormatter.kickOutMessage.
 */
package com.iflytek.ihou.live.entity;

import com.iflytek.ihou.live.nodejs.msghandle.RoomMessage;
import com.iflytek.ihou.live.nodejs.msghandle.RoomMessageFormatter;

public class ArgsMessage implements RoomMessage {
    private String first;
    private String second;

    private String third;

    public ArgsMessage(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public String parseArgs() {
        return RoomMessageFormatter.kickOutMessage(first, third);
    }

}
