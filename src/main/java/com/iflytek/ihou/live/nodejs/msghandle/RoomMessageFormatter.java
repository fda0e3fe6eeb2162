/*
 * Builds the room's chat-line strings as HTML font tags, escaping each '<' in caller text before
 * colorFont wraps it. Colors come from the public static fields and are read at call time.
 */
package com.iflytek.ihou.live.nodejs.msghandle;

/**
 * Builds HTML font-tagged chat lines. Every user-supplied string has each '<' replaced by "&#60"
 * before wrapping, so names and text cannot open tags.
 */
public class RoomMessageFormatter {

    /**
     * These colors are public and mutable, so assigning one changes every line formatted
     * afterwards; enter and leave lines share the same default.
     */
    public static String enterColor = "#2daed3";
    public static String leaveColor = "#2daed3";
    public static String nameColor = "#ffca00";
    public static String textColor = "#ffffff";
    public static String highlightColor = "#ffff67";
    public static String challengeColor = "#ff6e00";

    /** 进入房间的提示 */
    public static String enterRoomMessage(final String name) {
        // replaceAll takes a regex, but '<' has no special meaning in one, so each literal '<'
        // becomes "&#60"; a null name throws NullPointerException.
        final String nameString = name.replaceAll("<", "&#60");
        return colorFont(enterColor, nameString + "："+"进入房间");
    }

    /**
     * PK获胜提示
     * @param winner 胜利者
     * @param looser 失败者
     */
    public static String pkWinMessage(String winner, String looser){
        final String winString = winner.replaceAll("<", "&#60");
        final String loseString = looser.replaceAll("<", "&#60");
        // The whole sentence uses textColor; neither name gets its own color.
        return colorFont(textColor, winString + "在同" + loseString + "的PK中获胜，耶！");
    }

    /** 有用户离开房间的提示 */
    public static String leaveRoomMessage(final String name) {
        final String nameString = name.replaceAll("<", "&#60");
        return colorFont(leaveColor, nameString+"："+"离开房间");
    }

    /** 用户送出道具的提示 */
    public static String kickOutMessage(final String targetUserName, final String kickOutUserName) {
        final String targetName = targetUserName.replaceAll("<", "&#60");
        // Three separately colored parts are joined: the first name in nameColor, the fixed verb
        // in textColor, and the second name in square brackets in highlightColor.
        final String targetUser = colorFont(nameColor,targetName);
        final String operation = colorFont(textColor, "送出了");
        final String kickOutName = kickOutUserName.replaceAll("<", "&#60");
        final String kickOutUser = colorFont(highlightColor, "[" + kickOutName + "]");
        return targetUser + "：" + operation + kickOutUser;
    }

    /**
     * Same opening tag that colorFont writes; the room uses it to recolour messages.
     */
    public static String fontColorTag(final String color) {
        return String.format("<font color = '%s'>", color);
    }

    /**
     * 聊天消息
     * @param content 消息体内容
     * @return 格式后的可显示效果
     */
    public static String chatMessage(final String userName, final String content) {
        final String newUserName = userName.replaceAll("<", "&#60");
        final String newContent = content.replaceAll("<", "&#60");
        // Example: ("a<b", "hi") gives <font color = '#ffca00'>a&#60b</font>：<font color =
        // '#ffffff'>hi</font>.
        return colorFont(nameColor, newUserName) + "：" + colorFont(textColor, newContent);
    }


    /** 挑战的消息 */
    public static String challengeMessage(final String userName, final String challengerItem) {
        final String newUserName = userName.replaceAll("<", "&#60");
        final String newChallengerItem = challengerItem.replaceAll("<", "&#60");
        // Same layout as chatMessage, but the user name is shown in challengeColor.
        return colorFont(challengeColor, newUserName) + "：" + colorFont(textColor, newChallengerItem);
    }


    private static String colorFont(final String color, final String text) {
        return String.format("<font color = '%s'>%s</font>", color, text);
    }
}
