/*
 * Task definition built from a fastjson object: texts as strings, type, period and state codes as
 * ints, rewards from the nested "Rewards" object, and an optional keyword taken from JSON text
 * stored under "Extends".
 */
package com.iflytek.http.request.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.util.StringUtil;

public class TaskInfo
{
    public String taskId;
    public String taskName;
    public int taskType;
    public String objectives;
    public String description;
    public String imageUrl;
    public int period;

    public int status;
    public int userPortal;
    public int portalType;

    public String keyWord;

    public RewardInfo rewards;

    /**
     * Absent integer keys give 0 through getIntValue and absent string keys give null, so a sparse
     * object still constructs.
     */
    public TaskInfo(JSONObject item)
    {
        taskId = item.getString("ID");
        taskName = item.getString("Name");
        taskType = item.getIntValue("Type");
        objectives = item.getString("Objectives");

        description = item.getString("Description");
        imageUrl = item.getString("ImagUrl");
        period = item.getIntValue("Period");

        status = item.getIntValue("Status");
        userPortal = item.getIntValue("UserPortal");
        portalType = item.getIntValue("PortalType");

        // Rewards are always built; a missing "Rewards" object is passed to RewardInfo as an empty object.
        JSONObject rewardsObj = item.getJSONObject("Rewards");
        rewards = new RewardInfo(rewardsObj != null ? rewardsObj : new JSONObject());

        // Extends holds JSON as text rather than as a nested object, so it needs its own parse.
        String extend = item.getString("Extends");

        parseExtends(extend);
    }

    /**
     * Null or empty text returns early and leaves keyWord null; text that is not valid JSON makes
     * JSON.parseObject throw out of the constructor.
     */
    private void parseExtends(String extend)
    {
        if (StringUtil.isNullOrEmpty(extend))
            return;

        JSONObject obj = JSON.parseObject(extend);

        // 不是所有的任务都有绑定关键词
        keyWord = obj.getString("KeyWord");
    }
}
