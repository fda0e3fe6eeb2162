/*
 * Turns a JSON array string into a list with one ErrorInfo per element.
 */
package com.iflytek.ihou.live.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ErrorInfoList {
    /**
     * Raw list of ErrorInfo. getItems returns this same list, not a copy, so callers see later
     * parses.
     */
    private ArrayList items = new ArrayList();

    private boolean parseItems(JSONArray jsonArray) {
        // Cleared first, so each parse replaces the previous result instead of appending to it.
        items.clear();
        for (Object aJsonArray : jsonArray) {
            JSONObject jsonObject = (JSONObject) aJsonArray;
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.parse(jsonObject);
            items.add(errorInfo);
        }

        return true;
    }

    public ArrayList getItems() {
        return items;
    }

    public boolean parseJson(String jsonString) {
        JSONArray jsonArray = null;

        // A malformed string is swallowed here and shows up only as a false return.
        try {
            jsonArray = JSON.parseArray(jsonString);
        } catch (JSONException e) {
        }

        if (jsonArray != null) {
            return parseItems(jsonArray);
        } else {
            return false;
        }
    }
}
