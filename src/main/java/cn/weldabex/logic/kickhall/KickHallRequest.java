/*
 * Builds and sends kick-hall API calls over HttpTask, using one callback tag per operation. Each
 * public method packs its arguments into a map through params or page, then calls start, which
 * passes the tag and map to send. HttpTask then calls getRequestBody, which stamps a fresh
 * timestamp and nonce and picks an XmlRequestBuilder method by tag. It next calls getUrl, which
 * picks the ApiUrls endpoint by the same tag and appends that timestamp and nonce. parseResponse
 * turns the JSON reply into a type chosen by tag. Many public methods are aliases that only
 * forward their arguments to another method.
 */
package cn.weldabex.logic.kickhall;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.ActivityHost;
import cn.weldabex.framework.net.HttpTask;
import cn.weldabex.framework.net.ProgressListener;
import cn.weldabex.logic.base.XmlRequestBuilder;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.logic.kickhall.model.KickhallPair;
import cn.weldabex.logic.kickhall.model.KickhallSongInfoModel;
import cn.weldabex.logic.kickhall.model.KickhallSongModel;
import cn.weldabex.logic.kickhall.model.KickhallTagModel;
import cn.weldabex.logic.notification.model.NotificationInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.ihou.app.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 踢馆接口请求。每个实例只发送一次，回调标签即接口类型:
 * 202 最佳翻唱, 203 踢馆记录, 204 踢馆资格, 205 最新踢馆, 206 好友排行, 208 用户作品,
 * 209 用户踢馆列表, 210/211 收藏/取消收藏, 212 收藏的歌曲, 213 删除作品, 214 抢馆资格, 215 抢馆主, 216 踢馆,
 * 217 标签列表, 218 提交标签, 219 投票, 220 取消踢馆, 221 踢馆详情, 222 作品状态, 224 顶,
 * 225 踩, 226 踢馆换作品, 227 用户手机号, 228 馆主详情, 229 馆主换作品, 230 踢馆通知,
 * 231 作品附加信息, 232 作品评价状态, 233 踢馆排行, 234 最热踢馆。
 */
public class KickHallRequest extends HttpTask {

	/**
	 * 返回码对应的提示
	 */
	public static final Map<String, String> errorMessages = new HashMap<String, String>();
	/**
	 * All three aliases refer to the same map object as errorMessages, so an entry added under any
	 * name is visible under all four.
	 */
	public static final Map<String, String> ERROR_MESSAGES = errorMessages;
	public static final Map<String, String> RESULT_MESSAGES = errorMessages;
	public static final Map<String, String> returnMessages = errorMessages;

	static {
		// Keys are server result codes held as strings. 4001 and 4016 share the same login prompt.
		errorMessages.put("4001", "请先登录");
		errorMessages.put("4016", "请先登录");
		errorMessages.put("11013", "请先验证手机号");
		errorMessages.put("11019", "踢馆已结束");
		errorMessages.put("11027", "今天已经评价过了");
		errorMessages.put("11033", "不能评价自己的作品");
	}

	/**
	 * Every paged call asks for ten rows; page stores this as pageSize.
	 */
	private static final int PAGE_SIZE = 10;

	/**
	 * Receives results, and also serves as the progress listener when it implements
	 * ProgressListener.
	 */
	private final ActivityHost host;
	/**
	 * Set by getRequestBody and read by getUrlString. Until the first body is built they stay 0
	 * and null, so the URL would end in timestamp=0&nonce=null; the body must therefore be built
	 * before the URL.
	 */
	private long timestamp;
	private String nonce;

	public KickHallRequest(ActivityHost host) {
		this.host = host;
	}

	private void start(int tag, HashMap<String, Object> params, boolean progress) {
		// The host is passed twice. It is the result receiver, and it is the progress listener
		// only if it also implements ProgressListener; otherwise null goes in that place.
		send(host, host instanceof ProgressListener ? (ProgressListener) host : null, tag, params, progress);
	}

