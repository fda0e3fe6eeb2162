/*
 * Turns a ranking response body into a TalentPageResult of Channel objects plus the server's
 * TotalCount. The constructor parses right away, so getResult is ready as soon as the object
 * exists. parse picks the "Users" array for type "1" or the "Covers" array for type "0". It copies
 * each entry's fields into Channel setters whose names do not match the JSON keys, and it builds
 * an avatar image URL whose size depends on compactImages and the item's position in the response.
 */
package com.iflytek.ihou.talentcategory;

import android.util.Log;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.weldabex.logic.toplist.bean.Channel;

import com.iflytek.http.request.json.BaseResponse;

/**
 * 榜单页面的返回数据，专门用来解析json数据
 */
public class TalentJsonParser extends BaseResponse {
	
	private TalentPageResult result = new TalentPageResult();

	private boolean compactImages = false;
	
	private String rankType;

	/**
	 * Description : 构造函数，拼装页面的数据
	 * 
	 * @param responseBuffer
	 * @param type
	 * @param compactImages
	 */
	public TalentJsonParser(ByteArrayOutputStream responseBuffer, String type, boolean compactImages) {
		super();
		result = new TalentPageResult();
		this.rankType = type;
		this.compactImages = compactImages;
		// ByteArrayOutputStream.toString() decodes with the platform default charset; the boolean
		// from parse is dropped, so a failed parse shows up only as an empty or partial result.
		parse(responseBuffer.toString());
	}

	public TalentPageResult getResult() {
		return result;
	}

