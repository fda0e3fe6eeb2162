/*
 * Fetches and parses the app's home page through the HttpTask request flow, and uses callback tag
 * 0 as the home-page branch. sendRequest starts tag 0. getRequestBody then builds the XML body and
 * stores a fresh timestamp and nonce, and getUrl appends that same pair to the home index URL. For
 * tag 0, parseResponse hands the reply to parseHomePage. That method turns Result.TabDatas into
 * room, kick, battle, popular and newcomer lists, and turns Result.Banners into banner items. The
 * timestamp and nonce are fields shared between the body and URL steps, so getRequestBody must run
 * before getUrl for each request.
 */
package cn.weldabex.logic.home;

import android.util.Log;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.ActivityHost;
import cn.weldabex.framework.net.HttpTask;
import cn.weldabex.framework.net.ProgressListener;
import cn.weldabex.logic.base.XmlRequestBuilder;
import cn.weldabex.logic.toplist.bean.Channel;
import cn.weldabex.logic.toplist.bean.HosterKickerItem;
import cn.weldabex.logic.toplist.bean.Room;
import cn.weldabex.logic.toplist.bean.ToplistItem;
import cn.weldabex.logic.toplist.bean.ToplistPage;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页数据获取管理类
 * 
 */
public class HomeManager extends HttpTask {

	/**
	 * Last popularity-list ProgramNo found by parseHomePage. It is "" until a parse finds one, and
	 * it keeps its old value when a later reply lacks the key.
	 */
	private String programNo = "";
	/**
	 * Same as programNo, but for the newcomer list at TabDatas[2].Data[2].
	 */
	private String newStarProgramNo = "";
	/**
	 * timestamp and nonce are written only by getRequestBody for tag 0 and read by getUrl. They
	 * pair the signed body with the query string of the same request.
	 */
	private long timestamp = 0;
	private String nonce = null;
	/**
	 * Pair used by every non-zero tag. Keeping it separate means a request under another tag does
	 * not overwrite the pair that getUrl appends for tag 0.
	 */
	private long fallbackTimestamp = 0;
	private String fallbackNonce = null;
	/**
	 * Host handed to send as the first argument of every request this class starts.
	 */
	private ActivityHost request;
	private ProgressListener requestHandler;

	public HomeManager(ActivityHost context) {
		request = context;
	}

	@Override
	public Object parseResponse(String response) {
		Object result = null;
		// Only tag 0 is parsed. Any other tag returns null.
		switch (getCallbackTag()) {
		case 0: {
			result = parseHomePage(response);
			break;
		}
		}
		return result;
	}

	@Override
	public String getUrl() {
		String url = "";
		// Any tag other than 0 gets an empty URL.
		switch (getCallbackTag()) {
		case 0: {
			// The timestamp and nonce come from the last getRequestBody() call for tag 0. That call
			// must run before this one, or the URL carries 0 and null.
			url = ApiUrls.getHomeIndexUrl() + "&timestamp=" + timestamp + "&nonce=" + nonce;
			Log.v("home", "url = " + url);
			break;
		}
		}
		return url;
	}

