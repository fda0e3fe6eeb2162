/*
 * Receives PK-module events from the shared WebSocketInvoker, parses their JSON payloads into
 * caches and reports changes to the UI. onEventMsg dispatches on the event "name". Scene replies
 * update senceNo. Page and item events fill the static pkItems2001/pkItems2002 maps for the
 * current scene and post numeric codes to the Handler given to setHandler. Room, address, activity
 * and notice events go to Observers as maps tagged with a "_type" key. entrySence and the
 * SENCE_LEFT branch share nextSenceNo, nextSenceParam and leavingSence, so that switching scenes
 * first leaves the current one. setHandler must have been called before page, item or room-sync
 * events arrive.
 */
package cn.weldabex.logic.pk;

import android.os.Handler;
import android.text.TextUtils;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.logic.friend.model.FriendDetail;
import cn.weldabex.logic.notification.model.NotificationInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.RuntimeConfigManager;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.managercenter.ChallengeCache;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihou.live.managercenter.MemberEntry;
import com.iflytek.ihou.live.managercenter.PkPlayer;
import com.iflytek.ihou.live.managercenter.PkRecord;
import com.iflytek.ihoupkclient.PkDetailInfoActivity;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.MessageContext;
import unnamed.Packet;
import unnamed.SocketListener;

/**
 * pk数据管理,处理pk模块相关的逻辑
 */
public class PkManager extends Observable implements SocketListener {
	private final static String TAG = "PKWebSocketManager";
    /**
     * Lazily created singleton, built under the class lock in getInstance.
     */
    private static PkManager instance;
    /**
     * pk数据集合
     */
    public static Map pkItems2001 = new ConcurrentHashMap();
    /**
     * Both maps are static, keyed by the record's pkId (the item's tempID) and hold MemberEntry
     * values. Scene 2001 events fill pkItems2001 and scene 2002 events fill pkItems2002. Ids added
     * or deleted for 2001 are also removed from pkItems2002.
     */
    public static Map pkItems2002 = new ConcurrentHashMap();
    /**
     * Last ip and port seen in a ROOM_ADDRESS event; they persist across events, so a message
     * lacking one key reuses the earlier value.
     */
    private String roomIp;
    private String roomPort;
    /**
     * Receives the numeric message codes posted after cache changes; onEventMsg and
     * parseItemDelete use it without a null check.
     */
    private Handler handler;
    /**
     * Formats the local parse time that every activity entry stores through setHashId.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Insertion-ordered map from an activity's uid to its FriendDetail, plus a "_type" entry
     * naming the last activity event. The same instance goes to observers and is returned by
     * getActivityMap. Entries are removed and re-put so that the latest update sits at the end.
     */
    private LinkedHashMap activityMap = new LinkedHashMap();
    
    private boolean activityChanged = false ;
    /**
     * -1 means no scene joined. It is set from "sn" of a successful ENTRY_SENCE reply and reset to
     * -1 on AUTH and on a successful SENCE_LEFT; page and item events are routed by it.
     */
    private int senceNo = -1;
    /**
     * Scene and parameter to enter once the pending leave is confirmed; they are read only while
     * leavingSence is true.
     */
    private int nextSenceNo ;
    private String nextSenceParam;
    /**
     * True from entrySence sending a leave until a SENCE_LEFT reply with code "0000"; volatile so
     * the write in entrySence is visible to whichever thread runs onEventMsg.
     */
    private volatile boolean leavingSence = false ;
    
    /**
     * Keys built as uid plus rid (uid "u1" and rid "r9" give "u1r9") for activities removed with
     * pct 0 whose stored state was 2 (or 1 during init). A later state-4 entry with the same key
     * is dropped once and the key is consumed.
     */
    private HashSet delKey = new HashSet();
    
    /**
     * 默认构造函数,注册websocket监听
     */
    public PkManager() {
    	// Every construction registers the instance as a socket listener, so each extra instance
    	// would receive the same events again.
    	WebSocketInvoker.getInstance().addListener(this);
    }

    /**
     * 获取PkManager的实例
     * @return PkManager
     */
    public static PkManager getInstance() {
    	// Creation runs under the class lock so concurrent first calls end up with a single
    	// instance.
    	synchronized (PkManager.class) {
    		if (instance == null) {
                instance = new PkManager();
            }
		}
        return instance;
    }
    
