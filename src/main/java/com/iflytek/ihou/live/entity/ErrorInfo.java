/*
 * Reads an error count from "Count" and a number from "No". getIntValue yields 0 when the count is
 * absent, and parse always returns true.
 */
package com.iflytek.ihou.live.entity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.live.json.JsonKeys;

public class ErrorInfo {
    public String number;
    public int count;

    public boolean parse(JSONObject jsonObject) {
        count = jsonObject.getIntValue(JsonKeys.keyCountCaps);
        number = jsonObject.getString(JsonKeys.keyNo);

        return true;
    }
}
