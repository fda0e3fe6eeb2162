/*
 * Assembles the XML request bodies the client sends, each as one string built by StringBuffer
 * appends: an XML declaration, a request element, a base element describing app, device and
 * session, then a param element holding the call's own fields. The request builders get the base
 * element from buildBaseElement, which reads the app-wide ConfigEntity from ChallengeApplication
 * on every call, so a change to that entity shows up in the next request built.
 * buildUserRequestWithContext instead uses buildBaseInfoXml, which can fill gaps from
 * ChallengePrefs and may write a Wi-Fi MAC address into the shared entity's mImei, where later
 * builders read it. Callers pass field values in an untyped Map under fixed, case-sensitive keys,
 * and a missing key reaches the output as the text null.
 */
package cn.weldabex.logic.base;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.request.xml.ConfigEntity;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.StringUtil;

import java.util.Map;

/**
 * Holds only static builders and no fields; the one write to shared state among them is
 * buildBaseInfoXml overwriting ConfigEntity.mImei, which every base element built afterwards then
 * carries.
 */
public class XmlRequestBuilder {

	/**
	 * 修改封面当前回放次数
	 * 
	 * @param mHashtable键值对数据
	 *            ，其中key为cover_id,replay_count
	 * @param timestamp时间戳
	 * @param nonce签名随机数
	 * @return 请求xml
	 */
	public static String buildCoverReplayCountRequest(Map mHashtable, long timestamp, String nonce) {
		// Values are fetched by exact key, so a map holding cover_id=12 and replay_count=3 yields
		// <coverid>12</coverid><replaycount>3</replaycount>, while a map without replay_count
		// gives <replaycount>null</replaycount>, because StringBuffer.append(Object) writes a null
		// reference as that text.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>").append("<request>")
				.append(buildBaseElement(timestamp, nonce)).append("<param>")
				.append("<coverid>").append(mHashtable.get("cover_id")).append("</coverid>")
				.append("<replaycount>").append(mHashtable.get("replay_count")).append("</replaycount>")
				.append("</param>")
				.append("</request>");

		return buffer.toString();
	}

	
	/*
	 * 认证博馆踢博馆用户
	 * @param mHashtable 键值对数据，其中key为cover_id,kickhallHosterId
	 * @param timestamp时间戳
	 * @param nonce签名随机数
	 */
	public static String buildCoverKickHosterUserRequest(Map mHashtable, long timestamp, String nonce) {
		// The current user's id comes from getUserHashId, so userhashid appears twice in this
		// request, once inside base and once inside param, each produced by a separate
		// getUserHashId call.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>").append("<coverid>")
				.append(mHashtable.get("cover_id"))
				.append("</coverid>").append("<userhashid>")
				.append(getUserHashId())
				.append("</userhashid>").append("<kickhosterid>")
				.append(mHashtable.get("kickhallHosterId"))
				.append("</kickhosterid>").append("</param>")
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Reads mUserHashID from the app-wide ConfigEntity on every call, with no caching; when
	 * StringUtil.isNullOrEmpty reports it missing, the literal "-1" is returned, so a missing id
	 * is sent as -1 rather than as an empty element. Unlike resolveUserHashId it never consults
	 * ChallengePrefs, so the two can return different ids for the same config.
	 */
	public static String getUserHashId() {
		ConfigEntity configEntity = ChallengeApplication.getApp()
				.getConfigEntity();
		String userHashId = null;

		if (StringUtil.isNullOrEmpty(configEntity.mUserHashID)) {
			// 没有userhashid时使用-1
			userHashId = "-1";
		} else {
			userHashId = configEntity.mUserHashID;
		}
		return userHashId;
	}

	/*
	 * 认证博馆踢内容
	 * @param mHashtable 键值对数据，其中key为kickhallid,cover_id
	 * @param timestamp时间戳
	 * @param nonce签名随机数
	 */
	public static String buildKickMuseumCoverUserRequest(Map mHashtable, long timestamp, String nonce) {
		// The map key kickhallid is written under the element name kickmuseumid; key and wire name
		// differ, so callers have to store the value as kickhallid for it to appear.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<kickmuseumid>").append(mHashtable.get("kickhallid")).append("</kickmuseumid>")
				.append("<coverid>").append(mHashtable.get("cover_id")).append("</coverid>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/*
	 * 请求参数只有用户id
	 * @param mHashtable 未使用
	 * @param timestamp时间戳
	 * @param nonce签名随机数
	 */
	public static String buildUserHashRequest(Map mHashtable, long timestamp, String nonce) {
		// The map argument is never read here, so any map, or null, gives the same output; for
		// equal timestamp, nonce and config the result matches buildUserHashPlainRequest and
		// buildUserHashOnlyRequest.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>").append("<userhashid>")
				.append(getUserHashId()).append("</userhashid>")
				.append("</param>")
				.append("</request>");
		return buffer.toString();
	}

	/*
	 * 踢认证博馆操作
	 * @param mHashtable键值对数据，其中key为kickhallHosterId
	 * @param timestamp时间戳
	 * @param nonce签名随机数
	 */
	public static String buildKickHosterRequest(Map mHashtable, long timestamp, String nonce) {
		// The map key kickhallHosterId is written as kickhosterid; param carries no user id, so
		// the only user id sent is the one inside base.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<kickhosterid>").append(mHashtable.get("kickhallHosterId")).append("</kickhosterid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/*
	 * 封面踢认证博馆
	 * @param mHashtable 键值对数据，其中key为 kickhallHosterId 和 cover_id
	 * @param timestamp时间戳
	 * @param nonce签名随机数
	 */
	public static String buildKickHosterCoverRequest(Map mHashtable, long timestamp, String nonce) {
		// Each value is fetched by key and written in a fixed order, kickhosterid then coverid, so
		// the map's iteration order never affects the output.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<kickhosterid>").append(mHashtable.get("kickhallHosterId")).append("</kickhosterid>")
				.append("<coverid>").append(mHashtable.get("cover_id")).append("</coverid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/*
	 * 用户主页消息获取
	 * @param mHashtable 键值对数据，其中key为 pageIndex 和 pageSize 分页的相关参数
	 * @param timestamp时间戳
	 * @param nonce签名随机数
	 */
	public static String buildUserContentPageRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>");
				// getUserHashId runs once for this log line and again for the element below, each
				// time reading ConfigEntity anew; the Log.v call is why the append chain is split
				// in two around it.
				Log.v("reqlog", "当前调用消息的接口的userhashid = "+getUserHashId());
		// type 2, contenttype 9,11,12 and totalcount -1 are fixed literals; only pageIndex and
		// pageSize, spelled in camel case, come from the map.
		buffer.append(getUserHashId())
				.append("</userhashid>")
				.append("<type>").append("2").append("</type>")
				.append("<contenttype>").append("9,11,12").append("</contenttype>")
				.append("<pageindex>").append(mHashtable.get("pageIndex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("<totalcount>").append("-1").append("</totalcount>")
				.append("</param>") // 非空参数
				.append("</request>");
		return buffer.toString();
	}

	/*
	 * 用户被喜欢或顶操作
	 * @param mHashtable 键值对数据，其中key为 cover_id 和 type
	 * @param timestamp时间戳
	 * @param nonce签名随机数
	 */
	public static String buildIdTypeRequest(Map mHashtable, long timestamp, String nonce) {
		// The map's cover_id is written under the generic element id, and type is passed through
		// unchanged, so the caller's type value alone decides which operation the server is asked
		// for.
		StringBuffer buffer = new StringBuffer()
				.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<id>").append(mHashtable.get("cover_id")).append("</id>")
				.append("<type>").append(mHashtable.get("type")).append("</type>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/*
	 * 认证博馆踢内容
	 * @param mHashtable 键值对数据，其中key为 cover_id kickhallHosterId kickhallid
	 * @param timestamp时间戳
	 * @param nonce签名随机数
	 */
	public static String buildKickHosterMuseumCoverRequest(Map mHashtable, long timestamp, String nonce) {
		// Sends four ids in the order coverid, userhashid, kickhosterid, kickmuseumid, drawn from
		// the keys cover_id, kickhallHosterId and kickhallid plus getUserHashId.
		StringBuffer buffer = new StringBuffer()
				.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<coverid>").append(mHashtable.get("cover_id")).append("</coverid>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("<kickhosterid>").append(mHashtable.get("kickhallHosterId")).append("</kickhosterid>")
				.append("<kickmuseumid>").append(mHashtable.get("kickhallid")).append("</kickmuseumid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Differs from getUserHashId by treating both a missing value and the placeholder "-1" as
	 * absent and then taking the id stored through ChallengePrefs for the given context; with
	 * mUserHashID equal to "-1", this returns the stored id, while getUserHashId would return
	 * "-1". Whatever ChallengePrefs returns is passed back without further checks.
	 */
	public static String resolveUserHashId(Context context) {
		ConfigEntity configEntity = ChallengeApplication.getApp().getConfigEntity();
		String userHashId = null;

		if (StringUtil.isNullOrEmpty(configEntity.mUserHashID) || "-1".equals(configEntity.mUserHashID)) {
			// 配置中没有有效的userhashid时取本地保存的值
			userHashId = ChallengePrefs.getInstance(context).getUserHashId();
		} else {
			userHashId = configEntity.mUserHashID;
		}
		return userHashId;
	}
	
	/**
	 * Produces a complete request whose param element is empty, for calls that need only the base
	 * fields. Its base block lists the same elements in the same order as buildBaseElement but is
	 * written out separately, so a field added to one base block has to be added to the other
	 * copies by hand; timestamp is appended as a long, which yields the same decimal text as the
	 * string concatenation there.
	 */
	public static String buildBaseRequest(long timestamp, String nonce) {
		ConfigEntity configEntity = ChallengeApplication.getApp().getConfigEntity();
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append("<base>")
				.append("<appid>").append(configEntity.mAppId).append("</appid>")
				.append("<uid>").append(configEntity.mUid).append("</uid>")
				.append("<osid>").append(configEntity.mOsid).append("</osid>")
				.append("<version>").append(configEntity.mVersion).append("</version>")
				.append("<protocolver>").append(configEntity.mProtocolVer).append("</protocolver>")
				.append("<imsi>").append(configEntity.mImsi).append("</imsi>")
				.append("<imei>").append(configEntity.mImei).append("</imei>")
				.append("<apn>").append(configEntity.mApn).append("</apn>")
				.append("<ua>").append(configEntity.mUseAgent).append("</ua>")
				.append("<sid>").append(configEntity.mSid).append("</sid>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("<timestamp>").append(timestamp).append("</timestamp>")
				.append("<nonce>").append(nonce).append("</nonce>")
				.append("</base>") // 基础信息
				.append("<param>")
				.append("</param>")
				.append("</request>");
		return buffer.toString();
	}

	/**
	 * Returns only a base element, without XML declaration or request wrapper, for embedding in a
	 * larger document as buildUserRequestWithContext does. It differs from buildBaseElement in
	 * three ways: it may replace the imei, it falls back to the stored user id when uid is blank,
	 * and it takes userhashid from resolveUserHashId rather than getUserHashId.
	 */
	public static String buildBaseInfoXml(Context context, long timestamp, String nonce) {
		ConfigEntity configEntity = ChallengeApplication.getApp().getConfigEntity();
		StringBuffer buffer = new StringBuffer();
		// An imei that StringUtil.isNullOrEmpty rejects or that is exactly "0" is replaced before
		// the block is written; any other value is kept unchanged.
		if(StringUtil.isNullOrEmpty(configEntity.mImei) || "0".equals(configEntity.mImei)) {
			// 没有有效的imei时用wifi的mac地址代替
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			String address = info == null ? null : info.getMacAddress();
			
			// This writes into the shared ConfigEntity, so every later request built through
			// buildBaseElement or buildBaseRequest also sends this address as imei. When the
			// address is null, mImei becomes null, the element reads null, and the check above
			// runs again on the next call.
			configEntity.mImei = address;
		}
		
		// uid falls back to ChallengePrefs.getUserId when mUid is null or only whitespace after
		// trim; for example "  " counts as blank and is replaced, while "0" is sent as is.
		buffer.append("<base>")
				.append("<appid>").append(configEntity.mAppId).append("</appid>")
				.append("<uid>").append((configEntity.mUid == null || "".equals(configEntity.mUid.trim())) ? ChallengePrefs.getInstance(context).getUserId() : configEntity.mUid).append("</uid>")
				.append("<osid>").append(configEntity.mOsid).append("</osid>")
				.append("<version>").append(configEntity.mVersion).append("</version>")
				.append("<protocolver>").append(configEntity.mProtocolVer).append("</protocolver>")
				.append("<imsi>").append(configEntity.mImsi).append("</imsi>")
				.append("<imei>").append(configEntity.mImei).append("</imei>")
				.append("<apn>").append(configEntity.mApn).append("</apn>")
				.append("<ua>").append(configEntity.mUseAgent).append("</ua>")
				.append("<sid>").append(configEntity.mSid).append("</sid>")
				.append("<userhashid>").append(resolveUserHashId(context)).append("</userhashid>")
				.append("<timestamp>").append(timestamp).append("</timestamp>")
				.append("<nonce>").append(nonce).append("</nonce>")
				.append("</base>");
		return buffer.toString();
	}


	
	/**
	 * 获得关注和被关注列表
	 * 
	 * @param mHashtable
	 *            键值对数据，其中key为 fType lastId pageSize
	 * @param timestamp时间戳
	 * @param nonce签名随机数
	 */
	public static String buildFriendListRequest(Map mHashtable, long timestamp, String nonce) {
		// Unlike the index-based builders there is no pageindex or totalcount; the map's lastId is
		// sent as lastmaxactivityid alongside pageSize and fType, each written as given.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("<friendtype>").append(mHashtable.get("fType")).append("</friendtype>")
				.append("<lastmaxactivityid>").append(mHashtable.get("lastId")).append("</lastmaxactivityid>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}


	/**
	 * The only request builder here that takes a Context, which it needs for the ChallengePrefs
	 * fallbacks in buildBaseInfoXml and resolveUserHashId; the params map is never read. Because
	 * buildBaseInfoXml runs first, any imei replacement has already been stored in ConfigEntity
	 * before param is written.
	 */
	public static String buildUserRequestWithContext(Map params, Context context, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseInfoXml(context, timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>");
		// resolveUserHashId runs here, again on the next line and once inside buildBaseInfoXml,
		// each time reading config and possibly prefs anew; the logged value and the sent value
		// agree only if nothing changes between the calls.
		Log.v("reqlog", "当前调用消息的接口的userhashid = "+resolveUserHashId(context));
		buffer.append(resolveUserHashId(context)).append("</userhashid>")
				.append("</param>") // 非空参数
				.append("</request>");
		return buffer.toString();
	}


	/**
	 * 请求参数只有用户id
	 * @param timestamp
	 * @param nonce
	 */
	public static String buildUserHashPlainRequest(long timestamp, String nonce) {
		// Gives the same output as buildUserHashRequest but has no map parameter at all.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}


	
	public static String buildSingerTypeRequest(Map mHashtable, long timestamp, String nonce) {
		// Reads type for singertype, lowercase pageindex but camel case pageSize; a caller that
		// stores pageIndex instead gets <pageindex>null</pageindex>, since map keys are matched
		// exactly.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<singertype>").append(mHashtable.get("type")).append("</singertype>")
				.append("<pageindex>").append(mHashtable.get("pageindex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("<totalcount>").append("-1").append("</totalcount>")
				.append("</param>") // 非空参数
				.append("</request>");
		return buffer.toString();
	}

	/**
	 * Base block for every request builder except buildBaseRequest and
	 * buildUserRequestWithContext. It reads ConfigEntity fresh on each call and appends each
	 * field's string form with no escaping or null checks, so a null mSid, for instance, is sent
	 * as <sid>null</sid>. userhashid comes from getUserHashId and so is "-1" rather than a stored
	 * id when config lacks one.
	 */
	public static String buildBaseElement(long timestamp, String nonce) {
		ConfigEntity configEntity = ChallengeApplication.getApp()
				.getConfigEntity();
		StringBuffer buffer = new StringBuffer();
		buffer.append("<base>")
				.append("<appid>").append(configEntity.mAppId).append("</appid>")
				.append("<uid>").append(configEntity.mUid).append("</uid>")
				.append("<osid>").append(configEntity.mOsid).append("</osid>")
				.append("<version>").append(configEntity.mVersion).append("</version>")
				.append("<protocolver>").append(configEntity.mProtocolVer).append("</protocolver>")
				.append("<imsi>").append(configEntity.mImsi).append("</imsi>")
				.append("<imei>").append(configEntity.mImei).append("</imei>")
				.append("<apn>").append(configEntity.mApn).append("</apn>")
				.append("<ua>").append(configEntity.mUseAgent).append("</ua>")
				.append("<sid>").append(configEntity.mSid).append("</sid>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("<timestamp>").append(timestamp + "").append("</timestamp>")
				.append("<nonce>").append(nonce).append("</nonce>")
				.append("</base>"); // 基础信息
		return buffer.toString();
	}

	/**
	 * 专场专辑缩略图搜索
	 * 
	 */
	public static String buildKeywordSearchRequest(Map mHashtable, long timestamp, String nonce) {
		// Only keyword passes through escapeXmlText, so free text such as a<b&c is sent as
		// a&lt;b&amp;c and keeps the document well formed; a missing keyword becomes the text
		// null. pageindex is read in lowercase and pageSize in camel case.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<pageindex>").append(mHashtable.get("pageindex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("<totalcount>").append("-1").append("</totalcount>")
				.append("<textstring>").append(escapeXmlText(mHashtable.get("keyword"))).append("</textstring>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * String.valueOf turns a null value into "null" before encoding, and TextUtils.htmlEncode
	 * replaces <, >, &, double quote and apostrophe with entities, which covers the characters
	 * that matter in element text.
	 */
	private static String escapeXmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/*
	 * 请求参数只有用户id
	 */
	public static String buildUserHashOnlyRequest(Map mHashtable, long timestamp, String nonce) {
		// The map is never read; only the current user's id from getUserHashId goes into param.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Uses lowercase pageindex, unlike buildUserResourcePagedRequest and the other paged builders
	 * that read pageIndex, so one map does not serve both kinds.
	 */
	public static String buildUserPagedRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("<pageindex>").append(mHashtable.get("pageindex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("<totalcount>").append("-1").append("</totalcount>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * resourceno is read from key resourceno here, while buildResourceUserRequest reads
	 * resource_no, so a map filled for one of them leaves that element null in the other.
	 */
	public static String buildUserResourcePagedRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("<resourceno>").append(mHashtable.get("resourceno")).append("</resourceno>")
				.append("<pageindex>").append(mHashtable.get("pageIndex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("<totalcount>").append("-1").append("</totalcount>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Reads resource_no with an underscore and writes it as resourceno, followed by the current
	 * user's id.
	 */
	public static String buildResourceUserRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<resourceno>").append(mHashtable.get("resource_no")).append("</resourceno>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Sends kickhallHosterId as kickhosterid, followed by the current user's id from
	 * getUserHashId.
	 */
	public static String buildKickHosterUserIdRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<kickhosterid>").append(mHashtable.get("kickhallHosterId")).append("</kickhosterid>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * The map key key_mark is sent as mark; param carries no user id.
	 */
	public static String buildKeyMarkRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<mark>").append(mHashtable.get("key_mark")).append("</mark>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * program_no is written as programno, with pageIndex, pageSize and the fixed totalcount -1.
	 */
	public static String buildProgramPagedRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<programno>").append(mHashtable.get("program_no")).append("</programno>")
				.append("<pageindex>").append(mHashtable.get("pageIndex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("<totalcount>").append("-1").append("</totalcount>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * singer_no is written as singerno, with the same paging fields as buildProgramPagedRequest.
	 */
	public static String buildSingerPagedRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<singerno>").append(mHashtable.get("singer_no")).append("</singerno>")
				.append("<pageindex>").append(mHashtable.get("pageIndex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("<totalcount>").append("-1").append("</totalcount>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * 搜索用户
	 * key: kickhallUserId，pageIndex，pageSize，type（可选）
	 * @param mHashtable
	 * @param timestamp
	 * @param nonce
	 * @return 请求xml
	 */
	public static String buildKickUserPagedRequest(Map mHashtable, long timestamp, String nonce) {
		// The map's kickhallUserId fills userhashid in param, so param carries whatever user id
		// the caller supplies, independent of the one getUserHashId puts in base.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>").append(mHashtable.get("kickhallUserId")).append("</userhashid>")
				.append("<pageindex>").append(mHashtable.get("pageIndex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>");
		// The cast requires type to be a String or absent; a value StringUtil.isNullOrEmpty
		// rejects leaves the element out entirely, while a type of "3" is written as
		// <type>3</type> between pagesize and totalcount.
		if(!StringUtil.isNullOrEmpty((String)mHashtable.get("type"))) {
			//非空则加入
			buffer.append("<type>").append(mHashtable.get("type")).append("</type>");
		}
		buffer.append("<totalcount>").append("-1").append("</totalcount>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Smallest paged body: only pageIndex, pageSize and the fixed totalcount -1.
	 */
	public static String buildPagedRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<pageindex>").append(mHashtable.get("pageIndex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("<totalcount>").append("-1").append("</totalcount>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * name sharp and stat true are fixed literals sent on every call; unlike the other paged
	 * builders there is no totalcount.
	 */
	public static String buildSharpStatRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<pageindex>").append(mHashtable.get("pageIndex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("<name>").append("sharp").append("</name>")
				.append("<stat>").append("true").append("</stat>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();

	}

	/**
	 * pagecount is the fixed literal 1; only pageIndex and pageSize come from the map.
	 */
	public static String buildPagedCountRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<pageindex>").append(mHashtable.get("pageIndex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("<pagecount>").append("1").append("</pagecount>")
				.append("</param>") // 非空参数
				.append("<totalcount>").append("-1").append("</totalcount>")
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Sends the current user's id, then resourceno and type from the map, both passed through
	 * unchanged.
	 */
	public static String buildUserResourceTypeRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("<resourceno>").append(mHashtable.get("resourceno")).append("</resourceno>")
				.append("<type>").append(mHashtable.get("type")).append("</type>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Sends the current user's id and the map's cover_id as coverid.
	 */
	public static String buildUserCoverRequest(Map mHashtable, long timestamp, String nonce) {

		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("<coverid>").append(mHashtable.get("cover_id")).append("</coverid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Sends the current user's id and the map's resourceno.
	 */
	public static String buildUserResourceRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("<resourceno>").append(mHashtable.get("resourceno")).append("</resourceno>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Same as buildUserResourceRequest with cover_id added as coverid after resourceno.
	 */
	public static String buildUserResourceCoverRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("<resourceno>").append(mHashtable.get("resourceno")).append("</resourceno>")
				.append("<coverid>").append(mHashtable.get("cover_id")).append("</coverid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Extends buildUserResourceCoverRequest with kickhallHosterId, written last as kickhosterid.
	 */
	public static String buildUserResourceKickRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("<resourceno>").append(mHashtable.get("resourceno")).append("</resourceno>")
				.append("<coverid>").append(mHashtable.get("cover_id")).append("</coverid>")
				.append("<kickhosterid>").append(mHashtable.get("kickhallHosterId")).append("</kickhosterid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * Mixes paging fields with kickhallid, sent as kickmuseumid, towho and the current user's id;
	 * totalcount comes before the ids.
	 */
	public static String buildKickMuseumPagedRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<pageindex>").append(mHashtable.get("pageIndex")).append("</pageindex>")
				.append("<pagesize>").append(mHashtable.get("pageSize")).append("</pagesize>")
				.append("<totalcount>").append("-1").append("</totalcount>")
				.append("<kickmuseumid>").append(mHashtable.get("kickhallid")).append("</kickmuseumid>")
				.append("<towho>").append(mHashtable.get("towho")).append("</towho>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * tagids and kicktagids are each written as one value, so any list has to be joined into a
	 * string by the caller; a stored collection would be sent in its toString form, such as [1,
	 * 2].
	 */
	public static String buildTagKickRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<tagids>").append(mHashtable.get("tagids")).append("</tagids>")
				.append("<kicktagids>").append(mHashtable.get("kicktagids")).append("</kicktagids>")
				.append("<kickmuseumid>").append(mHashtable.get("kickhallid")).append("</kickmuseumid>")
				.append("<towho>").append(mHashtable.get("towho")).append("</towho>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();

	}

	/**
	 * Sends kickhallid as kickmuseumid, then towho, then the current user's id.
	 */
	public static String buildKickMuseumTowhoRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>")
				.append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<kickmuseumid>").append(mHashtable.get("kickhallid")).append("</kickmuseumid>")
				.append("<towho>").append(mHashtable.get("towho")).append("</towho>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();

	}

	/**
	 * Only kickhallid, written as kickmuseumid, goes into param.
	 */
	public static String buildKickMuseumRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<kickmuseumid>").append(mHashtable.get("kickhallid")).append("</kickmuseumid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * The key kickhall_request_id is written as kickmuseumrequestid, followed by the current
	 * user's id.
	 */
	public static String buildKickRequestCancelRequest(Map mHashtable, long timestamp, String nonce) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<kickmuseumrequestid>").append(mHashtable.get("kickhall_request_id")).append("</kickmuseumrequestid>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}

	/**
	 * 浏览首页itemno=111001
	 * @param mHashtable 非必须
	 * @param timestamp
	 * @param nonce
	 * @return 请求xml
	 */
	public static String buildItemRequest(Map mHashtable, long timestamp, String nonce) {
		// The map is not read; itemno is a fixed literal and userhashid comes from getUserHashId.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")
				.append("<request>").append(buildBaseElement(timestamp, nonce))
				.append("<param>") // 非空参数
				.append("<itemno>").append("111001").append("</itemno>")
				.append("<userhashid>").append(getUserHashId()).append("</userhashid>")
				.append("</param>") // 非空参数
				.append("</request>");

		return buffer.toString();
	}
}
