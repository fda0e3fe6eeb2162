package com.iflytek.ihou.live.managercenter;

import com.iflytek.ihou.live.entity.BaseEntity;

import com.iflytek.util.StringUtil;

import java.io.Serializable;

public class PkRecord extends BaseEntity implements Serializable {

    public String pkId;
    public String pkTitle;
    public String startTime;
    public String endTime;
    public PkPlayer left;
    public PkPlayer right;
    public String result;
    public int status;
    /**
     * "" only when right is null; a present player with a null id still yields null.
     */
    public String getRightId() {
        return (right == null) ? "" : right.id;
    }
	
    public String getLeftId() {
        return (left == null) ? "" : left.id;
    }
	
    public String getRightName() {
        return (right == null) ? "" : right.name;
    }

    /**
     * Returns the left player's name, or "" with no left player.
     */
    public String getLeftName() {
        return (left == null) ? "" : left.name;
    }

    @Override
    public boolean onParsed() {
        return true;
    }

    public String getLeftPicUrl() {
        return (left == null || left.avatarPath == null) ? "" : left.avatarPath.startsWith("http://")?left.avatarPath:StringUtil.initUserPic(left.avatarPath);
    }

    public String getRightPicUrl() {
        return (right == null || right.avatarPath == null) ? "" : right.avatarPath.startsWith("http://")?right.avatarPath:StringUtil.initUserPic(right.avatarPath);
    }
}
