/*
 * Counts of each reward kind, all zero by default or read by key from a fastjson object.
 */
package com.iflytek.http.request.entity;

import com.alibaba.fastjson.JSONObject;

public class RewardInfo
{
    public int point = 0;
    public int experience = 0;
    public int flower = 0;
    public int clap = 0;
    public int kiss = 0;
    public int rocket = 0;
    public int egg = 0;
    public int slipper = 0;

    public RewardInfo()
    {
    }

    /**
     * getIntValue yields 0 for an absent key, so an empty object gives the same values as the
     * no-argument constructor; item itself must not be null.
     */
    public RewardInfo(JSONObject item)
    {
        point = item.getIntValue("Point");
        experience = item.getIntValue("Experience");
        flower = item.getIntValue("Flower");

        clap = item.getIntValue("Clap");
        kiss = item.getIntValue("Kiss");
        rocket = item.getIntValue("Rocket");

        egg = item.getIntValue("Egg");
        slipper = item.getIntValue("Slipper");
    }
}
