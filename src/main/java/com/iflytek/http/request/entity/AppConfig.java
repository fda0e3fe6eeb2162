/*
 * Holds application settings, most of them filled from a JSON text by parseFromJson with fastjson.
 * The raw text is kept, each known key is read as a string into its field, and the boolean result
 * tells whether parsing finished without an exception. The class is Serializable, so a filled
 * instance can be stored or passed as a whole, for example inside ConfigWrapper.
 */
package com.iflytek.http.request.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppConfig implements Serializable
{
    /**
     * Last text given to parseFromJson, stored even when parsing then fails.
     */
    private String rawJson;

    public String smsAccessNumber;
    public String smsContent;
    public String orderTip;
    public String bizId;

    public String shareWorkTip;
    public String myWorkShareTip;
    public String otherWorkShareTip;
    public String voteTip;
    public String canSetDiyRing;

    public String canSendFlower;
    public String canShareWork;

    public String joinButtonIsShow;
    public String joinButtonText;

    public String appName;
    public String version;
    public String downloadUrl;

    public String helpUrl;
    public String ruleUrl;
    public String privacyUrl;
    public String shareUrl;

    public String registerIsAllow;
    public String registerPrompt;

    /**
     * userScore and userRank start as "0" rather than null, and parseFromJson does not touch them.
     */
    public String userScore="0";

    public String userRank="0";

    /**
     * Neither pageIndex nor items is set by parseFromJson; the same holds for appName, version and
     * the URL fields.
     */
    public int pageIndex = 0;
    public List items = new ArrayList();

    /**
     * Returns false when any exception escapes parsing, such as from malformed JSON; fields
     * assigned before that point keep their new values. An absent key yields null from getString,
     * so its field becomes null without failing.
     */
    public boolean parseFromJson(String response)
    {
        boolean ret = true;

        rawJson = response;

        try
        {
            JSONObject jsonObject = JSON.parseObject(rawJson);

            smsAccessNumber = jsonObject.getString("SMSAccessNumber");
            smsContent = jsonObject.getString("SMContent");
            orderTip = jsonObject.getString("OrderTip");
            bizId = jsonObject.getString("BizID");
            shareWorkTip = jsonObject.getString("ShareWorkTip");
            myWorkShareTip = jsonObject.getString("MyWorkShareTip");
            otherWorkShareTip = jsonObject.getString("OtherWorkShareTip");
            voteTip = jsonObject.getString("VoteTip");
            canSetDiyRing = jsonObject.getString("CanSetDiyRing");
            canSendFlower = jsonObject.getString("CanSendFlower");
            canShareWork = jsonObject.getString("CanShareWork");
            // join button
            joinButtonIsShow = jsonObject.getString("JoinButtonIsShow");
            joinButtonText = jsonObject.getString("JoinButtonText");
            

            registerIsAllow = jsonObject.getString("RegisterIsAllow");
            registerPrompt = jsonObject.getString("RegisterPrompt");
        }
        catch (Exception e)
        {
            ret = false;
        }

        return ret;
    }
}
