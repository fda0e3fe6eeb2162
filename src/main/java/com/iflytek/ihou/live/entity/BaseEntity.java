/*
 * Base for entities decoded from a JSON event. parse keeps the root object, takes seq and the d
 * payload from its args array, then hands off to the subclass's onParsed.
 */
package com.iflytek.ihou.live.entity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.live.json.EventType;

abstract public class BaseEntity {
    protected JSONObject data;
    protected int seq;
    private JSONObject root;

    private EventType eventType; // 多种消息共用同一结构体时，用于区分消息类型

    protected abstract boolean onParsed();

    private void parseRoot() {
        if (root != null) {
            // Elements are read in order, so when several carry seq or d, the last one wins.
            // Absent keys leave earlier values in place, which on a fresh object are 0 and null.
            for (Object obj : root.getJSONArray("args")) {
                JSONObject json = (JSONObject) obj;
                if (json.containsKey("seq"))
                    seq = json.getInteger("seq");

                if (json.containsKey("d"))
                    data = json.getJSONObject("d");
            }
            // The boolean returned by onParsed is ignored.
            onParsed();
        }
    }

    public void parse(JSONObject root) {
        this.root = root;
        this.parseRoot();
    }

    public void setEventType(EventType type){
        eventType = type;
    }

    public EventType getEventType(){
        return eventType;
    }

}
