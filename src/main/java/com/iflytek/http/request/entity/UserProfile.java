/*
 * Serializable user profile with public string fields, built empty, as a field-by-field copy of
 * another profile, or from a fastjson object. The JSON constructor reads the keys the server sends
 * and sets the rest to empty strings, and UserProfileConverter can fill an existing profile from a
 * UserDetail.
 */
package com.iflytek.http.request.entity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.util.DateUtil;

import java.io.Serializable;

public class UserProfile implements Serializable
{
    /**
     * All fields start null and vip starts false.
     */
    public UserProfile()
    {
    }

    /**
     * Copies each field except winRate, which stays null in the new profile; profile must not be
     * null.
     */
    public UserProfile(UserProfile profile)
    {
        this.userHashId = profile.userHashId;
        this.userId = profile.userId;
        this.background = profile.background;
        this.hometown = profile.hometown;
        this.nickName = profile.nickName;
        this.sex = profile.sex;
        this.vipLevel = profile.vipLevel;
        this.fansNum = profile.fansNum;
        this.followerNum = profile.followerNum;
        this.province = profile.province;
        this.constellation = profile.constellation;
        this.school = profile.school;
        this.avatar = profile.avatar;
        this.cityCode = profile.cityCode;
        this.address = profile.address;
        this.birthday = profile.birthday;
        this.introduction = profile.introduction;
        this.popularity = profile.popularity;
        this.dailyRank = profile.dailyRank;
        this.weekRank = profile.weekRank;
        this.monthRank = profile.monthRank;
        this.strength = profile.strength;
        this.totalCount = profile.totalCount;
        this.phoneNumber = profile.phoneNumber;
        this.vip = profile.vip;
    }

    /**
     * Absent string keys give null from getString; birthday goes through DateUtil.formatJsonTime2
     * before being stored.
     */
    public UserProfile(JSONObject item)
    {
        userHashId = item.getString("UserHashID");
        userId = item.getString("UserID");

        // Fields with no key read here are set to "" rather than left null, unlike keys missing
        // from the object, which give null.
        background = "";
        hometown = "";
        nickName = item.getString("NickName");
        // Sex is kept as the text sent, while UserDetail keeps it as an int.
        sex = item.getString("Sex");
        vipLevel = "";

        fansNum = item.getString("FansNum");
        followerNum = item.getString("FollowerNum");
        province = "";
        constellation = "";
        school = "";

        avatar = item.getString("Avatar");
        cityCode = "";
        // getBoolean returns a Boolean. If "IsVip" is missing, vip is set to false.
        vip = Boolean.TRUE.equals(item.getBoolean("IsVip"));

        address = item.getString("Address");

        introduction = item.getString("Introduction");
        popularity = item.getString("Popularity");
        dailyRank = item.getString("DailyRank");
        weekRank = item.getString("WeekRank");

        monthRank = item.getString("MonthRank");
        strength = item.getString("Strength");
        totalCount = item.getString("TotalCount");

        winRate = item.getString("WinRate");
        phoneNumber = item.getString("PhoneNumber");

        birthday = DateUtil.formatJsonTime2(item.getString("Birthday"));
    }

    /**
     * All fields are public and read or written directly by the constructors and
     * UserProfileConverter.
     */
    public String userHashId;
    public String userId;
    public String nickName;
    public String sex;
    public String cityCode;
    public String vipLevel;
    public String fansNum;
    public String followerNum;
    public String province;
    public String birthday;
    public String introduction;
    public String school;
    public String address;
    public String constellation; // 星座
    public String background; // 背景
    public String hometown;
    public String avatar;
    /**
     * winRate is filled only by the JSON constructor; the copy constructor and
     * UserProfileConverter leave it alone.
     */
    public String winRate;
    public String phoneNumber;
    public boolean vip;
    // 人气值
    public String popularity;

    // 每日榜
    public String dailyRank;

    // 每周榜
    public String weekRank;

    // 每月榜
    public String monthRank;

    // 活跃度
    public String strength;

    // 作品总量
    public String totalCount;

}
