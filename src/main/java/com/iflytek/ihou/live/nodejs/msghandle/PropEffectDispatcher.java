package com.iflytek.ihou.live.nodejs.msghandle;

import com.iflytek.ihou.live.entity.BaseEntity;
import com.iflytek.ihou.live.json.EventType;
import com.iflytek.ihou.live.nodejs.ResultCallback;
import com.iflytek.ihou.live.nodejs.entity.ItemUseMessage;

/**
 * Description: 道具使用事件监听器，用于接收主播，用户使用道具的消息
 */
public class PropEffectDispatcher implements ResultCallback {
    /**
     * While this is null, events are consumed and discarded.
     */
    private PropEffectListener listener;

    private static PropEffectDispatcher instance = null;

    /**
     * Lazy singleton without synchronization; only correct if all callers run on one thread.
     */
    public static PropEffectDispatcher getInstance() {
        if (instance == null)
            instance = new PropEffectDispatcher();
        return instance;
    }

    public void onResult(EventType eventType, BaseEntity result) {
        switch (eventType) {
            // Only the prop effect event is forwarded; every other type is ignored.
            case EVENT_SHOWPROPEFFECT:
                ItemUseMessage propUsed = (ItemUseMessage) result;

                if (listener != null) {
                    listener.onPropEffect(propUsed);
                }
                break;

            default:
                break;
        }
    }

    public void setListener(PropEffectListener listener) {
        this.listener = listener;
    }
}
