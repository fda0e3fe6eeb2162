package com.iflytek.ihou.live.nodejs.msghandle;

import com.iflytek.ihou.live.entity.BaseEntity;
import com.iflytek.ihou.live.json.EventType;
import com.iflytek.ihou.live.nodejs.entity.ItemUseMessage;

/**
 * Both methods are called from ChatMessageHandler.onResult on its caller's thread; no event goes
 * to both.
 */
public interface ChatMessageListener {
    /**
     * Called once for each prop effect event when a listener is set.
     */
    public void onPropEffect(ItemUseMessage propUsedResult);

    /**
     * Called for every other room event, with its type and message.
     */
    public void onEventMessage(EventType type, BaseEntity event);
}
