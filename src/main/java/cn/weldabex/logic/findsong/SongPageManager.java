/*
 * Sends catalogue requests for song info, program lists, a singer's songs, and a program's songs
 * or singers, then turns each JSON reply into a model. Each public request method fills a
 * parameter map and calls send with a numeric tag. getRequestBody, getUrl and parseResponse each
 * switch on getCallbackTag to pick the XML builder, endpoint and parser for that tag. The
 * timestamp and nonce fields are the state that getRequestBody writes and getUrl reads, and a
 * later request of the same kind replaces the pair. Each private parser returns an object, empty
 * rather than null, when the reply is blank or malformed.
 */
package cn.weldabex.logic.findsong;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.ActivityHost;
import cn.weldabex.framework.net.HttpTask;
import cn.weldabex.framework.net.ProgressListener;
import cn.weldabex.logic.base.XmlRequestBuilder;
import cn.weldabex.logic.findsong.model.SongInfo;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.kickhall.model.KickhallModel;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.SingerEntity;
import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds paged and unpaged catalogue requests, one callback tag per request kind. Each kind keeps
 * its own timestamp and nonce, because getRequestBody creates them and getUrl must later repeat the
 * same pair.
 */
public class SongPageManager extends HttpTask {
	/**
	 * Passed to send with every request; only the constructor sets it.
	 */
	private ActivityHost client;
	private ProgressListener listener;
	/**
	 * Pair for tag 300. Before the first body for that tag is built, getUrl appends timestamp 0
	 * and the text "null" as the nonce, because these are the initial values.
	 */
	private long infoTimestamp = 0L;
	private String infoNonce = null;

	/**
	 * One pair serves tags 301 and 302, since both use the same builder and the same program-list
	 * endpoint.
	 */
	private long programTimestamp = 0L;
	private String programNonce = null;

	/**
	 * Pair for tags 304 and 305; getRequestBody sets it for either tag.
	 */
	private long pageTimestamp = 0L;
	private String pageNonce = null;

	/**
	 * Pair for tag 303 only.
	 */
	private long singerTimestamp = 0L;
	private String singerNonce = null;

	/**
	 * Set for any tag outside 300 to 305. getUrl never reads this pair and returns an empty URL
	 * for such tags.
	 */
	private long defaultTimestamp = 0L;
	private String defaultNonce = null;

	public SongPageManager(ActivityHost client) {
		this.client = client;
	}

	/**
	 * Reads the Resource object nested under Result into a KickhallModel. Each field is copied
	 * only when its key is present, so absent keys keep the model's defaults. A blank reply, or
	 * one without Result, gives an empty model. If Result lacks Resource, or a value cannot be
	 * read as the requested type, the exception is logged and the partly filled model is returned.
	 */
	private KickhallModel parseSongInfo(String result) {
		KickhallModel model = new KickhallModel();
		try {
			if (!StringUtil.isNullOrEmpty(result)) {
				JSONObject data = new JSONObject(result);
				if (data.has("Result")) {
					data = data.getJSONObject("Result");
					JSONObject resourceJsonObject = data.getJSONObject("Resource");
					if (resourceJsonObject.has("ResourceNo")) {
						model.setResourceNo(resourceJsonObject.getString("ResourceNo"));
					}
					if (resourceJsonObject.has("SingerNo")) {
						model.setSingerNo(resourceJsonObject.getString("SingerNo"));
					}
					if (resourceJsonObject.has("ResourceName")) {
						model.setResourceName(resourceJsonObject.getString("ResourceName"));
					}
					if (resourceJsonObject.has("SingerName")) {
						model.setSingerName(resourceJsonObject.getString("SingerName"));
					}
					if (resourceJsonObject.has("CurrentPair")) {
						model.setCurrentPair(resourceJsonObject.getString("CurrentPair"));
					}
					if (resourceJsonObject.has("HotScore")) {
						model.setHotScore(resourceJsonObject.getInt("HotScore"));
					}
					if (resourceJsonObject.has("SingerType")) {
						model.setSingerType(resourceJsonObject.getInt("SingerType"));
					}
					if (resourceJsonObject.has("KickCount")) {
						model.setKickCount(resourceJsonObject.getInt("KickCount"));
					}
					if (resourceJsonObject.has("PKResourceNo")) {
						model.setPkResourceNo(resourceJsonObject.getString("PKResourceNo"));
					}
					if (resourceJsonObject.has("LogoUrl")) {
						model.setLogoUrl(resourceJsonObject.getString("LogoUrl"));
					}
					if (resourceJsonObject.has("Rank")) {
						model.setRank(resourceJsonObject.getInt("Rank"));
					}
					if (resourceJsonObject.has("IsCollected")) {
						model.setCollected(resourceJsonObject.getBoolean("IsCollected"));
					}
					if (resourceJsonObject.has("IsKick")) {
						model.setKick(resourceJsonObject.getBoolean("IsKick"));
					}
				}
			}
		} catch (Exception e) {
			Logger.e("SongPageManager", "parse parseSongInfoInit failed", e);
		}
		return model;
	}

