/*
 * Parses a prop-use event: the sender's name and id, the receiver's id, the popularity effect
 * under "eff" and the prop itself under "p". Each part is optional and stays null when its key is
 * missing.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class ItemUseMessage extends BaseEntity {

	public UserNameInfo sender;
	public UserIdInfo receiver;
	public PopularityInfo popularity;
	public ItemInfo prop;
	
	@Override
	protected boolean onParsed() {
		if(data.containsKey("us")){
			sender = new UserNameInfo(data.getJSONObject("us"));
        }
		if(data.containsKey("ur")){
			receiver = new UserIdInfo(data.getJSONObject("ur"));
        }
		if(data.containsKey("eff")){
			popularity = new PopularityInfo(data.getJSONObject("eff"));
        }
		if(data.containsKey("p")){
			prop = new ItemInfo(data.getJSONObject("p"));
        }
		return true;
	}
}
