/*
 * Turns the "cl" array of a received message into a list of ChallengeInfo entries, one per
 * element, in array order.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.live.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Iterator;

public class ChallengeListMessage extends BaseEntity {

	public ArrayList songs;
	@Override
	protected boolean onParsed() {
		if(data.containsKey("cl")){
            
            // songs stays null when "cl" is absent and becomes an empty list when the array is
            // empty; each element must be a JSON object or the cast fails.
            Iterator it = data.getJSONArray("cl").iterator();
            songs = new ArrayList();
            while(it.hasNext()){
                JSONObject json = (JSONObject) (it.next());
                ChallengeInfo info = new ChallengeInfo(json);
                songs.add(info);
            }
        }
		return true;
	}
	
}