	private HashMap<String, Object> params(String... pairs) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Reads alternating key and value strings; a trailing key without a value is dropped. For
		// example, params("a","1","b") gives {a=1}. Null values are stored as null.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private HashMap<String, Object> page(int pageIndex, String... pairs) {
		HashMap<String, Object> map = params(pairs);
		// The index is stored under both spellings with the same value, next to pageSize. For
		// example, page(3) gives {pageIndex=3, pageindex=3, pageSize=10} plus any pairs.
		map.put("pageIndex", pageIndex);
		map.put("pageindex", pageIndex);
		map.put("pageSize", PAGE_SIZE);
		return map;
	}

	/** 踢馆通知(菜单的通知列表) */
	public void request(boolean progress, int pageIndex) {
		// Uses the same tag 230 as loadFansNews but without the user id and type keys.
		// getUrlString and getRequestBody handle both the same way.
		start(230, page(pageIndex), progress);
	}

	/**
	 * Same notification page without progress.
	 */
	public void requestPage(int pageIndex) {
		request(false, pageIndex);
	}

	public void requestBestList(boolean progress, String resourceNo, int pageIndex) {
		start(202, page(pageIndex, "resourceno", resourceNo), progress);
	}

	public void requestKickRecordList(boolean progress, String resourceNo, int pageIndex) {
		start(203, page(pageIndex, "resourceno", resourceNo), progress);
	}

	public void requestKickList(boolean progress, String resourceNo, int pageIndex) {
		requestKickRecordList(progress, resourceNo, pageIndex);
	}

	public void requestFriendRankList(boolean progress, String resourceNo, int pageIndex) {
		start(206, page(pageIndex, "resourceno", resourceNo), progress);
	}

	public void requestNewKickHall(boolean progress, int pageIndex) {
		start(205, page(pageIndex), progress);
	}

	public void requestHotKickHall(boolean progress, int pageIndex) {
		start(233, page(pageIndex), progress);
	}

	public void requestPopularKickHall(boolean progress, int pageIndex) {
		start(234, page(pageIndex), progress);
	}

	public void loadKickList(boolean progress, int pageIndex, String userHashId) {
		// 208 and 209 differ in tag and in the type value: "2" here, "1" in loadFollowList, and
		// "3" with tag 230 in loadFansNews.
		start(208, page(pageIndex, "kickhallUserId", userHashId, "type", "2"), progress);
	}

	public void loadFollowList(boolean progress, int pageIndex, String userHashId) {
		start(209, page(pageIndex, "kickhallUserId", userHashId, "type", "1"), progress);
	}

	public void loadFansNews(boolean progress, int pageIndex, String userHashId) {
		start(230, page(pageIndex, "kickhallUserId", userHashId, "type", "3"), progress);
	}

	/** 用户收藏的歌曲 */
	public void requestMySongs(boolean progress, int pageIndex, String type, String userHashId) {
		// The type argument is passed into the body unchanged.
		start(212, page(pageIndex, "kickhallUserId", userHashId, "type", type), progress);
	}

	public void addCollect(boolean progress, String resourceNo, String type) {
		start(210, params("resourceno", resourceNo, "type", type), progress);
	}

	public void cancelCollect(boolean progress, String resourceNo, String type) {
		start(211, params("resourceno", resourceNo, "type", type), progress);
	}

	public void deleteWork(boolean progress, String coverId) {
		start(213, params("cover_id", coverId), progress);
	}

	/** 踢馆资格: 以馆主id查询 */
	public void startKickHoster(boolean progress, String kickHosterId) {
		start(204, params("kickhallHosterId", kickHosterId), progress);
	}

	public void requestKickHoster(boolean progress, String kickHosterId) {
		startKickHoster(progress, kickHosterId);
	}

	public void requestKick(boolean progress, String kickHosterId) {
		startKickHoster(progress, kickHosterId);
	}

	/** 用当前踢馆配置查询踢馆资格 */
	public void requestPreKick(boolean progress) {
		// Reads the hoster id at call time, so KickhallConfig must already hold it.
		startKickHoster(progress, KickhallConfig.getInstance().getKickHosterId());
	}

	/** 抢馆资格: 以歌曲查询 */
	public void startGrabHoster(boolean progress, String resourceNo) {
		start(214, params("resourceno", resourceNo), progress);
	}

	public void requestGrabHost(boolean progress, String resourceNo) {
		startGrabHoster(progress, resourceNo);
	}

	public void grabHoster(boolean progress, String resourceNo, String coverId) {
		start(215, params("resourceno", resourceNo, "cover_id", coverId), progress);
	}

	public void requestGrabHoster(boolean progress, String resourceNo, String coverId) {
		grabHoster(progress, resourceNo, coverId);
	}

	public void kickHoster(boolean progress, String resourceNo, String coverId, String kickHosterId) {
		start(216, params("resourceno", resourceNo, "cover_id", coverId, "kickhallHosterId", kickHosterId), progress);
	}

	/** 发布作品后，用当前踢馆配置提交踢馆或抢馆 */
	public void sendRequest(boolean progress) {
		KickhallConfig config = KickhallConfig.getInstance();
		// Only KICKHALL_PRE_KICK_HOSTER sends a kick (216) with the stored hoster id. Every other
		// kick type grabs the hall (215) with just the song and the work.
		if (KickType.KICKHALL_PRE_KICK_HOSTER == config.getKickType()) {
			kickHoster(progress, config.getResourceNo(), config.getCoverId(), config.getKickHosterId());
		} else {
			grabHoster(progress, config.getResourceNo(), config.getCoverId());
		}
	}

	public void requestKickHoster(boolean progress, String resourceNo, String coverId, String kickHosterId) {
		kickHoster(progress, resourceNo, coverId, kickHosterId);
	}

	public void requestUserInfo(boolean progress) {
		// Sends an empty map. Tag 227 falls to the default branch of getRequestBody.
		start(227, params(), progress);
	}

	public void requestKickInformation(boolean progress) {
		requestUserInfo(progress);
	}

	public void cancelChallenge(boolean progress, String requestId) {
		start(220, params("kickhall_request_id", requestId), progress);
	}

	public void requestGiveUp(boolean progress, String requestId) {
		cancelChallenge(progress, requestId);
	}

	public void requestKickHall(boolean progress, String requestId) {
		cancelChallenge(progress, requestId);
	}

	public void requestRecordDetail(boolean progress, String kickhallId) {
		start(221, params("kickhallid", kickhallId), progress);
	}

	public void getNoticeDetail(boolean progress, String kickhallId) {
		requestRecordDetail(progress, kickhallId);
	}

	public void requestKickhall(String kickhallId, String type) {
		// Forwards the kickhall id as cover_id under tag 231, always with progress shown.
		getKickers(kickhallId, type);
	}

	public void getHallerHistoryScore(boolean progress, String kickHosterId) {
		start(228, params("kickhallHosterId", kickHosterId), progress);
	}

	/** 踢馆者换作品 */
	public void confirmKick(boolean progress, String coverId, String kickhallId) {
		start(226, params("cover_id", coverId, "kickhallid", kickhallId), progress);
	}

	/** 馆主换作品 */
	public void confirmGrab(boolean progress, String kickHosterId, String coverId) {
		start(229, params("kickhallHosterId", kickHosterId, "cover_id", coverId), progress);
	}

	/** 作品附加信息(对手、分享地址等)，type 1 为作品，2 为踢馆 */
	public void getKickers(String id, String type) {
		// Progress is always true here, as in requestWorkInfo. The reply is parsed into a list of
		// strings.
		start(231, params("cover_id", id, "type", type), true);
	}

	public void requestCheckListen(String id, String type) {
		getKickers(id, type);
	}

	public void requestShare(String coverId, String type) {
		getKickers(coverId, type);
	}

	public void requestWorkUrl(String coverId, String type) {
		getKickers(coverId, type);
	}

	public void requestMyWorkUrl(String coverId, String type) {
		getKickers(coverId, type);
	}

	public void requestCoverData(boolean progress, String coverId, String type) {
		start(222, params("cover_id", coverId, "type", type), progress);
	}

	public void requestWorkInfo(String coverId, String kickHosterId, String kickhallId) {
		// The reply for tag 232 is returned as the raw Result JSONObject.
		start(232, params("cover_id", coverId, "kickhallHosterId", kickHosterId, "kickhallid", kickhallId), true);
	}

	public void requestPraise(boolean progress, String coverId, String kickHosterId) {
		start(224, params("cover_id", coverId, "kickhallHosterId", kickHosterId), progress);
	}

	public void requestDislike(boolean progress, String coverId, String kickHosterId) {
		start(225, params("cover_id", coverId, "kickhallHosterId", kickHosterId), progress);
	}

	public void requestVote(boolean progress, String kickhallId, String towho) {
		start(219, params("kickhallid", kickhallId, "towho", towho), progress);
	}

	public void requestTagList(boolean progress, int pageIndex, String kickhallId, String towho) {
		start(217, page(pageIndex, "kickhallid", kickhallId, "towho", towho), progress);
	}

	/** 提交标签: 新选中的标签码与取消的标签id，各以 "_" 连接 */
	public void requestSubmitTags(boolean progress, String tagIds, String kickTagIds, String kickhallId, String towho) {
		start(218, params("tagids", tagIds, "kicktagids", kickTagIds, "kickhallid", kickhallId, "towho", towho), progress);
	}

	/**
	 * 请求的地址，带时间戳和随机串，"%1$s" 处由 HttpTask 填入时间
	 */
	public String getUrlString() {
		String url;
		// Tags 209 and 230 share one endpoint. Any tag not listed, 234 included, falls to the
		// most-popular list URL.
		switch (getCallbackTag()) {
		case 202: url = ApiUrls.getKickMuseumBestCoverUrl(); break;
		case 203: url = ApiUrls.getKickMuseumResourceListUrl(); break;
		case 204: url = ApiUrls.getCanKickMuseumUrl(); break;
		case 205: url = ApiUrls.getCurrentKickMuseumListUrl(); break;
		case 206: url = ApiUrls.getKickMuseumFriendCoverUrl(); break;
		case 209:
		case 230: url = ApiUrls.getUserKickMuseumListUrl(); break;
		case 208: url = ApiUrls.getUserWorksCoverListUrl(); break;
		case 210: url = ApiUrls.getAddCollectionUrl(); break;
		case 211: url = ApiUrls.getDeleteCollectionUrl(); break;
		case 212: url = ApiUrls.getCollectionListUrl(); break;
		case 213: url = ApiUrls.getDelCoverUrl(); break;
		case 214: url = ApiUrls.getCanGrabMuseumHosterUrl(); break;
		case 215: url = ApiUrls.getGrabMuseumHosterUrl(); break;
		case 216: url = ApiUrls.getKickMuseumUrl(); break;
		case 217: url = ApiUrls.getKickMuseumTagListUrl(); break;
		case 218: url = ApiUrls.getKickMuseumSetTagUrl(); break;
		case 219: url = ApiUrls.getKickMuseumVoteUrl(); break;
		case 220: url = ApiUrls.getCancelKickMuseumUrl(); break;
		case 221: url = ApiUrls.getKickMuseumDetailUrl(); break;
		case 222: url = ApiUrls.getUpdateCoverStatUrl(); break;
		case 224: url = ApiUrls.getUpCoverUrl(); break;
		case 225: url = ApiUrls.getDownCoverUrl(); break;
		case 226: url = ApiUrls.getKickMuseumCoverChangeUrl(); break;
		case 227: url = ApiUrls.getPhoneNoUrl(); break;
		case 228: url = ApiUrls.getKickMuseumHosterDetailUrl(); break;
		case 229: url = ApiUrls.getKickMuseumHosterCoverChangeUrl(); break;
		case 231: url = ApiUrls.getCoverExtendsUrl(); break;
		case 232: url = ApiUrls.getKickMuseumResourceListUrl2(); break;
		case 233: url = ApiUrls.getKickMuseumRankUrl(); break;
		default: url = ApiUrls.getMostPopularKickListUrl(); break;
		}
		// Appends the pair set by the latest getRequestBody call, so body and URL carry the same
		// values. The string starts with "&", so the base URL must already contain a query.
		return url + "&timestamp=" + timestamp + "&nonce=" + nonce;
	}

	/**
	 * HttpTask 先取 getRequestBody() 作加密的请求体，再取 getUrl() 作地址，所以时间戳在这里生成。
	 */
	@Override
	public String getRequestBody() {
		// Each call makes a new timestamp and a 32-character hex nonce from a random UUID with its
		// dashes removed. It overwrites the previous pair, so the URL matches only the most
		// recently built body.
		timestamp = App.getCurrentTimeMills();
		nonce = UUID.randomUUID().toString().replaceAll("-", "");
		Map extras = getExtras();
		switch (getCallbackTag()) {
		case 202:
		case 203:
		case 206:
			return XmlRequestBuilder.buildUserResourcePagedRequest(extras, timestamp, nonce);
		case 204:
		case 228:
			return XmlRequestBuilder.buildKickHosterRequest(extras, timestamp, nonce);
		case 205:
		case 233:
		case 234:
			return XmlRequestBuilder.buildPagedRequest(extras, timestamp, nonce);
		case 208:
		case 209:
		case 212:
		case 230:
			return XmlRequestBuilder.buildKickUserPagedRequest(extras, timestamp, nonce);
		case 210:
		case 211:
			return XmlRequestBuilder.buildUserResourceTypeRequest(extras, timestamp, nonce);
		case 213:
			return XmlRequestBuilder.buildUserCoverRequest(extras, timestamp, nonce);
		case 214:
			return XmlRequestBuilder.buildUserResourceRequest(extras, timestamp, nonce);
		case 215:
			return XmlRequestBuilder.buildUserResourceCoverRequest(extras, timestamp, nonce);
		case 216:
			return XmlRequestBuilder.buildUserResourceKickRequest(extras, timestamp, nonce);
		case 217:
			return XmlRequestBuilder.buildKickMuseumPagedRequest(extras, timestamp, nonce);
		case 218:
			return XmlRequestBuilder.buildTagKickRequest(extras, timestamp, nonce);
		case 219:
			return XmlRequestBuilder.buildKickMuseumTowhoRequest(extras, timestamp, nonce);
		case 220:
			return XmlRequestBuilder.buildKickRequestCancelRequest(extras, timestamp, nonce);
		case 221:
			return XmlRequestBuilder.buildKickMuseumRequest(extras, timestamp, nonce);
		case 222:
		case 231:
			return XmlRequestBuilder.buildIdTypeRequest(extras, timestamp, nonce);
		case 224:
		case 225:
			return XmlRequestBuilder.buildCoverKickHosterUserRequest(extras, timestamp, nonce);
		case 226:
			return XmlRequestBuilder.buildKickMuseumCoverUserRequest(extras, timestamp, nonce);
		case 229:
			return XmlRequestBuilder.buildKickHosterCoverRequest(extras, timestamp, nonce);
		case 232:
			return XmlRequestBuilder.buildKickHosterMuseumCoverRequest(extras, timestamp, nonce);
		// The default branch covers 227 and any tag not listed above.
		default:
			return XmlRequestBuilder.buildUserHashRequest(extras, timestamp, nonce);
		}
	}

	@Override
	public String getUrl() {
		return getUrlString();
	}

	@Override
	public List getParams() {
		// Returns null, because the request fields travel in the XML body built by getRequestBody.
		return null;
	}

	@Override
	public Object parseResponse(String response) {
		// A reply that parses to null gives null. Any exception during parsing, including
		// malformed JSON, is logged and also gives null.
		try {
			JSONObject root = JSONObject.parseObject(response);
			if (root == null) {
				return null;
			}
			switch (getCallbackTag()) {
			// Rows for 202, 206 and 208 become KickhallSongInfoModel through parseRank. For the
			// other paged tags, parsePage chooses each row's type itself.
			case 202:
			case 206:
			case 208:
				return parsePage(root, true);
			case 203:
			case 205:
			case 209:
			case 212:
			case 217:
			case 230:
			case 233:
			case 234:
				return parsePage(root, false);
			case 221:
				// A missing Result still gives an empty KickhallHigherModel rather than null,
				// because parseHigher checks for null.
				return parseHigher(root.getJSONObject("Result"));
			case 228:
				return parseSong(root.getJSONObject("Result"));
			case 231:
				List<String> values = new ArrayList<String>();
				JSONArray array = root.getJSONArray("Result");
				// A missing Result array gives an empty list.
				for (int i = 0; array != null && i < array.size(); i++) {
					values.add(array.getString(i));
				}
				return values;
			case 232:
				return root.getJSONObject("Result");
			case 215:
				// The Result object is looked up twice. A missing one gives null rather than an
				// exception.
				return root.getJSONObject("Result") == null ? null : root.getJSONObject("Result").getString("KickHosterID");
			case 227:
				return root.getJSONObject("Result") == null ? null : root.getJSONObject("Result").getString("PhoneNo");
			default:
				// Remaining tags, such as 204, 210, 211, 213, 216 and 219, get Result as a string,
				// which is null when absent.
				return root.getString("Result");
			}
		} catch (Exception e) {
			Logger.e("KickHallRequest", "parse failed", e);
			return null;
		}
	}

	/**
	 * Result: {Total, List:[...]}；KickPayload 的 type 存总数
	 */
	private KickPayload parsePage(JSONObject root, boolean rank) {
		KickPayload payload = new KickPayload();
		ArrayList list = new ArrayList();
		// If Result is absent, the payload still gets an empty list and its type is left as set by
		// KickPayload.
		JSONObject result = root.getJSONObject("Result");
		if (result != null) {
			// The total row count goes into the payload's type field. getIntValue yields 0 when
			// Total is missing.
			payload.setType(result.getIntValue("Total"));
			JSONArray items = result.getJSONArray("List");
			for (int i = 0; items != null && i < items.size(); i++) {
				// A null element reaches the row parser. Every parser except parseHigher
				// dereferences it, and the resulting exception makes parseResponse return null for
				// the whole page.
				JSONObject item = items.getJSONObject(i);
				// The tag checks come before the rank flag. Tags 217, 212 and 230 all pass
				// rank=false, so the flag only chooses between parseRank and parseHigher. For
				// example, 203 with three List entries yields three KickhallHigherModel.
				if (getCallbackTag() == 217) {
					list.add(parseTag(item));
				} else if (getCallbackTag() == 212) {
					list.add(parsePair(item));
				} else if (getCallbackTag() == 230) {
					list.add(parseNotice(item));
				} else if (rank) {
					list.add(parseRank(item));
				} else {
					list.add(parseHigher(item));
				}
			}
		}
		payload.setPayload(list);
		return payload;
	}

	private KickhallSongInfoModel parseRank(JSONObject item) {
		KickhallSongInfoModel model = new KickhallSongInfoModel();
		// Counts use getIntValue, so missing numbers become 0. TotalScore stays a string.
		model.setRank(item.getIntValue("Rank"));
		model.setHotScore(item.getIntValue("HotScore"));
		model.setVoteCount(item.getIntValue("VoteCount"));
		model.setReplayCount(item.getIntValue("ReplayCount"));
		model.setTotalScore(item.getString("TotalScore"));
		model.setCoverId(item.getString("CoverID"));
		model.setResourceNo(item.getString("ResourceNo"));
		model.setResourceName(item.getString("ResourceName"));
		model.setSingerName(item.getString("SingerName"));
		model.setHosterId(item.getString("KickHosterID")); // the song's hoster, whom a kick or a like on the row concerns
		model.setHosterName(item.getString("NickName"));
		model.setStatus(item.getString("Status"));
		model.setUserHashId(item.getString("UserHashID"));
		model.setCoverUrl(item.getString("CoverPath"));
		// ResourceName fills both resourceName and coverName, and CreatedTime is stored as the
		// rank label.
		model.setCoverName(item.getString("ResourceName"));
		model.setRankLabel(item.getString("CreatedTime"));
		return model;
	}

	private KickhallHigherModel parseHigher(JSONObject item) {
		KickhallHigherModel model = new KickhallHigherModel();
		// A null item yields an empty model rather than null.
		if (item == null) {
			return model;
		}
		model.setId(item.getString("ID"));
		model.setKickHosterId(item.getString("KickHosterID"));
		model.setResourceNo(item.getString("ResourceNo"));
		model.setResourceName(item.getString("ResourceName"));
		model.setHosterHashId(item.getString("HosterHashID"));
		model.setHosterCoverId(item.getString("HosterCoverID"));
		model.setHosterNickName(item.getString("HosterNickName"));
		model.setHosterAvatar(item.getString("HosterAvatar"));
		model.setHosterBevoteCount(item.getString("HosterBevoteCount"));
		model.setHosterBereplayCount(item.getString("HosterBereplayCount"));
		model.setKickerHashId(item.getString("KickerHashID"));
		model.setKickerCoverId(item.getString("KickerCoverID"));
		model.setKickerNickName(item.getString("KickerNickName"));
		model.setKickerAvatar(item.getString("KickerAvatar"));
		model.setKickerBevoteCount(item.getString("KickerBevoteCount"));
		model.setKickerBereplayCount(item.getString("KickerBereplayCount"));
		model.setCreatedTime(item.getString("CreatedTime"));
		model.setExtra(item.getString("EndTime")); // the lists show when the contest ends
		model.setResult(item.getString("Result"));
		model.setStatus(item.getString("Status"));
		model.setRemark(item.getString("Remark")); // the hoster's and the kicker's works' addresses, which the version screen plays
		model.setNotes(item.getString("Notes"));
		// Both tag lists are always non-null, and empty when their arrays are absent.
		model.setHosterList(parseTags(item.getJSONArray("HosterTagList")));
		model.setKickerList(parseTags(item.getJSONArray("KickerTagList")));
		return model;
	}

	private ArrayList parseTags(JSONArray items) {
		ArrayList tags = new ArrayList();
		for (int i = 0; items != null && i < items.size(); i++) {
			tags.add(parseTag(items.getJSONObject(i)));
		}
		return tags;
	}

	/** 踢馆通知(菜单的通知列表): 类型 901-906、踢馆id、歌曲、双方昵称与结果 */
	private NotificationInfo parseNotice(JSONObject item) {
		NotificationInfo notice = new NotificationInfo();
		// Each field is read as a string and is null when absent. The type id is kept as text and
		// not checked against any range.
		notice.typeId = item.getString("TypeId");
		notice.kId = item.getString("KID");
		notice.qId = item.getString("QID");
		notice.resNo = item.getString("ResNo");
		notice.resName = item.getString("ResName");
		notice.hNick = item.getString("HNick");
		notice.kNick = item.getString("KNick");
		notice.result = item.getString("Result");
		return notice;
	}

	private KickhallTagModel parseTag(JSONObject item) {
		KickhallTagModel tag = new KickhallTagModel();
		tag.setId(item.getString("ID"));
		tag.setCode(item.getString("Code"));
		tag.setName(item.getString("Name"));
		// setInitiallyChecked also sets checked, so the tag starts in the server's state. A
		// missing Checked reads as false.
		tag.setInitiallyChecked(item.getBooleanValue("Checked"));
		return tag;
	}

	private KickhallPair parsePair(JSONObject item) {
		KickhallPair pair = new KickhallPair();
		pair.setResourceNo(item.getString("ResourceNo"));
		pair.setResourceName(item.getString("ResourceName"));
		pair.setSingerName(item.getString("SingerName"));
		pair.setLogoUrl(item.getString("LogoUrl"));
		return pair;
	}

	private KickhallSongModel parseSong(JSONObject item) {
		KickhallSongModel model = new KickhallSongModel();
		// A missing Result gives an empty model. Tag 228 therefore yields null only when the reply
		// parses to null or throws.
		if (item != null) {
			model.setResourceNo(item.getString("ResourceNo"));
			model.setResourceName(item.getString("ResourceName"));
			model.setSingerName(item.getString("SingerName"));
			model.setCoverId(item.getString("CoverID"));
			model.setPkResourceNo(item.getString("PkResourceNo"));
		}
		return model;
	}
}
