/*
 * One side of a PK record, with id, name, avatar path and an extra string; its onParsed override
 * always returns true.
 */
package com.iflytek.ihou.live.managercenter;

import com.iflytek.ihou.live.entity.BaseEntity;

import java.io.Serializable;

public class PkPlayer extends BaseEntity implements Serializable {
	
	public String id;
	public String name;
	public String avatarPath;
	public String extra;
	
	@Override
	public boolean onParsed() {
		return true;
	}
}
