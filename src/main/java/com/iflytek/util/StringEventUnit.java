/*
 * Defines a flat table of static String keys, one per user-interface action, grouped by screen:
 * homepage and PK entries, day, week and month rankings, profile and account actions, singing and
 * voting, sharing channels, ring clicks and traffic settings. The fields are public and not final,
 * so any code can reassign one at runtime and every later reader sees the new value. Keys compare
 * by exact content, so a caller must use the field's current string rather than rebuild it from
 * the field name.
 */
package com.iflytek.util;

public class StringEventUnit {
	public static  String EventID_HomepagePKing = "homepagepking";  //首页PK进行中
	public static  String EventID_HomepageWaitPk = "homepagewaitpk"; //首页等待PK
	public static  String EventID_HomepagePKSquare = "homepagepksquare"; //首页PK广场
	public static  String EventID_HomepagePkActivity = "homepagepkactivity";//首页PK活动
	public static  String EventID_HomepageChallenge = "homepagechallenge";//首页挑战
	public static  String EventID_PkActivityChallenge = "pkactivitychallenge";//PK活动活动挑战
	public static  String EventID_HomepageSearch = "homepagesearch";//首页搜索
	public static  String EventID_RandomJoinPkActivity = "randomjoinpkactivity";//PK活动随机加入
	
	public static  String EventID_SelectRoomJoinPkActivity = "selectroomjoinpkactivity"; //PK活动选房间加入
	/**
	 * The ranking keys follow one pattern per period: the bare period rank, the period plus more,
	 * and the period plus personhomepage. The pattern is the same for day, month and week.
	 */
	public static  String EventID_DayRank = "dayrank"; //日榜单

	public static  String EventID_DayRankMore = "dayrankmore";//日榜单更多

	public static  String EventID_DayRankPersonHomepage = "dayrankpersonhomepage";//日榜单个人主页

	public static  String EventID_MonthRank = "monthrank";//月榜单

	public static  String EventID_MonthRankMore = "monthrankmore";//月榜单更多

	public static  String EventID_MonthRankPersonHomepage = "monthrankpersonhomepage"; //月榜单个人主页

	public static  String EventID_WeekRank = "weekrank";//周榜单

	public static  String EventID_WeekRankMore = "weekrankmore";//周榜单更多

	public static  String EventID_WeekRankPersonHomepage = "weekrankpersonhomepage";//周榜单个人主页

	public static  String EventID_ListenMusic = "listenmusic";//签到听歌

	public static  String EventID_UserInformation = "userinformation";//我的信息

	public static  String EventID_Setting = "setting";//设置
	
	public static  String EventID_ActivityList = "activitylist";//活动列表

	public static  String EventID_ActivityInfo = "activityinfo";//活动详情

	public static  String EventID_PersonHomepageAttention = "personhomepageattention";//个人主页关注
	
	public static  String EventID_OtherUserImageGrid = "otheruserimagegrid";//个人主页给TA送鲜花
	
	public static  String EventID_MyCard = "mycard";//我的功德卡

	public static  String EventID_MyImageGrid = "myimagegrid";//个人主页我的鲜花Grid

	public static  String EventID_MyInfo = "myinfo";//个人主页我的信息
	
	public static  String EventID_Login = "login"; //登陆
	
	public static  String EventID_LoginOut = "loginout"; //注销

	/**
	 * This key keeps an uppercase S, unlike its neighbours, so an exact comparison must use the
	 * same case.
	 */
	public static  String EventID_HomepageSelectSong = "homepageselectSong";//首页点歌
	
	/**
	 * Shares its Chinese label with EventID_HomepageSearch but has a distinct key, so the two
	 * actions stay apart.
	 */
	public static  String EventID_HomepageSelectSongSearch = "homepageselectsongsearch";//首页搜索

	/**
	 * EventID_KickRequest carries the same label with a different key, so the two are not
	 * interchangeable.
	 */
	public static  String EventID_KickFace = "kickface";//Kick唱脸

	public static  String EventID_Sing = "sing"; //演唱


	public static  String EventID_PK = "pk";  //pk


	public static  String EventID_KickHallQualify = "kickhallqualify";  //Kick大王参赛权
	
	/**
	 * Grab host and grab success form an attempt and result pair. The same pairing recurs for
	 * Share with ShareSuccess and for KickRequest with KickRequestSuccess.
	 */
	public static  String EventID_Grab_Host = "grabhost"; //抢麦
	
