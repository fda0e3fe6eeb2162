package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class ContentMessage extends BaseEntity {

	public ContentInfo content;
	
	@Override
	protected boolean onParsed() {
		if(data.containsKey("c")){
			content = new ContentInfo(data.getJSONObject("c"));
        }
		return true;
	}
}
