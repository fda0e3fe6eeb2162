/*
 * Parses a message whose only payload is a challenge object under "c"; without that key the
 * challenge field stays null.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class ContentMessage extends BaseEntity {

	public ContentInfo challenge;
	
	@Override
	protected boolean onParsed() {
		if(data.containsKey("c")){
			challenge = new ContentInfo(data.getJSONObject("c"));
        }
		return true;
	}
}