	public static  String EventID_Grab_Success = "grabsuccess";//抢麦成功	
	
	public static  String EventID_Vote = "vote"; //投票
	
	public static  String EventID_Appreciate = "appreciate";//点赞
	
	public static  String EventID_80Score_Work = "80scorework"; //80分及以上
	
	public static  String EventID_Share = "share"; //分享
	
	public static  String EventID_ShareSuccess = "sharesuccess"; //分享成功
	
	public static  String EventID_KickShare = "kickshare"; //Kick分享
	
	public static  String EventID_UserProfile = "userprofile"; //个人头像
	
	/**
	 * Has no label; its key is the lowercase form of the field name.
	 */
	public static  String EventID_FindSongEdit = "findsongedit";	
	
	/**
	 * The key contains user although the field name does not, so matching must use the value
	 * shown.
	 */
	public static  String EventID_PkLivePropCount = "pkliveuserpropcount"; //pkliveuserpropcount
	
	public static  String EventID_PkLiveUserNum   = "pkliveusernum";

	public static  String EventID_KickRequest = "kickrequest";//Kick唱脸
	
	public static  String EventID_KickRequestSuccess = "kickrequestsuccess";//Kick唱脸
	
	/**
	 * The three quality-test keys share one label and differ only by the success or failed suffix.
	 */
	public static  String EventID_QualityTest = "qualitytest";//质量检测
	
	public static  String EventID_QualityTestSuccess = "qualitytestsuccess";//质量检测
	
	public static  String EventID_QualityTestFailed = "qualitytestfailed";//质量检测
	
	/**
	 * Each channel key below ends in success. EventID_ShareSuccess is the form without a channel.
	 */
	public static  String EventID_SinaShareSuccess = "sinasharesuccess";//新浪微博分享
	
	public static  String EventID_TencentShareSuccess = "tencentsharesuccess";//腾讯微博分享
	
	public static  String EventID_QQZoneShareSuccess = "qqzonesharesuccess";//QQ空间分享
	
	/**
	 * The key is wechatfriendsuccess, without the share word found in the other channel keys, so
	 * matching must use this exact string.
	 */
	public static  String EventID_WeChatFriendShareSuccess = "wechatfriendsuccess";//微信好友分享
	
	public static  String EventID_WeChatFriendZoneShareSuccess = "wechatfriendzonesharesuccess";//朋友圈分享
	
	public static  String EventID_RenrenShareSuccess = "renresharesuccess";//人人分享成功
	
	public static  String EventID_QQShareSuccess = "qqsharesuccess";//QQ分享成功
	
	public static  String EventID_ShortMessageShareSuccess = "shortmessagesharesuccess";//短信分享成功
	
	/**
	 * 点击铃声在ListView的位置
	 */	
	public static  String EventID_FindSongMainActivityClickRing = "findsongmainactivityclickring";
	
	/**
	 * The ring keys join the screen name to the action, either clickring, openring or setring.
	 */
	public static  String EventID_ChallengeActivityClickRing = "challengeactivityclickring";
	
	public static  String EventID_RingdroidActivityClickRing = "ringdroidactivityclickring";
	
	public static  String EventID_SettingColorringActivityOpenRing = "settingcolorringactivityopenring";
	
	public static  String EventID_SettingColorringActivitySetRing = "settingcolorringactivitysetring";
	
	
	public static  String EventID_SHOWFRIENDDSDYNAMIC = "showfrienddynamic";
	
	public static  String EventID_WORKUPLOADFINISH = "workuploadfinish";
	
	public static  String EventID_OTHERUSERPROFILE = "otheruserprofile";	
	
	/**
	 * Open and try save traffic are separate keys for two different actions on the same setting.
	 */
	public static  String EventID_OPENSAVETRAFFIC = "opensavetraffic";	
	
	public static  String EventID_TRYSAVETRAFFIC = "trysavetraffic";	
	
	public static  String EventID_MODIFYPHONENUMBER = "modifyphonenumber";	
	
	/*wopai baidu activity*/
	public static  String EventID_WopaiActivity  = "wopaiactivity";
	/**
	 * Pairs with EventID_WopaiActivity above by adding the register suffix.
	 */
	public static  String EventID_WopaiActivityRegister = "wopaiactivityregister";
}
