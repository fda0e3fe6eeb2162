package com.iflytek.http.request;

import com.iflytek.ihou.app.App;

/**
 * @Package com.iflytek.http.request
 * @Description: WebService接口地址配置，及用于请求的URL参数字符串。
 */
public class ApiUrls
{

    /**
     * PK用户信息列表接口
     */
    public static String getPkUserInformationListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/live/pk/getpkuserinformationlist?t=%1$s";
    }

    /**
     * 好友PK活动接口
     */
    public static String getPkFriendActUrl()
    {
        // This and the other /v10/live/pk/ endpoints differ only in their last path segment, so a
        // change to that prefix has to be repeated in each method that spells it out.
        return "http://" + App.getWebServiceAddress() + "/v10/live/pk/friendact?t=%1$s";
    }

    /**
     * 好友PK活动统计接口
     */
    public static String getPkFriendActStatUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/live/pk/friendactstat?t=%1$s";
    }

    /**
     * PK最红单曲排行接口
     */
    public static String getPkTopResourceNewUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/live/pk/topresourcenew?t=%1$s";
    }

    /**
     * 首页相关获取接口
     */
    public static String getHomeIndexUrl()
    {
        // Home page data comes from /v10/home/index/get; like the other templates, the result is
        // not a usable URL until %1$s is replaced.
        return "http://" + App.getWebServiceAddress() + "/v10/home/index/get?t=%1$s";
    }

    /**
     * 搜索PK歌曲列表接口
     */
    public static String getSearchPkResourceListUrl()
    {
        // Search endpoints live under /v10/search/; the user search further down uses
        // /v10/search/user/getlist rather than the text branch used here.
        return "http://" + App.getWebServiceAddress() + "/v10/search/text/pkresourcelist?t=%1$s";
    }

    /**
     * 房间所有频道接口
     */
    public static String getAllChannelUrl()
    {
        // Room channels are under /v10/live/room/, a sibling of the live PK branch.
        return "http://" + App.getWebServiceAddress() + "/v10/live/room/allchannel?t=%1$s";
    }

    /**
     * PK热门歌曲接口
     */
    public static String getKickMuseumTopResourceUrl()
    {
        // Methods named KickMuseum map to paths under /v10/kickmuseum/kickmuseum/, with the
        // segment repeated; the last segment names the action, here topresource.
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/topresource?t=%1$s";
    }

    /**
     * 获取PK歌曲接口
     */
    public static String getKickMuseumResourceUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/getresource?t=%1$s";
    }

    /**
     * 歌曲PK场次列表接口
     */
    public static String getKickMuseumResourceListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/resourcekickmuseumlist?t=%1$s";
    }

    /**
     * 最受欢迎获取接口
     */
    public static String getKickMuseumBestCoverUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/bestcover?t=%1$s";
    }

    /**
     * 歌曲PK场次列表接口
     */
    public static String getKickMuseumResourceListUrl2()
    {
        // Builds exactly the same string as getKickMuseumResourceListUrl, so callers of either
        // method reach the same endpoint.
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/resourcekickmuseumlist?t=%1$s";
    }

    /**
     * 当前PK场次列表接口
     */
    public static String getCurrentKickMuseumListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/currentkickmuseumlist?t=%1$s";
    }

    /**
     * PK排名接口
     */
    public static String getKickMuseumRankUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/kmrank?t=%1$s";
    }

    /**
     * 最热PK列表接口
     */
    public static String getMostPopularKickListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/mostpopkicklist?t=%1$s";
    }

    /**
     * 好友PK作品获取接口
     */
    public static String getKickMuseumFriendCoverUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/friendcover?t=%1$s";
    }

    /**
     * 节目单接口
     */
    public static String getProgramListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/program/programlist/get?t=%1$s";
    }

    /**
     * 歌星节目单接口
     */
    public static String getSingerProgramListUrl()
    {
        // Program lists are split by owner: programlist/get, singerprogram/list, songprogram/list,
        // coverprogram/list and userprogram/list all sit under /v10/program/.
        return "http://" + App.getWebServiceAddress() + "/v10/program/singerprogram/list?t=%1$s";
    }

    /**
     * 节目单PK歌曲接口
     */
    public static String getKickMuseumProgramResourceUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/programresource?t=%1$s";
    }

    /**
     * 歌曲节目单接口
     */
    public static String getSongProgramListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/program/songprogram/list?t=%1$s";
    }

    /**
     * 根据歌手编号取歌曲列表
     */
    public static String getSongListBySingerNoUrl()
    {
        // Songs by singer number come from /v10/singresource/song/; the collection add, delete and
        // list endpoints below share that prefix.
        return "http://" + App.getWebServiceAddress() + "/v10/singresource/song/getlistbysingerno?t=%1$s";
    }

    /**
     * 取个人作品列表
     */
    public static String getUserWorksCoverListUrl()
    {
        // The path is sent in the mixed case written here (User/UserWorks/GetCoverList), unlike
        // the lower-case user/userworks paths elsewhere in this class; nothing here changes its
        // case.
        return "http://" + App.getWebServiceAddress() + "/v10/User/UserWorks/GetCoverList?t=%1$s";
    }

    /**
     * 用户PK场次列表接口
     */
    public static String getUserKickMuseumListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/userkickmuseumlist?t=%1$s";
    }

    /**
     * 添加收藏接口
     */
    public static String getAddCollectionUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/singresource/song/addcollection?t=%1$s";
    }

    /**
     * 删除收藏接口
     */
    public static String getDeleteCollectionUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/singresource/song/deletecollection?t=%1$s";
    }

    /**
     * 取收藏列表接口
     */
    public static String getCollectionListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/singresource/song/collectionlist?t=%1$s";
    }

    /**
     * 获取配置信息
     */
    public static String getConfigUrl()
    {
        return getConfigUrl("%1$s");
    }

    /**
     * 获取配置信息
     * 
     * @param t 请求的URL参数
     */
    public static String getConfigUrl(String t)
    {
        // Appends t exactly as given, with no escaping. A concrete value produces a finished URL,
        // %1$s produces a template, and a null t becomes the text null, as Java string
        // concatenation does.
        return "http://" + App.getWebServiceAddress() + "/v10/common/config/get?t=" + t;
    }

    /**
     * 获取分页照片数据
     */
    public static String getUserPhotosUrl(String userHashId, String pageIndex)
    {
        // Template form: %1$s occupies the t position, while userHashId and pageIndex are already
        // written in.
        return getUserPhotosUrl("%1$s", userHashId, pageIndex);
    }

    /**
     * 获取分页照片数据
     */
    public static String getUserPhotosUrl(String t, String userHashId, String pageIndex)
    {
        // With t=%1$s, userHashId u1 and pageIndex 3, the query is
        // ?t=%1$s&userhashid=u1&pageindex=3&total=true&ispublicshow=1; total and ispublicshow are
        // fixed here. Values are joined unescaped, so they must already be valid query text. In
        // the template form, a % in them would be read as a format specifier when %1$s is filled.
        return "http://" + App.getWebServiceAddress() + "/v10/user/photos/get?t=" + t + "&userhashid=" + userHashId
                + "&pageindex=" + pageIndex + "&total=true&ispublicshow=1";
    }

    /**
     * 启动退订检查
     */
    public static String getUnicomCancelTryUrl()
    {
        // The Unicom business endpoints share /v10/business/unicom/; getUnicomCancelOrderUrl
        // builds the same prefix, but on an address passed in by its caller.
        return "http://" + App.getWebServiceAddress() + "/v10/business/unicom/canceltry?t=%1$s";
    }

    /**
     * 请求短信验证码
     */
    public static String getUnicomSendVerifyCodeUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/unicom/sendverifycode?t=%1$s";
    }

    /**
     * 校验手机号是否已订购
     */
    public static String getUnicomIsOrderedUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/unicom/isordered?t=%1$s";
    }

    /**
     * 我唱我牛排行榜
     */
    public static String getWopaiBoardUrl()
    {
        // The wopai endpoints sit under /wopai/custom/ with no /v10 segment, so a change to the
        // version prefix in the other methods does not reach them; GetRewardList below keeps its
        // mixed case.
        return "http://" + App.getWebServiceAddress() + "/wopai/custom/getboard?t=%1$s";
    }

    /**
     * 获取个人信息
     */
    public static String getWopaiUserUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/wopai/custom/getuser?t=%1$s";
    }

    /**
     * 报名
     */
    public static String getWopaiSignUpUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/wopai/custom/signup?t=%1$s";
    }

    /**
     * 投票
     */
    public static String getWopaiVoteUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/wopai/custom/vote?t=%1$s";
    }

    /**
     * 获取赠送礼物的列表
     */
    public static String getWopaiRewardListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/wopai/custom/GetRewardList?t=%1$s";
    }

    /**
     * 展示用戶評論接口
     */
    public static String getCommentDisplayUrl()
    {
        // Comment display, add and detail share /v10/comment/comment/, repeating the segment as
        // the kick-museum paths do.
        return "http://" + App.getWebServiceAddress() + "/v10/comment/comment/commentdisplay?t=%1$s";
    }

    /**
     * 用户添加评论接口
     */
    public static String getCommentAddUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/comment/comment/commentadd?t=%1$s";
    }

    /**
     * 获取评论详情接口
     */
    public static String getCommentDetailUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/comment/comment/commentdetail?t=%1$s";
    }

    /**
     * 搜索用户接口
     */
    public static String getSearchUserListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/search/user/getlist?t=%1$s";
    }

    /**
     * 覆唱节目单接口
     */
    public static String getCoverProgramListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/program/coverprogram/list?t=%1$s";
    }

    /**
     * 用户节目单接口
     */
    public static String getUserProgramListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/program/userprogram/list?t=%1$s";
    }

    /**
     * 好友PK排行榜
     */
    public static String getFriendPkRankListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/live/pk/friendpkranklist?t=%1$s";
    }

    /**
     * 用户动态列表接口
     */
    public static String getUserActivityListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/useractivities/useractivitylist?t=%1$s";
    }

    /**
     * 获取关注列表接口
     */
    public static String getUserFollowsUrl()
    {
        // This follow list uses /v10/user/relation/getuserfollows, a different path from
        // getFollowsUrl, which calls /v10/User/Relation/GetFollows with a pageindex parameter.
        return "http://" + App.getWebServiceAddress() + "/v10/user/relation/getuserfollows?t=%1$s";
    }

    /**
     * 获取相互关注粉丝列表接口
     */
    public static String getMutualFansListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/relation/getrelationseachotherfanslist?t=%1$s";
    }

    /**
     * 邀请好友注册接口
     */
    public static String getInviteUserUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/relation/inviteuser?t=%1$s";
    }

    /**
     * 根据邀请码注册用户接口
     */
    public static String getRegisterByInviteUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/userinfo/registerbyinvite?t=%1$s";
    }

    /**
     * 获取任务清单接口
     */
    public static String getMissionsUrl()
    {
        // Missions and their rewards share /v10/mission/mission/.
        return "http://" + App.getWebServiceAddress() + "/v10/mission/mission/getmissions?t=%1$s";
    }

    /**
     * 获取任务奖励接口
     */
    public static String getPresentsUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/mission/mission/getpresents?t=%1$s";
    }

    /**
     * 在线请求最新的DB文件接口
     */
    public static String getResDbFileUrl()
    {
        // The resource DB file is requested from the config branch, /v10/common/config/, the same
        // prefix as getConfigUrl.
        return "http://" + App.getWebServiceAddress() + "/v10/common/config/getresdbfile?t=%1$s";
    }

    /**
     * 产品订购接口
     */
    public static String getProductOrderUrl()
    {
        // First of the /v10/business/product/ endpoints; the order, result, confirmation,
        // failure-report and unsubscribe URLs in this class extend the same prefix with one
        // further segment.
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/order?t=%1$s";
    }

    /**
     * 获取订购状态信息
     */
    public static String getProductResultUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/result?t=%1$s";
    }

    /**
     * 获取二次确认信息
     */
    public static String getProductConfirmInfoUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/getconfirminfo?t=%1$s";
    }

    /**
     * 删除合成作品
     */
    public static String getDelCoverUrl()
    {
        // Cover management (delete, status update, extended info and single cover) is under
        // /v10/cover/coverinfo/, while the upload URLs use /v10/cover/upload/ and
        // /v10/cover/offlinescoring/.
        return "http://" + App.getWebServiceAddress() + "/v10/cover/coverinfo/delcover?t=%1$s";
    }

    /**
     * 判断当前房间是否可以PK接口
     */
    public static String getCanKickMuseumUrl()
    {
        // The check endpoints cankickmuseum and cangrabmuseumhoster have their own paths, separate
        // from the action paths kickmuseum and grabmuseumhoster.
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/cankickmuseum?t=%1$s";
    }

    /**
     * 判断能否抢当擂主接口
     */
    public static String getCanGrabMuseumHosterUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/cangrabmuseumhoster?t=%1$s";
    }

    /**
     * 抢当擂主接口
     */
    public static String getGrabMuseumHosterUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/grabmuseumhoster?t=%1$s";
    }

    /**
     * 发起PK接口
     */
    public static String getKickMuseumUrl()
    {
        // The action segment repeats the directory name, giving /kickmuseum/kickmuseum/kickmuseum.
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/kickmuseum?t=%1$s";
    }

    /**
     * PK页标签列表取得接口
     */
    public static String getKickMuseumTagListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/taglist?t=%1$s";
    }

    /**
     * PK标签设置接口
     */
    public static String getKickMuseumSetTagUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/settag?t=%1$s";
    }

    /**
     * PK点赞接口
     */
    public static String getKickMuseumVoteUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/vote?t=%1$s";
    }

    /**
     * PK取消接口
     */
    public static String getCancelKickMuseumUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/cancelkickmuseum?t=%1$s";
    }

    /**
     * 获取PK详情接口
     */
    public static String getKickMuseumDetailUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/detail?t=%1$s";
    }

    /**
     * 经验值增加、减少接口
     */
    public static String getOperateExperienceUrl()
    {
        // Experience increases and decreases both go to /v10/user/account/operateexperience; this
        // URL carries nothing that says which direction is meant.
        return "http://" + App.getWebServiceAddress() + "/v10/user/account/operateexperience?t=%1$s";
    }

    /**
     * 更新作品状态接口
     */
    public static String getUpdateCoverStatUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/cover/coverinfo/updatecoverstat?t=%1$s";
    }

    /**
     * 作品分享X星播放接口
     */
    public static String getUpCoverUrl()
    {
        // Sharing uses upcover and downcover under /v10/user/userworks/, while
        // getUpCoverWithPropUrl targets the mixed-case UpCoverWithProp instead.
        return "http://" + App.getWebServiceAddress() + "/v10/user/userworks/upcover?t=%1$s";
    }

    /**
     * 作品分享下载接口
     */
    public static String getDownCoverUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/userworks/downcover?t=%1$s";
    }

    /**
     * PK作品变更接口
     */
    public static String getKickMuseumCoverChangeUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/coverchange?t=%1$s";
    }

    /**
     * 手机用户请求验证码接口
     */
    public static String getMobileSendCaptchasUrl()
    {
        // Mobile-user paths have a single directory, /v10/mobileuser/, unlike the doubled
        // kickmuseum ones; the PK captcha request below uses the kickmuseum branch.
        return "http://" + App.getWebServiceAddress() + "/v10/mobileuser/sendcaptchas?t=%1$s";
    }

    /**
     * PK请求验证码接口
     */
    public static String getKickMuseumSendCaptchasUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/sendcaptchas?t=%1$s";
    }

    /**
     * 校验验证码及完善用户信息接口
     */
    public static String getCheckCaptchasAndPerfectUserInfoUrl()
    {
        // The path segment is checkoutcaptchasandperfectuserinfo, which is spelled differently
        // from the method name; the server receives the path string, not the method name.
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/checkoutcaptchasandperfectuserinfo?t=%1$s";
    }

    /**
     * 获取用户手机号接口
     */
    public static String getPhoneNoUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/userinfo/getphoneno?t=%1$s";
    }

    /**
     * 擂主详情获取接口
     */
    public static String getKickMuseumHosterDetailUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/hosterdetail?t=%1$s";
    }

    /**
     * 擂主作品变更接口
     */
    public static String getKickMuseumHosterCoverChangeUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/kickmuseum/kickmuseum/hostercoverchange?t=%1$s";
    }

    /**
     * 取PUSH消息列表接口
     */
    public static String getMessageListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/message/message/getlist?t=%1$s";
    }

    /**
     * PUSH消息有无接口
     */
    public static String getPushMessageUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/message/message/getpushmessage?t=%1$s";
    }

    /**
     * 获取分享链接URL接口
     */
    public static String getShareUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/share/share/getshareurl?t=%1$s";
    }

    /**
     * 取得作品扩展信息接口
     */
    public static String getCoverExtendsUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/cover/coverinfo/getextends?t=%1$s";
    }

    /**
     * 获取歌词最后修改时间
     */
    public static String getLyricsUpdatedTimeUrl()
    {
        // Lyrics timing is under /v10/ses/songresource/, the branch also used by
        // getSongResourceUrl; the ses evaluate endpoints form a sibling branch.
        return "http://" + App.getWebServiceAddress() + "/v10/ses/songresource/lyricsupdatedtime?t=%1$s";
    }


    /**
     * 取得用户PK场次信息接口
     */
    public static String getUserPkListUrl()
    {
        return getUserPkListUrl("%1$s");
    }

    /**
     * 取得用户PK场次信息接口
     */
    public static String getUserPkListUrl(String t)
    {
        return "http://" + App.getWebServiceAddress()
                + "/v10/live/pk/userpklist?t=" + t;
    }

    /**
     * 获取关注列表接口
     */
    public static String getFollowsUrl(String t, String pageIndex)
    {
        // pageIndex is a String copied verbatim: "2" gives ...GetFollows?t=<t>&pageindex=2. No
        // numeric range is checked here, so 0, negative or empty values appear in the URL
        // unchanged.
        return "http://" + App.getWebServiceAddress() + "/v10/User/Relation/GetFollows?t=" + t + "&pageindex=" + pageIndex;
    }

    /**
     * 删除照片接口
     */
    public static String getDeletePhotoUrl(String t, String userHashId, String imageId)
    {
        // For example, t=abc, userHashId u1 and imageId 7 give
        // .../v10/user/photos/delete?t=abc&userhashid=u1&imageid=7; the add and get photo URLs use
        // the same /v10/user/photos/ prefix.
        return "http://" + App.getWebServiceAddress() + "/v10/user/photos/delete?t=" + t + "&userhashid=" + userHashId + "&imageid=" + imageId;
    }

    /**
     * 订购失败上报接口
     */
    public static String getProductOrderFailedUrl()
    {
        // Failure reports are separate endpoints from the operations they report on: orderfailed,
        // getconfirminfofailed, unsubscribefailed and getunsubscribeconfirminfofailed.
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/orderfailed?t=%1$s";
    }

    /**
     * 二次确认结果接口
     */
    public static String getProductConfirmUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/confirm?t=%1$s";
    }

    /**
     * 获取二次确认信息失败上报接口
     */
    public static String getProductConfirmInfoFailedUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/getconfirminfofailed?t=%1$s";
    }

    /**
     * 取消二次确认接口
     */
    public static String getProductCancelConfirmUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/cancelconfirm?t=%1$s";
    }

    /**
     * 运营商全局配置接口
     */
    public static String getOperatorsConfigUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/operatorsconfig?t=%1$s";
    }

    /**
     * 电话号码信息上报接口
     */
    public static String getRecordPhoneNoUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/userinfo/recordphoneno?t=%1$s";
    }

    /**
     * 退订接口
     */
    public static String getUnsubscribeUrl()
    {
        // Remote and local unsubscription are distinct paths, unsubscribe and unsubscribelocal,
        // under the same product prefix.
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/unsubscribe?t=%1$s";
    }

    /**
     * 本地退订接口
     */
    public static String getUnsubscribeLocalUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/unsubscribelocal?t=%1$s";
    }


    /**
     * 退订失败上报接口
     */
    public static String getUnsubscribeFailedUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/unsubscribefailed?t=%1$s";
    }

    /**
     * 获取退订确认信息失败上报接口
     */
    public static String getUnsubscribeConfirmInfoFailedUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/getunsubscribeconfirminfofailed?t=%1$s";
    }

    /**
     * 取消退订第一次确认结果接口
     */
    public static String getCancelUnsubscribeFirstConfirmUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/cancelunsubscribefirstconfirm?t=%1$s";
    }

    /**
     * 二次取消退订确认结果接口
     */
    public static String getCancelUnsubscribeConfirmUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/cancelunsubscribeconfirm?t=%1$s";
    }

    /**
     * 退订二次确认接口
     */
    public static String getConfirmUnsubscribeUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/product/confirmunsubscribe?t=%1$s";
    }
    /**
     * 取用户信息接口
     */
    public static String getUserInfoUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/userinfo/get?t=%1$s";
    }
    /**
     * 取得挑战信息
     */
    public static String getChallengeInfoUrl(String t)
    {
        // Concatenates t directly; the no-argument overload further down passes %1$s to produce
        // the template form.
        return "http://" + App.getWebServiceAddress()
                + "/v10/live/pk/challengeinfo?t=" + t;
    }

    /**
     * 获取粉丝列表接口
     */
    public static String getFansUrl(String t, String pageIndex)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/User/Relation/GetFans?t=" + t + "&pageindex=" + pageIndex;
    }

    /**
     * 第三方登录接口
     */
    public static String getSocialLoginUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/User/SocialUser/Login?t=%1$s";
    }

    /**
     * pk前排行榜接口
     */
    public static String getPkTopsUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/live/pk/tops?t=" + t;
    }

    /**
     * 添加照片接口
     */
    public static String getAddPhotoUrl(String t, String newPhoto)
    {
        // t comes first, then the fixed d parameter, then newPhoto; newPhoto is appended
        // unescaped, so it must already be valid query text.
        return "http://" + App.getWebServiceAddress() + "/v10/user/photos/add?t=" + t + "&d=unDes&newphoto=" + newPhoto;
    }

    /**
     * 用户登录接口
     */
    public static String getLoginUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/User/UserInfo/login?t=%1$s";
    }

    /**
     * pk前排行总榜接口
     */
    public static String getPkTopUserUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/live/pk/topuser?t=" + t;
    }

    /**
     * Template counterpart of the three-argument version: it passes %1$s as t, so userHashId u1
     * and imageId 7 give ...?t=%1$s&userhashid=u1&imageid=7.
     */
    public static String getDeletePhotoUrl(String userHashId, String imageId)
    {
        return getDeletePhotoUrl("%1$s", userHashId, imageId);
    }

    /**
     * 用户注册登录接口
     */
    public static String getMobileLoginUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/mobileuser/login?t=%1$s";
    }
    /**
     * 添加关注接口
     */
    public static String getRelationAddUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/relation/add?t=" + t;
    }

    /**
     * 获取歌曲节目单分页接口
     */
    public static String getSongProgramPageListUrl(String t, String pageIndex)
    {
        // Paged song programs use songprogram/getlist with a pageindex parameter, whereas
        // getSongProgramListUrl uses songprogram/list with none. No overload here supplies %1$s
        // for t.
        return "http://" + App.getWebServiceAddress() + "/v10/program/songprogram/getlist?t=" + t + "&pageindex=" + pageIndex;
    }

    /**
     * 取挑战者信息接口
     */
    public static String getChallengeInfoUrl()
    {
        return getChallengeInfoUrl("%1$s");
    }
    /**
     * 取消关注接口
     */
    public static String getRelationCancelUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/relation/cancel?t=" + t;
    }

    /**
     * 取联通网络状态接口，第二个参数不参与拼接
     */
    public static String getUnicomNetInfoUrl(String unikey, String ip)
    {
        // unikey is placed before the t placeholder inside a template, so a % in unikey would be
        // taken as a format specifier when %1$s is later filled.
        return "http://" + App.getWebServiceAddress() + "/v10/business/unicom/getnetinfo?unikey=" + unikey + "&t=%1$s";
    }

    /**
     * pk前排行榜接口
     */
    public static String getPkTopsUrl()
    {
        // Delegates to the one-argument form with %1$s, so both produce the same /v10/live/pk/tops
        // path.
        return getPkTopsUrl("%1$s");
    }

    /**
     * 获取关注列表接口
     */
    public static String getFollowsUrl(String pageIndex)
    {
        return getFollowsUrl("%1$s", pageIndex);
    }

    /**
     * pk前排行总榜接口
     */
    public static String getPkTopUserUrl()
    {
        return getPkTopUserUrl("%1$s");
    }

    /**
     * 获取粉丝列表接口
     */
    public static String getFansUrl(String pageIndex)
    {
        return getFansUrl("%1$s", pageIndex);
    }

    /**
     * 添加关注接口
     */
    public static String getRelationAddUrl()
    {
        return getRelationAddUrl("%1$s");
    }

    /**
     * 歌曲查询接口
     */
    public static String getSongResourceUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/ses/songresource/get?t=" + t;
    }

    /**
     * 取消关注接口
     */
    public static String getRelationCancelUrl()
    {
        return getRelationCancelUrl("%1$s");
    }

    /**
     * 更新检测接口
     */
    public static String getUpdateUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/common/update/get?t=" + t;
    }

    /**
     * 用户反馈接口
     */
    public static String getFeedbackUrl()
    {
        // Delegates with %1$s; the path /v10/user/userworks/feedback is built only in the
        // one-argument overload, so editing it there changes both forms.
        return getFeedbackUrl("%1$s");
    }

    /**
     * 实时打分接口
     */
    public static String getEvaluateOnlineUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/ses/evaluate/getonline?t=" + t;
    }

    /**
     * 用户信息更新
     */
    public static String getUpdateUserInfoUrl()
    {
        // Delegates with %1$s; the path is written only in getUpdateUserInfoUrl(String t), so both
        // forms change together.
        return getUpdateUserInfoUrl("%1$s");
    }

    /**
     * 获取与歌曲的匹配结果接口
     */
    public static String getEvaluateConnectUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/ses/evaluate/connect?t=" + t;
    }

    /**
     * 离线音频上传接口
     */
    public static String getOfflineScoringUploadUrl()
    {
        // No t parameter is built: the query begins with an empty member, ?&d=unDes, and holds no
        // %1$s, so a format call has nothing to fill.
        return "http://" + App.getWebServiceAddress() + "/v10/cover/offlinescoring/upload?&d=unDes";
    }

    /**
     * 离线评测结果接口
     */
    public static String getEvaluateTotalUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/ses/evaluate/gettotal?t=" + t;
    }

    /**
     * 作品合成上传接口
     */
    public static String getCoverUploadUrl()
    {
        // Same query shape as getOfflineScoringUploadUrl (?&d=unDes with no t), but on the
        // /v10/cover/upload/upload path.
        return "http://" + App.getWebServiceAddress() + "/v10/cover/upload/upload?&d=unDes";
    }

    /**
     * 获取单个作品信息接口
     */
    public static String getCoverInfoUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/cover/coverinfo/get?t=" + t;
    }

    /**
     * 报名信息查询
     */
    public static String getActivityRegistInfoUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/activity/activity/registinfo?t=%1$s";
    }


    /**
     * 取房间节目单接口
     */
    public static String getProgramListUrl(String t)
    {
        // This overload keeps its own copy of the path rather than being called by
        // getProgramListUrl(), so the two strings must be changed together to stay on one
        // endpoint.
        return "http://" + App.getWebServiceAddress() + "/v10/program/programlist/get?t=" + t;
    }

    /**
     * 活动用户标志位判断
     */
    public static String getIsActivityUserUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/activity/activity/isactivityuser?t=%1$s";
    }

    /**
     * 用户反馈接口
     */
    public static String getFeedbackUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/userworks/feedback?t=" + t;
    }

    /**
     * 活动信息获取
     */
    public static String getActivityUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/activity/activity/getactivity?t=%1$s";
    }

    /**
     * 用户信息更新
     */
    public static String getUpdateUserInfoUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/userinfo/update?t=" + t;
    }

    /**
     * 活动订购状态获取
     */
    public static String getActivityOrderStatusUrl()
    {
        // The path keeps the camel-case getOrderStatus; like setDiyRing below, it is not
        // lower-cased, as most activity paths are.
        return "http://" + App.getWebServiceAddress() + "/v10/activity/activity/getOrderStatus?t=%1$s";
    }

    /**
     * 用户头像更新
     */
    public static String getUpdateAvatarUrl(String t)
    {
        // The fixed d parameter follows t; with t=abc the query is ?t=abc&d=unDes.
        return "http://" + App.getWebServiceAddress() + "/v10/user/avatar/update?t=" + t + "&d=unDes";
    }

    /**
     * 活动返回排行
     */
    public static String getActivityRankListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/activity/activity/ranklist?t=%1$s";
    }

    /**
     * 点赞接口
     */
    public static String getApraiseUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/userworks/Apraise?t=" + t;
    }

    /**
     * 用户返回排行
     */
    public static String getActivityUserRankListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/activity/activity/userranklist?t=%1$s";
    }

    /**
     * 用户分享覆唱视频到X星播放接口
     */
    public static String getUpCoverWithPropUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/user/userworks/UpCoverWithProp?t=" + t;
    }

    /**
     * 活动列表获取
     */
    public static String getActivityListUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/activity/activity/getactivitylist?t=%1$s";
    }

    /**
     * 离线评分歌曲分享接口
     */
    public static String getPublishCoverUrl(String t)
    {
        // Offline-scoring URLs share /v10/cover/offlinescoring/: upload takes no t, while
        // publishcover and getrank take t directly.
        return "http://" + App.getWebServiceAddress() + "/v10/cover/offlinescoring/publishcover?t=" + t;
    }

    /**
     * 设置DIY彩铃
     */
    public static String getSetDiyRingUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/activity/activity/setDiyRing?t=%1$s";
    }

    /**
     * 获取离线评分歌曲匹配结果接口
     */
    public static String getOfflineScoringRankUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/cover/offlinescoring/getrank?t=" + t;
    }

    /**
     * 发送验证码
     */
    public static String getBizSendCaptchasUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/common/biz/sendcaptchas?t=%1$s";
    }

    /**
     * 订购联通业务接口，参数不参与拼接
     */
    public static String getUnicomOrderUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/unicom/order?t=%1$s";
    }

    /**
     * 彩铃开通查询接口
     */
    public static String getQueryDiyRingUrl()
    {
        // The DIY ring query and open endpoints sit under /v10/diyring/ with a single directory,
        // apart from setDiyRing, which is in the activity branch.
        return "http://" + App.getWebServiceAddress() + "/v10/diyring/querydiyring?t=%1$s";
    }

    /**
     * 取消订购联通业务接口
     * 
     * @param address 服务地址
     */
    public static String getUnicomCancelOrderUrl(String address)
    {
        return "http://" + address + "/v10/business/unicom/cancelorder?t=%1$s";
    }

    /**
     * 彩铃开通操作接口
     */
    public static String getOpenDiyRingUrl()
    {
        return "http://" + App.getWebServiceAddress() + "/v10/diyring/opendiyring?t=%1$s";
    }

    /**
     * 联通校验手机号接口，参数不参与拼接
     */
    public static String getUnicomTryUrl(String t)
    {
        return "http://" + App.getWebServiceAddress() + "/v10/business/unicom/try?t=%1$s";
    }

}
