/*
 * Callback given an EventType and its parsed BaseEntity; NodeJsInvoker.addEventHandler registers
 * it with the MessageDispatcher.
 */
package com.iflytek.ihou.live.nodejs;

import com.iflytek.ihou.live.entity.BaseEntity;
import com.iflytek.ihou.live.json.EventType;

public interface ResultCallback {

	void onResult(EventType type, BaseEntity entity);
}
