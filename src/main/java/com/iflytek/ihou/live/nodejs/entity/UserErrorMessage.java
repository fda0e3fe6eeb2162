/*
 * Parses an error push for a user: the user id under "u" and the error under "err". The error's
 * code may be null if it is unrecognised.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class UserErrorMessage extends BaseEntity {

	public UserIdInfo user;
	public ErrorInfo error;
	@Override
	protected boolean onParsed() {
		if(data.containsKey("u")){
            user = new UserIdInfo(data.getJSONObject("u"));
        }
		if(data.containsKey("err")){
            error = new ErrorInfo(data.getJSONObject("err"));
        }
		return true;
	}

}
