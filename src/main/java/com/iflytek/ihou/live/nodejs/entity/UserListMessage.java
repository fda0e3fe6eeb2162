/*
 * Builds the room member list from the "ul" array.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.live.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Iterator;

public class UserListMessage extends BaseEntity {


	public ArrayList users;
	@Override
	protected boolean onParsed() {
		if(data.containsKey("ul")){
            
            Iterator it = data.getJSONArray("ul").iterator();
            users = new ArrayList();
            while(it.hasNext()){
                JSONObject item = (JSONObject)it.next();
                // Each array element wraps its member in a "u" object, which is unwrapped here
                // before parsing; users stays null when "ul" is absent.
                RoomUserInfo user = new RoomUserInfo(item.getJSONObject("u"));
                users.add(user);
            }
        }
		return true;
	}



}
