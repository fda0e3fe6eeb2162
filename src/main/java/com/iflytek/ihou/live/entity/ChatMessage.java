/*
 * Builds one chat entry from a JSON object with keys bd, tm and tp. It turns the body's HTML into
 * plain text and the tp code into a MessageType.
 */
package com.iflytek.ihou.live.entity;

import android.text.Html;

import com.alibaba.fastjson.JSONObject;

public class ChatMessage {
    public MessageType type;
    public String body, time;

    public ChatMessage(JSONObject json) {
        body = json.getString("bd");
        time = json.getString("tm");
        type = MessageType.fromCode(json.getString("tp"));
        if (body != null) {
            body = Html.fromHtml(body).toString();
        }
    }
}
