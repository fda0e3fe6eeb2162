/*
 * Builds an entity from each raw JSON event through MessageFactory and hands it to every
 * registered ResultCallback, in the order they were added, using the event type the entity itself
 * reports.
 */
package com.iflytek.ihou.live.nodejs.msghandle;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.live.entity.BaseEntity;
import com.iflytek.ihou.live.json.MessageFactory;
import com.iflytek.ihou.live.nodejs.ResultCallback;

import java.util.ArrayList;

public class MessageDispatcher {

	private ArrayList listeners = new ArrayList();

	public void clearListeners() {
		listeners.clear();
	}

	public void addListener(ResultCallback listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void dispatch(String eventType, JSONObject args) {
		BaseEntity message = MessageFactory.createMessage(args);
		// A null entity from the factory reaches no listener.
		if (message != null) {
			for (int i = 0; i < listeners.size(); i++) {
				((ResultCallback) listeners.get(i)).onResult(message.getEventType(), message);
			}
		}
	}
}