    /**
     * Reads args[0].rooms. For each room whose name "n" is found in ChallengeCache, it writes "oc"
     * into currentCount and "qc" into score on the cached ChallengeInfo itself, then puts that
     * object into roomMap keyed by challengeId.
     */
    private void parseRoomPeoInfo(JSONObject json,HashMap roomMap){
    	try {
    		if(json != null){
    			if(json.containsKey("args")){
    				JSONArray args = json.getJSONArray("args");
    				
    				if(args!= null && args.size() > 0){
    					JSONObject arg = args.getJSONObject(0);
    					JSONArray rooms = arg.getJSONArray("rooms");
    					// Declared outside the loop, so a room without "n" keeps the ChallengeInfo
    					// found for the previous room and writes its counts there.
    					ChallengeInfo cInfo = null ;
    					for(int i = 0 ; i < rooms.size() ; i++){
    						JSONObject obj = rooms.getJSONObject(i) ;
    						String rName = null ;
							if(obj.containsKey("n")){
								rName = obj.getString("n");
								cInfo = ChallengeCache.getInstance().getChallenge(rName);
							}
							if(obj.containsKey("oc") && cInfo != null){
								cInfo.currentCount = obj.getIntValue("oc");
							}
							
							if(obj.containsKey("qc") && cInfo != null){
								cInfo.score = obj.getIntValue("qc");
							}
							if(cInfo != null){								
								roomMap.put(cInfo.challengeId, cInfo);
							}
						}
    				}
    			}
    		}
		} catch (Exception e) {
			// A failure, such as a missing rooms array, is logged, and roomMap keeps the rooms
			// handled before it.
			Logger.e(TAG, "parse parseRoomPeoInfo failed",e);
		}
    }
    
