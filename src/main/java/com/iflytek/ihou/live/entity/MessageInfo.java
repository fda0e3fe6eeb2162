/*
 * Plain holder of one message's sender, gender, body, remark and code, with no behavior.
 */
package com.iflytek.ihou.live.entity;

import com.iflytek.ihou.live.nodejs.entity.Gender;

public class MessageInfo {
    public String sender;
    public Gender gender;
    public String body;
    public String remark;
    public String code;
}
