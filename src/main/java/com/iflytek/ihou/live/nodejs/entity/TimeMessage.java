/*
 * Picks the "tm" string out of the "t" object; time stays null when "t" is absent.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class TimeMessage extends BaseEntity {
	public String time;
	@Override
	protected boolean onParsed() {
		if(data.containsKey("t")){
            time = data.getJSONObject("t").getString("tm");
        }
		return true;
	}
}
