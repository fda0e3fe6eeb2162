/*
 * Reads a JSON list response: once the base class accepts its return fields, it stores totalcount
 * and wraps each entry of the data array as a SongInfo in items.
 */
package com.iflytek.http.request.xml;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.SongInfo;
import com.iflytek.http.request.json.BaseResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemListResponseXml extends BaseResponse {

	public int totalCount;
	public List items;

	/**
	 * 通过json字符串初始化
	 * 
	 * @param jsonString
	 */
	public ItemListResponseXml(String jsonString) {
		parseJson(jsonString);
	}

	/**
	 * Returns true only when the return fields pass and a data array exists. With no data array,
	 * totalCount is still set and items is an empty list, but the result is false.
	 */
	public boolean parseJson(String jsonString) {
		JSONObject jsonObject = JSONObject.parseObject(jsonString);
		boolean parsered = false;

		if (super.parseReturns(jsonObject)) {
			totalCount = jsonObject.getIntValue("totalcount");

			items = new ArrayList();

			//返回的item列表
			JSONArray jsonarray = jsonObject.getJSONArray("data");
			if (jsonarray != null) {
				Iterator<Object> iter = jsonarray.iterator();
				JSONObject tmp;
				while (iter.hasNext()) {
					// Each array element is cast to JSONObject, so every entry is expected to be
					// an object.
					tmp = (JSONObject) iter.next();
					SongInfo song = new SongInfo(tmp);
					items.add(song);
				}
				parsered = true;
			}
		}
		return parsered;
	}
}
