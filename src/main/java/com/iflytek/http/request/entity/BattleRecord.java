/*
 * Serializable record of one battle between a host and a challenger, with getResultText turning
 * the string result code into a win or loss message for a chosen role.
 */
package com.iflytek.http.request.entity;

import java.io.Serializable;

public class BattleRecord implements Serializable
{
    public String battleId;
    public String startTime;
    public String endTime;
    public String rewardText;
    public String place;
    public BattleParticipant hoster;
    public BattleParticipant challenger;
    public String typeText;
    public String statusText;
    public String createTime;
    public String updateTime;
    public String content;
    public String remark;
    public String title;
    public String resultCode;
    public String description;

    // 结果码为 1 表示主场方获胜，为 2 表示挑战方获胜
    public String getResultText(BattleRole role)
    {
        // Returned unchanged when resultCode is null or not a number, because the parse then
        // throws and is caught below.
        String text = "未知！";
        try
        {
            int code = Integer.valueOf(resultCode);
            switch (code)
            {
            }
            // Code 1 means a win for Hoster and 2 a win for Challenger; any other number, such as
            // 0 or 3, reads as a loss for either role.
            switch (role)
            {
                case Hoster:
                    text = (code == 1) ? "获胜！" : "失败！";
                    break;
                case Challenger:
                    text = (code == 2) ? "获胜！" : "失败！";
                    break;
                default:
                // default falls through into Unknown, so any role outside the two above gives the
                // unknown text.
                case Unknown:
                    text = "未知！";
            }
        }
        catch (NumberFormatException e)
        {
            // 无操作
        }
        return text;
    }
}
