/*
 * Three message kinds, chosen from a code string by fromCode.
 */
package com.iflytek.ihou.live.entity;

/**
 * 消息类型
 */
public enum MessageType {
    Message_Default, Message_Wopai, Message_PkMission;

    /**
     * The match is exact and case-sensitive: "wp01" gives Message_Wopai, "J001" gives
     * Message_PkMission, and anything else, null included, gives Message_Default.
     */
    public static MessageType fromCode(String code) {
        // wopai类型消息
        if ("wp01".equals(code)) {
            return MessageType.Message_Wopai;
        }

        if ("J001".equals(code)) {
            return Message_PkMission;
        }
        return MessageType.Message_Default;
    }
}
