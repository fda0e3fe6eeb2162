/*
 * Builds the chat history list from the "ml" array, wrapping each element in a UserChatMessage
 * that can later format itself for display.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.live.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Iterator;

public class ChatHistoryMessage extends BaseEntity {

	public ArrayList messages;
	@Override
	protected boolean onParsed() {
		if(data.containsKey("ml")){
            
            // messages stays null when "ml" is absent; every element needs both "m" and "u"
            // objects for its constructor.
            Iterator it = data.getJSONArray("ml").iterator();
            messages = new ArrayList();
            while(it.hasNext()){
                JSONObject json = (JSONObject) (it.next());
                UserChatMessage message = new UserChatMessage(json);
                messages.add(message);
            }
        }
		return true;
	}

	public ArrayList getMessages() {
		return messages;
	}

}