	/**
	 * Unlike the other parsers, this one reads ProgramList from the top level of the reply, not
	 * from a Result wrapper. ProgramNo is stored in artist, ProgramName in title, Type in album
	 * and PicUrl in url. If parsing fails partway through the array, the entries already added are
	 * kept and returned.
	 */
	private ArrayList parseProgramList(String result) {
		ArrayList<SongInfo> songList = new ArrayList<SongInfo>();
		try {
			if (!StringUtil.isNullOrEmpty(result)) {
				JSONObject data = new JSONObject(result);
				if (data.has("ProgramList")) {
					JSONArray songListArray = data.getJSONArray("ProgramList");
					if (songListArray != null && songListArray.length() > 0) {
						for (int i = 0; i < songListArray.length(); i++) {
							JSONObject s = songListArray.getJSONObject(i);
							SongInfo songInfo = new SongInfo();
							if (s.has("ProgramNo")) {
								songInfo.setArtist(s.getString("ProgramNo"));
							}
							if (s.has("ProgramName")) {
								songInfo.setTitle(s.getString("ProgramName"));
							}
							if (s.has("Type")) {
								songInfo.setAlbum(s.getString("Type"));
							}
							if (s.has("PicUrl")) {
								songInfo.setUrl(s.getString("PicUrl"));
							}
							songList.add(songInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.e("SongPageManager", "parse parseProgramList failed", e);
		}
		return songList;
	}

	/**
	 * Returns a KickPayload whose payload is the singer list and whose type carries
	 * Result.TotalCount. That count is the server's total, not this page's size: with pageSize 10,
	 * a page could hold 10 singers while type reads 23. TotalCount is read before Singers, so a
	 * missing count leaves the list empty and the type 0.
	 */
	private KickPayload parseProgramSingers(String result) {
		KickPayload payload = new KickPayload();
		ArrayList<SingerEntity> singerList = new ArrayList<SingerEntity>();
		int totalCount = 0;
		try {
			if (!StringUtil.isNullOrEmpty(result)) {
				JSONObject data = new JSONObject(result);
				if (data.has("Result")) {
					JSONObject data1 = data.getJSONObject("Result");
					totalCount = data1.getInt("TotalCount");
					JSONArray array = data1.getJSONArray("Singers");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.getJSONObject(i);
							SingerEntity singer = new SingerEntity();
							if (o.has("SingerNo")) {
								singer.singerNo = o.getString("SingerNo");
							}
							if (o.has("CHName")) {
								singer.name = o.getString("CHName");
							}
							if (o.has("SingerType")) {
								singer.singerType = o.getString("SingerType");
							}
							if (o.has("SingerNameLetter")) {
								singer.nameLetter = o.getString("SingerNameLetter");
							}
							singerList.add(singer);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.e("SongPageManager", "parse parseProgramSingerList failed", e);
		}
		payload.setPayload(singerList);
		payload.setType(totalCount);
		return payload;
	}

	/**
	 * Same shape as parseProgramSingers, but reads Result.Resources into SongEntity items and
	 * stores PKResourceNo in liteResourceNo. Both tag 303 and tag 304 use it.
	 */
	private KickPayload parseProgramSongs(String result) {
		KickPayload payload = new KickPayload();
		ArrayList<SongEntity> songList = new ArrayList<SongEntity>();
		int totalCount = 0;
		try {
			if (!StringUtil.isNullOrEmpty(result)) {
				JSONObject data = new JSONObject(result);
				if (data.has("Result")) {
					JSONObject data1 = data.getJSONObject("Result");
					totalCount = data1.getInt("TotalCount");
					JSONArray array = data1.getJSONArray("Resources");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.getJSONObject(i);
							SongEntity song = new SongEntity();
							if (o.has("ResourceNo")) {
								song.resourceNo = o.getString("ResourceNo");
							}
							if (o.has("ResourceName")) {
								song.resourceName = o.getString("ResourceName");
							}
							if (o.has("SingerNo")) {
								song.singerNo = o.getString("SingerNo");
							}
							if (o.has("SingerName")) {
								song.singerName = o.getString("SingerName");
							}
							if (o.has("SingerType")) {
								song.singerType = o.getString("SingerType");
							}
							if (o.has("LogoUrl")) {
								song.logoUrl = o.getString("LogoUrl");
							}
							if (o.has("SingerFirstLetter")) {
								song.singerFirstLetter = o.getString("SingerFirstLetter");
							}
							if (o.has("ResourceFirstLetter")) {
								song.resourceFirstLetter = o.getString("ResourceFirstLetter");
							}
							if (o.has("PKResourceNo")) {
								song.liteResourceNo = o.getString("PKResourceNo");
							}
							songList.add(song);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.e("SongPageManager", "parse parseProgramSongList failed", e);
		}
		payload.setPayload(songList);
		payload.setType(totalCount);
		return payload;
	}

	/**
	 * An unknown tag leaves data null, so only tags 300 to 305 produce a result.
	 */
	@Override
	public Object parseResponse(String result) {
		Object data = null;
		switch (getCallbackTag()) {
			// single song info
			case 300: {
				data = parseSongInfo(result);
				break;
			}
			// hot / new program lists
			case 301:
			case 302: {
				data = parseProgramList(result);
				break;
			}
			// songs of a singer
			case 303: {
				data = parseProgramSongs(result);
				break;
			}
			// songs in a program
			case 304: {
				data = parseProgramSongs(result);
				break;
			}
			// singers in a program
			case 305: {
				data = parseProgramSingers(result);
				break;
			}
		}
		return data;
	}

	/**
	 * Each URL is the ApiUrls endpoint with the stored timestamp and nonce appended as query
	 * parameters. The pair must already have been set by getRequestBody for the same tag. An
	 * unknown tag returns the empty string.
	 */
	@Override
	public String getUrl() {
		String result = "";
		switch (getCallbackTag()) {
			case 300: {
				result = ApiUrls.getKickMuseumResourceUrl() + "&timestamp=" + infoTimestamp + "&nonce=" + infoNonce;
				break;
			}
			case 301:
			case 302: {
				result = ApiUrls.getProgramListUrl() + "&timestamp=" + programTimestamp + "&nonce=" + programNonce;
				break;
			}
			case 303: {
				result = ApiUrls.getSongListBySingerNoUrl() + "&timestamp=" + singerTimestamp + "&nonce=" + singerNonce;
				break;
			}
			case 304: {
				result = ApiUrls.getSongProgramListUrl() + "&timestamp=" + pageTimestamp + "&nonce=" + pageNonce;
				break;
			}
			case 305: {
				// Uses the same page timestamp and nonce as 304, because getRequestBody sets one pair for
				// both tags.
				result = ApiUrls.getSingerProgramListUrl() + "&timestamp=" + pageTimestamp + "&nonce=" + pageNonce;
				break;
			}
		}
		return result;
	}

	/**
	 * Tag 301 shares its endpoint, builder and parser with tag 302 from requestNewPrograms. The
	 * key_mark value sent, "6" here, is the only difference between the two requests.
	 */
	public void requestHotPrograms(boolean progress) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key_mark", "6");
		send(client, listener, 301, params, progress);
	}

	/**
	 * Tag 300; resource_no is read from getExtras by buildResourceUserRequest.
	 */
	public void requestSongInfo(boolean progress, String resourceId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("resource_no", resourceId);
		send(client, listener, 300, params, progress);
	}

	/**
	 * Tag 305. Page size is fixed at 10 for all three paged requests; only the key and pageIndex
	 * vary. The reply goes to parseProgramSingers.
	 */
	public void requestProgramSingers(boolean progress, String programNo, int pageIndex) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("program_no", programNo);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		send(client, listener, 305, params, progress);
	}

	/**
	 * Makes a fresh timestamp and nonce for the current tag and stores them in that tag's fields
	 * for getUrl. It then passes them, together with getExtras, to the matching XML builder.
	 */
	@Override
	public String getRequestBody() {
		String result;
		switch (getCallbackTag()) {
			case 300: {
				infoTimestamp = App.getCurrentTimeMills();
				// A random UUID with its four hyphens removed leaves a nonce of 32 hexadecimal
				// characters.
				infoNonce = UUID.randomUUID().toString().replaceAll("-", "");
				result = XmlRequestBuilder.buildResourceUserRequest(getExtras(), infoTimestamp, infoNonce);
				break;
			}
			case 301:
			case 302: {
				programTimestamp = App.getCurrentTimeMills();
				programNonce = UUID.randomUUID().toString().replaceAll("-", "");
				result = XmlRequestBuilder.buildKeyMarkRequest(getExtras(), programTimestamp, programNonce);
				break;
			}
			case 303: {
				singerTimestamp = App.getCurrentTimeMills();
				singerNonce = UUID.randomUUID().toString().replaceAll("-", "");
				result = XmlRequestBuilder.buildSingerPagedRequest(getExtras(), singerTimestamp, singerNonce);
				break;
			}
			case 304:
			case 305: {
				pageTimestamp = App.getCurrentTimeMills();
				pageNonce = UUID.randomUUID().toString().replaceAll("-", "");
				result = XmlRequestBuilder.buildProgramPagedRequest(getExtras(), pageTimestamp, pageNonce);
				break;
			}
			// Tags outside 300 to 305 get a base request without extras. It is stamped with
			// System.currentTimeMillis instead of App.getCurrentTimeMills.
			default: {
				defaultTimestamp = System.currentTimeMillis();
				defaultNonce = UUID.randomUUID().toString().replaceAll("-", "");
				result = XmlRequestBuilder.buildBaseRequest(defaultTimestamp, defaultNonce);
				break;
			}
		}
		return result.toString();
	}

	/**
	 * Returns null; the request data is built in getRequestBody instead.
	 */
	@Override
	public List getParams() {
		return null;
	}

	/**
	 * Tag 302 with key_mark "7"; see requestHotPrograms.
	 */
	public void requestNewPrograms(boolean progress) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key_mark", "7");
		send(client, listener, 302, params, progress);
	}

	/**
	 * Tag 304. parseProgramSongs turns the reply into songs plus the server's total count.
	 */
	public void requestProgramSongs(boolean progress, String programNo, int pageIndex) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("program_no", programNo);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		send(client, listener, 304, params, progress);
	}

	/**
	 * Tag 303, keyed by singer_no instead of program_no. It uses buildSingerPagedRequest and its
	 * own pair of fields, so it never touches the program page pair.
	 */
	public void requestSingerSongs(boolean progress, String singerNo, int pageIndex) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("singer_no", singerNo);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		send(client, listener, 303, params, progress);
	}
}
