/*
 * Fills an existing UserProfile in place from a UserDetail through its getters, turning the int
 * sex into text.
 */
package com.iflytek.http.request.entity;

public class UserProfileConverter
{
    /**
     * Both arguments must be non-null. background, hometown, winRate, phoneNumber and vip are not
     * assigned, so they keep whatever profile already held; the rest are overwritten, and since
     * UserDetail strings start empty, a blank detail overwrites them with "".
     */
    public static final void copyFrom(UserProfile profile, UserDetail detail)
    {
        profile.userHashId = detail.getUserHashId();
        profile.userId = detail.getUserId();
        profile.nickName = detail.getNickName();
        // String.valueOf turns the int into text, so 2 becomes "2".
        profile.sex = String.valueOf(detail.getSex());
        profile.vipLevel = detail.getVipLevel();
        profile.fansNum = detail.getFansNum();
        profile.followerNum = detail.getFollowerNum();
        profile.province = detail.getProvince();
        profile.constellation = detail.getConstellation();

        profile.school = detail.getSchool();
        profile.avatar = detail.getAvatar();
        profile.cityCode = detail.getCityCode();
        profile.address = detail.getAddress();

        profile.birthday = detail.getBirthday();
        profile.introduction = detail.getIntroduction();
        profile.popularity = detail.getPopularity();
        profile.dailyRank = detail.getDailyRank();
        profile.weekRank = detail.getWeekRank();

        profile.monthRank = detail.getMonthRank();
        profile.strength = detail.getStrength();
        profile.totalCount = detail.getTotalCount();
    }
}
