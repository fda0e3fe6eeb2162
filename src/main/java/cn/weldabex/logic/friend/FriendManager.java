/*
 * Sends the friend-related HTTP requests and turns their JSON replies into model objects, all
 * through one HttpTask whose callback tag picks the branch in each method. A load method checks
 * the login state, fills a params map and calls send with a tag: 10 and 11 for follow and fan
 * activity pages, 15 and 16 for the follow and fan lists. For each tag getRequestBody builds the
 * XML body with a fresh timestamp and nonce, getUrl appends that same pair to the endpoint, and
 * parseResponse routes the reply to the matching parser. Tags 10, 11, 13 and 14 share one
 * timestamp and nonce pair and one parser.
 */
package cn.weldabex.logic.friend;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.ActivityHost;
import cn.weldabex.framework.net.HttpTask;
import cn.weldabex.framework.net.ProgressListener;
import cn.weldabex.logic.base.XmlRequestBuilder;
import cn.weldabex.logic.friend.model.FriendActivityStat;
import cn.weldabex.logic.friend.model.FriendGroup;
import cn.weldabex.logic.friend.model.FriendInfo;
import cn.weldabex.logic.friend.model.FriendListResult;
import cn.weldabex.logic.friend.model.FriendSimpleItem;
import cn.weldabex.logic.friend.model.PkResultKind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class FriendManager extends HttpTask
{

    /**
     * Each request kind keeps its own timestamp and nonce, because getRequestBody (the body HttpTask encrypts) creates them
     * and getUrl must put the same pair into the URL.
     */
    private long followTimestamp = 0;
    private String followNonce = null;
    
    /**
     * Pair for tag 12, the activity statistics request.
     */
    private long statTimestamp = 0;
    private String statNonce = null;
    
    /**
     * Pair for tag 16, the fan list request, in both getRequestBody and getUrl.
     */
    private long fanTimestamp = 0;
    private String fanNonce = null;
    
    /**
     * Pair used for tag 15, the follow list request, in both getRequestBody and getUrl.
     */
    private long newsTimestamp = 0;
    private String newsNonce = null;
    
    /**
     * Only getUrl sets this default pair, so getRequestBody sends whatever the last getUrl
     * left there, or 0 and null before any call.
     */
    private long defaultTimestamp = 0;
    private String defaultNonce = null;
    
    
    /**
     * Host handed to every send call; set once in the constructor.
     */
    private ActivityHost activityHost;
    private ProgressListener listener;
    
    /**
     * FriendManager.
     * @param activityHost activityHost
     */
    public FriendManager(ActivityHost activityHost)
    {
        this.activityHost = activityHost;
    }

    /**
     * Parses the friend activity result.
     * 
     * @param response
     *            the response
     * @return the list
     */
    private List parseFriendNews(String response)
    {
        // Created before the try so the caller always gets a list: an exception midway keeps the
        // items already added, e.g. if the third kept activity has a Body that is not valid JSON,
        // the list holds the first two.
        List frds = new ArrayList();
        try
        {
            // A null or empty response returns the empty list without parsing.
            if (!StringUtil.isNullOrEmpty(response))
            {
                JSONObject json = JSONObject.parseObject(response);

                // Without Result or Activities, or with an empty Activities array, the list stays
                // empty.
                if (json.containsKey("Result"))
                {
                    JSONObject body = json.getJSONObject("Result");
                    JSONArray rooms = body.getJSONArray("Activities");
                    if (rooms != null && rooms.size() > 0)
                    {
                        int count = rooms.size();
                        for (int i = 0; i < count; i++)
                        {
                            JSONObject info = rooms.getJSONObject(i);
                            FriendInfo item = new FriendInfo();
                            // Activities whose ItemID differs from PkResultKind.PkResultType's
                            // value are skipped; an activity with no ItemID key passes this check
                            // and is kept.
                            if(info.containsKey("ItemID")){
                                if(!PkResultKind.PkResultType.getValue().equals(info.getString("ItemID"))){
                                    continue;
                                }
                                // FriendInfo's fields carry the activity data under other names:
                                // avatarUrl gets ItemID, nickName the activity ID, school
                                // CreatedTime, city the nickname passed through
                                // StringUtil.fromHttpToString, and sex the actor's UserHashID,
                                // which the From and To checks below compare against.
                                item.setAvatarUrl(info.getString("ItemID"));
                            }
                            if (info.containsKey("ID"))
                            {
                                item.setNickName(info.getString("ID"));
                            }
                            if (info.containsKey("CreatedTime"))
                            {
                                item.setSchool(info.getString("CreatedTime"));
                            }
                            if (info.containsKey("NickName"))
                            {
                                item.setCity(StringUtil.fromHttpToString(info.getString("NickName")).toString());
                            }
                            if (info.containsKey("UserHashID"))
                            {
                                item.setSex(info.getString("UserHashID"));
                            }
                            if (info.containsKey("Body"))
                            {
                                // Body is a JSON string inside the JSON: runs of three backslashes
                                // plus a quote are dropped, then each remaining backslash-quote
                                // becomes [temp] so the inner parse does not break on it; the
                                // nicknames below turn [temp] back into a quote.
                                JSONObject bodyInfo = JSONObject.parseObject(info.getString("Body").replace("\\\\\\\"", "").replace("\\\"", "[temp]"));
                                if (bodyInfo.containsKey("ResourceName"))
                                {
                                    // signature gets ResourceName, hobby the Room and location the
                                    // Result of the PK.
                                    item.setSignature(bodyInfo.getString("ResourceName"));
                                }
                                if (bodyInfo.containsKey("Room"))
                                {
                                    item.setHobby(bodyInfo.getString("Room"));
                                }
                                if (bodyInfo.containsKey("Result"))
                                {
                                    item.setLocation(bodyInfo.getString("Result"));
                                }
                                if (bodyInfo.containsKey("From"))
                                {
                                    JSONObject fromInfo = bodyInfo.getJSONObject("From");
                                    // age records which side the actor was on: 0 when the actor's
                                    // UserHashID equals From's, and then remark gets that id and
                                    // birthday the nickname. The test needs a non-empty actor id,
                                    // so activities without UserHashID never set age here.
                                    if(fromInfo.containsKey("UserHashID") && !StringUtil.isNullOrEmpty(item.getSex()) 
                                            && item.getSex().equals(fromInfo.getString("UserHashID"))){
                                        item.setAge(0);
                                        if(fromInfo.containsKey("UserHashID")){
                                            item.setRemark(fromInfo.getString("UserHashID"));
                                        }
                                        if(fromInfo.containsKey("NickName")){
                                            item.setBirthday(StringUtil.fromHttpToString(fromInfo.getString("NickName")).toString().replace("[temp]", "\""));
                                        }
                                    }
                                }
                                if (bodyInfo.containsKey("To"))
                                {
                                    JSONObject fromInfo = bodyInfo.getJSONObject("To");
                                    // The same test against To sets age 1; when the actor is in
                                    // both From and To, this later branch overwrites the From
                                    // values. remark here is read from a To key inside the To
                                    // object, so without that key it keeps what From set, or stays
                                    // unset.
                                    if(fromInfo.containsKey("UserHashID") && !StringUtil.isNullOrEmpty(item.getSex()) 
                                          && item.getSex().equals(fromInfo.getString("UserHashID"))){
                                        item.setAge(1);
                                        if(fromInfo.containsKey("To")){
                                            item.setRemark(fromInfo.getString("To"));
                                        }
                                        if(fromInfo.containsKey("NickName")){
                                            item.setBirthday(StringUtil.fromHttpToString(fromInfo.getString("NickName")).toString().replace("[temp]", "\""));
                                        }
                                    }
                                }
                            }
                            // Every activity that passed the ItemID check is added, even when Body
                            // was absent.
                            frds.add(item);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.e("FriendManager", "parseFriendNewsResult >>>>>> parse friend activity failed", e);
        }
        return frds;
    }
    
    /**
     * Parses the friend stat result.
     * 
     * @param response
     *            the response
     * @return the stat
     */
    private Object parseFriendStat(String response)
    {
        // Returned as created when the response is empty, lacks Result, or parsing throws, so this
        // parser never returns null.
        FriendActivityStat statResult = new FriendActivityStat();
        try
        {
            if (!StringUtil.isNullOrEmpty(response))
            {
                JSONObject json = JSONObject.parseObject(response);

                if (json.containsKey("Result"))
                {
                    JSONObject body = json.getJSONObject("Result");
                    // A missing ActivityStat gives null, and the following containsKey throws into
                    // the catch, which returns the unfilled stat.
                    JSONObject info = body.getJSONObject("ActivityStat");
                    // Each count is set only when its key is present; getIntValue turns a JSON
                    // null into 0.
                    if(info.containsKey("EachOtherFanNewPKActivityCount")){
                        statResult.setEachOtherFanNewPkCount(info.getIntValue("EachOtherFanNewPKActivityCount"));
                    }
                    if(info.containsKey("FollowNewPKActivityCount")){
                        statResult.setFollowNewPkCount(info.getIntValue("FollowNewPKActivityCount"));
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.e("FriendManager", "parseGetFriendNewsUnreadCound >>>>>> parse friend stat failed", e);
        }
        return statResult;
    }
    
    /**
     * Parses the firend list.
     * 
     * @param response
     *            the response
     * @return the object
     */
    private FriendListResult parseFollowFriends(String response, String type)
    {
        // Unlike the other parsers this one returns null on any exception, so callers must check
        // for null as well as an empty friends list; a null or empty response still yields a
        // result with an empty list and no group.
        FriendListResult friendResult = new FriendListResult();
        friendResult.friends = new ArrayList<FriendSimpleItem>();
        try
        {
            if (!StringUtil.isNullOrEmpty(response))
            {
                JSONObject json = JSONObject.parseObject(response);

                if (json.containsKey("Result"))
                {
                    JSONObject body = json.getJSONObject("Result");
                    // group exists only when TotalCount is present: its name is the logged-in
                    // user's hash id and its id the current time in milliseconds as text, the
                    // slots FriendDatabase.saveSummary writes as userhashid and recordtime.
                    if(body.containsKey("TotalCount")){
                        friendResult.group = new FriendGroup();
                        friendResult.group.groupCount = body.getIntValue("TotalCount");
                        friendResult.group.groupName = App.getUserInfo().userHashId;
                        friendResult.group.groupId = String.valueOf(System.currentTimeMillis());
                    }
                    
                    JSONArray rooms = body.getJSONArray("UserFollowLists");
                    if (rooms != null && rooms.size() > 0)
                    {
                        int count = rooms.size();
                        for (int i = 0; i < count; i++)
                        {
                            JSONObject info = rooms.getJSONObject(i);
                            FriendSimpleItem item = new FriendSimpleItem();
                            // type is the label the caller passes, "0" for the follow list and "1"
                            // for the fan list, and hosthashId is the logged-in user, matching the
                            // owner and friend key that FriendDatabase.saveFriends uses.
                            item.type = type;
                            item.hosthashId = App.getUserInfo().userHashId;
                            if(info.containsKey("UserHashID")){
                                item.friendHashId = info.getString("UserHashID");
                            }
                            if(info.containsKey("NickName")){
                                item.friendName = info.getString("NickName");
                            }
                            if(info.containsKey("Avatar")){
                                item.picUrl = info.getString("Avatar");
                            }
                            friendResult.friends.add(item);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.e("FriendManager",
                    "parseFollowFriendsResult >>>>>> parse friend info failed", e);
            friendResult = null;
        }
        return friendResult;
    }

    @Override
    public Object parseResponse(String response)
    {
        Object obj = null;
        // The tag is the one the load methods gave to send; any other tag returns null.
        switch (getCallbackTag())
        {    
            // 好友/粉丝动态
            case 10:
            case 11:
            case 13:
            case 14:
                obj = parseFriendNews(response);
                break;
            // 动态统计
            case 12:
                obj = parseFriendStat(response);
                break;
            // 关注列表
            case 15:
                obj = parseFollowFriends(response, "0");
                break;
            // 粉丝列表
            case 16:
                obj = parseFollowFriends(response, "1");
                break;
            default:
                break;
        }
        return obj;
    }

    @Override
    public List getParams()
    {
        // The request data for every tag goes in the XML body that getRequestBody builds from
        // getExtras().
        return null;
    }

    @Override
    public String getRequestBody()
    {
        // The default branch sends the nonce made by an earlier getUrl call, so for unlisted
        // tags the order of these two calls matters.
        String sbXml;
        switch (getCallbackTag())
        {
            case 10:
            case 11:
            case 13:
            case 14:
                // Every call makes a new pair: the timestamp from App.getCurrentTimeMills and a
                // 32-character nonce, a random UUID with its four hyphens removed. getUrl for the
                // same tag reads this pair, so it must run after this method; called first, the
                // URL carries the previous pair, or timestamp=0&nonce=null before any request.
                followTimestamp = App.getCurrentTimeMills();
                followNonce = UUID.randomUUID().toString().replaceAll("-", "");
                sbXml = XmlRequestBuilder.buildFriendListRequest(
                        getExtras(), followTimestamp, followNonce);
                break;
            case 12:
                statTimestamp = App.getCurrentTimeMills();
                statNonce = UUID.randomUUID().toString().replaceAll("-", "");
                sbXml = XmlRequestBuilder.buildUserHashOnlyRequest(
                        getExtras(), statTimestamp, statNonce);
                break;
            // Tags 15 and 16 send the same paged request shape; only the pair they use here and
            // the endpoint in getUrl differ.
            case 15:
                newsTimestamp = App.getCurrentTimeMills();
                newsNonce = UUID.randomUUID().toString().replaceAll("-", "");
                sbXml = XmlRequestBuilder.buildUserPagedRequest(
                        getExtras(), newsTimestamp, newsNonce);
                break;
            case 16:
                fanTimestamp = App.getCurrentTimeMills();
                fanNonce = UUID.randomUUID().toString().replaceAll("-", "");
                sbXml = XmlRequestBuilder.buildUserPagedRequest(
                        getExtras(), fanTimestamp, fanNonce);
                break;
            default:
                sbXml = XmlRequestBuilder.buildBaseRequest(defaultTimestamp, defaultNonce);
                break;
        }
        return sbXml.toString();
    }

    @Override
    public String getUrl()
    {
        // For unlisted tags the URL is empty; this branch only makes a nonce for the next getRequestBody.
        String url = "";
        switch (getCallbackTag())
        {    
            // The pair is only read here: tags 10, 11, 13 and 14 read the follow pair, 12 the stat
            // pair, 15 the news pair and 16 the fan pair, each as getRequestBody last set it.
            case 10:
            case 11:
            case 13:
            case 14:
                url = ApiUrls.getPkFriendActUrl() + "&timestamp="
                        + followTimestamp + "&nonce=" + followNonce; 
                break;
            case 12:
                url = ApiUrls.getPkFriendActStatUrl() + "&timestamp="
                        + statTimestamp + "&nonce=" + statNonce;
                break;
            case 15:
                url = ApiUrls.getUserFollowsUrl() + "&timestamp="
                + newsTimestamp + "&nonce=" + newsNonce;
                break;
            case 16:
                url = ApiUrls.getMutualFansListUrl() + "&timestamp="
                + fanTimestamp + "&nonce=" + fanNonce;
            break;
            default:
                defaultTimestamp = App.getCurrentTimeMills();
                defaultNonce = UUID.randomUUID().toString().replaceAll("-", "");
                break;
        }
        return url;
    }
    
    /**
     * @param pageIndex 加载好友列表
     */
    public void loadFollowPage(int pageIndex, boolean isFirst)
    {
        // Nothing is sent and no callback follows when the user is not logged in. pageindex is
        // sent as given, with pageSize fixed at 500.
        if(ChallengePrefs.getInstance(ChallengeApplication.getContext()).isLoggedIn()) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("pageSize", 500);
            params.put("pageindex", pageIndex);
            send(activityHost, listener, 15, params, isFirst);
        }
    }
    
    /**
     * @param lastId 加载好友个人动态
     */
    public void loadFollowNews(String lastId, boolean isFirst)
    {
        // Activity pages use lastId, logged and passed unchanged, instead of a page index, with
        // pageSize 20; fType "1" goes with tag 10.
        if(ChallengePrefs.getInstance(ChallengeApplication.getContext()).isLoggedIn()) {
            Logger.d("FriendManager", "lastID=" + lastId);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("fType", "1");
            params.put("lastId", lastId);
            params.put("pageSize", 20);
            send(activityHost, listener, 10, params, isFirst);
        }
    }
    
    /**
     * @param pageIndex 加载粉丝列表
     */
    public void loadFansPage(int pageIndex, boolean isFirst)
    {
        // Same as loadFollowPage but with tag 16, whose reply is parsed with type "1".
        if(ChallengePrefs.getInstance(ChallengeApplication.getContext()).isLoggedIn()) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("pageSize", 500);
            params.put("pageindex", pageIndex);
            send(activityHost, listener, 16, params, isFirst);
        }
    }
    
    /**
     * @param lastId 加载粉丝个人动态
     */
    public void loadFansNews(String lastId, boolean isFirst)
    {
        // Same as loadFollowNews but with fType "2" and tag 11; the reply goes through the same
        // parseFriendNews as tag 10.
        if(ChallengePrefs.getInstance(ChallengeApplication.getContext()).isLoggedIn()) {
            Logger.d("FriendManager", "lastID=" + lastId);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("fType", "2");
            params.put("lastId", lastId);
            params.put("pageSize", 20);
            send(activityHost, listener, 11, params, isFirst);
        }
    }
}
