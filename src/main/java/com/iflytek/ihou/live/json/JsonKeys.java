/*
 * Shared JSON field names, grouped by comments into the message kinds they serve. Many constants
 * hold the same text under different names, and others differ only in letter case. fastjson key
 * lookup is case-sensitive, so "challengeID" and "challengeid" address different fields. Each
 * constant is a separate variable, so editing one leaves its duplicates unchanged.
 */
package com.iflytek.ihou.live.json;

public class JsonKeys {
    /**
     * MessageFactory reads this key to choose the event type. keyUserName and keyNameAlt hold the
     * same "name" text.
     */
    public static String keyName = "name";
    /**
     * BaseEntity reads "args" through its own literal, so changing this constant does not change
     * that parser.
     */
    public static String keyArgs = "args";

    // service response
    public static String keyRt = "rt";
    public static String keySid = "sid";

    public static String keyInfo = "info";
    public static String keyRoom = "room";
    public static String keyRoomSongList = "roomsonglist";
    public static String keyHost = "host";
    public static String keyPort = "port";

    /**
     * keyId, keyIdAlt and keyIdThird all hold "id".
     */
    public static String keyId = "id";
    public static String keyUserName = "name";
    public static String keyCount = "count";
    public static String keyTCount = "tcount";

    public static String keyA = "A";
    public static String keyB = "B";

    /**
     * Three constants hold "status": this one, keyStatusAlt and keyStatusThird.
     */
    public static String keyStatus = "status";
    public static String keyGameStatus = "gamestatus";
    public static String keyTopChallengeItem = "topChallengeItem";
    public static String keySongNo = "songno";
    public static String keySongName = "songname";

    /**
     * keyChallengeIdAlt and keyChallengeIdFourth repeat "challengeID". keyChallengeIdLower is the
     * all-lowercase form and matches a different field.
     */
    public static String keyChallengeId = "challengeID";
    public static String keyAUserId = "Auserid";
    public static String keyAUserHashId = "Auserhashid";
    public static String keyAUserNickname = "Ausernickname";
    public static String keyAScore = "AScore";
    public static String keyBUserId = "Buserid";
    public static String keyBUserHashId = "Buserhashid";
    public static String keyBUserNickname = "Busernickname";
    public static String keyBScore = "BScore";
    public static String keyTime = "time";
    public static String keyWhoIsSing = "whoisSing";

    /**
     * keyHeadPic and keyHeadPicAlt share "headPic". The A and B forms are separate fields.
     */
    public static String keyAPopularity = "APopularity";
    public static String keyBPopularity = "BPopularity";
    public static String keyHeadPic = "headPic";
    public static String keyAHeadPic = "AHeadPic";
    public static String keyBHeadPic = "BHeadPic";

    //new join
    public static String keyUserIdLower = "userid";
    /**
     * Lowercase forms of the user keys. The "userID" constants further down differ in case and do
     * not match these.
     */
    public static String keyUserHashIdLower = "userhashid";
    public static String keySex = "sex";
    public static String keyNickname = "nickname";
    public static String keyStatusAlt = "status";
    public static String keyAddress = "address";
    public static String keyProgNo = "progno";
    public static String keyResourceNo = "resourceno";

    public static String keyUserInfo = "userinfo";
    public static String keyRoomNo = "roomno";
    public static String keyChallengeIdLower = "challengeid";

    /**
     * keyTempId and keyTempIdAlt both hold "tempID".
     */
    public static String keyTempId = "tempID";
    public static String keyUserHashIdCaps = "userHashID";
    public static String keyNickNameCaps = "nickName";
    public static String keyTargetUserHashId = "targetUserHashID";
    public static String keyPropNo = "propNo";
    public static String keyPropName = "propName";
    public static String keyPropCount = "propCount";
    public static String keyPopularityChange = "popularityChange";
    public static String keyCurrentPopularity = "currentPopularity";
    public static String keySuccess = "success";

    public static String keyErrorNo = "errorNo";
    /**
     * ErrorInfo reads the capitalised "Count" and "No". The lowercase keyCount holds "count" and
     * does not match the same field.
     */
    public static String keyCountCaps = "Count";
    public static String keyNo = "No";

