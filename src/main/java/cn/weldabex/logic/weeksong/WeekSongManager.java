package cn.weldabex.logic.weeksong;

import android.text.TextUtils;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.ActivityHost;
import cn.weldabex.framework.net.HttpTask;
import cn.weldabex.framework.net.ProgressListener;
import cn.weldabex.logic.base.XmlRequestBuilder;
import cn.weldabex.logic.toplist.bean.Room;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.ihou.app.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and parses the ranking and search requests. Each callback tag keeps its own timestamp and
 * nonce so that requests with different tags do not overwrite each other's values.
 */
public class WeekSongManager extends HttpTask {
	private ProgressListener requester ;// 请求者的句柄
	private ActivityHost callback;
	
	public WeekSongManager(ActivityHost callback) {
		this.callback = callback;
		
	}
	
	@Override
	public Object parseResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			switch (getCallbackTag()) {
				case 100:
				case 101:
				case 102:
				case 103:
				case 200:
				case 201:
				case 202:
				case 203:{
						if (json.has("Result")) {
							json = json.getJSONObject("Result");
							List<Room> pkRooms = new ArrayList<Room>();
							JSONArray roomsJson = json.getJSONArray("Resources");
							if (roomsJson != null && roomsJson.length() > 0) {
								for (int i = 0; i < roomsJson.length(); i++) {
									// The json variable is reused for each item; "Result" has
									// already been read, so reassigning it here is harmless.
									json = roomsJson.getJSONObject(i);
									Room room = new Room();
									// Keys missing from an item leave the matching Room field
									// unset rather than failing the whole list.
									if (json.has("ResourceNo")) {
										room.setRoomNo(json.getString("ResourceNo"));
									}
									if (json.has("SingerNo")) {
										room.setChannelNo(json.getString("SingerNo"));
									}
									if (json.has("ResourceName")) {
										// Room fields are reused for other values: the resource
										// name goes into maxUserCount.
										room.setMaxUserCount(json.getString("ResourceName"));
									}
									//复用RoomType字段,存放歌手名字
									if (json.has("SingerName")) {
										room.setRoomType(json.getString("SingerName"));
									}
									//复用FmsAddr字段,存放Last7DayPKCount
									if (json.has("Last7DayPKCount")) {
										room.setFmsAddr(json.getString("Last7DayPKCount"));
									}
									//复用ServerAddr字段,存放CurrentPair
									if (json.has("CurrentPair")) {
										room.setServerAddr(json.getString("CurrentPair"));
									}
									if (json.has("LogoUrl")) {
										room.setRoomLogoUrl(json.getString("LogoUrl"));
									}
									if (json.has("KickCount")) {
										// The kick count is stored in hostName, following the same
										// field reuse as above.
										room.setHostName(json.getString("KickCount"));
									}	
									
									pkRooms.add(room);
								}
							}
							return pkRooms;
						}
					}
					break;
				default:
					//no-op
					break;	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public String getUrl() {
		String url = "";
		switch (getCallbackTag()) {		
			// Tag 0 sends the bare URL without a timestamp or nonce.
			case 0:
				url = ApiUrls.getPkTopResourceNewUrl();
				break;
			case 100:
				url = ApiUrls.getPkTopResourceNewUrl() + "&timestamp=" + timestamp100 + "&nonce=" + nonce100;
				break;
			case 101:
				url = ApiUrls.getPkTopResourceNewUrl() + "&timestamp=" + timestamp101 + "&nonce=" + nonce101;
				break;
			case 102:
				url = ApiUrls.getPkTopResourceNewUrl() + "&timestamp=" + timestamp102 + "&nonce=" + nonce102;
				break;
			case 103:
				// Only the search tags, 103 and 203, use the search URL. Every other tag uses the
				// ranking URL.
				url =  ApiUrls.getSearchPkResourceListUrl() + "&timestamp=" + timestamp103 + "&nonce=" + nonce103;
				break;
				
			case 200:
				url = ApiUrls.getPkTopResourceNewUrl() + "&timestamp=" + timestamp200 + "&nonce=" + nonce200;
				break;
			case 201:
				url = ApiUrls.getPkTopResourceNewUrl() + "&timestamp=" + timestamp201 + "&nonce=" + nonce201;
				break;
			case 202:
				url = ApiUrls.getPkTopResourceNewUrl() + "&timestamp=" + timestamp202 + "&nonce=" + nonce202;
				break;
			case 203:
				url =  ApiUrls.getSearchPkResourceListUrl() + "&timestamp=" + timestamp203 + "&nonce=" + nonce203;
				break;
				
			default:
				break;
		}
		return url;
	}
	
	private long timestamp100 = 0;
	private long timestamp101 = 0;
	private long timestamp102 = 0;
	private long timestamp103 = 0;
	
	private long timestamp200 = 0;
	private long timestamp201 = 0;
	private long timestamp202 = 0;
	private long timestamp203 = 0;
	
	private String nonce100 = null;
	private String nonce101 = null;
	private String nonce102 = null;
	private String nonce103 = null;
	
	private String nonce200 = null;
	private String nonce201 = null;
	private String nonce202 = null;
	private String nonce203 = null;
	
	/**
	 * @param type , 点歌榜类型, 1、2、3、4, 其中4为搜索; 其他值按1的请求类型发送
	 * @param pageindex,第几页
	 * @param keyword,搜索关键字
	 * @param pagesize,每页条数
	 * @param useCache,是否使用缓存
	 * <b>type | pageindex | keyword</b>
	 *         <ul>
	 *         <li> 1  |   第几页   |
	 *         <li> 2  |   第几页   |
	 *         <li> 3  |   第几页   |
	 *         <li> 4 |   第几页   |  搜索关键字
	 *         <li> 11、21、31、41 分别按1、2、3、4发送,但使用另一组请求类型
	 *         </ul> 
	 */
	public void requestSongs(String type, String pageindex, String keyword, String pagesize, boolean useCache) {
		Logger.d("WeekSongManager", "type==" + type + ", pageIndex=" + pageindex + ", pageSize = " + pagesize);
		// Any type not listed below, null included, keeps tag 100 and is sent with its own value
		// unchanged.
		int apiType = 100;
		HashMap<String, String> params = new HashMap<String, String>();
		if (!"1".equals(type)) {
			if ("2".equals(type)) {
				apiType = 101;
			} else if ("3".equals(type)) {
				apiType = 102;
			} else if ("4".equals(type)) {
				apiType = 103;
			} else if ("11".equals(type)) {
				// Types 11, 21, 31 and 41 send the base type ("1" to "4") to the server, but under
				// the 2xx tags so their results are told apart.
				apiType = 200;
				type = "1";
			} else if ("21".equals(type)) {
				apiType = 201;
				type = "2";
			} else if ("31".equals(type)) {
				apiType = 202;
				type = "3";
			} else if ("41".equals(type)) {
				apiType = 203;
				type = "4";
			}
		}
		params.put("type", type);
		params.put("pageindex", pageindex);
		params.put("pageSize", pagesize);
		// The keyword is added only when it is non-empty; an empty keyword means no filter.
		if (!TextUtils.isEmpty(keyword)) {
			params.put("keyword", keyword);
		}
		send(callback, requester, apiType, params, useCache);
	}
	
	/**
	 * 每页10条
	 * @param type , 点歌榜类型, 同上
	 * @param pageindex,第几页
	 * @param keyword,搜索关键字
	 * @param useCache,是否使用缓存
	 */
	public void requestSongs(String type, String pageindex, String keyword, boolean useCache) {
		requestSongs(type, pageindex, keyword, "10",useCache);
	}
	
	/**
	 * 不带关键字,每页10条
	 * @param type , 点歌榜类型, 同上
	 * @param pageindex,第几页
	 * @param useCache,是否使用缓存
	 */
	public void requestSongs(String type, String pageindex, boolean useCache) {
		requestSongs(type, pageindex, null, useCache);
	}
	
    @Override
	public String getRequestBody() {
		StringBuilder sBuilder = new StringBuilder("");
		switch (getCallbackTag()) {
			case 100 :
				timestamp100 = App.getCurrentTimeMills();
				nonce100 = UUID.randomUUID().toString().replaceAll("-", "");
				sBuilder.append(XmlRequestBuilder.buildSingerTypeRequest(getExtras(), timestamp100, nonce100));
				break;
				
			case 101:
				timestamp101 = App.getCurrentTimeMills();
				nonce101 = UUID.randomUUID().toString().replaceAll("-", "");
				sBuilder.append(XmlRequestBuilder.buildSingerTypeRequest(getExtras(), timestamp101, nonce101));
				break;
				
			case 102:
				timestamp102 = App.getCurrentTimeMills();
				nonce102 = UUID.randomUUID().toString().replaceAll("-", "");
				sBuilder.append(XmlRequestBuilder.buildSingerTypeRequest(getExtras(), timestamp102, nonce102));
				break;
				
			case 103:
				timestamp103 = App.getCurrentTimeMills();
				nonce103 = UUID.randomUUID().toString().replaceAll("-", "");
				// The search tags build the keyword request; all others build the singer-type
				// request.
				sBuilder.append(XmlRequestBuilder.buildKeywordSearchRequest(getExtras(), timestamp103, nonce103));
				break;
				
			case 200:
				timestamp200 = App.getCurrentTimeMills();
				nonce200 = UUID.randomUUID().toString().replaceAll("-", "");
				sBuilder.append(XmlRequestBuilder.buildSingerTypeRequest(getExtras(), timestamp200, nonce200));
				break;
				
			case 201:
				timestamp201 = App.getCurrentTimeMills();
				nonce201 = UUID.randomUUID().toString().replaceAll("-", "");
				sBuilder.append(XmlRequestBuilder.buildSingerTypeRequest(getExtras(), timestamp201, nonce201));
				break;
				
			case 202:
				timestamp202 = App.getCurrentTimeMills();
				nonce202 = UUID.randomUUID().toString().replaceAll("-", "");
				sBuilder.append(XmlRequestBuilder.buildSingerTypeRequest(getExtras(), timestamp202, nonce202));
				break;
				
			case 203:
				timestamp203 = App.getCurrentTimeMills();
				nonce203 = UUID.randomUUID().toString().replaceAll("-", "");
				sBuilder.append(XmlRequestBuilder.buildKeywordSearchRequest(getExtras(), timestamp203, nonce203));
				break;
        
			// Unknown tags return an empty string.
			default:
				break;
		}
		
		return sBuilder.toString();
	}
		
	@Override
	public List getParams() {
		return null;
	}
	
}
