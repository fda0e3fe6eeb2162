/*
 * Builds the packet each emit sends, {"seq":sequence,"d":data}, where data gathers the named parts
 * from putObject and putArray. build can be called again and again; each call makes a new packet,
 * and d is left out while data is null.
 */
package com.iflytek.ihou.live.nodejs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

	private int sequence;
	private JSONObject data;
	private JSONObject packet;

	public RequestBuilder(int seq) {
		
		sequence = seq;
	}

	public JSONObject build() {
		
		packet = new JSONObject();

		try {
			packet.put("seq", sequence);
			if (data != null) {
				packet.put("d", data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return packet;
	}

	/**
	 * A null array is stored as "" so the key still appears in d; the method returns false only if
	 * the put throws.
	 */
	public boolean putArray(String name, JSONArray array) {
		
		boolean bRet = false;
		if(data == null) {
			data = new JSONObject();
		}
		
		try {
		    if (array != null) {
		        data.put(name, array);
		    } else {
		        data.put(name, "");
		    }
			bRet = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bRet;
	}
	
	/**
	 * If the put throws, all parts gathered so far are dropped, so the next build sends seq alone.
	 * Under org.json, a null obj removes the name, so that key is missing from d.
	 */
	public boolean putObject(String name, JSONObject obj) {
		
		boolean bRet = false;
		if(data == null) {
			data = new JSONObject();
		}
		
		try {
			data.put(name, obj);
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}

		return bRet;
	}
}