    /**
     * 解析新增的pk数据,放入缓存
     * @param json data
     */
    private void parseItemAddData(JSONObject json,Map map,boolean clear) {
        // Each args element wraps one PKItem. Fields are copied as they stand: songNo to
        // startTime, tempID to pkId, challengeID to pkTitle, songName to endTime, status, rn to
        // result, and hosterInfo/challengerInfo to the left/right players.
        try {
            if (json != null && json.containsKey("args")) {
                JSONArray arr = json.getJSONArray("args");
                if (arr != null && arr.size() > 0) {
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject list = arr.getJSONObject(i);
                        list = list.getJSONObject("PKItem");
                        PkRecord record = new PkRecord();
                        if(list.containsKey("songNo")){
                        	record.startTime = list.getString("songNo");
                        	// While PkDetailInfoActivity.mSongNo is set, items for any other song
                        	// are skipped entirely, including the pkItems2002 removal; an item
                        	// without songNo is never filtered.
                        	if(!isSongNoMatch(record.startTime)){
                        		continue ;
                        	}
                        }
                        if (list.containsKey("tempID")) {
                            record.pkId = list.getString("tempID");
                        }
                        if (list.containsKey("challengeID")) {
                            record.pkTitle = list.getString("challengeID");
                        }
                        
                        if (list.containsKey("songName")) {
                            record.endTime= list.getString("songName");
                        }
                        
                        if (list.containsKey("status")) {
                            record.status = list.getIntValue("status");
                        }
                        
                        if (list.containsKey("rn")) {
                            record.result = list.getString("rn");
                        }
                        if (list.containsKey("hosterInfo")) {
                            JSONObject obj = list.getJSONObject("hosterInfo");
                            PkPlayer player = new PkPlayer();
                            if (obj.containsKey("id")) {
                                player.extra = obj.getString("id");
                            }
                            
                            if (obj.containsKey("hashID")) {
                                player.id = obj.getString("hashID");
                            }
                            
                            if (obj.containsKey("nickName")) {
                                player.name = obj.getString("nickName");
                            }
                            
                            if (obj.containsKey("headPic")) {
                                player.avatarPath = obj.getString("headPic");
                            }
                            
                            record.left = player;
                        }
                        if (list.containsKey("challengerInfo")) {
                            JSONObject obj = list.getJSONObject("challengerInfo");
                            PkPlayer player = new PkPlayer();
                            if (obj.containsKey("id")) {
                                player.extra = obj.getString("id");
                            }
                            
                            if (obj.containsKey("hashID")) {
                                player.id = obj.getString("hashID");
                            }
                            
                            if (obj.containsKey("nickName")) {
                                player.name = obj.getString("nickName");
                            }
                            
                            if (obj.containsKey("headPic")) {
                                player.avatarPath = obj.getString("headPic");
                            }
                            
                            record.right = player;
                        }
                        // The rn value is the ChallengeCache key. Items whose rn isn't cached are
                        // not stored, although with clear set they are still removed from
                        // pkItems2002 below.
                        ChallengeInfo cInfo = ChallengeCache.getInstance().getChallenge(record.result);
                        if(cInfo != null){                        	
                        	MemberEntry entry = new MemberEntry(cInfo, record);
                        	// The timestamp is the local parse time. Putting by pkId replaces any
                        	// earlier entry with the same tempID.
                        	entry.timestamp = System.currentTimeMillis() ; 
                        	map.put(record.pkId, entry);
                        }
                        // clear is true only for scene 2001 data, so an id arriving there is
                        // evicted from pkItems2002.
                        if(clear){
                        	Logger.d(TAG, "remove pk wait data");
                        	pkItems2002.remove(record.pkId);
                        }
                    }
                } 
            }
        } catch (Exception e) {
            // An exception ends the loop; items already put stay in the map.
            Logger.e(TAG, "parse parseItemAddData failed",e);
        }
    }
    
    /**
     * 解析首页及后续页的pk数据,放入缓存
     * @param json data
     * @return 是否需要通知刷新
     */
    private boolean parseFirstPageAndOtherPageData(JSONObject json,Map map,boolean clear,String eventName) {
    	// The return value tells onEventMsg whether to post a refresh. It starts false and is only
    	// ever switched to true.
    	boolean _show = false ;
        try {
            if (json != null && json.containsKey("args")) {
                JSONArray arr = json.getJSONArray("args");
                // allSize counts args elements, not the PKItems inside args[0]; it is compared
                // with "total" further down.
                int allSize = arr.size();
                if (arr != null && arr.size() > 0) {
                	JSONObject firstPageItems = arr.getJSONObject(0);
                	// A page without PKItems returns true, so the caller still refreshes; on a
                	// first page that leaves the just-cleared map empty.
                	if(!firstPageItems.containsKey("PKItems")){
                		_show = true ;
                	}else{
                		// A page tagged with a scene number other than the current one returns
                		// false without touching the map, so a late reply from a left scene can't
                		// fill the new scene's cache.
                		if(firstPageItems.containsKey("sn")){
                    		int senno = firstPageItems.getIntValue("sn");
                    		if(getSenceNo() != senno){
                    			Logger.d(TAG, "parseFirstPageAndOtherPageData >>>>>>>> sence no is not same, discard data. current sence no:"+getSenceNo()+",return data sence no :"+senno);
                    			return _show ;
                    		}
                    	}
                    	// tt stays -1 when "total" is absent, which makes the allSize >= tt test
                    	// below always pass.
                    	int tt = -1 ;
                    	if(firstPageItems.containsKey("total")){
                    	   tt = firstPageItems.getIntValue("total");
                    	}
                    	JSONArray pkitems = firstPageItems.getJSONArray("PKItems");
                    	for(int i = 0 ; i < pkitems.size() ; i++){
                    		JSONObject list = pkitems.getJSONObject(i);
                            PkRecord record = new PkRecord();
                            if(list.containsKey("songNo")){
                            	record.startTime = list.getString("songNo");
                            	// Any item passing the song filter sets _show; with no filter,
                            	// every item that carries songNo sets it.
                            	if(isSongNoMatch(record.startTime)){
                            		_show = true ;
                            	}else{
                            		continue ;
                            	}
                            }
                            if (list.containsKey("tempID")) {
                                record.pkId = list.getString("tempID");
                            }
                            if (list.containsKey("challengeID")) {
                                record.pkTitle = list.getString("challengeID");
                            }
                            
                            if (list.containsKey("songName")) {
                                record.endTime= list.getString("songName");
                            }
                            
                            if (list.containsKey("status")) {
                                record.status = list.getIntValue("status");
                            }
                            
                            if (list.containsKey("rn")) {
                                record.result = list.getString("rn");
                            }
                            if (list.containsKey("hosterInfo")) {
                                JSONObject obj = list.getJSONObject("hosterInfo");
                                PkPlayer player = new PkPlayer();
                                if (obj.containsKey("id")) {
                                    player.extra = obj.getString("id");
                                }
                                
                                if (obj.containsKey("hashID")) {
                                    player.id = obj.getString("hashID");
                                }
                                
                                if (obj.containsKey("nickName")) {
                                    player.name = obj.getString("nickName");
                                }
                                
                                if (obj.containsKey("headPic")) {
                                    player.avatarPath = obj.getString("headPic");
                                }
                                
                                record.left = player;
                            }
                            if (list.containsKey("challengerInfo")) {
                                JSONObject obj = list.getJSONObject("challengerInfo");
                                PkPlayer player = new PkPlayer();
                                if (obj.containsKey("id")) {
                                    player.extra = obj.getString("id");
                                }
                                
                                if (obj.containsKey("hashID")) {
                                    player.id = obj.getString("hashID");
                                }
                                
                                if (obj.containsKey("nickName")) {
                                    player.name = obj.getString("nickName");
                                }
                                
                                if (obj.containsKey("headPic")) {
                                    player.avatarPath = obj.getString("headPic");
                                }
                                
                                record.right = player;
                            }
                            // Same storage rule as parseItemAddData: only items whose rn is in
                            // ChallengeCache are stored, keyed by tempID and stamped with the
                            // local time.
                            ChallengeInfo cInfo = ChallengeCache.getInstance().getChallenge(record.result);
                            if(cInfo != null){                        	
                            	MemberEntry entry = new MemberEntry(cInfo, record);
                            	entry.timestamp = System.currentTimeMillis() ; 
                            	map.put(record.pkId, entry);
                            }
                            if(clear){
                            	Logger.d(TAG, "remove pk wait data");
                            	pkItems2002.remove(record.pkId);
                            }
                    	}
                    	
                    	// For a first page with a song filter, total decides. With one args
                    	// element and total 1, 1 >= 1 sets _show; with total 5 it is left as is.
                    	// This test can only add a refresh, never cancel one set by a matching
                    	// item. An other page always returns true.
                    	if(PkEventType.FIRST_PAGE.getEventName().equals(eventName)){
                    		if(!StringUtil.isNullOrEmpty(PkDetailInfoActivity.mSongNo)){
                    			if(allSize >= tt){
                        			Logger.d(TAG, "不存在other page，通知刷新");
                        			_show =  true ;
                        		}else{
                        			Logger.d(TAG, "存在otherpage");
                        		}
                    		}
                    	}else if(PkEventType.OTHER_PAGE.getEventName().equals(eventName)){
                    		_show = true ;
                    	}
                            	
                    }
                }
            }
            } catch (Exception e) {
            	// Failures are logged and whatever _show had reached is returned; items stored so
            	// far stay.
            	Logger.e(TAG, "parse parseFirstPageAndOtherPageData failed",e);
            }
            return _show ;
        }
    
    /**
     * An empty PkDetailInfoActivity.mSongNo means no filter, so everything matches; otherwise
     * songNo must equal it exactly, e.g. filter "123" matches only "123".
     */
    private boolean isSongNoMatch(String songNo){
    	boolean isMatch = true ;
    	
    	if(!TextUtils.isEmpty(PkDetailInfoActivity.mSongNo)){
    		if(!songNo.equals(PkDetailInfoActivity.mSongNo)){
    			isMatch = false ;
    		}
    	}
    	
    	return isMatch ;
    }
    
    
    /**
     * 解析新增的通知
     * @param json data
     * @return 通知列表
     */
    private List parseNotifyAdd(JSONObject json) {
    	// Builds one NotificationInfo per args element, copying ct, id, uid, un, t and time into
    	// typeId, tagId, summary, sound, title and channel as they stand. The list is created
    	// outside the try, so a failure returns the items finished so far; onEventMsg notifies
    	// only when the list is non-empty.
    	List list = new ArrayList();
        try {
            if (json != null && json.containsKey("args")) {
                JSONArray arr = json.getJSONArray("args");
                if (arr != null && arr.size() > 0) {
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject noti_obj = arr.getJSONObject(i);
                        NotificationInfo noti_info = new NotificationInfo();
                        if (noti_obj.containsKey("ct")) {
                        	noti_info.typeId = noti_obj.getString("ct");
                        }
                        if (noti_obj.containsKey("id")) {
                        	noti_info.tagId = noti_obj.getString("id");
                        }
                        if (noti_obj.containsKey("uid")) {
                        	noti_info.summary = noti_obj.getString("uid");
                        }
                        if (noti_obj.containsKey("un")) {
                        	noti_info.sound = noti_obj.getString("un");
                        }
                        if (noti_obj.containsKey("t")) {
                        	noti_info.title = noti_obj.getString("t");
                        }
                        if (noti_obj.containsKey("time")) {
                        	noti_info.channel = noti_obj.getString("time");
                        }
                        if (noti_obj.containsKey("b")) {
                            String b_obj = noti_obj.getString("b");
                            // "b" arrives as a string. Its first and last characters are replaced
                            // by braces before parsing, so <"kid":"7"> becomes {"kid":"7"}. The
                            // resulting keys fill the k/h ids and nicks, qid, hid, resno, resname
                            // and result.
                            JSONObject b_obj2 = JSON.parseObject("{" + b_obj.substring(1, b_obj.length() -1) + "}");
                            if (b_obj2.containsKey("khashid")) {
                            	noti_info.khashId = b_obj2.getString("khashid");
                            }
                            if (b_obj2.containsKey("knick")) {
                            	noti_info.kNick = b_obj2.getString("knick");
                            }
                            if (b_obj2.containsKey("hhashid")) {
                            	noti_info.hHashId = b_obj2.getString("hhashid");
                            }
                            if (b_obj2.containsKey("hnick")) {
                            	noti_info.hNick = b_obj2.getString("hnick");
                            }
                            if (b_obj2.containsKey("kid")) {
                            	noti_info.kId = b_obj2.getString("kid");
                            }
                            if (b_obj2.containsKey("qid")) {
                            	noti_info.qId = b_obj2.getString("qid");
                            }
                            if (b_obj2.containsKey("hid")) {
                            	noti_info.hId = b_obj2.getString("hid");
                            }
                            if (b_obj2.containsKey("resno")) {
                            	noti_info.resNo = b_obj2.getString("resno");
                            }
                            if (b_obj2.containsKey("resname")) {
                            	noti_info.resName = b_obj2.getString("resname");
                            }
                            if (b_obj2.containsKey("result")) {
                            	noti_info.result = b_obj2.getString("result");
                            }
                        }
                        list.add(noti_info);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "parse notifyadd failed" ,e);
        }
        
        return list ;
    }
    
    /**
     * 解析删除的pk数据,从缓存中移除
     * @param json data
     */
    private void parseItemDelete(JSONObject json,Map maps,boolean clear) {
    	
        // Each args element names a tempID. When the target map holds it, the entry is removed and
        // code 2 (clear) or 1 is posted for that item. This comes on top of the code onEventMsg
        // posts after the call.
        try {
            if (json != null && json.containsKey("args")) {
                JSONArray arr = json.getJSONArray("args");
                if (arr != null && arr.size() > 0) {
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject list = arr.getJSONObject(i);
                        PkRecord record = new PkRecord();
                        if (list.containsKey("tempID")) {
                            record.pkId = list.getString("tempID");
                        }
                     if (maps.containsKey(record.pkId)) {
                    	 maps.remove(record.pkId);
                    	 if(clear){
                    		 handler.sendEmptyMessage(2);
                    	 }else{                		
                    		 handler.sendEmptyMessage(1);
                    	 }
                     }else{
                     	// An id that isn't cached is only logged, and nothing is posted for it.
                     	Logger.d(TAG, "parseItemDeleteDate >>>>> maps do not contain tempID");
                     }
                        // With clear, the id is also removed from pkItems2002, whether or not the
                        // 2001 map held it.
                        if(clear){
                        	Logger.d(TAG, "remove pk wait data");
                        	pkItems2002.remove(record.pkId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "parse parseItemDeleteDate failed",e);
        }
    }
    
    /**
     * Walks every args element, and a later element's ip or port overwrites an earlier one, so the
     * last value given wins.
     */
    private void parseWebsocketAddr(JSONObject json) {
        try {
            if (json != null && json.containsKey("args")) {
                JSONArray arr = json.getJSONArray("args");
                if (arr != null && arr.size() > 0) {
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject o = arr.getJSONObject(i);
                        if (o.containsKey("ip")) {
                            roomIp = o.getString("ip");
                        }
                        if (o.containsKey("port")) {
                            roomPort = o.getString("port");
                        }
                    }
                } 
            }
        } catch (Exception e) {
            Logger.e(TAG, "parse parseWebsocketAddr failed",e);
        }
    }
    
    /**
     * Applies incremental activity updates to activityMap, keyed by uid. Fields are copied as they
     * stand: t to rank, r to count, rid to city, uid to avatar, un and sn decoded through
     * StringUtil.fromHttpToString, sid to location, tid to remark, s to ranking and pct to score.
     */
    private void parseActivityAdd(JSONObject json) {
        try {
            if (json != null && json.containsKey("args")) {
                JSONArray arr = json.getJSONArray("args");
                if (arr != null && arr.size() > 0) {
                    for (int i = 0; i < arr.size(); i++) {
                        FriendDetail entry = new FriendDetail();
                        JSONObject o = arr.getJSONObject(i);
                        if (o.containsKey("t")) {
                            entry.setRank(o.getIntValue("t"));
                        }
                        if (o.containsKey("r")) {
                            entry.setCount(o.getIntValue("r"));
                        }
                        // An entry whose rid isn't in ChallengeCache is skipped; an entry with no
                        // rid at all is kept without a signature.
                        if (o.containsKey("rid")) {
                            entry.setCity(o.getString("rid"));
                            ChallengeInfo cInfo = ChallengeCache.getInstance().getChallenge(o.getString("rid"));
                            if(cInfo != null){
                            	entry.setSignature(cInfo.challengeName);
                            }else{
                            	continue ;
                            }
                        }
                        if (o.containsKey("uid")) {
                            entry.setAvatar(o.getString("uid"));
                        }
                        if (o.containsKey("un")) {
                            entry.setNickName(StringUtil.fromHttpToString(o.getString("un")).toString());
                        }
                        if (o.containsKey("sid")) {
                            entry.setLocation(o.getString("sid"));
                        }
                        if (o.containsKey("sn")) {
                            entry.setSongName(StringUtil.fromHttpToString(o.getString("sn")).toString());
                        }
                        if (o.containsKey("tid")) {
                            entry.setRemark(o.getString("tid"));
                        }
                        if (o.containsKey("s")) {
                            entry.setRanking(o.getIntValue("s"));
                        }
                        if (o.containsKey("pct")) {
                        	entry.setScore(o.getIntValue("pct"));
                        }
                        String time1 = dateFormat.format(new Date());
                        entry.setHashId(time1);
                        // pct 0 removes the uid's entry. If the removed entry had state 2, uid+rid
                        // is recorded in delKey.
                        if(entry.getScore() == 0){
                        	// remember the entry so that a following state 4 for it is skipped
                        	FriendDetail e = (FriendDetail)activityMap.get(entry.getAvatar());
                        	if(e != null && e.getRanking() == 2){
                        		delKey.add(entry.getAvatar()+entry.getCity());
                        	}
                        	activityMap.remove(entry.getAvatar());
                        }else{
                        	// State 5 is stored as state -1 with score 1 and moved to the end of
                        	// the map.
                        	if(entry.getRanking() == 5){
                        		entry.setRanking(-1);
                        		entry.setScore(1);
                        		activityMap.remove(entry.getAvatar());
                        		activityMap.put(entry.getAvatar(), entry);
                        	}else{                          	
                        		// State 4 is dropped once when its uid+rid is in delKey, consuming
                        		// the key; otherwise it is rewritten to state -1 with score 1,
                        		// like state 5.
                        		if(entry.getRanking() == 4){
                        			if(delKey.contains(entry.getAvatar()+entry.getCity())){
                            			delKey.remove(entry.getAvatar()+entry.getCity());
                            			continue ;
                            		}else{
                            			entry.setRanking(-1);
                                		entry.setScore(1);
                            		}
                        		}
                        		// Removing before putting moves the uid to the end of the
                        		// LinkedHashMap; a plain put on an existing key would keep its old
                        		// position.
                        		activityMap.remove(entry.getAvatar());
                        		activityMap.put(entry.getAvatar(), entry);
                        	}
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "parse parseActivityAdd failed",e);
        }
    }
    
    /**
     * Uses the same field mapping and rules as parseActivityAdd on args[0].ActivityItems, after
     * onEventMsg has cleared activityMap. It differs in two ways: pct 0 records delKey when the
     * previous state was 2 or 1, and state 5 removes the entry instead of storing it as -1.
     */
    private void parseActivityInit(JSONObject json) {
        try {
            if (json != null && json.containsKey("args")) {
                JSONArray arr = json.getJSONArray("args");
                if (arr != null && arr.size() > 0) {
                	JSONObject atItems = arr.getJSONObject(0);
                	JSONArray aitems =  atItems.getJSONArray("ActivityItems");
                	for(int i = 0 ; i < aitems.size() ; i++){
                		FriendDetail entry = new FriendDetail(); 
                		JSONObject o = aitems.getJSONObject(i);
                		if (o.containsKey("t")) {
                            entry.setRank(o.getIntValue("t"));
                        }
                        if (o.containsKey("r")) {
                            entry.setCount(o.getIntValue("r"));
                        }
                        if (o.containsKey("rid")) {
                            entry.setCity(o.getString("rid"));
                            ChallengeInfo cInfo = ChallengeCache.getInstance().getChallenge(o.getString("rid"));
                            if(cInfo != null){
                            	entry.setSignature(cInfo.challengeName);
                            }else{
                            	continue ;
                            }
                        }
                        if (o.containsKey("uid")) {
                            entry.setAvatar(o.getString("uid"));
                        }
                        if (o.containsKey("un")) {
                            entry.setNickName(StringUtil.fromHttpToString(o.getString("un")).toString());
                        }
                        if (o.containsKey("sid")) {
                            entry.setLocation(o.getString("sid"));
                        }
                        if (o.containsKey("sn")) {
                            entry.setSongName(StringUtil.fromHttpToString(o.getString("sn")).toString());
                        }
                        if (o.containsKey("tid")) {
                            entry.setRemark(o.getString("tid"));
                        }
                        if (o.containsKey("s")) {
                            entry.setRanking(o.getIntValue("s"));
                        }
                        if (o.containsKey("pct")) {
                        	entry.setScore(o.getIntValue("pct"));
                        }
                        String time1 = dateFormat.format(new Date());
                        entry.setHashId(time1);
                        if(entry.getScore() == 0){
                        	// remember the entry so that a following state 4 for it is skipped
                        	FriendDetail e = (FriendDetail)activityMap.get(entry.getAvatar());
                        	// For example, uid "u1" in rid "r9" stored with state 1, then a pct 0
                        	// item: the entry is removed and "u1r9" is kept, so a later state-4
                        	// item for u1 in r9 is skipped.
                        	if(e != null && (e.getRanking() == 2 || e.getRanking() == 1)){
                        		delKey.add(entry.getAvatar()+entry.getCity());
                        	}
                        	activityMap.remove(entry.getAvatar());
                        }else{
                        	if(entry.getRanking() == 5){
                        		activityMap.remove(entry.getAvatar());
                        	}else{                          	
                        		if(entry.getRanking() == 4){
                        			if(delKey.contains(entry.getAvatar()+entry.getCity())){
                            			delKey.remove(entry.getAvatar()+entry.getCity());
                            			continue ;
                            		}else{
                            			entry.setRanking(-1);
                                		entry.setScore(1);
                            		}
                        		}
                        		activityMap.remove(entry.getAvatar());
                        		activityMap.put(entry.getAvatar(), entry);
                        	}
                        }
                	}
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "parse parseActivityInit failed",e);
        }
    }
    
    /**
     * Called only from onEventMsg in the code shown, which sets -1 on AUTH and on a successful
     * leave, and the reply's "sn" on a successful enter.
     */
    public void setSenceNo(int sn){
    	senceNo = sn ;
    }
    
    @Override
    public void onConnectStateChange(int prevState, int nowState) {
    	Logger.d(TAG, "onConnectStateChange >>>>>> prevState:"+prevState+",nowState:"+nowState);
    }
    
    /**
     * When a scene is active, the target is queued and a leave is sent; the enter happens in
     * onEventMsg once SENCE_LEFT returns "0000". With no active scene it enters at once. A second
     * call while a leave is pending overwrites the queued target.
     */
    public void entrySence(int senceNo,String param){
    	if(getSenceNo() != -1){
    		Logger.d(TAG, "entrySence>>>>>>>> leave sence");
    		nextSenceNo = senceNo ;
    		nextSenceParam = param ;
    		leavingSence = true ;
    		WebSocketInvoker.getInstance().leaveScene(getSenceNo());
    	}else{
    		WebSocketInvoker.getInstance().enterScene(senceNo, 10, param);
    	}
    }

	/**
	 * All traffic is handled in onEventMsg; the string, org.json and packet callbacks do nothing.
	 */
	@Override
	public void onStringMessage(String str, MessageContext main) {
		
	}

	@Override
	public void onJsonMessage(org.json.JSONObject data, MessageContext main) {
		
	}

	@Override
	public void onPacket(Packet packet) {
		
	}

	
	/**
	 * Must be set before page, item or room-sync events arrive, since those branches post to it
	 * directly.
	 */
	public void setHandler(Handler handler){
		this.handler = handler ;
	}
	
	/**
	 * Dispatches on the event "name". Any exception, such as a missing args array or an unset
	 * handler, is logged and that event is dropped.
	 */
	@Override
	public void onEventMsg(JSONObject json) {
		try {
			String retType = json.getString("name");
			// The server time from args[0] is passed to auth; the AUTH reply that follows resets
			// senceNo to -1.
			if(PkEventType.TIME_SYN.getEventName().equals(retType)){
				JSONArray array = json.getJSONArray("args");
				if(array.size() > 0){
					JSONObject json_temp = array.getJSONObject(0);
					WebSocketInvoker.getInstance().auth(json_temp.getString("time"));
				}
			}else if(PkEventType.AUTH.getEventName().equals(retType)){
				setSenceNo(-1);
				Logger.d(TAG, "auth succed!");
			}else if(PkEventType.SENCE_LEFT.getEventName().equals(retType)){
				JSONArray arr = json.getJSONArray("args");
				if(arr.size() > 0){
					JSONObject o = arr.getJSONObject(0);
					String code = o.getString("c");
					// Only code "0000" clears the scene and resumes a queued entrySence. For any
					// other code leavingSence stays true, and the success log is written either
					// way.
					if("0000".equals(code)){
						setSenceNo(-1);
						if(leavingSence){
							Logger.d(TAG, "leave success ,entry next sence");
							WebSocketInvoker.getInstance().enterScene(nextSenceNo, 10, nextSenceParam) ;
			    	    	leavingSence = false ;
						}
					}
					Logger.d(TAG, "leave sence succed!");
				}
			}else if(PkEventType.ENTRY_SENCE.getEventName().equals(retType)){
				JSONArray arr = json.getJSONArray("args");
				if(arr.size() > 0){
					JSONObject o = arr.getJSONObject(0);
					String code = o.getString("c");
					// senceNo changes only on "0000"; a failed enter keeps the previous value.
					if("0000".equals(code)){
						setSenceNo(o.getIntValue("sn"));
					}
					Logger.d(TAG, "entry sence succed! senceNo:"+senceNo);
				}
			}else if(PkEventType.FIRST_PAGE.getEventName().equals(retType)){
				// A first page replaces the scene's map. For 2001 it passes clear=true so the
				// listed ids also leave pkItems2002. Any other scene number is ignored.
				if(senceNo == 2002){
					pkItems2002.clear();
					if(parseFirstPageAndOtherPageData(json,pkItems2002,false,retType)){
						handler.sendEmptyMessage(10000);
					}
				}else if(senceNo == 2001){
					pkItems2001.clear();
					if(parseFirstPageAndOtherPageData(json,pkItems2001,true,retType)){
						handler.sendEmptyMessage(10000);
					}
				}
			}else if(PkEventType.OTHER_PAGE.getEventName().equals(retType)){
				// Other pages add to the map without clearing it. Code 2 is posted when no song
				// filter is active, otherwise 10000.
				if(senceNo == 2002){
					if(parseFirstPageAndOtherPageData(json,pkItems2002,false,retType)){
						if(TextUtils.isEmpty(PkDetailInfoActivity.mSongNo)){
							handler.sendEmptyMessage(2);
						}else{
							handler.sendEmptyMessage(10000);
						}
					}
				}else if(senceNo == 2001){
					if(parseFirstPageAndOtherPageData(json,pkItems2001,true,retType)){
						if(TextUtils.isEmpty(PkDetailInfoActivity.mSongNo)){
							handler.sendEmptyMessage(2);
						}else{
							handler.sendEmptyMessage(10000);
						}
					}
				}
			}else if(PkEventType.ITEM_ADD.getEventName().equals(retType)){
				// The code is posted after every ITEM_ADD for the scene, even if no item was
				// stored.
				if(senceNo == 2002 ){
					parseItemAddData(json,pkItems2002,false);
					handler.sendEmptyMessage(1);
				}else if(senceNo == 2001){
					parseItemAddData(json,pkItems2001,true);
					handler.sendEmptyMessage(2);
				}
			}else if(PkEventType.ITEM_DELETE.getEventName().equals(retType)){
				// parseItemDelete may already have posted per-item codes; this one follows
				// regardless.
				if(senceNo == 2002  ){
					parseItemDelete(json,pkItems2002,false);
					handler.sendEmptyMessage(1);
				}else if(senceNo == 2001){
					parseItemDelete(json,pkItems2001,true);
					handler.sendEmptyMessage(2);
				}
			}else if(PkEventType.ROOM_INFO_SYNC.getEventName().equals(retType)){
				// Observers get a fresh map from challengeId to the updated ChallengeInfo plus
				// "_type". setChanged must come first because Observable.notifyObservers does
				// nothing unless the changed flag is set. Unlike REGION_ROOM, this branch also
				// posts code 3.
				HashMap rooMap = new HashMap();
				parseRoomPeoInfo(json,rooMap);
				rooMap.put("_type", PkEventType.ROOM_INFO_SYNC);
				setChanged();
				notifyObservers(rooMap);
				handler.sendEmptyMessage(3);
			}else if(PkEventType.REGION_ROOM.getEventName().equals(retType)){
				HashMap rooMap = new HashMap();
				parseRoomPeoInfo(json,rooMap);
				rooMap.put("_type", PkEventType.REGION_ROOM);
				setChanged();
				notifyObservers(rooMap);
			}else if(PkEventType.ROOM_ADDRESS.getEventName().equals(retType)){
				HashMap rooMap = new HashMap();
				rooMap.put("_type", PkEventType.ROOM_ADDRESS);
				parseWebsocketAddr(json);
				if(!StringUtil.isNullOrEmpty(roomIp) && !StringUtil.isNullOrEmpty(roomPort)){
					rooMap.put("room_address", "http://"+roomIp+":"+roomPort);
				}else{
					rooMap.put("room_address", "");
				}
				setChanged();
				notifyObservers(rooMap);
			}else if(PkEventType.ACTIVITY_ADD.getEventName().equals(retType)){
				// ACTIVITY_ADD updates the map in place, while ACTIVITY_INIT clears it first.
				// "_type" is put before parsing, so it shares the map with the uid keys, and
				// observers receive activityMap itself.
				activityMap.put("_type", PkEventType.ACTIVITY_ADD);
				parseActivityAdd(json);
				activityChanged = true ;
				setChanged();
				notifyObservers(activityMap);
			}else if(PkEventType.ACTIVITY_INIT.getEventName().equals(retType)){
				activityMap.clear();
				activityMap.put("_type", PkEventType.ACTIVITY_INIT);
				parseActivityInit(json);
				activityChanged = true ;
				setChanged();
				notifyObservers(activityMap);
			}else if(PkEventType.SYS_ERROR.getEventName().equals(retType)){
				JSONArray arr = json.getJSONArray("args");
				if(arr.size() > 0){
					JSONObject o = arr.getJSONObject(0);
					String code = o.getString("c");
					// On code "0002" a PkSyncTask thread is started and the app is exited; other
					// codes are ignored.
					if("0002".equals(code)){
						new Thread(new PkSyncTask(this)).start();
						ChallengeApplication.getActivityEntry().exitApp();
						Logger.d(TAG, "force to offline");
					}
				}
			}else if(PkEventType.REQUEST_ERROR.getEventName().equals(retType)){
				JSONArray arr = json.getJSONArray("args");
				if(arr.size() > 0){
					JSONObject o = arr.getJSONObject(0);
					String code = o.getString("c");
					// Only code "0011" triggers a reconnect; other request errors are ignored.
					if("0011".equals(code)){						
						WebSocketInvoker.getInstance().reconnect();
						Logger.d(TAG, "request error 0011, reconnect");
					}
				}
			}else if(PkEventType.NOTICE_ADD.getEventName().equals(retType)){
				// Observers are notified only when at least one notice was parsed, under the
				// "notify_msg" key.
				List list =  parseNotifyAdd(json);
				if(!list.isEmpty()){
					HashMap map = new HashMap();
					map.put("_type", PkEventType.NOTICE_ADD);
					map.put("notify_msg", list);
					setChanged();
					notifyObservers(map);
				}
			}else{
				Logger.d(TAG, "do nothing");
			}
			
		} catch (Exception e) {
			Logger.e(TAG, "parse eventMsg error",e);
		}
	}
	
	/**
	 * Returns the live map, including its "_type" entry, so callers see every later update.
	 */
	public Map getActivityMap(){
		return activityMap ;
	}
	
	public int getSenceNo(){
		return senceNo ;
	}
	
	@Override
	public void onDisconnect() {
		Logger.w(TAG, "onDisconnect >>>>>> ");
	}
	
	@Override
	public void onConnect(){
		Logger.d(TAG, "onConnect >>>>>> ");
	}

	/**
	 * The URL comes from the runtime config's remark field and is rewritten through App's domain
	 * table when Util reports that replacement is needed.
	 */
	public void connectWebsocket() {
		String wsServerUrl = RuntimeConfigManager.getInstance().getConfig().remark;
		if (Util.isNeedRepalceUrl()) {
			wsServerUrl = Util.replaceUrl(wsServerUrl, App.getDomainDics());
		}
		WebSocketInvoker.getInstance().connect(wsServerUrl);
	}

	/**
	 * Unlike entrySence, this queues no next scene, so the SENCE_LEFT reply only resets senceNo.
	 * When no scene is active it sends nothing.
	 */
	public void leaveSence() {
		if(getSenceNo() != -1){
			WebSocketInvoker.getInstance().leaveScene(getSenceNo());
		}
	}
	
}
