/*
 * Pairs a key and a value that are passed to RoomMessageFormatter.pkWinMessage. Parsing through
 * BaseEntity fills only the inherited fields, because onParsed leaves key and value as
 * constructed.
 */
package com.iflytek.ihou.live.entity;

import com.iflytek.ihou.live.nodejs.msghandle.RoomMessage;
import com.iflytek.ihou.live.nodejs.msghandle.RoomMessageFormatter;

public class KeyValueMessage extends BaseEntity implements RoomMessage {
    public String key, value;

    public KeyValueMessage() {
    }

    public KeyValueMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean onParsed() {
        return true;
    }

    @Override
    public String parseArgs() {
        return RoomMessageFormatter.pkWinMessage(key, value);
    }
}
