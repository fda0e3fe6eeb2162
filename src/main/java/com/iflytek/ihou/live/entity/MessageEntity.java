/*
 * Turns the object under "m" in the parsed payload into a ChatMessage. message stays null when
 * that key is absent.
 */
package com.iflytek.ihou.live.entity;

public class MessageEntity extends BaseEntity {
    public ChatMessage message;

    @Override
    protected boolean onParsed() {
        if (data.containsKey("m")) {
            message = new ChatMessage(data.getJSONObject("m"));
        }
        return true;
    }
}