	/**
	 * Always returns a non-null page. When the input is bad or a step throws, the page holds only
	 * the sections added before the failure. TabDatas is read by fixed position: 0 for rooms, 1
	 * for kick results, 2 for the talent-show lists. Banners is read last.
	 */
	public ToplistPage parseHomePage(String response) {
		ToplistPage toplistpage = new ToplistPage();
		Log.v("home", "首页接口的数据 = " + response);
		try {

			// A null or empty response skips all parsing and returns an empty page.
			if (!StringUtil.isNullOrEmpty(response)) {
				JSONObject object = new JSONObject(response);
				// Without a Result key, nothing is added and the page comes back empty.
				if (object.has("Result")) {
					JSONObject obj = object.getJSONObject("Result");
					JSONArray jsonArr = null;
					// getJSONArray throws JSONException when TabDatas is missing or is not an
					// array. The outer catch then skips the banner section as well.
					jsonArr = obj.getJSONArray("TabDatas");
					// Only index 0 is guarded by this length check. Reading position 1 or 2 when
					// it is absent throws, and the outer catch returns what the earlier sections
					// added.
					if (jsonArr != null && jsonArr.length() > 0) {

						// 解析好声音的room的列表
						JSONObject objgsy = jsonArr.getJSONObject(0);
						if (objgsy != null && objgsy.has("Data")) {
							Log.v("home", "当前解析的好声音 = " + objgsy.toString());
							JSONObject objarr = objgsy.getJSONObject("Data");
							if (objarr != null && objarr.has("Covers")) {

								/**
								 * 解析好声音的room对象
								 */
								if (objarr != null && objarr.has("Covers")) {

									JSONArray roomsArray = null;
									// The inner catch keeps a bad Covers value from aborting the
									// parse. Rooms stay empty and parsing moves on to TabDatas[1].
									try {
										roomsArray = objarr.getJSONArray("Covers");
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (roomsArray != null) {
										for (int j = 0; j < roomsArray.length(); j++) {
											JSONObject object2 = roomsArray.getJSONObject(j);
											Room room = new Room();
											if (object2 != null) {
												if (object2.has("ResourceNo")) {
													room.setResourceNo(object2.getString("ResourceNo"));
												}
												if (object2.has("SingerNo")) {
													room.setSingerNo(object2.getString("SingerNo"));
												}
												if (object2.has("ResourceName")) {
													room.setResourceName(object2.getString("ResourceName"));
												}

												if (object2.has("UserHashID")) {
													room.setUserHashId(object2.getString("UserHashID"));
												}
												if (object2.has("NickName")) {
													room.setNickName(object2.getString("NickName"));
												}
												if (object2.has("OneStar")) {
													room.setOneStar(object2.getString("OneStar"));
												}
												if (object2.has("FourStar")) {
													room.setFourStar(object2.getString("FourStar"));
												}
												if (object2.has("Avatar")) {
													// Avatars without a ".png" or ".jpg" part get a size
													// suffix. For example, "u12" becomes "u12_300.jpg",
													// while "u12.png" is kept as is. Room avatars use
													// _300 and the other lists use _200.
													if (object2.getString("Avatar") != null && (object2.getString("Avatar").contains(".png") || object2.getString("Avatar")
															.contains(".jpg"))) {
														room.setAvatar(object2.getString("Avatar"));
													} else {
														room.setAvatar(object2.getString("Avatar") + "_300.jpg");
													}
												}
												if (object2.has("NickName")) {
													room.setNickName(object2.getString("NickName"));
												}
												if (object2.has("Sex")) {
													room.setSex(object2.getString("Sex"));
												}
												if (object2.has("CoverID")) {
													room.setCoverId(object2.getString("CoverID"));
												}
												// Each element of Covers becomes a room, even one
												// with none of the keys above.
												toplistpage.getRooms().add(room);
											}
										}
									}
								}
							}
						}

						// 解析踢馆成功排行榜的list列表.
						JSONObject objtgcgphb = jsonArr.getJSONObject(1);
						// In this tab Data is an array of records. In tab 0 it is an object that
						// holds Covers.
						if (objtgcgphb != null && objtgcgphb.has("Data")) {
							Log.v("home", "当前解析的踢馆榜单 = " + objtgcgphb.toString());
							JSONArray objarr = null;
							try {
								objarr = objtgcgphb.getJSONArray("Data");
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (objarr != null) {
								for (int j = 0; j < objarr.length(); j++) {
									JSONObject object2 = objarr.getJSONObject(j);
									HosterKickerItem item = new HosterKickerItem();
									if (object2.has("HosterNickName")) {
										item.hosterNickName = object2.getString("HosterNickName");
									}

									if (object2.has("HosterAvatar")) {
										// Same suffix rule as rooms, but with _200. For example,
										// "h7" becomes "h7_200.jpg".
										if (object2.getString("HosterAvatar") != null && (object2.getString("HosterAvatar").contains(".jpg") || object2.getString("HosterAvatar").contains(
												".png"))) {
											item.hosterAvatar = object2.getString("HosterAvatar");
										} else {
											item.hosterAvatar = object2.getString("HosterAvatar") + "_200.jpg";
										}
									}

									if (object2.has("HosterBevoteCount")) {
										item.hosterVoteCount = object2.getString("HosterBevoteCount");
									}
									if (object2.has("HosterBereplayCount")) {
										item.hosterReplayCount = object2.getString("HosterBereplayCount");
									}
									if (object2.has("HosterCoverPath")) { // 擂主封面
										item.hosterCoverPath = object2.getString("HosterCoverPath");
									}
									if (object2.has("KickerNickName")) {
										item.kickerNickName = object2.getString("KickerNickName");
									}
									if (object2.has("KickerAvatar")) {
										if (object2.get("KickerAvatar") != null && (object2.getString("KickerAvatar").contains(".jpg") || object2.getString("KickerAvatar")
												.contains(".png"))) {
											item.kickerAvatar = object2.getString("KickerAvatar");
										} else {
											item.kickerAvatar = object2.getString("KickerAvatar") + "_200.jpg";
										}
									}

									if (object2.has("KickerBevoteCount")) {
										item.kickerVoteCount = object2.getString("KickerBevoteCount");
									}
									if (object2.has("KickerBereplayCount")) {
										item.kickerReplayCount = object2.getString("KickerBereplayCount");
									}
									if (object2.has("KickerCoverPath")) {
										item.kickerCoverPath = object2.getString("KickerCoverPath");
									}
									if (object2.has("ShareUrl")) {
										item.shareUrl = object2.getString("ShareUrl");
									}
									if (object2.has("ResourceName")) {
										item.resourceName = object2.getString("ResourceName");
									}
									if (object2.has("HosterHashID")) {
										item.hosterHashId = object2.getString("HosterHashID");
									}
									if (object2.has("KickerHashID")) {
										item.kickerHashId = object2.getString("KickerHashID");
									}
									if (object2.has("ResourceNo")) {
										item.resourceNo = object2.getString("ResourceNo");
									}
									if (object2.has("ID")) {
										item.id = object2.getString("ID");
									}

									// Every Data element is added, even one with none of the keys
									// above, so the list length matches the reply.
									toplistpage.getKickItems().add(item);
								}
							}
						}

						// 解析达人秀排行榜的列表内容
						JSONObject objdrh = jsonArr.getJSONObject(2);
						if (objdrh != null && objdrh.has("Data")) {
							Log.v("home", "当前解析的达人秀 = " + objdrh.toString());
							// Unlike the tabs above, this read is not wrapped in an inner try. If
							// Data is not an array, the outer catch ends parsing, and the banners
							// are lost too.
							JSONArray objarr = objdrh.getJSONArray("Data");
							Log.v("devlog", "当前达人秀榜单中的榜单个数   = " + objarr.length());

							if (objarr != null) {
								// Only positions 0, 1 and 2 are handled: 0 for the battle list, 1
								// for the popular list, 2 for the newcomer list. With 5 entries,
								// entries 3 and 4 are ignored. With 2 entries, the newcomer list
								// stays empty.
								for (int j = 0; j < objarr.length(); j++) {
									// Battle list: each element of Users becomes a Channel with
									// only user fields, and no cover data.
									if (j == 0) { // 3个榜单中的斗歌榜单
										JSONObject object2 = objarr.getJSONObject(0);
										Log.v("home", "当前的斗歌榜单的内容  = " + object2.toString());

										// 斗歌的榜单的列表内容
										if (object2.has("Users")) {
											JSONArray users = null;
											try {
												users = object2.getJSONArray("Users");
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (users != null) {
												for (int o = 0; o < users.length(); o++) {
													JSONObject object3 = users.getJSONObject(o);
													Channel channel = new Channel();
													if (object3.has("UserHashID")) {
														channel.setUserHashId(object3.getString("UserHashID"));
													}
													if (object3.has("Avatar")) {
														if (object3.getString("Avatar") != null && (object3.getString("Avatar").contains(".jpg") || object3.getString(
																"Avatar").contains(".png"))) {
															channel.setAvatar(object3.getString("Avatar"));
														} else {
															channel.setAvatar(object3.getString("Avatar") + "_200.jpg");
														}
													}
													if (object3.has("UserID")) {
														channel.setUserId(object3.getString("UserID"));
													}
													if (object3.has("Sex")) {
														channel.setSex(object3.getString("Sex"));
													}
													if (object3.has("NickName")) {
														channel.setNickName(object3.getString("NickName"));
													}
													if (object3.has("Introduction")) {
														channel.setIntroduction(object3.getString("Introduction"));
													}
													toplistpage.getBattleChannels().add(channel);
												}
											}
										}
									}

									// Popular list: each element of Covers adds cover fields
									// (CoverID, ResourceNo, FourStar, OneStar) to the user fields.
									if (j == 1) { // 2.达人秀的人气榜单内容

										JSONObject object2 = objarr.getJSONObject(1);
										Log.v("home", "当前的斗歌榜单的内容  = " + object2.toString());

										// 解析的达人秀的人气榜单的列表内容
										if (object2.has("Covers")) {
											JSONArray users = null;
											try {
												users = object2.getJSONArray("Covers");
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (users != null) {
												for (int o = 0; o < users.length(); o++) {
													JSONObject object3 = users.getJSONObject(o);
													Channel channel = new Channel();
													if (object3.has("UserHashID")) {
														channel.setUserHashId(object3.getString("UserHashID"));
													}
													if (object3.has("Avatar")) {
														if (object3.getString("Avatar") != null && (object3.getString("Avatar").contains(".jpg") || object3.getString(
																"Avatar").contains(".png"))) {
															channel.setAvatar(object3.getString("Avatar"));
														} else {
															channel.setAvatar(object3.getString("Avatar") + "_200.jpg");
														}
													}
													if (object3.has("UserID")) {
														channel.setUserId(object3.getString("UserID"));
													}
													if (object3.has("Sex")) {
														channel.setSex(object3.getString("Sex"));
													}
													if (object3.has("NickName")) {
														channel.setNickName(object3.getString("NickName"));
													}
													if (object3.has("Introduction")) { // 签名
														channel.setIntroduction(object3.getString("Introduction"));
													}
													if (object3.has("CoverID")) { // 封面id
														channel.setCoverId((object3.getString("CoverID")));
													}
													if (object3.has("ResourceNo")) { // 资源编码
														channel.setResourceNo(object3.getString("ResourceNo"));
													}
													if (object3.has("FourStar")) { // 点赞数
														channel.setFourStar((object3.getString("FourStar")));
													}
													if (object3.has("OneStar")) {
														channel.setOneStar(object3.getString("OneStar")); // 一星点赞
													}

													toplistpage.getPopularChannels().add(channel);
												}
											}
										}

										// 达人秀，人气榜单的编号
										if (object2.has("ProgramNo")) {
											// The field and the page are updated only when
											// ProgramNo is present. A page from a reply without it
											// leaves its popular ProgramNo unset, even if the
											// field still holds an older value.
											programNo = object2.getString("ProgramNo");
											Log.v("home", "人气榜单的编号  = " + programNo);
											toplistpage.setPopularProgramNo(programNo);
										}
									}
									// Newcomer list: read from Users, with the same user-only
									// fields as the battle list.
									if (j == 2) { // 3.新人秀的列表内容

										JSONObject object2 = objarr.getJSONObject(2);
										Log.v("home", "当前的新人榜单的内容  = " + object2.toString());
										// 解析新人榜单的 列表内容
										if (object2.has("Users")) {
											JSONArray users = null;
											try {
												users = object2.getJSONArray("Users");
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (users != null) {
												for (int o = 0; o < users.length(); o++) {
													JSONObject object3 = users.getJSONObject(o);
													Channel channel = new Channel();
													if (object3.has("UserHashID")) {
														channel.setUserHashId(object3.getString("UserHashID"));
													}
													if (object3.has("Avatar")) {
														if (object3.getString("Avatar") != null && (object3.getString("Avatar").contains(".jpg") || object3.getString(
																"Avatar").contains(".png"))) {
															channel.setAvatar(object3.getString("Avatar"));
														} else {
															channel.setAvatar(object3.getString("Avatar") + "_200.jpg");
														}
													}
													if (object3.has("UserID")) {
														channel.setUserId(object3.getString("UserID"));
													}
													if (object3.has("Sex")) {
														channel.setSex(object3.getString("Sex"));
													}
													if (object3.has("NickName")) {
														channel.setNickName(object3.getString("NickName"));
													}
													if (object3.has("Introduction")) {
														channel.setIntroduction(object3.getString("Introduction")); // 签名
													}
													toplistpage.getNewcomerChannels().add(channel);
												}
											}
										}

										// 新人榜单的 ProgramNo
										if (object2.has("ProgramNo")) {
											// Follows the same presence rule as the popular
											// ProgramNo above.
											newStarProgramNo = object2.getString("ProgramNo");
											Log.v("home", "新人榜单的编号  = " + newStarProgramNo);
											toplistpage.setNewcomerProgramNo(newStarProgramNo);
										}
									}
								}
							}
						}
					}

					// 解析首页的广告的数据
					JSONArray banners = obj.getJSONArray("Banners");
					// getJSONArray throws when Banners is missing, so the log line never sees
					// null. The outer catch then keeps the tab sections that were already parsed.
					Log.v("home", "解析的首页Banner = " + banners.toString());
					if (banners != null && banners.length() > 0) {
						for (int i = 0; i < banners.length(); i++) {
							JSONObject subObj = banners.getJSONObject(i);
							ToplistItem item = new ToplistItem();
							if (subObj.has("Url")) {
								Log.v("devlog", "当前解析的广告的url = " + subObj.getString("Url"));
								item.setUrl(subObj.getString("Url"));
							}
							if (subObj.has("ID")) {
								item.setId(subObj.getString("ID"));
							}
							if (subObj.has("Description")) {
								item.setDescription(subObj.getString("Description"));
							}
							if (subObj.has("Extends")) {
								// 需要 把 字符串 \" 替换成"
								String result = subObj.getString("Extends").replace("\\", "");
								JSONObject extObj = new JSONObject(result);
								// The Extends keys go into ToplistItem fields with other names:
								// type to imageUrl, weburl to author, challengeid to cover,
								// activity to extra, and title to tag.
								if (extObj.has("type")) {
									item.setImageUrl(extObj.getString("type"));
								}
								if (extObj.has("weburl")) {
									item.setAuthor(extObj.getString("weburl"));
								}
								if (extObj.has("challengeid")) {
									item.setCover(extObj.getString("challengeid"));
								}
								if (extObj.has("userhashid")) {
									// When present, userhashid replaces the Description set from
									// the top-level key above.
									item.setDescription(extObj.getString("userhashid"));
								}
								if (extObj.has("coverid")) {// CoverID
									item.setCoverId(extObj.getString("coverid"));
								}

								if (extObj.has("activity")) {// 活动的标示符
									item.setExtra(extObj.getString("activity"));
								}

								if (extObj.has("roomid")) { // roomid 主播
									item.setRoomId(extObj.getString("roomid"));
								}

								if (extObj.has("title")) {
									item.setTag(extObj.getString("title"));
								}

								if (extObj.has("sp")) {
									// getInt throws when sp is not a number. The outer catch then
									// drops this banner and all later ones.
									item.setSp(extObj.getInt("sp"));
								}
							}
							// Each banner is added, with or without Extends.
							toplistpage.getBanners().add(item);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any parse error ends up here and is only logged. The caller gets the page built so
			// far, not an error.
			Logger.e("HomeManager", "parse HomePage failed", e);
		}
		return toplistpage;
	}

	// 获取首页面接口所需要的原始的xml的数据 (HttpTask 加密 getRequestBody() 作请求体)
	@Override
	public String getRequestBody() {
		StringBuilder xml = null;
		switch (getCallbackTag()) {
		case 0:
			// Stored in fields, not locals, because getUrl must append this exact timestamp and
			// nonce to the request URL.
			timestamp = App.getCurrentTimeMills();
			// A random UUID with its dashes removed, which gives 32 hex characters, so each
			// request carries a different nonce.
			nonce = UUID.randomUUID().toString().replaceAll("-", "");
			xml = new StringBuilder(XmlRequestBuilder.buildUserHashPlainRequest(timestamp, nonce));
			Log.v("home", "首页 xml = " + xml);
			break;
		default:
			// Other tags take the time from System.currentTimeMillis, where tag 0 uses
			// App.getCurrentTimeMills, and write to the fallback fields.
			fallbackTimestamp = System.currentTimeMillis();
			fallbackNonce = UUID.randomUUID().toString().replaceAll("-", "");
			xml = new StringBuilder(XmlRequestBuilder.buildBaseRequest(fallbackTimestamp, fallbackNonce));
			break;
		}
		// Both branches assign xml, so this never dereferences null.
		return xml.toString();
	}

	@Override
	public List getParams() {
		// No form parameters are sent; the XML from getRequestBody is the whole payload.
		return null;
	}

	@Override
	public boolean isSignRequired() {
		// Signing follows the HttpTask default.
		return super.isSignRequired();
	}

	public void sendRequest() {
		// Starts a request under tag 0. That tag selects the tag 0 branches of getRequestBody,
		// getUrl and parseResponse, and the stored host and listener are passed to send.
		this.send(request, requestHandler, 0, null, true);
	}
}
