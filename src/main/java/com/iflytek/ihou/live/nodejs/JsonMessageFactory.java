/*
 * Static builders for the small org.json objects that NodeJsInvoker puts under RequestBuilder
 * keys. Each builder writes fixed short keys. If a put throws JSONException, the builder prints
 * the trace and returns null. useProp checks for that null. The other senders pass the result
 * straight to putObject.
 */
package com.iflytek.ihou.live.nodejs;

import android.content.Context;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.ihou.live.CryptoUtil;
import com.iflytek.ihou.live.nodejs.entity.ChatType;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMessageFactory {

	/**
	 * Gives {"cv":cv,"sc":sc}; for example (3, 85) becomes {"cv":3,"sc":85}. sendResult places it
	 * under "c".
	 */
	public static JSONObject buildScoreMessage(int cv, int sc) {

		JSONObject obj = new JSONObject();
		
		try {
			obj.put("cv", cv);
			obj.put("sc", sc);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}
	
	/**
	 * tp holds the ChatType's getValue number and bd holds the text; sendChatMessage always passes
	 * PUBLIC_CHAT.
	 */
	public static JSONObject buildChatMessage(ChatType type, String bd) {

		JSONObject obj = new JSONObject();
		
		try {
			obj.put("tp", type.getValue());
			obj.put("bd", bd);			
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;			
		}

		return obj;
	}
	
	/**
	 * Gives {"no":no}, the same shape as buildSongRef; sendLogin, sendChatMessage and syncTime put
	 * it under "r".
	 */
	public static JSONObject buildSongNo(String no) {
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("no", no);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

    /**
     * useProp passes its pno argument as no, giving {"no":pno,"qua":qua}.
     */
    public static JSONObject buildSongQuality(String no, int quality) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("no", no);
            obj.put("qua", quality);
        } catch (JSONException e) {
            e.printStackTrace();
            obj = null;
        }

        return obj;
    }

	/**
	 * A token of exactly "0" is sent as is; any other token goes through
	 * CryptoUtil.encryptWithTime with the nickname. ip is always "", and channel is read from
	 * RunConfig's node portal, got with a null Context.
	 */
	public static JSONObject buildLoginToken(String token, String nickname) {
		
		JSONObject obj = new JSONObject();
		
		try {
            if("0".equals(token)){
                obj.put("tk", token);
            }else{
                obj.put("tk", CryptoUtil.encryptWithTime(token, nickname));
            }

			obj.put("ip", "");
            obj.put("channel", RunConfig.getInstance((Context) null).getNodePortal());
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}
	
	/**
	 * Same {"hid":hid} shape as buildHallIdOnly; useProp and acceptChallenge put it under "u".
	 */
	public static JSONObject buildHallId(String hid) {

		JSONObject obj = new JSONObject();

		try {
			obj.put("hid", hid);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}
	
	/**
	 * selectSong puts {"pno":pno,"no":no} under "s".
	 */
	public static JSONObject buildPropMessage(String no, String pno) {
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("pno", pno);
			obj.put("no", no);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

	public static JSONObject buildSongRef(String no) {
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("no", no);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}
	
	/**
	 * reportListenError and syncTime use this builder for their "u" object.
	 */
	public static JSONObject buildHallIdOnly(String hid) {
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("hid", hid);			
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;			
		}

		return obj;
	}

	/**
	 * cancelChallenge puts {"tid":tid} under "c".
	 */
	public static JSONObject buildTid(String tid) {
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("tid", tid);			
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;			
		}

		return obj;
	}

}
