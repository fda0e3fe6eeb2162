/*
 * Plain holder of a user's id, picture, name and note, with no behavior.
 */
package com.iflytek.ihou.live.entity;

public class RoomInfo {
    public String userId;
    public String userPic;
    public String userName;
    public String userNote;
}
