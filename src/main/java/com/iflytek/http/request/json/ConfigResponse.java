/*
 * Turns a JSON config reply into the single ServiceConfig made by the constructor. parseConfig
 * first lets parseReturns check the reply's return fields. It then copies the "Config" object into
 * config and parses that object's "Extends" string as a second JSON document through
 * parsePriceInfo. Next it reads ordered products and the DomainDics tables. Only after all of that
 * does it hand the phone list and user object to App, so App is untouched whenever the parse stops
 * early.
 */
package com.iflytek.http.request.json;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.OrderedProduct;
import com.iflytek.http.request.xml.ServiceConfig;
import com.iflytek.http.request.xml.StringPair;
import com.iflytek.ihou.app.App;

import java.util.HashMap;

public class ConfigResponse extends BaseResponse {
	/**
	 * Created in the constructor, so it is never null afterwards. A failed parse can leave it
	 * partly filled.
	 */
	public ServiceConfig config;

	public ConfigResponse(String jsonStr) {
		this.config = new ServiceConfig();
		this.parseConfig(jsonStr);
	}

	private String normalizeUrl(String url) {
		if (url != null) {
			url = url.toLowerCase();
			if (url.startsWith("http://"))
				url = url.substring(7);
			if (url.endsWith("/"))
				url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	/**
	 * A null or empty string leaves config unchanged. Any other failure, such as a missing
	 * PhoneList array, throws back into parseConfig's outer catch, so the whole parse returns
	 * false.
	 */
	private void parsePriceInfo(String jsonStr) {
		Log.v("price", "info = " + jsonStr);
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}
		JSONObject obj = JSON.parseObject(jsonStr);
		config.flag = obj.getString("openComment");
		config.passScore = obj.getString("KickStandardScore");
		config.serviceContact = obj.getString("ServiceContact");
		config.secret = obj.getString("IFDPProductNo");
		config.serverHost = obj.getString("DistrictID");
		config.serverPath = obj.getString("BeginTime");
		config.proxyHost = obj.getString("EndTime");
		config.proxyPort = obj.getString("Url");
		config.level = obj.getString("OpenTry");
		config.timeoutSeconds = obj.getString("pushtime");
		// Whether the value is absent, empty or unreadable, monthPrice ends up as "10".
		try {
			config.monthPrice = obj.getString("unicomprice");
			Log.v("price", "price = " + config.monthPrice);
			if(config.monthPrice==null || "".equals(config.monthPrice) ) {
				config.monthPrice = "10";
			}
		} catch (Exception e) {
			e.printStackTrace();
			config.monthPrice = "10";
		}
		// Each PhoneList entry becomes a PB-to-PM StringPair appended to config.items. Items are
		// appended and never cleared, so a second parse on the same object adds to the list.
		JSONArray arr = obj.getJSONArray("PhoneList");
		int len = arr.size();
		for (int i = 0; i < len; i++) {
			StringPair pair = new StringPair();
			JSONObject item = arr.getJSONObject(i);
			pair.key = item.getString("PB");
			pair.value = item.getString("PM");
			config.items.add(pair);
		}
		config.mode = obj.getString("OpenSaveFlow");
	}

	/**
	 * Returns false on any unguarded failure, such as a missing Config object,
	 * after some config fields may already be set.
	 */
	public boolean parseConfig(String jsonStr) {
		boolean ret = false;
		try {
			JSONObject jsonBase = JSONObject.parseObject(jsonStr);
			// parseReturns fills description and returnCode, which are copied into config before
			// any other field is read.
			if (super.parseReturns(jsonBase)) {
				config.mDescription = description;
				config.mReturnCode = returnCode;
				JSONObject result = jsonBase.getJSONObject("Config");
				config.appId = normalizeUrl(result.getString("BaseUrl"));
				config.sdkVersion = result.getString("FileServerAddress");
				config.userName = result.getString("Downloadurl");
				config.netType = result.getString("FmsAddr");
				config.carrier = result.getString("Red5FmsAddr");
				config.appVersion = result.getString("Red5Addr");
				config.appKey = result.getString("FriendRecommend");
				config.language = result.getString("LoginStatus");
				config.deviceId = result.getString("NeedUpdate");
				config.separator = result.getString("PropUsedTip");
				config.osVersion = result.getString("RtmpProxyAddr");
				config.token = result.getString("Sid");
				config.timeZone = result.getString("SongProgNo");
				config.region = result.getString("Time");
				config.sessionId = result.getString("Uid");
				config.imei = result.getString("Updateinfo");
				config.password = result.getString("Updateversion");
				config.prefix = result.getString("UserPhoto");
				config.screenSize = result.getString("UserPropUrl");
				config.remark = result.getString("WebSocketAddress");
				config.memo = result.getString("WebSocketDataCompress");
				config.note = result.getString("RoomChannelVersion");
				config.uuid = result.getString("Extends");

				// The Extends value is itself a JSON string, and it holds the price, contact and
				// phone-list data.
				parsePriceInfo(config.uuid);

				// 单独处理用户信息
				JSONObject user = jsonBase.getJSONObject("UserInformation");
				JSONArray entryArray = jsonBase.getJSONArray("UserOrderedProducts");
				// A missing UserOrderedProducts array or a bad entry is caught here. Entries added
				// before the failure stay, and parsing goes on.
				try {
					int entryLen = entryArray.size();
					for (int i = 0; i < entryLen; ++i) {
						OrderedProduct entry = new OrderedProduct();
						JSONObject entryResult = entryArray.getJSONObject(i);
						entry.id = entryResult.getString("ID");
						entry.userHashId = entryResult.getString("UserHashID");
						entry.phoneNo = entryResult.getString("PhoneNo");
						entry.operators = entryResult.getString("Operators");
						entry.imsi = entryResult.getString("Imsi");
						entry.status = entryResult.getString("Status");
						entry.portalType = entryResult.getString("PortalType");
						entry.openDate = entryResult.getString("OpenDate");
						entry.createdTime = entryResult.getString("CreatedTime");
						entry.updatedTime = entryResult.getString("UpdatedTime");
						config.entries.add(entry);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				JSONArray domainArray = jsonBase.getJSONArray("DomainDics");
				// Logging happens before the guard; a missing DomainDics is logged as null
				// and then reaches the inner catch.
				Log.v("domain", String.valueOf(domainArray));
				// Builds two maps keyed by Original: Replace values go to headers and WapReplace
				// values go to params. A repeated Original keeps its last values. An empty array
				// leaves both fields as they were.
				try {
					int dLen = domainArray.size();
					if (dLen > 0) {
						HashMap<String, String> indexList = new HashMap<String, String>();
						HashMap<String, String> lookupList = new HashMap<String, String>();
						JSONObject domain = null;
						for (int i = 0; i < dLen; ++i) {
							domain = domainArray.getJSONObject(i);
							String key = domain.getString("Original");
							String value = domain.getString("Replace");
							String item = domain.getString("WapReplace");
							indexList.put(key, value);
							lookupList.put(key, item);
						}
						config.headers = indexList;
						config.params = lookupList;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached only when every unguarded step succeeded. It must run after
				// parsePriceInfo has filled config.items.
				App.setSpecialPhoneList(config.items);
				App.setUserInfo(user);

				ret = true;
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
}