	/**
	 * Returns false on any exception; Channels added before the failure stay in result.items, and
	 * totalCount keeps whatever value it had.
	 */
	public boolean parse(String jsonStr) {
		boolean ret = true;
		try {
			Log.v("home", jsonStr);
			JSONObject object = new JSONObject(jsonStr);
			// Accepts both a bare object and one wrapped in "Result".
			if (object.has("Result")) {
				object = object.getJSONObject("Result");
			}
			/**
			 * Description : 这里注意下，返回的type是切换下效果，同时个人头像对应的数据结构会有所不同
			 * 1. type为0的时候，代表的是人气榜数据
			 * 2. type为1的时候，代表的是新人榜数据
			 */
			if ("1".equals(rankType)) {
				// 表示获得新人榜数据，个人的新人榜数据
				Log.v("talent", "当前的人气榜单的内容  = " + object.toString());
				// A rankType other than "0" or "1" matches neither branch, leaving the result
				// empty while still returning true.
				if (object.has("Users")) {
					JSONArray items = object.getJSONArray("Users");

					for (int i = 0; i < items.length(); ++i) {
						JSONObject item = items.getJSONObject(i);
						Channel channel = new Channel();
						if (item.has("UserHashID")) {
							channel.setChannelNo(item.getString("UserHashID"));
						}
						if (item.has("Avatar")) {
							/**
							 * 这里的逻辑是这样的，如果服务器返回的是JPG结尾或者
							 * 是PNG结尾的，就不要拼装数据了
							 */
							if (item.getString("Avatar") != null) {
								// An Avatar containing ".jpg" or ".png" anywhere is used
								// unchanged; otherwise a size suffix is appended, and with
								// compactImages every entry gets "_200.jpg".
								if (item.getString("Avatar").contains(".jpg") || item.getString("Avatar").contains(".png")) {
									channel.setChannelName(item.getString("Avatar"));
								} else {
									if (compactImages) {
										channel.setChannelName(item.getString("Avatar") + "_" + 200 + ".jpg");
									} else {
										// The size follows how many items this response has
										// already produced: for Avatar "abc", item 0 becomes
										// "abc_600_350.jpg", items 1 to 4 become "abc_300.jpg",
										// and later ones "abc_200.jpg". The count restarts with
										// each page's parser.
										if (result.items.size() == 0) {
											channel.setChannelName(item.getString("Avatar") + "_" + 600 + "_350" +".jpg");
										} else if (result.items.size() == 1
													|| result.items.size() == 2
													|| result.items.size() == 3
													|| result.items.size() == 4) {
											channel.setChannelName(item.getString("Avatar") + "_" + 300 +".jpg");
										} else {
											channel.setChannelName(item.getString("Avatar") + "_" + 200 +".jpg");

										}
									}
								}
							}
						}
						// Channel fields carry other data here: UserID goes to subtitle, Sex to
						// extra, NickName to logoUrl, Introduction to region and
						// EachOtherFansCount to remark; the activity reads logoUrl and remark back
						// with these meanings.
						if (item.has("UserID")) {
							channel.setSubtitle(item.getString("UserID"));
						}
						if (item.has("Sex")) {
							channel.setExtra(item.getString("Sex"));
						}
						if (item.has("NickName")) {
							channel.setLogoUrl(item.getString("NickName"));
						}
						if (item.has("Introduction")) {
							channel.setRegion(item.getString("Introduction"));
						}
						if (item.has("EachOtherFansCount")) {
							channel.setRemark(item.getString("EachOtherFansCount"));
						}
						// Keys missing from an item just leave that Channel field unset.
						result.items.add(channel);
						channel = null;
					}
				}
				// Without TotalCount, result.totalCount stays 0.
				if (object.has("TotalCount")) {
					// 表示获得所有的数目
					result.totalCount = object.getLong("TotalCount");
					Log.v("talent2", "当前的数量  = " + result.totalCount);
				}
			} else if ("0".equals(rankType)) {
				// 这个就是人气榜的数据
				if (object.has("Covers")) {
					JSONArray items = object.getJSONArray("Covers");

					for (int i = 0; i < items.length(); ++i) {
						JSONObject item = items.getJSONObject(i);
						Channel channel = new Channel();
						if (item.has("UserHashID")) {
							channel.setChannelNo(item.getString("UserHashID"));
						}
						if (item.has("Avatar")) {
							/**
							 * 这里的逻辑是这样的，如果服务器返回的是JPG结尾或者
							 * 是PNG结尾的，就不要拼装数据了
							 */
							if (item.getString("Avatar") != null) {
								if (item.getString("Avatar").contains(".jpg") || item.getString("Avatar").contains(".png")) {
									channel.setChannelName(item.getString("Avatar"));
								} else {
									if (compactImages) {
										channel.setChannelName(item.getString("Avatar") + "_" + 200 + ".jpg");
									} else {
										if (result.items.size() == 0) {
											channel.setChannelName(item.getString("Avatar") + "_" + 600 + "_350" +".jpg");
										} else if (result.items.size() == 1
												|| result.items.size() == 2
												|| result.items.size() == 3
												|| result.items.size() == 4) {
											channel.setChannelName(item.getString("Avatar") + "_" + 300 +".jpg");
										} else {
											channel.setChannelName(item.getString("Avatar") + "_" + 200 +".jpg");

										}
									}
								}
							}
						}
						if (item.has("UserID")) {
							channel.setSubtitle(item.getString("UserID"));
						}
						if (item.has("Sex")) {
							channel.setExtra(item.getString("Sex"));
						}
						if (item.has("NickName")) {
							channel.setLogoUrl(item.getString("NickName"));
						}
						if (item.has("Introduction")) {
							channel.setRegion(item.getString("Introduction"));
						}
						// Popularity entries add cover data: CoverID goes to viewerCount,
						// ResourceNo to onlineCount, ResourceName to hostName, FourStar to sort
						// and OneStar to status; the activity passes the first two to
						// PlayerManager and shows hostName and sort in the header.
						if (item.has("CoverID")) {
							channel.setViewerCount(item.getString("CoverID"));
						}
						if (item.has("ResourceNo")) {
							channel.setOnlineCount(item.getString("ResourceNo"));
						}
						if (item.has("ResourceName")) {
							channel.setHostName(item.getString("ResourceName"));
						}
						if (item.has("FourStar")) {
							channel.setSort(item.getString("FourStar"));
						}
						if (item.has("OneStar")) {
							channel.setStatus(item.getString("OneStar"));
						}
						result.items.add(channel);
						channel = null;
					}
				}
				if (object.has("TotalCount")) {
					// 表示获得所有的数目
					result.totalCount = object.getLong("TotalCount");
					Log.v("talent2", "当前的数量  = " + result.totalCount);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
}
