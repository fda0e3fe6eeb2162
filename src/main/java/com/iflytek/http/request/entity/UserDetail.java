/*
 * Status response holding one user's detailed profile behind getters and setters, with every
 * string field starting empty rather than null, sex at 0 and vip false. Several fields, such as
 * memo, hobby and email, have only setters here, so outside code can store them but cannot read
 * them back through this class. UserProfileConverter reads the getter-backed fields to fill a
 * UserProfile.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

import java.io.Serializable;

public class UserDetail extends ReturnStatus implements Serializable
{
    /**
     * Setters accept null, which replaces the empty default; the matching getters then return
     * null.
     */
    public void setDailyRank(String dailyRank)
    {
        this.dailyRank = dailyRank;
    }

    public void setWeekRank(String weekRank)
    {
        this.weekRank = weekRank;
    }

    public void setMonthRank(String monthRank)
    {
        this.monthRank = monthRank;
    }

    public void setStrength(String strength)
    {
        this.strength = strength;
    }

    public void setTotalCount(String totalCount)
    {
        this.totalCount = totalCount;
    }

    /**
     * userHashId and userId are kept as separate strings, and UserProfileConverter copies both.
     */
    public String getUserHashId()
    {
        return userHashId;
    }

    /**
     * Sex is an int here but a string in UserProfile; UserProfileConverter turns it into text with
     * String.valueOf, so 1 becomes "1".
     */
    public void setSex(int sex)
    {
        this.sex = sex;
    }

    public void setUserHashId(String userHashId)
    {
        this.userHashId = userHashId;
    }

    /**
     * vip is a plain boolean and UserProfileConverter does not copy it.
     */
    public void setVip(boolean vip)
    {
        this.vip = vip;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public int getSex()
    {
        return sex;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    public String getCityCode()
    {
        return this.cityCode;
    }

    public void setVipLevel(String vipLevel)
    {
        this.vipLevel = vipLevel;
    }

    public String getVipLevel()
    {
        return this.vipLevel;
    }

    public void setFansNum(String fansNum)
    {
        this.fansNum = fansNum;
    }

    public String getFansNum()
    {
        return this.fansNum;
    }

    public void setFollowerNum(String followerNum)
    {
        this.followerNum = followerNum;
    }

    public String getFollowerNum()
    {
        return this.followerNum;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getProvince()
    {
        return this.province;
    }

    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    public String getBirthday()
    {
        return this.birthday;
    }

    public void setIntroduction(String introduction)
    {
        this.introduction = introduction;
    }

    public String getIntroduction()
    {
        return this.introduction;
    }

    public void setSchool(String school)
    {
        this.school = school;
    }

    public String getSchool()
    {
        return this.school;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getAddress()
    {
        return this.address;
    }

    public void setConstellation(String constellation)
    {
        this.constellation = constellation;
    }

    public String getConstellation()
    {
        return this.constellation;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public String getAvatar()
    {
        return avatar;
    }

    /**
     * background, hometown and phoneNumber also exist in UserProfile, but UserProfileConverter
     * copies none of them, so those profile fields keep their earlier values.
     */
    public void setBackground(String background)
    {
        this.background = background;
    }

    /**
     * winRate can be read, yet UserProfileConverter does not copy it either.
     */
    public String getWinRate()
    {
        return winRate;
    }

    public void setHometown(String hometown)
    {
        this.hometown = hometown;
    }

    public String getPopularity()
    {
        return popularity;
    }

    public void setOccupation(String occupation)
    {
        this.occupation = occupation;
    }

    /**
     * The three rank fields, strength and totalCount are stored as strings, and nothing here
     * checks that they hold numbers.
     */
    public String getDailyRank()
    {
        return dailyRank;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public String getWeekRank()
    {
        return weekRank;
    }

    public void setEmotionState(String emotionState)
    {
        this.emotionState = emotionState;
    }

    public String getMonthRank()
    {
        return monthRank;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public String getStrength()
    {
        return strength;
    }

    public void setHobby(String hobby)
    {
        this.hobby = hobby;
    }

    public boolean isVip()
    {
        return vip;
    }

    public void setQrCode(String qrCode)
    {
        this.qrCode = qrCode;
    }

    public String getTotalCount()
    {
        return totalCount;
    }

    public void setWinRate(String winRate)
    {
        this.winRate = winRate;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setPopularity(String popularity)
    {
        this.popularity = popularity;
    }

    /**
     * String fields start as "", so getters return an empty string rather than null until a setter
     * stores null.
     */
    private String userHashId = "";
    private String userId = "";
    private String nickName = "";
    private int sex = 0;
    private String cityCode = "";
    private String vipLevel = "";
    private String fansNum = "";
    private String followerNum = "";
    private String province = "";
    private String birthday = "";
    private String introduction = "";
    private String school = "";
    private String address = "";
    private String constellation = "";
    private String memo = "";
    private String background = "";
    private String hometown = "";
    private String occupation = "";
    private String avatar = "";
    private String emotionState = "";
    private String company = "";
    private String hobby = "";
    private String qrCode = "";
    private String winRate = "";
    private String phoneNumber = "";
    private String email = "";
    private String popularity = "";
    private String dailyRank = "";
    private String weekRank = "";
    private String monthRank = "";
    private String strength = "";
    /**
     * Starts false and is read through isVip rather than a get method.
     */
    private boolean vip = false;
    private String totalCount = "";
}