    // message
    public static String keyType = "type";
    /**
     * "userHashID" here has the same text as keyUserHashIdCaps and keyUserHashIdThird.
     */
    public static String keyUserHashIdAlt = "userHashID";
    public static String keyUserIdCaps = "userID";
    public static String keyNicknameLower = "nickname";
    public static String keyNickNameAlt = "nickName";
    public static String keyUserHashIdTo = "userHashIDTo";
    public static String keyUserIdTo = "userIDTo";
    public static String keyNickNameTo = "nickNameTo";
    public static String keyBody = "body";
    public static String keyTimeAlt = "time";

    // talk history
    public static String keyPublicMessagesArray = "publicMessagesArray";
    public static String keyPrivateMessagesArray = "privateMessagesArray";

    // challenge end
    public static String keyChallengeEnd = "challengeend";
    /**
     * Lowercase per-side info keys, separate from the capitalised A and B keys above.
     */
    public static String keyAInfo = "ainfo";
    public static String keyBInfo = "binfo";
    public static String keyScore = "score";
    public static String keyPopularityScore = "popularityScore";

    // challenge start
    public static String keyPopularity = "popularity";

    // challenge change
    public static String keySongNameCaps = "songName";

    // challenge cancel
    public static String keyChallengeIdAlt = "challengeID";

    // pk result
    public static String keyWinFlag = "winFlag";
    /**
     * These three repeat text already defined under the message keys: "userHashID", "userID" and
     * "nickName".
     */
    public static String keyUserHashIdThird = "userHashID";
    public static String keyUserIdThird = "userID";
    public static String keyNickNameThird = "nickName";

    public static String keyDescription = "description";
    public static String keyCode  = "code";
    public static String keyExtendData = "extendData";

    //mission Data
    public static String keyUserIdFourth = "userID";
    /**
     * Repeats "errorNo", and the line above repeats "userID", both already defined earlier.
     */
    public static String keyErrorNoAlt  = "errorNo";
    public static String keyAddressAlt = "address";

    //guest join
    public static String keySuccessAlt  = "success";
    /**
     * keySuccess, keySuccessAlt and keySuccessThird all hold "success".
     */
    public static String keyMsg = "msg";

    //guest login
    public static String keySuccessThird = "success";
    public static String keyAddressThird = "address";

    /**
     * "categorys" is spelled as given, and a lookup has to match that exact text.
     */
    public static String keyCategorys = "categorys";
    public static String keyCategoryId = "categoryID";
    public static String keyCategoryName = "categoryName";
    public static String keyRooms = "rooms";
    public static String keyCategoryPicUrl = "categoryPicUrl";

    /**
     * Repeats "id" and "name"; keyLimitCount and keyUserCount are camel case.
     */
    public static String keyIdAlt = "id";
    public static String keyNameAlt = "name";
    public static String keyLimitCount = "limitCount";
    public static String keyUserCount = "userCount";
    public static String keyChallengeInfo = "challengeInfo";
    public static String keyRoomPicUrl = "roomPicUrl";

    //sync hoster
    public static String keyRoomId = "roomID";
    /**
     * Same text as keyUserCount and keyChallengeInfo above.
     */
    public static String keyUserCountAlt = "userCount";
    public static String keyChallengeInfoAlt = "challengeInfo";

    //--song add
    public static String keyChallengeInfoTempId = "challengeInfoTempID";
    /**
     * keySongNoAlt ("songNo") and keySongNameAlt ("songName") differ in case from keySongNo
     * ("songno") and keySongName ("songname"), so they match different fields.
     */
    public static String keyTempIdAlt = "tempID";
    public static String keyChallengeIdFourth = "challengeID";
    public static String keySongNoAlt = "songNo";
    public static String keySongNameAlt = "songName";

    //--challenge start;
    public static String keyStatusThird  = "status";
    public static String keyHosterInfo = "hosterInfo";
    public static String keyChallengerInfo = "challengerInfo";

    /**
     * Repeats "id", "nickName" and "headPic". keyHashId ("hashID") has no other constant.
     */
    public static String keyIdThird = "id";
    public static String keyHashId = "hashID";
    public static String keyNickNameFourth = "nickName";
    public static String keyHeadPicAlt = "headPic";


}
