/*
 * Routes decoded room events from ResultCallback.onResult to a single ChatMessageListener. A
 * prop-effect event is cast to ItemUseMessage and passed to onPropEffect, and every other event
 * type goes to onEventMessage with its entity unchanged. getInstance supplies one shared instance,
 * and events that arrive while no listener is set are dropped.
 */
package com.iflytek.ihou.live.nodejs.msghandle;

import com.iflytek.ihou.live.entity.BaseEntity;
import com.iflytek.ihou.live.json.EventType;
import com.iflytek.ihou.live.nodejs.ResultCallback;
import com.iflytek.ihou.live.nodejs.entity.ItemUseMessage;

/**
 * Description: 道具使用事件监听器，用于接收主播，用户使用道具的消息; the room's other events go to the
 * listener's onEventMessage.
 */
public class ChatMessageHandler implements ResultCallback {
    private ChatMessageListener listener;

    private static ChatMessageHandler instance = null;

    public static ChatMessageHandler getInstance() {
        if (instance == null)
            instance = new ChatMessageHandler();
        return instance;
    }

    public void onResult(EventType eventType, BaseEntity result) {
        switch (eventType) {
            case EVENT_SHOWPROPEFFECT:
                // The cast assumes this event always carries an ItemUseMessage; any other entity
                // type throws ClassCastException.
                ItemUseMessage propUsed = (ItemUseMessage) result;

                if (listener != null) {
                    listener.onPropEffect(propUsed);
                }
                break;

            default:
                if (listener != null) {
                    listener.onEventMessage(eventType, result);
                }
                break;
        }
    }

    public void setListener(ChatMessageListener listener) {
        this.listener = listener;
    }
}
