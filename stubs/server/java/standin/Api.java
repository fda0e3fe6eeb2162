/*
 * Stand-in for the game's servers: the HTTP API's endpoints (/v10/...), a table of handlers
 * answering from the data set (StandIn.store) and from what the app sent. Paths are matched in
 * lower case; a path not in the table gets a plain "0000" reply with no items.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

class Api {
	interface Handler {
		Map<String, Object> answer(StandIn.Request req) throws Exception;
	}

	private final StandIn s;
	private final Map<String, Handler> table = new HashMap<String, Handler>();
	private final AtomicInteger ids = new AtomicInteger(100);
	/** User hash id -> the push messages queued for him since he last asked. */
	private final Map<String, JSONArray> pushes = new HashMap<String, JSONArray>();
	/** Phone number -> the last code texted to it. */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();

	Api(StandIn s) {
		this.s = s;
		table.put("/v10/common/config/get", this::config);
		table.put("/v10/common/update/get", this::update);
		table.put("/v10/common/config/getresdbfile", req -> result(new JSONObject(true).fluentPut("UpdateTime", s.store.getString("ResourceDbTime"))));
		table.put("/v10/user/userinfo/login", this::login);
		table.put("/v10/mobileuser/login", this::phoneLogin);
		table.put("/v10/user/socialuser/login", req -> code("4005", "no social sign-in here"));
		table.put("/v10/mobileuser/sendcaptchas", this::sendCode);
		table.put("/v10/kickmuseum/kickmuseum/sendcaptchas", this::sendCode);
		table.put("/v10/common/biz/sendcaptchas", this::sendCode);
		table.put("/v10/kickmuseum/kickmuseum/checkoutcaptchasandperfectuserinfo", this::checkCode);
		table.put("/v10/user/userinfo/update", this::updateUser);
		table.put("/v10/user/userinfo/get", this::userInfo);
		table.put("/v10/user/userinfo/registerbyinvite", this::register);
		table.put("/v10/program/programlist/get", this::programs);
		table.put("/v10/program/songprogram/getlist", this::songs);
		table.put("/v10/program/songprogram/list", this::songs);
		table.put("/v10/singresource/song/getlistbysingerno", this::songs);
		table.put("/v10/search/text/pkresourcelist", this::songs);
		table.put("/v10/kickmuseum/kickmuseum/topresource", this::songs);
		for (String list : new String[] {"resourcekickmuseumlist", "currentkickmuseumlist", "kmrank", "mostpopkicklist",
				"taglist"}) {
			table.put("/v10/kickmuseum/kickmuseum/" + list, this::kicks);
		}
		table.put("/v10/kickmuseum/kickmuseum/currentkickmuseumlist", this::kickhalls);
		table.put("/v10/kickmuseum/kickmuseum/detail", this::kickDetail);
		table.put("/v10/kickmuseum/kickmuseum/bestcover", this::bestCovers);
		table.put("/v10/kickmuseum/kickmuseum/friendcover", this::bestCovers);
		table.put("/v10/kickmuseum/kickmuseum/grabmuseumhoster", this::grab);
		table.put("/v10/kickmuseum/kickmuseum/cangrabmuseumhoster", this::canGrab);
		table.put("/v10/kickmuseum/kickmuseum/cankickmuseum", this::canKick);
		table.put("/v10/kickmuseum/kickmuseum/kickmuseum", this::kick);
		table.put("/v10/kickmuseum/kickmuseum/cancelkickmuseum", this::cancelKick);
		table.put("/v10/kickmuseum/kickmuseum/coverchange", this::coverChange);
		table.put("/v10/kickmuseum/kickmuseum/hostercoverchange", this::hosterCoverChange);
		table.put("/v10/kickmuseum/kickmuseum/hosterdetail", this::hosterDetail);
		table.put("/v10/kickmuseum/kickmuseum/vote", this::kickVote);
		table.put("/v10/kickmuseum/kickmuseum/settag", this::setTags);
		table.put("/v10/kickmuseum/kickmuseum/resourcekickmuseumlist", req -> req.params.containsKey("coverid") ? workState(req) : kicks(req));
		table.put("/v10/kickmuseum/kickmuseum/userkickmuseumlist", req -> "1".equals(req.param("type")) ? kicks(req) : notices(req));
		table.put("/v10/user/userinfo/getphoneno", this::phoneNo);
		table.put("/v10/singresource/song/addcollection", this::collect);
		table.put("/v10/singresource/song/deletecollection", this::collect);
		table.put("/v10/singresource/song/collectionlist", this::collections);
		table.put("/v10/live/pk/getpkuserinformationlist", this::winRates);
		table.put("/v10/cover/coverinfo/getextends", this::kickers);
		table.put("/v10/cover/coverinfo/get", this::cover);
		table.put("/v10/cover/offlinescoring/publishcover", this::publish);
		table.put("/v10/cover/offlinescoring/getrank", req -> rank(req.param("resourceno"), req.param("totalscore"), req.user));
		table.put("/v10/cover/coverinfo/delcover", this::deleteWork);
		table.put("/v10/cover/coverinfo/updatecoverstat", this::listened);
		for (String like : new String[] {"upcover", "downcover", "apraise", "upcoverwithprop"}) {
			table.put("/v10/user/userworks/" + like, this::appraise);
		}
		table.put("/v10/program/singerprogram/list", this::singers);
		table.put("/v10/kickmuseum/kickmuseum/getresource", this::songInfo);
		table.put("/v10/ses/songresource/get", this::songResource);
		table.put("/v10/ses/songresource/lyricsupdatedtime", req -> result(new JSONObject(true).fluentPut("LyricsUpdatedTime", "1767225600000")));
		table.put("/v10/ses/evaluate/connect", this::evaluation);
		table.put("/v10/ses/evaluate/getonline", this::sentenceScore);
		table.put("/v10/ses/evaluate/gettotal", this::totalScore);
		table.put("/v10/cover/upload/upload", this::upload);
		table.put("/v10/cover/offlinescoring/upload", this::upload);
		table.put("/v10/user/avatar/update", this::upload);
		table.put("/v10/user/photos/add", this::upload);
		table.put("/v10/user/userworks/getcoverlist", this::works);
		table.put("/v10/user/userworks/feedback", this::feedback);
		table.put("/v10/comment/comment/commentdisplay", this::comments);
		table.put("/v10/comment/comment/commentadd", this::addComment);
		table.put("/v10/comment/comment/commentdetail", this::commentReplies);
		table.put("/v10/message/message/getpushmessage", this::pushMessages);
		table.put("/v10/live/room/allchannel", this::rooms);
		table.put("/v10/business/product/result", this::order);
		table.put("/v10/business/product/order", this::productOrder);
		table.put("/v10/business/unicom/isordered", this::order);
		table.put("/v10/business/product/operatorsconfig", req -> result(s.store.getJSONObject("operators")));
		table.put("/v10/business/product/getconfirminfo", req -> result(new JSONObject(true).fluentPut("OrderNo", req.param("orderno")).fluentPut("VerifyCode", "")));
		for (String path : new String[] {"product/confirm", "product/confirmunsubscribe", "unicom/order", "unicom/try", "unicom/canceltry",
				"unicom/cancelorder"}) {
			table.put("/v10/business/" + path, this::unpaid);
		}
		table.put("/v10/diyring/opendiyring", this::unpaid);
		table.put("/v10/business/product/unsubscribe", req -> code("16011", "no paid order to unsubscribe"));
		table.put("/v10/business/unicom/sendverifycode", req -> code("10012", "the stand-in's carrier sends no codes"));
		table.put("/v10/business/unicom/getnetinfo", this::netInfo);
		table.put("/v10/diyring/querydiyring", this::diyRing);
		table.put("/v10/activity/activity/setdiyring", this::setDiyRing);
		table.put("/v10/user/photos/list", this::photos);
		table.put("/v10/user/photos/get", this::photoPage);
		table.put("/v10/user/photos/delete", this::deletePhoto);
		table.put("/v10/user/prop/list", this::props);
		table.put("/v10/activity/activity/getactivitylist", req -> {
			Map<String, Object> reply = ok();
			List<Object> list = new ArrayList<Object>();
			for (Object o : s.list("activities")) {
				list.add(campaign((JSONObject) o));
			}
			reply.put("Activities", list);
			return reply;
		});
		table.put("/v10/activity/activity/getactivity", this::activity);
		table.put("/v10/activity/activity/ranklist", this::activityRanks);
		table.put("/v10/activity/activity/userranklist", this::activityRanks);
		table.put("/v10/activity/activity/registinfo", this::signUp);
		table.put("/v10/activity/activity/isactivityuser", req -> {
			Map<String, Object> reply = ok();
			reply.put("IsActivityUser", String.valueOf(signedUp(req) != null));
			return reply;
		});
		table.put("/wopai/custom/getuser", req -> signedUp(req) != null ? ok() : code("0002", "not signed up"));
		table.put("/wopai/custom/signup", this::signUp);
		table.put("/wopai/custom/getboard", this::board);
		table.put("/wopai/custom/vote", this::vote);
		table.put("/wopai/custom/getrewardlist", req -> result(s.find("activities", "Type", "2").getString("Reward")));
		table.put("/v10/activity/activity/getorderstatus", req -> {
			Map<String, Object> reply = ok();
			reply.put("OrderStatus", StandIn.paid() ? "1" : "3");
			return reply;
		});
		table.put("/v10/home/index/get", this::home);
		table.put("/v10/search/user/getlist", this::searchUsers);
		table.put("/v10/live/pk/friendpkranklist", this::friendRanks);
		table.put("/v10/live/pk/userpklist", this::pkList);
		table.put("/v10/live/pk/challengeinfo", this::pkDetail);
		table.put("/v10/live/pk/tops", this::pkTops);
		table.put("/v10/live/pk/topuser", this::pkTopUsers);
		table.put("/v10/live/pk/topresourcenew", this::pkSongs);
		table.put("/v10/live/pk/friendact", this::friendActs);
		table.put("/v10/live/pk/friendactstat", this::friendActs);
		table.put("/v10/user/useractivities/useractivitylist", this::userActs);
		table.put("/v10/program/coverprogram/list", this::talents);
		table.put("/v10/program/userprogram/list", this::talents);
		table.put("/v10/mission/mission/getmissions", this::missions);
		table.put("/v10/mission/mission/getpresents", this::presents);
		table.put("/v10/user/userinfo/recordphoneno", this::recordPhoneNo);
		table.put("/v10/user/relation/add", this::follow);
		table.put("/v10/user/relation/cancel", this::follow);
		table.put("/v10/user/relation/inviteuser", req -> req.user == null ? code("4001", "not logged in") : result(req.user.getString("UserHashID")));
		for (String list : new String[] {"getuserfollows", "getrelationseachotherfanslist", "getfollows", "getfans"}) {
			table.put("/v10/user/relation/" + list, this::follows);
		}
	}

	Map<String, Object> answer(StandIn.Request req) throws Exception {
		endContests();
		if (!"unDes".equals(req.query.get("d"))) {
			byte[] xml = s.decodeBody(req);
			if (xml.length > 0) {
				StandIn.readXml(xml, req.params);
			}
		}
		if (req.user == null) {
			req.user = s.find("users", "UserHashID", req.params.get("userhashid"));
		}
		String path = req.path;
		if (path.startsWith("/v10/user/photos/list/") || path.startsWith("/v10/user/prop/list")) {
			path = path.substring(0, path.indexOf("/list") + 5);
		}
		Handler handler = table.get(path);
		return handler == null ? ok() : handler.answer(req);
	}

	static Map<String, Object> code(String code, String description) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("_code", code);
		reply.put("_desc", description);
		return reply;
	}

	/** A reply sent as it is, without the envelope. */
	static Map<String, Object> raw(String body) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("_raw", body);
		return reply;
	}

	static Map<String, Object> ok() {
		return code("0000", "");
	}

	/**
	 * The runtime config. A request whose base timestamp is more than 5 minutes off gets
	 * "8005|serverMillis", so the app corrects its clock and asks again.
	 */
	private Map<String, Object> config(StandIn.Request req) {
		long now = System.currentTimeMillis();
		try {
			if (Math.abs(Long.parseLong(req.param("timestamp")) - now) > 300000) {
				return code("8005|" + now, "time");
			}
		} catch (NumberFormatException e) {
			// no timestamp: nothing to correct
		}
		String base = s.url("http.port");
		JSONObject extend = new JSONObject(true);
		for (String key : new String[] {"IFDPProductNo", "Url", "unicomprice"}) {
			extend.put(key, "");
		}
		extend.putAll(s.store.getJSONObject("pkDistrict")); // the user's PK district and its daily hours
		extend.put("openComment", "1");
		extend.put("KickStandardScore", "60");
		extend.put("OpenTry", "0");
		extend.put("pushtime", "30");
		extend.put("OpenSaveFlow", "0");
		extend.put("ServiceContact", s.store.getString("ServiceContact"));
		extend.put("PhoneList", new JSONArray());
		JSONObject config = new JSONObject(true);
		for (String key : new String[] {"FmsAddr", "Red5FmsAddr", "Red5Addr", "RtmpProxyAddr", "PropUsedTip", "Sid", "Uid",
				"Updateinfo", "Updateversion"}) {
			config.put(key, "");
		}
		config.put("BaseUrl", base);
		config.put("FileServerAddress", base + "/files/lyrics/");
		config.put("Downloadurl", base + "/files/");
		config.put("FriendRecommend", "0");
		config.put("LoginStatus", "0");
		config.put("NeedUpdate", "0");
		config.put("SongProgNo", "3001");
		config.put("Time", String.valueOf(now));
		config.put("UserPhoto", base + "/v10/user/photos/list");
		config.put("UserPropUrl", base + "/v10/user/prop/list");
		config.put("WebSocketAddress", s.url("pk.socket.port"));
		config.put("WebSocketDataCompress", "0");
		config.put("RoomChannelVersion", "1");
		config.put("Extends", extend.toJSONString());
		Map<String, Object> reply = ok();
		reply.put("Config", config);
		reply.put("UserInformation", req.user == null ? null : user(req.user));
		reply.put("UserOrderedProducts", new JSONArray());
		reply.put("DomainDics", new JSONArray());
		return reply;
	}

	/**
	 * The upgrade check: stubs/standin.properties' update.version when it is newer than the app's
	 * (base version), with its note (update.info) and its package (update.file, served under
	 * /files/); else no update. needupdate 1 offers it.
	 */
	private Map<String, Object> update(StandIn.Request req) {
		String version = s.settings.getProperty("update.version", "");
		boolean newer = newer(version, req.param("version"));
		Map<String, Object> reply = ok();
		reply.put("NeedUpdate", newer ? "1" : "0");
		reply.put("UpdateInfo", newer ? s.settings.getProperty("update.info", "") : "");
		reply.put("DownloadUrl", newer ? s.fileUrl(s.settings.getProperty("update.file", "")) : "");
		reply.put("UpdateVersion", version);
		return reply;
	}

	/** A time as the app's lists show and compare it (yyyy-MM-dd HH:mm:ss). */
	static String time(long millis) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
	}

	/** Whether dotted version a is above b (1.10 > 1.9; a missing part counts 0). */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Long.compare(i < x.length ? parseLong(x[i]) : 0, i < y.length ? parseLong(y[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	/** 4005: no such user; 4006: wrong password; else the user, with a session cookie. */
	private Map<String, Object> login(StandIn.Request req) {
		JSONObject u = s.find("users", "UserName", req.param("name"));
		if (u == null) {
			return code("4005", "no such user");
		}
		if (!u.getString("Password").equals(req.param("password"))) {
			return code("4006", "wrong password");
		}
		return signIn(u);
	}

	/** The user signed in, with a session cookie. */
	private Map<String, Object> signIn(JSONObject u) {
		String session = "SID=" + UUID.randomUUID().toString().replace("-", "");
		s.sessions.put(session, u);
		Map<String, Object> reply = ok();
		reply.put("_cookie", session);
		reply.put("InviterNickName", "");
		reply.put("UserInformation", user(u));
		reply.put("SendProps", new JSONArray());
		reply.put("UserOrderedProducts", new JSONArray());
		reply.put("DomainDics", new JSONArray());
		return reply;
	}

	/** 4007: the name is taken; else a new user (name, password, nickname), signed in as by login. */
	private Map<String, Object> register(StandIn.Request req) {
		if (s.find("users", "UserName", req.param("name")) != null) {
			return code("4007", "name taken");
		}
		addUser(req.param("name"), req.param("password"), req.param("nickname"));
		return login(req);
	}

	private JSONObject addUser(String name, String password, String nickName) {
		JSONObject u = (JSONObject) ((JSONObject) s.list("users").get(0)).clone();
		String id = String.valueOf(ids.incrementAndGet());
		u.keySet().removeAll(Arrays.asList("Follows", "Collections", "Photos"));
		u.put("UserHashID", id);
		u.put("UserID", id);
		u.put("UserName", name);
		u.put("Password", password);
		u.put("NickName", nickName);
		u.put("Introduction", "");
		u.put("PhoneNumber", "");
		s.list("users").add(u);
		return u;
	}

	/**
	 * A code request (phoneno, or phonenumber): a fresh 6-digit code is kept for the number and
	 * texted to it, the message ending in the request's id, which the reply's Result holds.
	 */
	private Map<String, Object> sendCode(StandIn.Request req) {
		String number = req.params.containsKey("phoneno") ? req.param("phoneno") : req.param("phonenumber");
		if (number.length() == 0) {
			return code("0002", "no phone number");
		}
		String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)), id = String.valueOf(ids.incrementAndGet());
		codes.put(number, code);
		StandIn.text(number, "Your code is " + code + ", request " + id);
		return result(id);
	}

	/** Whether code is the one last texted to number. */
	private boolean codeSent(String number, String code) {
		return code.length() > 0 && code.equals(codes.get(number));
	}

	/**
	 * Phone sign-in (name: the number, password: the code texted to it): the user with that
	 * number, else a new one; 4006: not the code sent.
	 */
	private Map<String, Object> phoneLogin(StandIn.Request req) {
		String number = req.param("name");
		if (!codeSent(number, req.param("password"))) {
			return code("4006", "wrong code");
		}
		JSONObject u = s.find("users", "PhoneNumber", number);
		if (u == null) {
			u = addUser(number, UUID.randomUUID().toString(), number); // no password: it signs in by phone
			u.put("PhoneNumber", number);
		}
		return signIn(u);
	}

	/** The phone check (phoneno, content: the code): the code texted to that number makes it the user's; 4006: not that code. */
	private Map<String, Object> checkCode(StandIn.Request req) {
		if (!codeSent(req.param("phoneno"), req.param("content"))) {
			return code("4006", "wrong code");
		}
		if (req.user != null) {
			req.user.put("PhoneNumber", req.param("phoneno"));
		}
		return ok();
	}

	/** A profile update (userhashid, nickname, sex, introduction, phonenumber), stored on the user: UserInformation. */
	private Map<String, Object> updateUser(StandIn.Request req) {
		JSONObject u = s.find("users", "UserHashID", req.param("userhashid"));
		if (u == null) {
			return code("4003", "no such user");
		}
		u.put("NickName", req.param("nickname"));
		u.put("Sex", req.param("sex"));
		u.put("Introduction", req.param("introduction"));
		u.put("PhoneNumber", req.param("phonenumber"));
		Map<String, Object> reply = ok();
		reply.put("UserInformation", user(u));
		return reply;
	}

	/** The user asked for (userhashid; the signed-in one without it), IsFollowed by viewerhashid. */
	private Map<String, Object> userInfo(StandIn.Request req) {
		JSONObject u = req.params.containsKey("userhashid") ? s.find("users", "UserHashID", req.param("userhashid")) : req.user;
		if (u == null) {
			return code("4005", "no such user");
		}
		JSONObject info = user(u);
		info.put("IsFollowed", follows(s.find("users", "UserHashID", req.param("viewerhashid")), u.getString("UserHashID")));
		Map<String, Object> reply = ok();
		reply.put("UserInformation", info);
		return reply;
	}

	private JSONObject user(JSONObject u) {
		JSONObject out = (JSONObject) u.clone();
		out.put("Password", "");
		out.put("Avatar", s.fileUrl(u.getString("Avatar")));
		out.put("FansNum", fans(u.getString("UserHashID")));
		out.put("FollowerNum", u.containsKey("Follows") ? u.getJSONArray("Follows").size() : 0);
		out.put("Strength", pkCounts(u.getString("UserHashID"))[0]);
		out.put("IsVip", StandIn.paid());
		return out;
	}

	/** How many users follow hashId. */
	private int fans(String hashId) {
		int fans = 0;
		for (Object o : s.list("users")) {
			fans += follows((JSONObject) o, hashId) ? 1 : 0;
		}
		return fans;
	}

	private Map<String, Object> programs(StandIn.Request req) {
		List<Object> list = new ArrayList<Object>();
		for (Object o : s.list("programs")) {
			JSONObject p = (JSONObject) ((JSONObject) o).clone();
			p.remove("Songs");
			list.add(p);
		}
		Map<String, Object> reply = ok();
		reply.put("ProgramList", list);
		return reply;
	}

	/**
	 * Songs of a program (programno), of a singer (singerno) or matching a search (textstring),
	 * else all; paged by pageindex (from 1) and pagesize. XML: totalcount and repeated programsong;
	 * JSON: Result{TotalCount, Resources}.
	 */
	private Map<String, Object> songs(StandIn.Request req) {
		JSONObject program = s.find("programs", "ProgramNo", req.params.get("programno"));
		String singer = req.param("singerno");
		String text = req.param("textstring").toLowerCase();
		List<Object> found = new ArrayList<Object>();
		for (Object o : s.list("songs")) {
			JSONObject song = (JSONObject) o;
			if ((program == null || program.getJSONArray("Songs").contains(song.getString("ResourceNo")))
					&& (singer.length() == 0 || singer.equals(song.getString("SingerNo")))
					&& (song.getString("ResourceName").toLowerCase().contains(text) || song.getString("SingerName").toLowerCase().contains(text))) {
				found.add(song(song));
			}
		}
		int size = Math.max(1, req.page("pagesize", 20));
		List<Object> page = page(found, req, size);
		Map<String, Object> reply = ok();
		if (req.json) {
			JSONObject result = new JSONObject(true);
			result.put("TotalCount", found.size());
			result.put("Resources", page);
			reply.put("Result", result);
		} else {
			reply.put("TotalCount", found.size());
			reply.put("ProgramSong", page);
		}
		return reply;
	}

	private JSONObject song(JSONObject song) {
		JSONObject out = new JSONObject(true);
		for (String key : new String[] {"ResourceNo", "ResourceName", "SingerNo", "SingerName", "SingerType", "ResourceType", "Copyright"}) {
			out.put(key, song.getString(key));
		}
		out.put("PKResourceNo", song.getString("ResourceNo"));
		out.put("LogoUrl", "");
		out.put("SingerFirstLetter", song.getString("SingerName").substring(0, 1));
		out.put("ResourceFirstLetter", song.getString("ResourceName").substring(0, 1));
		return out;
	}

	/** The singers of a kind (programno: their SingerType), else all. */
	private Map<String, Object> singers(StandIn.Request req) {
		List<Object> found = new ArrayList<Object>();
		for (Object o : s.list("singers")) {
			if (req.param("programno").length() == 0 || req.param("programno").equals(((JSONObject) o).getString("SingerType"))) {
				found.add(o);
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("TotalCount", found.size());
		result.put("Singers", found);
		Map<String, Object> reply = ok();
		reply.put("Result", result);
		return reply;
	}

	/**
	 * A song (resourceno) as its page reads it: IsKick from its hall (a hoster holds it), KickCount from its
	 * contests (kick halls), IsCollected by the user,
	 * HotScore (how often it is sung: its works, PKs and kick halls) and Rank (its place by HotScore among
	 * the songs of its SingerType).
	 */
	private Map<String, Object> songInfo(StandIn.Request req) {
		JSONObject song = s.find("songs", "ResourceNo", req.param("resourceno"));
		if (song == null) {
			return code("0002", "no such song");
		}
		JSONObject resource = song(song);
		int halls = 0;
		for (Object o : s.list("kickhalls")) {
			halls += song.getString("ResourceNo").equals(((JSONObject) o).getString("ResourceNo")) ? 1 : 0;
		}
		resource.put("CurrentPair", "");
		int hot = hotScore(song.getString("ResourceNo")), above = 0;
		for (Object o : s.list("songs")) {
			JSONObject other = (JSONObject) o;
			above += other.getString("SingerType").equals(song.getString("SingerType")) && hotScore(other.getString("ResourceNo")) > hot ? 1 : 0;
		}
		resource.put("HotScore", hot);
		resource.put("KickCount", halls);
		resource.put("Rank", above + 1);
		resource.put("IsKick", s.find("hosters", "ResourceNo", song.getString("ResourceNo")) != null);
		resource.put("IsCollected", req.user != null && req.user.containsKey("Collections")
				&& req.user.getJSONArray("Collections").contains(song.getString("ResourceNo")));
		JSONObject result = new JSONObject(true);
		result.put("Resource", resource);
		Map<String, Object> reply = ok();
		reply.put("Result", result);
		return reply;
	}

	/**
	 * A song's resource: its mp3 URLs and its lyrics (with the pitch reference), sent as
	 * Base64(DES(lyrics)) with the key des.key + lyrickey.
	 */
	private Map<String, Object> songResource(StandIn.Request req) throws Exception {
		JSONObject song = s.find("songs", "ResourceNo", req.param("resourceno"));
		if (song == null) {
			return code("0002", "no such song");
		}
		String key = song.getString("LyricKey");
		Map<String, Object> reply = ok();
		reply.put("ResourceNo", song.getString("ResourceNo"));
		reply.put("SingerNo", song.getString("SingerNo"));
		reply.put("ResourceName", song.getString("ResourceName"));
		reply.put("SingerName", song.getString("SingerName"));
		reply.put("Status", "1");
		reply.put("ResourceType", song.getString("ResourceType"));
		reply.put("Copyright", song.getString("Copyright"));
		reply.put("Cost", "0");
		reply.put("LyricContent", lyrics(song));
		reply.put("LyricKey", key);
		reply.put("ResourcePath22k", s.fileUrl(song.getString("File") + ".mp3"));
		reply.put("ResourcePath", s.fileUrl(song.getString("File") + ".mp3"));
		reply.put("UpdatedTime", "1767225600000");
		reply.put("LyricsUpdatedTime", "1767225600000");
		return reply;
	}

	/** A song's lyrics (with the pitch reference) as Base64(DES(lyrics)), the key des.key + its LyricKey. */
	private String lyrics(JSONObject song) throws Exception {
		byte[] lyrics = Files.readAllBytes(lyricsFile(song).toPath());
		return Base64.getEncoder().encodeToString(s.des(Cipher.ENCRYPT_MODE, lyrics, s.settings.getProperty("des.key") + song.getString("LyricKey")));
	}

	private File lyricsFile(JSONObject song) {
		return new File(new File(s.dataDir, "files"), song.getString("File") + ".xml");
	}

	/** An online scoring session for a song (resourceno): sessionid, resourceno, resourcepath (its mp3) and times. 0002: no such song. */
	private Map<String, Object> evaluation(StandIn.Request req) {
		JSONObject song = s.find("songs", "ResourceNo", req.param("resourceno"));
		if (song == null) {
			return code("0002", "no such song");
		}
		JSONObject session = new JSONObject(true);
		session.put("SessionID", UUID.randomUUID().toString().replace("-", ""));
		session.put("ResourceNo", song.getString("ResourceNo"));
		session.put("Scores", new JSONObject(true));
		s.list("evaluations").add(session);
		Map<String, Object> reply = ok();
		reply.put("SessionID", session.getString("SessionID"));
		reply.put("ResourceNo", song.getString("ResourceNo"));
		reply.put("ResourcePath", s.fileUrl(song.getString("File") + ".mp3"));
		reply.put("UpdatedTime", "1767225600000");
		reply.put("CreatedTime", String.valueOf(System.currentTimeMillis()));
		return reply;
	}

	private static final Pattern NOTE = Pattern.compile("<(tone|monolog|overlap|rap)\\b([^>]*)>");
	private static final Pattern NOTE_PITCH = Pattern.compile("\\bpitch=\"([-0-9.]+)\"");
	private static final Pattern SUNG = Pattern.compile("<seqNo>(\\d+)</seqNo>.*?<pitchValue>([-0-9.E]+)</pitchValue>", Pattern.DOTALL);

	/**
	 * One sentence's score in a session (sessionid, sentenceid): each sung note (Pitch: seqNo, the
	 * note's number in the song; pitchValue, semitones) against the song's note, 100 on pitch and
	 * 25 less a semitone off, 0 unheard; the mean is kept for the total: lineIndex, totleScore.
	 */
	private Map<String, Object> sentenceScore(StandIn.Request req) throws Exception {
		JSONObject session = s.find("evaluations", "SessionID", req.param("sessionid"));
		if (session == null) {
			return code("0002", "no such session");
		}
		List<Float> notes = new ArrayList<Float>();
		Matcher n = NOTE.matcher(new String(Files.readAllBytes(lyricsFile(s.find("songs", "ResourceNo", session.getString("ResourceNo"))).toPath()), StandardCharsets.UTF_8));
		while (n.find()) {
			Matcher pitch = NOTE_PITCH.matcher(n.group(2));
			notes.add(pitch.find() ? Float.parseFloat(pitch.group(1)) : 0);
		}
		float sum = 0;
		int count = 0;
		for (Matcher m = SUNG.matcher(new String(s.decodeBody(req), StandardCharsets.UTF_8)); m.find();) {
			int no = Integer.parseInt(m.group(1));
			float sung = Float.parseFloat(m.group(2));
			if (no < notes.size()) {
				sum += sung <= 0 ? 0 : Math.max(0, 100 - 25 * Math.abs(sung - notes.get(no)));
				count++;
			}
		}
		int score = count == 0 ? 0 : Math.round(sum / count);
		session.getJSONObject("Scores").put(req.param("sentenceid"), score);
		return xml("lineIndex", req.param("sentenceid"), "totleScore", score);
	}

	/** A session's (sessionid) total, the mean of its sentences' scores, ranked as getrank ranks a score: totleScore, rank, beat, cangrab, cankick. */
	private Map<String, Object> totalScore(StandIn.Request req) {
		JSONObject session = s.find("evaluations", "SessionID", req.param("sessionid"));
		if (session == null) {
			return code("0002", "no such session");
		}
		int sum = 0;
		for (Object score : session.getJSONObject("Scores").values()) {
			sum += (Integer) score;
		}
		int total = session.getJSONObject("Scores").isEmpty() ? 0 : sum / session.getJSONObject("Scores").size();
		Map<String, Object> rank = rank(session.getString("ResourceNo"), String.valueOf(total), req.user);
		return xml("totleScore", total, "rank", rank.get("Rank"), "beat", rank.get("Beat"), "cangrab", rank.get("CanGrab"), "cankick", rank.get("CanKick"));
	}

	/**
	 * Where a score ranks among the works sung to the song and whether the user may grab it (it
	 * has no hoster) or kick its hoster (another's): Rank, Beat (the share of works below it, %),
	 * CanGrab, CanKick.
	 */
	private Map<String, Object> rank(String resourceNo, String score, JSONObject user) {
		double sc = parseDouble(score);
		int above = 0, below = 0, works = 0;
		for (Object o : s.list("works")) {
			JSONObject w = (JSONObject) o;
			if (resourceNo.equals(w.getString("ResourceNo"))) {
				works++;
				above += parseDouble(w.getString("TotalScore")) > sc ? 1 : 0;
				below += parseDouble(w.getString("TotalScore")) < sc ? 1 : 0;
			}
		}
		JSONObject hoster = s.find("hosters", "ResourceNo", resourceNo);
		Map<String, Object> reply = ok();
		reply.put("Rank", above + 1);
		reply.put("Beat", works == 0 ? 100 : below * 100 / works);
		reply.put("CanGrab", hoster == null);
		reply.put("CanKick", hoster != null && (user == null || !user.getString("UserHashID").equals(hoster.getString("HosterHashID"))));
		return reply;
	}

	private static double parseDouble(String v) {
		try {
			return Double.parseDouble(v);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** An XML reply whose tags keep their case (renderXml writes them in lower case): tag, value, ... */
	private static Map<String, Object> xml(Object... tagsAndValues) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response><returncode>0000</returncode><description></description>");
		for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
			xml.append('<').append(tagsAndValues[i]).append('>').append(tagsAndValues[i + 1]).append("</").append(tagsAndValues[i]).append('>');
		}
		return raw(xml.append("</response>").toString());
	}

	/**
	 * One chunk: the plain XML header (uuid, flag, filetotalsize, ...) then the bytes. When all
	 * bytes are in, the file is kept: a cover shows among its sender's works, an avatar becomes
	 * the sender's avatar, a photo is added to the sender's photos.
	 */
	private Map<String, Object> upload(StandIn.Request req) {
		byte[] body = req.body;
		byte[] end = "</request>".getBytes(StandardCharsets.UTF_8);
		int split = indexOf(body, end);
		if (split < 0) {
			throw new StandIn.BadRequest("0001");
		}
		split += end.length;
		if (split + 1 < body.length && body[split] == '\r' && body[split + 1] == '\n') {
			split += 2; // the CRLF that separates the request from the file's bytes
		}
		Map<String, String> head = new HashMap<String, String>();
		StandIn.readXml(Arrays.copyOfRange(body, 0, split), head);
		ByteArrayOutputStream file = s.uploads.computeIfAbsent(head.get("uuid"), k -> new ByteArrayOutputStream());
		file.write(body, split, body.length - split);
		long total = Long.parseLong(head.getOrDefault("filetotalsize", "0"));
		boolean complete = file.size() >= total || "3".equals(head.get("flag"));
		Map<String, Object> reply = ok();
		reply.put("FileAlreadySize", String.valueOf(file.size()));
		reply.put("IsComplete", complete ? "1" : "0");
		if (complete) {
			s.uploads.remove(head.get("uuid"));
			String id = String.valueOf(ids.incrementAndGet());
			String name = "upload" + id + (req.path.contains("avatar") || req.path.contains("photos") ? ".png"
					: "1".equals(head.get("type")) || "2".equals(head.get("type")) ? ".dat" : ".mp3"); // a work is an mp3
			s.uploadedFiles.put(name, file.toByteArray());
			JSONObject owner = s.find("users", "UserHashID", head.get("userhashid"));
			if (req.path.contains("avatar") && owner != null) {
				owner.put("Avatar", name);
			} else if (req.path.contains("photos") && owner != null) {
				owner.computeIfAbsent("Photos", k -> new JSONArray());
				owner.getJSONArray("Photos").add(name);
			} else if (!"1".equals(head.get("type")) && !"2".equals(head.get("type"))) { // not a take's pitch (1) or score (2): a work
				JSONObject song = s.find("songs", "ResourceNo", head.get("resourceno"));
				JSONObject work = new JSONObject(true);
				work.put("CoverID", id);
				work.put("ID", id);
				work.put("UserHashID", head.get("userhashid"));
				work.put("HosterHashID", head.get("userhashid"));
				work.put("HosterCoverID", id);
				work.put("HosterNickName", owner == null ? "" : owner.getString("NickName"));
				work.put("NickName", owner == null ? "" : owner.getString("NickName"));
				work.put("Status", 0);
				work.put("ResourceNo", song == null ? "" : song.getString("ResourceNo"));
				work.put("ResourceName", song == null ? "" : song.getString("ResourceName"));
				work.put("SingerName", song == null ? "" : song.getString("SingerName"));
				work.put("TotalScore", "0");
				work.put("IsKickCover", false);
				work.put("CoverPath", s.fileUrl(name));
				work.put("ShareUrl", s.fileUrl(name));
				work.put("CreatedTime", time(System.currentTimeMillis())); // as My works reads it
				s.list("works").add(work);
			}
			reply.put("CoverID", id);
			reply.put("ShareUrl", s.fileUrl(name));
		}
		return reply;
	}

	/** Publishing a sung work: the last upload is the work, now of the request's song and score; XML coverid. */
	private Map<String, Object> publish(StandIn.Request req) {
		List<Object> works = s.list("works");
		JSONObject work = works.isEmpty() ? null : (JSONObject) works.get(works.size() - 1);
		JSONObject song = s.find("songs", "ResourceNo", req.param("resourceno"));
		if (work != null && song != null) {
			work.put("ResourceNo", song.getString("ResourceNo"));
			work.put("ResourceName", song.getString("ResourceName"));
			work.put("SingerName", song.getString("SingerName"));
			work.put("TotalScore", req.param("totalscore"));
		}
		Map<String, Object> reply = ok();
		reply.put("CoverID", work == null ? "" : work.getString("CoverID"));
		return reply;
	}

	private static int indexOf(byte[] data, byte[] part) {
		outer: for (int i = 0; i + part.length <= data.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The photo URLs of the user in userphoto's path (.../list/<userhashid>/...): avatar, then photos. */
	private Map<String, Object> photos(StandIn.Request req) {
		String[] parts = req.path.split("/");
		JSONObject u = parts.length > 5 ? s.find("users", "UserHashID", parts[5]) : null;
		Map<String, Object> reply = ok();
		List<Object> urls = new ArrayList<Object>();
		if (u != null) {
			urls.add(s.fileUrl(u.getString("Avatar")));
			for (Object photo : u.containsKey("Photos") ? u.getJSONArray("Photos") : new JSONArray()) {
				urls.add(s.fileUrl((String) photo));
			}
		}
		reply.put("Url", urls);
		return reply;
	}

	/** A page (query pageindex, 10 a page) of the photos of the user (query userhashid): total, pagesize and repeated image{id, urlsource, urlsmall}. */
	private Map<String, Object> photoPage(StandIn.Request req) {
		JSONObject u = s.find("users", "UserHashID", req.query.get("userhashid"));
		List<Object> images = new ArrayList<Object>();
		for (Object photo : u != null && u.containsKey("Photos") ? u.getJSONArray("Photos") : new JSONArray()) {
			images.add(new JSONObject(true).fluentPut("ID", photo).fluentPut("UrlSource", s.fileUrl((String) photo))
					.fluentPut("UrlSmall", s.fileUrl((String) photo)));
		}
		Map<String, Object> reply = ok();
		reply.put("Total", images.size());
		reply.put("PageSize", 10);
		reply.put("Image", page(images, req, 10));
		return reply;
	}

	/** The user (query userhashid) deletes his photo (query imageid); 0002 for none of his. */
	private Map<String, Object> deletePhoto(StandIn.Request req) {
		JSONObject u = req.user != null && req.user.getString("UserHashID").equals(req.query.get("userhashid")) ? req.user : null;
		boolean gone = u != null && u.containsKey("Photos") && u.getJSONArray("Photos").remove(req.query.get("imageid"));
		return gone ? ok() : code("0002", "no such photo");
	}

	/** The props of the query's userHashID, [{No, Count}] of each kind, as the room's socket leaves them. */
	private Map<String, Object> props(StandIn.Request req) {
		JSONArray list = new JSONArray();
		synchronized (s.list("props")) {
			for (Object o : s.list("props")) {
				JSONObject prop = new JSONObject(true);
				prop.put("No", ((JSONObject) o).getString("No"));
				prop.put("Count", ((JSONObject) o).getJSONObject("Counts").getIntValue(req.query.get("userhashid")));
				list.add(prop);
			}
		}
		return raw(list.toJSONString());
	}

	/** A user's works: his uploads, then his covers in the kick halls: Result{TotalCount, Covers[...]}. */
	private Map<String, Object> works(StandIn.Request req) {
		String owner = req.params.containsKey("userhashid") ? req.param("userhashid") : req.user == null ? "" : req.user.getString("UserHashID");
		List<Object> list = new ArrayList<Object>();
		for (Object o : s.list("works")) {
			if (owner.equals(((JSONObject) o).getString("UserHashID"))) {
				list.add(o);
			}
		}
		for (Object o : s.list("kickhalls")) {
			JSONObject h = (JSONObject) o;
			for (String side : new String[] {"Hoster", "Kicker"}) {
				String id = h.getString(side + "CoverID");
				if (owner.equals(h.getString(side + "HashID")) && list.stream().noneMatch(w -> id.equals(((JSONObject) w).getString("CoverID")))) {
					JSONObject c = homeCover(id, h.getString("ResourceNo"), s.find("users", "UserHashID", owner));
					JSONObject song = s.find("songs", "ResourceNo", h.getString("ResourceNo"));
					c.put("SingerName", song.getString("SingerName"));
					c.put("TotalScore", "0");
					c.put("IsKickCover", true);
					c.put("CoverPath", coverPath(id));
					c.put("CreatedTime", h.getString("CreatedTime"));
					list.add(c);
				}
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("TotalCount", String.valueOf(list.size()));
		result.put("Covers", list);
		result.put("Total", list.size());
		result.put("List", list);
		return result(result);
	}

	/** The user deletes his work (coverid): 2003 for none of his, 3002 while a hoster shows it. */
	private Map<String, Object> deleteWork(StandIn.Request req) {
		JSONObject work = s.find("works", "CoverID", req.param("coverid"));
		if (work == null || req.user == null || !req.user.getString("UserHashID").equals(work.getString("UserHashID"))) {
			return code("2003", "no such work");
		}
		if (s.find("hosters", "CoverID", work.getString("CoverID")) != null) {
			return code("3002", "a hoster shows the work");
		}
		s.list("works").remove(work);
		return ok();
	}

	/** A listen to a kick hall's work (id) counts in its side's BereplayCount. */
	private Map<String, Object> listened(StandIn.Request req) {
		for (String side : new String[] {"Hoster", "Kicker"}) {
			JSONObject hall = s.find("kickhalls", side + "CoverID", req.param("id"));
			if (hall != null) {
				hall.put(side + "BereplayCount", String.valueOf(hall.getIntValue(side + "BereplayCount") + 1));
			}
		}
		return ok();
	}

	/**
	 * A like (upcover, Apraise, UpCoverWithProp: a like paid with propcount of his props propno,
	 * 6011 when he has fewer) or a dislike (downcover) of a work (coverid) by the user: 11033 for
	 * his own, 11027 for a second one unless paid. XML replies carry the work's likes (FiveStar).
	 */
	private Map<String, Object> appraise(StandIn.Request req) {
		String id = req.param("coverid");
		if (req.user == null) {
			return code("4001", "not logged in");
		}
		String uid = req.user.getString("UserHashID");
		if (uid.equals(singer(id))) {
			return code("11033", "own work");
		}
		if (!req.path.endsWith("withprop") && made("appraisals", "CoverID", id, uid)) {
			return code("11027", "appraised");
		}
		if (req.path.endsWith("withprop")) {
			JSONObject prop = s.find("props", "No", req.param("propno"));
			synchronized (s.list("props")) {
				JSONObject counts = prop == null ? new JSONObject() : prop.getJSONObject("Counts");
				int left = counts.getIntValue(uid) - Math.max(1, (int) parseLong(req.param("propcount")));
				if (left < 0) {
					return code("6011", "not enough props");
				}
				counts.put(uid, left);
			}
		}
		s.list("appraisals").add(new JSONObject(true).fluentPut("CoverID", id).fluentPut("UserHashID", uid)
				.fluentPut("Up", !req.path.endsWith("downcover")));
		Map<String, Object> reply = ok();
		if (!req.json) {
			reply.put("FiveStar", String.valueOf(appraisals(id, true)));
		}
		return reply;
	}

	/** How many liked (up) or disliked a work. */
	private int appraisals(String coverId, boolean up) {
		int n = 0;
		for (Object o : s.list("appraisals")) {
			if (coverId.equals(((JSONObject) o).getString("CoverID")) && up == ((JSONObject) o).getBooleanValue("Up")) {
				n++;
			}
		}
		return n;
	}

	/** The singer of a work: an upload's sender, else a kick hall side's singer. */
	private String singer(String coverId) {
		JSONObject work = s.find("works", "CoverID", coverId);
		if (work != null) {
			return work.getString("UserHashID");
		}
		for (String side : new String[] {"Hoster", "Kicker"}) {
			JSONObject hall = s.find("kickhalls", side + "CoverID", coverId);
			if (hall != null) {
				return hall.getString(side + "HashID");
			}
		}
		return "";
	}

	/** Feedback (content, phonename, email, qqnumber) is kept in the data set's feedbacks. */
	private Map<String, Object> feedback(StandIn.Request req) {
		if (req.param("content").length() == 0) {
			return code("0002", "empty feedback");
		}
		JSONObject f = new JSONObject(true);
		for (String key : new String[] {"userhashid", "content", "phonename", "email", "qqnumber"}) {
			f.put(key, req.param(key));
		}
		s.list("feedbacks").add(f);
		return ok();
	}

	private Map<String, Object> result(Object result) {
		Map<String, Object> reply = ok();
		reply.put("Result", result);
		return reply;
	}

	/** The running contests (Status 2): Result{Total, List} of the data set's kick halls. */
	private Map<String, Object> kickhalls(StandIn.Request req) {
		JSONObject result = new JSONObject(true);
		JSONArray list = new JSONArray();
		for (Object o : s.list("kickhalls")) {
			if ("2".equals(((JSONObject) o).getString("Status"))) {
				list.add(hall((JSONObject) o));
			}
		}
		result.put("Total", list.size());
		result.put("List", list);
		return result(result);
	}

	/**
	 * The home page: Result{TabDatas [the covers {Data{Covers}}, the kick halls {Data}, the rankings
	 * {Data [{Users}, {Covers}, {Users}]}], Banners}. Covers: the uploaded works and both sides of
	 * every kick hall; the rankings: the users (singers and newcomers) and the covers (popular);
	 * Banners: the data set's, one of each kind the home page opens (Extends.type).
	 */
	private Map<String, Object> home(StandIn.Request req) {
		JSONArray covers = new JSONArray(), halls = new JSONArray(), users = new JSONArray();
		for (Object o : s.list("works")) {
			JSONObject w = (JSONObject) o;
			covers.add(homeCover(w.getString("CoverID"), w.getString("ResourceNo"), s.find("users", "UserHashID", w.getString("UserHashID"))));
		}
		for (Object o : s.list("kickhalls")) {
			JSONObject h = (JSONObject) o;
			halls.add(hall(h));
			for (String side : new String[] {"Hoster", "Kicker"}) {
				covers.add(homeCover(h.getString(side + "CoverID"), h.getString("ResourceNo"), s.find("users", "UserHashID", h.getString(side + "HashID"))));
			}
		}
		for (Object o : s.list("users")) {
			users.add(user((JSONObject) o));
		}
		JSONArray tabs = new JSONArray();
		tabs.add(new JSONObject(true).fluentPut("Data", new JSONObject(true).fluentPut("Covers", covers)));
		tabs.add(new JSONObject(true).fluentPut("Data", halls));
		tabs.add(new JSONObject(true).fluentPut("Data", new JSONArray(Arrays.asList(new JSONObject(true).fluentPut("Users", users),
				new JSONObject(true).fluentPut("Covers", covers), new JSONObject(true).fluentPut("Users", users)))));
		JSONArray banners = new JSONArray();
		for (Object o : s.list("banners")) { // their pictures and web pages are the stand-in's files
			JSONObject b = (JSONObject) ((JSONObject) o).clone(), ext = (JSONObject) b.getJSONObject("Extends").clone();
			b.put("Url", s.fileUrl(b.getString("Url")));
			if (ext.containsKey("weburl")) {
				ext.put("weburl", s.fileUrl(ext.getString("weburl")));
			}
			b.put("Extends", ext.toJSONString());
			banners.add(b);
		}
		return result(new JSONObject(true).fluentPut("TabDatas", tabs).fluentPut("Banners", banners));
	}

	/** One cover as the home page lists it: its song, its singer, its dislikes and likes. */
	private JSONObject homeCover(String coverId, String resourceNo, JSONObject singer) {
		JSONObject song = s.find("songs", "ResourceNo", resourceNo), c = new JSONObject(true);
		c.put("CoverID", coverId);
		c.put("ResourceNo", resourceNo);
		c.put("ResourceName", song == null ? "" : song.getString("ResourceName"));
		c.put("SingerNo", song == null ? "" : song.getString("SingerNo"));
		c.put("UserHashID", singer == null ? "" : singer.getString("UserHashID"));
		c.put("NickName", singer == null ? "" : singer.getString("NickName"));
		c.put("Sex", singer == null ? "0" : singer.getString("Sex"));
		c.put("Avatar", singer == null ? "" : s.fileUrl(singer.getString("Avatar")));
		c.put("OneStar", String.valueOf(appraisals(coverId, false)));
		c.put("FourStar", String.valueOf(appraisals(coverId, true)));
		return c;
	}

	/**
	 * A campaign's settings (activityno: its No): id, no, name, descriptions, details, picurl,
	 * songprogramno, extends (its settings' JSON) and its rankings (activityrank: rankname,
	 * programno). 0002: no such campaign.
	 */
	private Map<String, Object> activity(StandIn.Request req) {
		JSONObject a = s.find("activities", "No", req.param("activityno"));
		if (a == null) {
			return code("0002", "no such campaign");
		}
		Map<String, Object> reply = ok();
		reply.put("ID", a.getString("ID"));
		reply.put("No", a.getString("No"));
		reply.put("Name", a.getString("Name"));
		reply.put("Descriptions", a.getString("Description"));
		JSONObject shown = campaign(a);
		reply.put("Details", shown.getString("Details"));
		reply.put("PicUrl", shown.getString("PicUrl"));
		reply.put("SongProgramNo", a.getString("SongProgramNo"));
		reply.put("Extends", a.getString("Extends"));
		reply.put("ActivityRank", a.getJSONArray("Ranks"));
		return reply;
	}

	/**
	 * A campaign ranking (programno, one of its Ranks): its covers (campaignCovers), best first by
	 * TotalScore, their singing score or, in a campaign's second ranking (the screen's popularity
	 * tab), their flowers (likes); those of userhashid for userranklist, paged by pageindex and
	 * pagesize: totalcount and repeated programcover.
	 */
	private Map<String, Object> activityRanks(StandIn.Request req) {
		List<JSONObject> covers = campaignCovers(req.param("programno"));
		if (secondRank(req.param("programno"))) {
			for (JSONObject c : covers) {
				c.put("TotalScore", String.valueOf(appraisals(c.getString("CoverID"), true)));
			}
		}
		covers.sort((a, b) -> Double.compare(parseDouble(b.getString("TotalScore")), parseDouble(a.getString("TotalScore"))));
		List<Object> found = new ArrayList<Object>();
		for (int i = 0; i < covers.size(); i++) {
			JSONObject c = covers.get(i);
			c.put("SortNo", i + 1);
			if (!req.path.endsWith("userranklist") || req.param("userhashid").equals(c.getString("UserHashID"))) {
				found.add(c);
			}
		}
		int size = Math.max(1, req.page("pagesize", 20));
		Map<String, Object> reply = ok();
		reply.put("TotalCount", found.size());
		reply.put("PageSize", size);
		reply.put("ProgramCover", page(found, req, size));
		return reply;
	}

	/** Whether rankNo is a campaign's second ranking (its screen's second tab: popular, or a wopai's New). */
	private boolean secondRank(String rankNo) {
		boolean second = false;
		for (Object o : s.list("activities")) {
			JSONArray ranks = ((JSONObject) o).getJSONArray("Ranks");
			second |= ranks.size() > 1 && rankNo.equals(ranks.getJSONObject(1).getString("ProgramNo"));
		}
		return second;
	}

	/**
	 * The covers sung to the songs of the campaign that has the ranking rankNo, in upload order:
	 * the works, then both sides of each kick hall.
	 */
	private List<JSONObject> campaignCovers(String rankNo) {
		JSONObject program = null;
		for (Object o : s.list("activities")) {
			JSONObject a = (JSONObject) o;
			for (Object r : a.getJSONArray("Ranks")) {
				if (rankNo.equals(((JSONObject) r).getString("ProgramNo"))) {
					program = s.find("programs", "ProgramNo", a.getString("SongProgramNo"));
				}
			}
		}
		List<JSONObject> covers = new ArrayList<JSONObject>();
		for (Object o : s.list("works")) {
			JSONObject w = (JSONObject) o;
			if (program != null && program.getJSONArray("Songs").contains(w.getString("ResourceNo"))) {
				JSONObject c = homeCover(w.getString("CoverID"), w.getString("ResourceNo"), s.find("users", "UserHashID", w.getString("UserHashID")));
				c.put("TotalScore", w.getString("TotalScore"));
				covers.add(c);
			}
		}
		for (Object o : s.list("kickhalls")) {
			JSONObject h = (JSONObject) o;
			for (String side : new String[] {"Hoster", "Kicker"}) {
				if (program != null && program.getJSONArray("Songs").contains(h.getString("ResourceNo"))) {
					JSONObject c = homeCover(h.getString(side + "CoverID"), h.getString("ResourceNo"), s.find("users", "UserHashID", h.getString(side + "HashID")));
					c.put("TotalScore", "0");
					covers.add(c);
				}
			}
		}
		return covers;
	}

	/**
	 * A campaign as the lists and pages read it: PicUrl is the address of its picture (a data file), Details the
	 * address of its page (Page, a data file) when it has one.
	 */
	private JSONObject campaign(JSONObject a) {
		JSONObject out = (JSONObject) a.clone();
		out.put("PicUrl", s.fileUrl(a.getString("PicUrl")));
		if (a.containsKey("Page")) {
			out.put("Details", s.fileUrl(a.getString("Page")));
		}
		return out;
	}

	/** The sign-up of userhashid for campaign activityno (none for the wopai service, which is one for all its campaigns). */
	private JSONObject signedUp(StandIn.Request req) {
		for (Object o : s.list("campaignUsers")) {
			JSONObject u = (JSONObject) o;
			if (req.param("activityno").equalsIgnoreCase(u.getString("ActivityNo")) && req.param("userhashid").equals(u.getString("UserHashID"))) {
				return u;
			}
		}
		return null;
	}

	/** Signs userhashid up (activityno, phoneno, email) in campaignUsers: isregistsuccess; 10005: signed up already. */
	private Map<String, Object> signUp(StandIn.Request req) {
		if (signedUp(req) != null) {
			return code("10005", "signed up already");
		}
		JSONObject u = new JSONObject(true);
		for (String key : new String[] {"ActivityNo", "UserHashID", "PhoneNo", "Email"}) {
			u.put(key, req.param(key.toLowerCase()));
		}
		s.list("campaignUsers").add(u);
		Map<String, Object> reply = ok();
		reply.put("IsRegistSuccess", "true");
		return reply;
	}

	/**
	 * A wopai board (boardid, a campaign ranking): its covers as songs with their votes, most votes
	 * first or, in a campaign's second ranking (the screen's New tab), newest first by upload time
	 * (of one time, the later upload first), orderNum their place; paged by pageindex (from 0) and
	 * pagesize: totalcount and data.
	 */
	private Map<String, Object> board(StandIn.Request req) {
		List<JSONObject> covers = campaignCovers(req.param("boardid"));
		for (JSONObject c : covers) {
			String id = c.getString("CoverID");
			JSONObject work = s.find("works", "CoverID", id), hall = s.find("kickhalls", "HosterCoverID", id);
			c.put("CreatedTime", (work != null ? work : hall != null ? hall : s.find("kickhalls", "KickerCoverID", id)).getString("CreatedTime"));
			c.put("Votes", votes(id, null));
		}
		if (secondRank(req.param("boardid"))) {
			Collections.reverse(covers);
			covers.sort((a, b) -> b.getString("CreatedTime").compareTo(a.getString("CreatedTime")));
		} else {
			covers.sort((a, b) -> b.getIntValue("Votes") - a.getIntValue("Votes"));
		}
		List<Object> songs = new ArrayList<Object>();
		for (JSONObject c : covers) {
			JSONObject work = s.find("works", "CoverID", c.getString("CoverID"));
			JSONObject song = new JSONObject(true);
			song.put("songId", c.getString("CoverID"));
			song.put("songName", c.getString("ResourceName"));
			song.put("singerName", c.getString("NickName"));
			song.put("songImgUrl", c.getString("Avatar"));
			song.put("songFileUrl", work != null ? work.getString("CoverPath") : s.fileUrl(s.find("songs", "ResourceNo", c.getString("ResourceNo")).getString("File") + ".mp3"));
			song.put("boardId", req.param("boardid"));
			song.put("keyId", req.param("boardid"));
			song.put("songType", "1");
			song.put("voteNum", c.getString("Votes"));
			song.put("orderNum", String.valueOf(songs.size() + 1));
			songs.add(song);
		}
		int size = Math.max(1, req.page("pagesize", 20));
		int from = Math.min(songs.size(), Math.max(0, req.page("pageindex", 0)) * size);
		Map<String, Object> reply = ok();
		reply.put("totalcount", songs.size());
		reply.put("data", songs.subList(from, Math.min(songs.size(), from + size)));
		return reply;
	}

	/** The votes for a cover (wopaiVotes), all or those of one user today. */
	private int votes(String coverId, String userHashId) {
		int n = 0;
		for (Object o : s.list("wopaiVotes")) {
			JSONObject v = (JSONObject) o;
			if (coverId.equals(v.getString("CoverID")) && (userHashId == null
					|| userHashId.equals(v.getString("UserHashID")) && LocalDate.now().toString().equals(v.getString("Day")))) {
				n++;
			}
		}
		return n;
	}

	/** A vote of userhashid for a board song (voteid): one a day for each song, 13001 after it; hasTimes, newVoteNum. */
	private Map<String, Object> vote(StandIn.Request req) {
		boolean voted = votes(req.param("voteid"), req.param("userhashid")) > 0;
		if (!voted) {
			s.list("wopaiVotes").add(new JSONObject(true).fluentPut("UserHashID", req.param("userhashid")).fluentPut("CoverID", req.param("voteid"))
					.fluentPut("Day", LocalDate.now().toString()));
		}
		Map<String, Object> reply = voted ? code("13001", "no votes left today") : ok();
		reply.put("hasTimes", 0);
		reply.put("newVoteNum", String.valueOf(votes(req.param("voteid"), null)));
		return reply;
	}

	/** The page of found that pageindex (from 1) asks for, size items a page. */
	private static List<Object> page(List<Object> found, StandIn.Request req, int size) {
		int from = Math.min(found.size(), (Math.max(1, req.page("pageindex", 1)) - 1) * size);
		return found.subList(from, Math.min(found.size(), from + size));
	}

	/** A kick hall with its singers' avatars as file addresses. */
	private JSONObject hall(JSONObject h) {
		if (h == null) {
			return null;
		}
		JSONObject out = (JSONObject) h.clone();
		out.put("HosterAvatar", s.fileUrl(h.getString("HosterAvatar")));
		out.put("KickerAvatar", s.fileUrl(h.getString("KickerAvatar")));
		return out;
	}

	/**
	 * A contest (kickmuseumid) with the addresses of its hoster's and its kicker's works, Remark and
	 * Notes: the version screen plays them as one's version in the contest.
	 */
	private Map<String, Object> kickDetail(StandIn.Request req) {
		JSONObject hall = hall(s.find("kickhalls", "ID", req.param("kickmuseumid")));
		if (hall != null) {
			hall.put("Remark", coverPath(hall.getString("HosterCoverID")));
			hall.put("Notes", coverPath(hall.getString("KickerCoverID")));
		}
		return result(hall);
	}

	/** The address of a work's (id) audio (cover()'s CoverPath): an upload's own, else its kick hall song's mp3; null for none. */
	private String coverPath(String id) {
		JSONObject work = s.find("works", "CoverID", id), hall = s.find("kickhalls", "HosterCoverID", id);
		hall = hall != null ? hall : s.find("kickhalls", "KickerCoverID", id);
		JSONObject song = hall == null ? null : s.find("songs", "ResourceNo", hall.getString("ResourceNo"));
		return work != null ? work.getString("CoverPath") : song == null ? null : s.fileUrl(song.getString("File") + ".mp3");
	}

	/** The extends of an id: a kick hall's (type 2) kicker [hash id, nick name], or a work's (type 1) addresses. */
	private Map<String, Object> kickers(StandIn.Request req) throws Exception {
		JSONArray kicker = new JSONArray();
		JSONObject hall = "2".equals(req.param("type")) ? s.find("kickhalls", "ID", req.param("id")) : null;
		if (hall != null) {
			kicker.add(hall.getString("KickerHashID"));
			kicker.add(hall.getString("KickerNickName"));
		}
		JSONObject work = "1".equals(req.param("type")) ? s.find("works", "CoverID", req.param("id")) : null;
		if (work != null) { // a sung work's addresses: page, then mp3
			kicker.add(work.getString("ShareUrl"));
			kicker.add(work.getString("CoverPath"));
		} else if ("1".equals(req.param("type"))) { // a kick hall's cover: its song's mp3 for both
			String path = coverPath(req.param("id"));
			if (path != null) {
				kicker.add(path);
				kicker.add(path);
			}
		}
		return result(kicker);
	}

	/**
	 * Kick-hall lists of the data set's halls, Result{Total, List} paged by pageindex and pagesize:
	 * a song's (resourcekickmuseumlist: resourceno; it also answers HasAppraised/HasVoted, false),
	 * a user's as hoster or kicker (userkickmuseumlist of type 1: userhashid), the most voted
	 * (kmrank) and the most replayed (mostpopkicklist); taglist: the tags, Checked where
	 * the side towho (1 hoster, 2 kicker) of the hall kickmuseumid has them.
	 */
	private Map<String, Object> kicks(StandIn.Request req) {
		String list = req.path.substring(req.path.lastIndexOf('/') + 1);
		String userId = req.param("userhashid");
		List<Object> found = new ArrayList<Object>();
		if (list.equals("taglist")) {
			JSONObject hall = s.find("kickhalls", "ID", req.param("kickmuseumid"));
			JSONArray given = hall == null ? null : hall.getJSONArray(("1".equals(req.param("towho")) ? "Hoster" : "Kicker") + "Tags");
			for (Object o : s.list("tags")) {
				JSONObject tag = (JSONObject) ((JSONObject) o).clone();
				tag.put("Checked", given != null && given.contains(tag.getString("Code")));
				found.add(tag);
			}
		} else {
			for (Object o : s.list("kickhalls")) {
				JSONObject h = (JSONObject) o;
				if (list.equals("resourcekickmuseumlist") ? req.param("resourceno").equals(h.getString("ResourceNo"))
						: !list.equals("userkickmuseumlist") || userId.equals(h.getString("HosterHashID")) || userId.equals(h.getString("KickerHashID"))) {
					found.add(hall(h));
				}
			}
		}
		String count = list.equals("kmrank") ? "BevoteCount" : "BereplayCount";
		if (list.equals("kmrank") || list.equals("mostpopkicklist")) {
			found.sort((a, b) -> Integer.compare(sum((JSONObject) b, count), sum((JSONObject) a, count)));
		}
		JSONObject result = new JSONObject(true);
		result.put("Total", found.size());
		result.put("List", page(found, req, Math.max(1, req.page("pagesize", 10))));
		result.put("HasAppraised", false);
		result.put("HasVoted", false);
		return result(result);
	}

	/** A hall's count (BevoteCount, BereplayCount) of both sides. */
	private static int sum(JSONObject hall, String count) {
		return Integer.parseInt(hall.getString("Hoster" + count)) + Integer.parseInt(hall.getString("Kicker" + count));
	}

	/**
	 * One work (coverid): an uploaded one, else a kick hall's hoster or kicker cover, whose audio
	 * is its song's mp3; its singer's fans (FanCount); its likes (FiveStar); its listens in a kick hall (ReplayCount); the lyrics as in songResource (key: des.key + key); sent gzipped, as the
	 * app saves it to a file. 2003: no such work.
	 */
	private Map<String, Object> cover(StandIn.Request req) throws Exception {
		String id = req.param("coverid");
		JSONObject work = s.find("works", "CoverID", id), hall = s.find("kickhalls", "HosterCoverID", id);
		String side = hall != null ? "Hoster" : "Kicker";
		hall = hall != null ? hall : s.find("kickhalls", "KickerCoverID", id);
		JSONObject song = s.find("songs", "ResourceNo", work != null ? work.getString("ResourceNo") : hall != null ? hall.getString("ResourceNo") : "");
		if (song == null) {
			return code("2003", "no such work");
		}
		Map<String, Object> reply = ok();
		reply.put("CoverID", id);
		reply.put("ResourceNo", song.getString("ResourceNo"));
		reply.put("ResourceName", song.getString("ResourceName"));
		reply.put("SingerNo", song.getString("SingerNo"));
		reply.put("SingerName", song.getString("SingerName"));
		reply.put("CoverUserHashID", work != null ? work.getString("UserHashID") : hall.getString(side + "HashID"));
		reply.put("CoverUserNickName", work != null ? work.getString("NickName") : hall.getString(side + "NickName"));
		String singer = (String) reply.get("CoverUserHashID");
		reply.put("FanCount", s.find("users", "UserHashID", singer) != null ? fans(singer) : null);
		reply.put("TotalScore", work != null ? work.getString("TotalScore") : "0");
		reply.put("FiveStar", String.valueOf(appraisals(id, true)));
		reply.put("ReplayCount", hall != null ? hall.getString(side + "BereplayCount") : null);
		reply.put("CoverPath", coverPath(id));
		reply.put("LyricContent", lyrics(song));
		reply.put("Key", song.getString("LyricKey"));
		reply.put("ResourcePath", s.fileUrl(song.getString("File") + ".mp3"));
		reply.put("_zip", true);
		return reply;
	}

	/**
	 * The works sung to one song (resourceno), ranked: its hoster's (Status 2, the crowned one) first,
	 * then the others in upload order, each with the song's KickHosterID: Result{Total, List}.
	 */
	private Map<String, Object> bestCovers(StandIn.Request req) throws Exception {
		JSONArray list = new JSONArray();
		JSONObject hoster = s.find("hosters", "ResourceNo", req.param("resourceno"));
		JSONObject host = hoster == null ? null : s.find("users", "UserHashID", hoster.getString("HosterHashID"));
		if (host != null) {
			req.params.put("coverid", hoster.getString("CoverID"));
			Map<String, Object> cover = cover(req);
			list.add(new JSONObject(true).fluentPut("CoverID", hoster.getString("CoverID")).fluentPut("ResourceNo", hoster.getString("ResourceNo"))
					.fluentPut("ResourceName", cover.get("ResourceName")).fluentPut("SingerName", cover.get("SingerName"))
					.fluentPut("UserHashID", host.getString("UserHashID")).fluentPut("NickName", host.getString("NickName"))
					.fluentPut("TotalScore", cover.get("TotalScore")).fluentPut("CoverPath", cover.get("CoverPath")).fluentPut("Status", "2"));
		}
		for (Object o : s.list("works")) {
			JSONObject work = (JSONObject) o;
			if (req.param("resourceno").equals(work.getString("ResourceNo")) && (hoster == null || !hoster.getString("CoverID").equals(work.getString("CoverID")))) {
				list.add(work.clone());
			}
		}
		for (int i = 0; i < list.size(); i++) {
			JSONObject item = list.getJSONObject(i);
			item.put("KickHosterID", hoster == null ? null : hoster.getString("KickHosterID"));
			item.put("Rank", i + 1);
			item.put("HotScore", 0);
			item.put("VoteCount", 0);
			item.put("ReplayCount", 0);
		}
		JSONObject result = new JSONObject(true);
		result.put("Total", list.size());
		result.put("List", list);
		return result(result);
	}

	/** Whether the user may host the song (resourceno): 0000 while it has no hoster, else 11030. */
	private Map<String, Object> canGrab(StandIn.Request req) {
		if (req.user == null) {
			return code("4001", "not logged in");
		}
		return s.find("hosters", "ResourceNo", req.param("resourceno")) == null ? ok() : code("11030", "the song has a hoster");
	}

	/** Grabbing a song without a hoster (resourceno) with a work (coverid): the user hosts it, Result{KickHosterID}. */
	private Map<String, Object> grab(StandIn.Request req) {
		Map<String, Object> refused = canGrab(req);
		if (!"0000".equals(refused.get("_code"))) {
			return refused;
		}
		JSONObject hoster = new JSONObject(true);
		hoster.put("KickHosterID", "h" + ids.incrementAndGet());
		hoster.put("ResourceNo", req.param("resourceno"));
		hoster.put("HosterHashID", req.user.getString("UserHashID"));
		hoster.put("CoverID", req.param("coverid"));
		hoster.put("CreatedTime", time(System.currentTimeMillis()));
		s.list("hosters").add(hoster);
		JSONObject result = new JSONObject(true);
		result.put("KickHosterID", hoster.getString("KickHosterID"));
		return result(result);
	}

	/** Whether the user may kick the hoster (kickhosterid): 11019 for no such hoster, 11031 for his own. */
	private Map<String, Object> canKick(StandIn.Request req) {
		JSONObject hoster = s.find("hosters", "KickHosterID", req.param("kickhosterid"));
		if (req.user == null) {
			return code("4001", "not logged in");
		}
		if (hoster == null) {
			return code("11019", "no such hoster");
		}
		return req.user.getString("UserHashID").equals(hoster.getString("HosterHashID")) ? code("11031", "own song") : ok();
	}

	/**
	 * A kick (kickhosterid) with a work (coverid): a running contest (Status 2) of the user against
	 * the hoster's work, ending KickSeconds (the data set's) after it starts.
	 */
	private Map<String, Object> kick(StandIn.Request req) {
		Map<String, Object> refused = canKick(req);
		if (!"0000".equals(refused.get("_code"))) {
			return refused;
		}
		JSONObject hoster = s.find("hosters", "KickHosterID", req.param("kickhosterid"));
		JSONObject song = s.find("songs", "ResourceNo", hoster.getString("ResourceNo"));
		JSONObject host = s.find("users", "UserHashID", hoster.getString("HosterHashID"));
		JSONObject hall = new JSONObject(true);
		hall.put("ID", "k" + ids.incrementAndGet());
		hall.put("KickHosterID", hoster.getString("KickHosterID"));
		hall.put("ResourceNo", song.getString("ResourceNo"));
		hall.put("ResourceName", song.getString("ResourceName"));
		for (String side : new String[] {"Hoster", "Kicker"}) {
			JSONObject u = side.equals("Hoster") ? host : req.user;
			hall.put(side + "HashID", u.getString("UserHashID"));
			hall.put(side + "CoverID", side.equals("Hoster") ? hoster.getString("CoverID") : req.param("coverid"));
			hall.put(side + "NickName", u.getString("NickName"));
			hall.put(side + "Avatar", u.getString("Avatar"));
			hall.put(side + "BevoteCount", "0");
			hall.put(side + "BereplayCount", "0");
		}
		long now = System.currentTimeMillis();
		hall.put("CreatedTime", time(now));
		hall.put("EndTime", time(now + s.store.getIntValue("KickSeconds") * 1000L));
		hall.put("Result", "0");
		hall.put("Status", "2");
		s.list("kickhalls").add(hall);
		return ok();
	}

	/**
	 * The user calls off his kick (kickmuseumrequestid: the contest); one already gone stays gone,
	 * another kicker's is refused (11019).
	 */
	private Map<String, Object> cancelKick(StandIn.Request req) {
		JSONObject hall = s.find("kickhalls", "ID", req.param("kickmuseumrequestid"));
		if (hall != null && (req.user == null || !req.user.getString("UserHashID").equals(hall.getString("KickerHashID")))) {
			return code("11019", "not his kick");
		}
		s.list("kickhalls").remove(hall);
		return ok();
	}

	/** A contest's (kickmuseumid) singer sings it with another work (coverid); 11019 for others. */
	private Map<String, Object> coverChange(StandIn.Request req) {
		JSONObject hall = s.find("kickhalls", "ID", req.param("kickmuseumid"));
		String uid = req.user == null ? "" : req.user.getString("UserHashID");
		for (String side : new String[] {"Hoster", "Kicker"}) {
			if (hall != null && uid.equals(hall.getString(side + "HashID"))) {
				hall.put(side + "CoverID", req.param("coverid"));
				return ok();
			}
		}
		return code("11019", "not a singer of the contest");
	}

	/**
	 * The hoster (kickhosterid) shows another work (coverid), also in his running contests; 11019 for
	 * others. The address of his work that hosterDetail sends (the version screen's history) keeps it.
	 */
	private Map<String, Object> hosterCoverChange(StandIn.Request req) {
		JSONObject hoster = s.find("hosters", "KickHosterID", req.param("kickhosterid"));
		if (hoster == null || req.user == null || !req.user.getString("UserHashID").equals(hoster.getString("HosterHashID"))) {
			return code("11019", "not the hoster");
		}
		String cover = req.param("coverid");
		hoster.put("CoverID", String.valueOf(cover).equals(coverPath(hoster.getString("CoverID"))) ? hoster.getString("CoverID") : cover);
		for (Object o : s.list("kickhalls")) {
			if (hoster.getString("KickHosterID").equals(((JSONObject) o).getString("KickHosterID"))) {
				((JSONObject) o).put("HosterCoverID", hoster.getString("CoverID"));
			}
		}
		return ok();
	}

	/**
	 * A hoster's (kickhosterid) song and work: Result{ResourceNo, ResourceName, SingerName, CoverID,
	 * PkResourceNo}; the version screen loads ResourceName as its picture (the hoster's avatar), plays
	 * CoverID (his work's address) as the history version and shows PkResourceNo as the date (the grab's).
	 */
	private Map<String, Object> hosterDetail(StandIn.Request req) {
		JSONObject hoster = s.find("hosters", "KickHosterID", req.param("kickhosterid"));
		JSONObject song = hoster == null ? null : s.find("songs", "ResourceNo", hoster.getString("ResourceNo"));
		if (song == null) {
			return code("11019", "no such hoster");
		}
		JSONObject result = new JSONObject(true);
		result.put("ResourceNo", song.getString("ResourceNo"));
		JSONObject user = s.find("users", "UserHashID", hoster.getString("HosterHashID"));
		result.put("ResourceName", user == null ? "" : s.fileUrl(user.getString("Avatar"))); // the version screen's picture
		result.put("SingerName", song.getString("SingerName"));
		result.put("CoverID", coverPath(hoster.getString("CoverID")));
		result.put("PkResourceNo", hoster.getString("CreatedTime"));
		return result(result);
	}

	/**
	 * A vote in a contest (kickmuseumid) for a side (towho: 1 the hoster, 2 the kicker), counted
	 * in its BevoteCount: one a contest and user (11027 again), none for his own side (11033).
	 */
	private Map<String, Object> kickVote(StandIn.Request req) {
		JSONObject hall = s.find("kickhalls", "ID", req.param("kickmuseumid"));
		String side = "1".equals(req.param("towho")) ? "Hoster" : "Kicker";
		if (req.user == null) {
			return code("4001", "not logged in");
		}
		String uid = req.user.getString("UserHashID");
		if (hall == null || !"2".equals(hall.getString("Status"))) {
			return code("11019", "the contest is over");
		}
		if (uid.equals(hall.getString(side + "HashID"))) {
			return code("11033", "own work");
		}
		if (made("votes", "KickMuseumID", hall.getString("ID"), uid)) {
			return code("11027", "voted");
		}
		s.list("votes").add(new JSONObject(true).fluentPut("KickMuseumID", hall.getString("ID")).fluentPut("UserHashID", uid));
		hall.put(side + "BevoteCount", String.valueOf(hall.getIntValue(side + "BevoteCount") + 1));
		return ok();
	}

	/**
	 * Tags given to a contest's (kickmuseumid) side (towho: 1 the hoster, 2 the kicker): the codes
	 * of tagids ("_" between) join its HosterTags or KickerTags, those of kicktagids leave them.
	 */
	private Map<String, Object> setTags(StandIn.Request req) {
		JSONObject hall = s.find("kickhalls", "ID", req.param("kickmuseumid"));
		if (req.user == null) {
			return code("4001", "not logged in");
		}
		if (hall == null) {
			return code("11019", "no such contest");
		}
		JSONArray tags = (JSONArray) hall.computeIfAbsent(("1".equals(req.param("towho")) ? "Hoster" : "Kicker") + "Tags", k -> new JSONArray());
		tags.removeAll(Arrays.asList(req.param("kicktagids").split("_")));
		for (String code : req.param("tagids").split("_")) {
			if (code.length() > 0 && !tags.contains(code)) {
				tags.add(code);
			}
		}
		return ok();
	}

	/** Whether the user liked or disliked the work (coverid) and voted in the contest (kickmuseumid): Result{HasAppraised, HasVoted}. */
	private Map<String, Object> workState(StandIn.Request req) {
		String uid = req.user == null ? "" : req.user.getString("UserHashID");
		JSONObject result = new JSONObject(true);
		result.put("HasAppraised", made("appraisals", "CoverID", req.param("coverid"), uid));
		result.put("HasVoted", made("votes", "KickMuseumID", req.param("kickmuseumid"), uid));
		return result(result);
	}

	/** Whether the list holds an item with that key and value made by the user (UserHashID). */
	private boolean made(String list, String key, String value, String uid) {
		for (Object o : s.list(list)) {
			if (value.equals(((JSONObject) o).getString(key)) && uid.equals(((JSONObject) o).getString("UserHashID"))) {
				return true;
			}
		}
		return false;
	}

	/** Adds or removes a song (resourceno) in the user's Collections. */
	private Map<String, Object> collect(StandIn.Request req) {
		if (req.user == null) {
			return code("4001", "not logged in");
		}
		req.user.computeIfAbsent("Collections", k -> new JSONArray());
		JSONArray songs = req.user.getJSONArray("Collections");
		songs.remove(req.param("resourceno"));
		if (req.path.endsWith("addcollection")) {
			songs.add(req.param("resourceno"));
		}
		return ok();
	}

	/** The songs the user (userhashid) collected: Result{Total, List:[song]}. */
	private Map<String, Object> collections(StandIn.Request req) {
		JSONArray list = new JSONArray();
		if (req.user != null && req.user.containsKey("Collections")) {
			for (Object no : req.user.getJSONArray("Collections")) {
				JSONObject song = s.find("songs", "ResourceNo", (String) no);
				if (song != null) {
					list.add(song(song));
				}
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("Total", list.size());
		result.put("List", list);
		return result(result);
	}

	/** The user's phone number; empty (not verified) for every stand-in user. */
	private Map<String, Object> phoneNo(StandIn.Request req) {
		JSONObject result = new JSONObject(true);
		result.put("PhoneNo", req.user == null ? "" : req.user.getString("PhoneNumber"));
		return result(result);
	}

	/**
	 * For the asker (userhashid), the two users asked for (userhashid2, userhashid3): UserInfoList
	 * [{WinRate: their PKs won of those sung, IsFollowed "1": the asker follows them}].
	 */
	private Map<String, Object> winRates(StandIn.Request req) {
		JSONObject asker = s.find("users", "UserHashID", req.param("userhashid"));
		JSONArray list = new JSONArray();
		for (String key : new String[] {"userhashid2", "userhashid3"}) {
			int[] pks = pkCounts(req.param(key));
			JSONObject info = new JSONObject(true);
			info.put("WinRate", pks[1] == 0 ? 0 : (double) pks[0] / pks[1]);
			info.put("IsFollowed", follows(asker, req.param(key)) ? "1" : "0");
			list.add(info);
		}
		Map<String, Object> reply = ok();
		reply.put("UserInfoList", list);
		return reply;
	}

	/** Follows (userhashid) or stops following (cancel) the user followuserhashid. */
	private Map<String, Object> follow(StandIn.Request req) {
		if (req.user == null) {
			return code("4001", "not logged in");
		}
		req.user.computeIfAbsent("Follows", k -> new JSONArray());
		JSONArray follows = req.user.getJSONArray("Follows");
		follows.remove(req.param("followuserhashid"));
		if (req.path.endsWith("add")) {
			follows.add(req.param("followuserhashid"));
			push(req.param("followuserhashid"), new JSONObject(true).fluentPut("Title", "New fan")
					.fluentPut("Result", req.user.getString("NickName") + " follows you")); // no TypeId: a plain notice
		}
		return ok();
	}

	/** A user's PKs: {won, sung}. */
	private int[] pkCounts(String hashId) {
		int[] counts = new int[2];
		for (Object o : s.list("pks")) {
			JSONObject pk = (JSONObject) o;
			for (String side : new String[] {"Hoster", "Challenger"}) {
				if (hashId.equals(pk.getString(side + "HashID"))) {
					counts[0] += pk.getString("Winner").equals(side.equals("Hoster") ? "1" : "2") ? 1 : 0;
					counts[1]++;
				}
			}
		}
		return counts;
	}

	static boolean follows(JSONObject u, String hashId) {
		return u != null && u.containsKey("Follows") && u.getJSONArray("Follows").contains(hashId);
	}

	/**
	 * The users whom userhashid (else the signed-in user) follows (getuserfollows, getfollows), who
	 * follow him (getfans) or both (getrelationseachotherfanslist); IsFollow: whether
	 * viewuserhashid (else the signed-in user) follows each.
	 * XML: totalcount and repeated programuser; JSON: Result{TotalCount, UserFollowLists}.
	 */
	private Map<String, Object> follows(StandIn.Request req) {
		JSONObject viewer = req.params.containsKey("viewuserhashid") ? s.find("users", "UserHashID", req.param("viewuserhashid")) : req.user;
		JSONObject subject = s.find("users", "UserHashID", req.param("userhashid"));
		subject = subject == null ? req.user : subject;
		List<Object> list = new ArrayList<Object>();
		for (Object o : s.list("users")) {
			JSONObject u = (JSONObject) o;
			String id = u.getString("UserHashID");
			boolean followed = follows(subject, id), fan = subject != null && follows(u, subject.getString("UserHashID"));
			if (req.path.endsWith("fans") ? fan : req.path.endsWith("fanslist") ? followed && fan : followed) {
				JSONObject item = user(u);
				item.put("IsFollow", follows(viewer, id));
				list.add(item);
			}
		}
		Map<String, Object> reply = ok();
		if (req.json) {
			JSONObject result = new JSONObject(true);
			result.put("TotalCount", list.size());
			result.put("UserFollowLists", list);
			reply.put("Result", result);
		} else {
			reply.put("TotalCount", list.size());
			reply.put("PageSize", 20);
			reply.put("ProgramUser", list);
		}
		return reply;
	}

	/**
	 * Users whose nickname or name holds content, paged by pageindex and pagesize, with their PKs
	 * won (Strength, as user() gives it) and the share won (WinRate, "n%"), IsFollowed by viewerhashid:
	 * Result{TotalCount, UserList}.
	 */
	private Map<String, Object> searchUsers(StandIn.Request req) {
		String text = req.param("content").toLowerCase();
		JSONObject viewer = s.find("users", "UserHashID", req.param("viewerhashid"));
		List<Object> found = new ArrayList<Object>();
		for (Object o : s.list("users")) {
			JSONObject u = (JSONObject) o;
			if (text.length() > 0 && (u.getString("NickName").toLowerCase().contains(text) || u.getString("UserName").toLowerCase().contains(text))) {
				JSONObject item = user(u);
				int[] pks = pkCounts(u.getString("UserHashID"));
				item.put("WinRate", (pks[1] == 0 ? 0 : pks[0] * 100 / pks[1]) + "%");
				item.put("FansCount", String.valueOf(item.get("FansNum")));
				item.put("FollowCount", String.valueOf(item.get("FollowerNum")));
				item.put("IsFollowed", follows(viewer, u.getString("UserHashID")));
				found.add(item);
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("TotalCount", String.valueOf(found.size()));
		result.put("UserList", page(found, req, Math.max(1, req.page("pagesize", 10))));
		return result(result);
	}

	/**
	 * The week's PK ranking of the users whom userhashid follows (friendtype 2) or who also follow
	 * him (else), with their PKs sung (TotalCount) and won (WinCount), most won first:
	 * Result{TotalCount, Users}.
	 */
	private Map<String, Object> friendRanks(StandIn.Request req) {
		JSONArray users = new JSONArray();
		for (Object o : s.list("users")) {
			JSONObject u = (JSONObject) o;
			if (follows(req.user, u.getString("UserHashID"))
					&& ("2".equals(req.param("friendtype")) || req.user != null && follows(u, req.user.getString("UserHashID")))) {
				JSONObject item = new JSONObject(true);
				item.put("UserHashID", u.getString("UserHashID"));
				item.put("NickName", u.getString("NickName"));
				item.put("Avatar", s.fileUrl(u.getString("Avatar")));
				int[] pks = pkCounts(u.getString("UserHashID"));
				item.put("TotalCount", pks[1]);
				item.put("WinCount", pks[0]);
				users.add(item);
			}
		}
		users.sort((a, b) -> ((JSONObject) b).getIntValue("WinCount") - ((JSONObject) a).getIntValue("WinCount"));
		JSONObject result = new JSONObject(true);
		result.put("TotalCount", String.valueOf(users.size()));
		result.put("Users", users);
		return result(result);
	}

	/** The PKs of a user (userhashid), newest first, paged: totalcount and repeated livepkchallengeinfo with its hoster and challenger. */
	private Map<String, Object> pkList(StandIn.Request req) {
		String uid = req.param("userhashid");
		List<Object> found = new ArrayList<Object>();
		for (Object o : s.list("pks")) {
			JSONObject pk = (JSONObject) o;
			if (uid.equals(pk.getString("HosterHashID")) || uid.equals(pk.getString("ChallengerHashID"))) {
				JSONObject item = new JSONObject(true);
				for (String key : new String[] {"ID", "RoomNo", "RoomName", "ResourceNo", "HosterScore", "ChallengerScore", "Winner", "CreatedTime"}) {
					item.put(key, pk.getString(key));
				}
				item.put("ResourceName", s.find("songs", "ResourceNo", pk.getString("ResourceNo")).getString("ResourceName"));
				item.put("Hoster", pkSinger(pk.getString("HosterHashID")));
				item.put("Challenger", pkSinger(pk.getString("ChallengerHashID")));
				found.add(0, item);
			}
		}
		Map<String, Object> reply = ok();
		reply.put("TotalCount", found.size());
		reply.put("LivePkChallengeInfo", page(found, req, Math.max(1, req.page("pagesize", 20))));
		return reply;
	}

	/** A PK's side as the PK lists show it. */
	private JSONObject pkSinger(String hashId) {
		JSONObject u = s.find("users", "UserHashID", hashId), out = new JSONObject(true);
		out.put("UserID", u.getString("UserID"));
		out.put("UserHashID", hashId);
		out.put("NickName", u.getString("NickName"));
		out.put("Avatar", s.fileUrl(u.getString("Avatar")));
		return out;
	}

	/**
	 * One PK (challengeid) to listen to: challengeres{id, the sides' total scores, the host's
	 * audio (hostcoverflvpath), the song's lyrics (lyriccontent, key) and audio (resourcepath)}.
	 * The room's singing is not recorded here, so the song's mp3 stands for the host's.
	 */
	private Map<String, Object> pkDetail(StandIn.Request req) throws Exception {
		JSONObject pk = s.find("pks", "ID", req.param("challengeid"));
		if (pk == null) {
			return code("2003", "no such PK");
		}
		JSONObject song = s.find("songs", "ResourceNo", pk.getString("ResourceNo"));
		JSONObject res = new JSONObject(true);
		res.put("ID", pk.getString("ID"));
		res.put("HostTotalScore", pk.getString("HosterScore"));
		res.put("ChallengerTotalScore", pk.getString("ChallengerScore"));
		res.put("HostCoverFlvPath", s.fileUrl(song.getString("File") + ".mp3"));
		res.put("LyricContent", lyrics(song));
		res.put("Key", song.getString("LyricKey"));
		res.put("ResourcePath", s.fileUrl(song.getString("File") + ".mp3"));
		Map<String, Object> reply = ok();
		reply.put("ChallengeRes", res);
		return reply;
	}

	/** The singers of a song's PKs (all of them when resourceNo is null), most wins first: UserID, UserHashID, NickName, Avatar, Ranking, WinRate (%). */
	private List<JSONObject> pkRanking(String resourceNo) {
		Map<String, int[]> counts = new LinkedHashMap<String, int[]>(); // hash id -> wins, PKs
		for (Object o : s.list("pks")) {
			JSONObject pk = (JSONObject) o;
			if (resourceNo == null || resourceNo.equals(pk.getString("ResourceNo"))) {
				for (String side : new String[] {"Hoster", "Challenger"}) {
					int[] c = counts.computeIfAbsent(pk.getString(side + "HashID"), k -> new int[2]);
					c[0] += pk.getString("Winner").equals(side.equals("Hoster") ? "1" : "2") ? 1 : 0;
					c[1]++;
				}
			}
		}
		List<String> ids = new ArrayList<String>(counts.keySet());
		ids.sort((a, b) -> counts.get(b)[0] - counts.get(a)[0]);
		List<JSONObject> ranking = new ArrayList<JSONObject>();
		for (String id : ids) {
			JSONObject u = pkSinger(id);
			u.put("Ranking", ranking.size() + 1);
			u.put("WinRate", counts.get(id)[0] * 100 / counts.get(id)[1]);
			ranking.add(u);
		}
		return ranking;
	}

	/** The viewer's place in a ranking, 0 when he is not in it. */
	private static int viewerRank(List<JSONObject> ranking, String viewer) {
		for (JSONObject u : ranking) {
			if (u.getString("UserHashID").equals(viewer)) {
				return u.getIntValue("Ranking");
			}
		}
		return 0;
	}

	/**
	 * PK rankings of a period (ranktype), one a song with PKs, paged: totalcount and repeated
	 * livepkrankinfo{title (the song), rankid (ranktype-resourceno), ranktype, viewerrank (of
	 * viewerhashid), ranklist (its first ranksize singers)}. Every period ranks all the PKs here.
	 */
	private Map<String, Object> pkTops(StandIn.Request req) {
		List<Object> ranks = new ArrayList<Object>();
		for (Object o : s.list("songs")) {
			JSONObject song = (JSONObject) o;
			List<JSONObject> ranking = pkRanking(song.getString("ResourceNo"));
			if (!ranking.isEmpty()) {
				List<Object> top = new ArrayList<Object>();
				for (JSONObject u : ranking.subList(0, Math.min(ranking.size(), Math.max(1, req.page("ranksize", 3))))) {
					u.remove("WinRate");
					top.add(u);
				}
				JSONObject rank = new JSONObject(true);
				rank.put("Title", song.getString("ResourceName"));
				rank.put("RankID", req.param("ranktype") + "-" + song.getString("ResourceNo"));
				rank.put("RankType", req.param("ranktype"));
				rank.put("ViewerRank", viewerRank(ranking, req.param("viewerhashid")));
				rank.put("RankList", top);
				ranks.add(rank);
			}
		}
		Map<String, Object> reply = ok();
		reply.put("TotalCount", ranks.size());
		reply.put("LivePkRankInfo", page(ranks, req, Math.max(1, req.page("pagesize", 4))));
		return reply;
	}

	/** One PK ranking (rankid from pkTops), paged: totalcount, viewerrank and repeated users. */
	private Map<String, Object> pkTopUsers(StandIn.Request req) {
		String rankId = req.param("rankid");
		List<JSONObject> ranking = pkRanking(rankId.substring(rankId.indexOf('-') + 1));
		Map<String, Object> reply = ok();
		reply.put("TotalCount", ranking.size());
		reply.put("ViewerRank", viewerRank(ranking, req.param("viewerhashid")));
		reply.put("Users", page(new ArrayList<Object>(ranking), req, Math.max(1, req.page("pagesize", 20))));
		return reply;
	}

	/**
	 * The songs of a singer type (singertype, all without it) with their PKs (all of them count
	 * as the last 7 days') and kick halls, paged: Result{Resources}.
	 */
	private Map<String, Object> pkSongs(StandIn.Request req) {
		List<Object> found = new ArrayList<Object>();
		for (Object o : s.list("songs")) {
			JSONObject song = (JSONObject) o;
			if (req.param("singertype").length() == 0 || req.param("singertype").equals(song.getString("SingerType"))) {
				JSONObject item = new JSONObject(true);
				for (String key : new String[] {"ResourceNo", "SingerNo", "ResourceName", "SingerName"}) {
					item.put(key, song.getString(key));
				}
				item.put("LogoUrl", "");
				item.put("Last7DayPKCount", String.valueOf(count("pks", "ResourceNo", song.getString("ResourceNo"))));
				item.put("KickCount", String.valueOf(count("kickhalls", "ResourceNo", song.getString("ResourceNo"))));
				found.add(item);
			}
		}
		return result(new JSONObject(true).fluentPut("Resources", page(found, req, Math.max(1, req.page("pagesize", 10)))));
	}

	private int hotScore(String resourceNo) {
		return count("works", "ResourceNo", resourceNo) + count("pks", "ResourceNo", resourceNo) + count("kickhalls", "ResourceNo", resourceNo);
	}

	private int count(String list, String key, String value) {
		int n = 0;
		for (Object o : s.list(list)) {
			n += value.equals(((JSONObject) o).getString(key)) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Friends' acts: the PKs of the users whom userhashid follows (friendtype 1) or who also follow
	 * him (2), newest first, the first pagesize: Result{Activities}; friendactstat counts both
	 * kinds: Result{ActivityStat}.
	 */
	private Map<String, Object> friendActs(StandIn.Request req) {
		JSONObject u = s.find("users", "UserHashID", req.param("userhashid"));
		if (req.path.endsWith("stat")) {
			JSONObject stat = new JSONObject(true);
			stat.put("FollowNewPKActivityCount", acts(u, false).size());
			stat.put("EachOtherFanNewPKActivityCount", acts(u, true).size());
			return result(new JSONObject(true).fluentPut("ActivityStat", stat));
		}
		List<Object> acts = acts(u, "2".equals(req.param("friendtype")));
		return result(new JSONObject(true).fluentPut("Activities", acts.subList(0, Math.min(acts.size(), Math.max(1, req.page("pagesize", 20))))));
	}

	/**
	 * A PK act (ItemID 6) for each side of a PK that the user follows (and who follows him, when
	 * mutual): ID, CreatedTime, the friend's NickName and UserHashID, and Body (JSON text):
	 * ResourceName, Room, Result ("1" when the challenger, From, won), From and To (the host).
	 */
	private List<Object> acts(JSONObject u, boolean mutual) {
		List<Object> acts = new ArrayList<Object>();
		for (Object o : s.list("pks")) {
			JSONObject pk = (JSONObject) o;
			for (String side : new String[] {"Hoster", "Challenger"}) {
				JSONObject friend = s.find("users", "UserHashID", pk.getString(side + "HashID"));
				if (u != null && follows(u, friend.getString("UserHashID")) && (!mutual || follows(friend, u.getString("UserHashID")))) {
					JSONObject body = new JSONObject(true);
					body.put("ResourceName", s.find("songs", "ResourceNo", pk.getString("ResourceNo")).getString("ResourceName"));
					body.put("Room", pk.getString("RoomName"));
					body.put("Result", "2".equals(pk.getString("Winner")) ? "1" : "0");
					body.put("From", pkSinger(pk.getString("ChallengerHashID")));
					body.put("To", pkSinger(pk.getString("HosterHashID")));
					JSONObject act = new JSONObject(true);
					act.put("ItemID", "6");
					act.put("ID", pk.getString("ID") + "-" + friend.getString("UserHashID"));
					act.put("CreatedTime", pk.getString("CreatedTime"));
					act.put("NickName", friend.getString("NickName"));
					act.put("UserHashID", friend.getString("UserHashID"));
					act.put("Body", body.toJSONString());
					acts.add(0, act);
				}
			}
		}
		return acts;
	}

	/**
	 * One user's acts (userhashid): his PKs as pkList pages them, each a PK act (ItemID 6) whose
	 * Body (JSON text) holds ResourceName, Room, Result (1: the challenger, From, won; 2: the host,
	 * To) and From, To: Result{TotalCount, Activities[ItemID, CreatedTime, Body]}.
	 */
	private Map<String, Object> userActs(StandIn.Request req) {
		Map<String, Object> pks = pkList(req);
		List<Object> acts = new ArrayList<Object>();
		for (Object o : (List<?>) pks.get("LivePkChallengeInfo")) {
			JSONObject pk = (JSONObject) o;
			JSONObject body = new JSONObject(true).fluentPut("ResourceName", pk.getString("ResourceName")).fluentPut("Room", pk.getString("RoomName"))
					.fluentPut("Result", "2".equals(pk.getString("Winner")) ? "1" : "2").fluentPut("From", pk.get("Challenger")).fluentPut("To", pk.get("Hoster"));
			acts.add(new JSONObject(true).fluentPut("ItemID", "6").fluentPut("CreatedTime", pk.getString("CreatedTime")).fluentPut("Body", body.toJSONString()));
		}
		return result(new JSONObject(true).fluentPut("TotalCount", String.valueOf(pks.get("TotalCount"))).fluentPut("Activities", acts));
	}

	/**
	 * The talent lists (their programno is not kept here): the works sung, as the home page lists
	 * them (coverprogram), or the singers (userprogram), paged: Result{TotalCount, Covers | Users}.
	 */
	private Map<String, Object> talents(StandIn.Request req) {
		boolean covers = req.path.contains("coverprogram");
		List<Object> found = new ArrayList<Object>();
		for (Object o : s.list(covers ? "works" : "users")) {
			JSONObject item = (JSONObject) o;
			if (covers) {
				found.add(homeCover(item.getString("CoverID"), item.getString("ResourceNo"), s.find("users", "UserHashID", item.getString("UserHashID"))));
			} else {
				JSONObject u = new JSONObject(true);
				for (String key : new String[] {"UserHashID", "UserID", "Sex", "NickName", "Introduction"}) {
					u.put(key, item.getString(key));
				}
				u.put("Avatar", s.fileUrl(item.getString("Avatar")));
				found.add(u);
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("TotalCount", found.size());
		result.put(covers ? "Covers" : "Users", page(found, req, Math.max(1, req.page("pagesize", 10))));
		return result(result);
	}

	/**
	 * The missions with the user's (userhashid) state (2: done, its presents to take; 3: taken;
	 * else 1) and how many did each (UserCount), and his props by name (Rewards):
	 * Result{Missions[{MissionInfo, UserID, State, UserCount}], Rewards}.
	 */
	private Map<String, Object> missions(StandIn.Request req) {
		String uid = req.param("userhashid");
		JSONArray missions = new JSONArray();
		for (Object o : s.list("missions")) {
			JSONObject m = (JSONObject) o, info = (JSONObject) m.clone();
			info.keySet().removeAll(Arrays.asList("Done", "Claimed"));
			JSONObject item = new JSONObject(true);
			item.put("MissionInfo", info);
			item.put("UserID", uid);
			item.put("State", m.getJSONArray("Claimed").contains(uid) ? 3 : m.getJSONArray("Done").contains(uid) ? 2 : 1);
			item.put("UserCount", m.getJSONArray("Done").size());
			missions.add(item);
		}
		JSONObject props = new JSONObject(true);
		synchronized (s.list("props")) {
			for (Object o : s.list("props")) {
				props.put(present(((JSONObject) o).getString("Name")), ((JSONObject) o).getJSONObject("Counts").getIntValue(uid));
			}
		}
		return result(new JSONObject(true).fluentPut("Missions", missions).fluentPut("Rewards", props));
	}

	/**
	 * The user (userhashid) takes the presents of a mission (missionid) he did, which join his
	 * props of the same names: Result (the mission's Rewards); 0002 when not done or taken.
	 */
	private Map<String, Object> presents(StandIn.Request req) {
		JSONObject m = s.find("missions", "ID", req.param("missionid"));
		String uid = req.param("userhashid");
		if (m == null || !m.getJSONArray("Done").contains(uid) || m.getJSONArray("Claimed").contains(uid)) {
			return code("0002", "nothing to take");
		}
		m.getJSONArray("Claimed").add(uid);
		synchronized (s.list("props")) {
			for (Object o : s.list("props")) {
				JSONObject counts = ((JSONObject) o).getJSONObject("Counts");
				counts.put(uid, counts.getIntValue(uid) + m.getJSONObject("Rewards").getIntValue(present(((JSONObject) o).getString("Name"))));
			}
		}
		return result(m.getJSONObject("Rewards"));
	}

	/** A prop's name as missions' presents call it (the firework is their rocket). */
	private static String present(String propName) {
		return "Firework".equals(propName) ? "Rocket" : propName;
	}

	/** The phone number (phoneno) of the user (userhashid), as his network tells it, is kept: Result{RecordResult}. */
	private Map<String, Object> recordPhoneNo(StandIn.Request req) {
		JSONObject u = s.find("users", "UserHashID", req.param("userhashid"));
		if (u == null) {
			return code("4001", "not logged in");
		}
		u.put("PhoneNumber", req.param("phoneno"));
		return result(new JSONObject(true).fluentPut("RecordResult", true));
	}

	/**
	 * Comments on one object (objectidentity), newest first, each with its first replaycount
	 * replies (Replay, oldest first) and how many it has (TotalCount): Result[...] and their TotalCount.
	 */
	private Map<String, Object> comments(StandIn.Request req) {
		List<Object> list = new ArrayList<Object>();
		for (Object o : s.list("comments")) {
			JSONObject c = (JSONObject) o;
			if (req.param("objectidentity").equals(c.getString("ObjectIdentity")) && c.getLongValue("ParentId") == 0) {
				JSONArray replies = new JSONArray();
				for (Object r : s.list("comments")) {
					if (c.getString("ID").equals(((JSONObject) r).getString("ParentId"))) {
						replies.add(r);
					}
				}
				JSONObject item = (JSONObject) c.clone();
				item.put("TotalCount", replies.size());
				item.put("Replay", new JSONArray(replies.subList(0, Math.min(replies.size(), req.page("replaycount", 2)))));
				list.add(0, item);
			}
		}
		Map<String, Object> reply = ok();
		reply.put("Result", list);
		reply.put("TotalCount", list.size());
		return reply;
	}

	/**
	 * A comment, or a reply to the comment replayid (ParentId: the comment it is listed under); one
	 * on a work (appid 1: objectidentity is its cover id) by another user is pushed to its singer,
	 * a reply to another user's comment to that comment's author.
	 */
	private Map<String, Object> addComment(StandIn.Request req) throws Exception {
		if (req.param("content").length() == 0) {
			return code("0002", "empty comment");
		}
		JSONObject author = s.find("users", "UserHashID", req.param("userhashid"));
		String time = "/Date(" + System.currentTimeMillis() + "+0800)/";
		JSONObject c = new JSONObject(true), replied = s.find("comments", "ID", req.param("replayid"));
		c.put("ID", ids.incrementAndGet());
		c.put("ParentId", replied == null ? 0 : replied.getLongValue("ParentId") != 0 ? replied.getLongValue("ParentId") : replied.getLongValue("ID"));
		c.put("ReplayId", parseLong(req.param("replayid")));
		c.put("ReplayUserHashId", replied == null ? 0 : replied.getLongValue("UserHashId"));
		c.put("UserHashId", parseLong(req.param("userhashid")));
		c.put("AppId", parseLong(req.param("appid")));
		c.put("Status", 1);
		c.put("ObjectIdentity", req.param("objectidentity"));
		c.put("Content", req.param("content"));
		c.put("NickName", req.param("nickname"));
		c.put("ReplayNickName", replied == null ? "" : replied.getString("NickName"));
		c.put("Avatar", author == null ? "" : s.fileUrl(author.getString("Avatar")));
		c.put("Floors", String.valueOf(s.list("comments").size() + 1));
		c.put("UserIp", StandIn.HOST);
		c.put("CreateTime", time);
		c.put("UpdateTime", time);
		c.put("TotalCount", 0);
		c.put("Replay", new JSONArray());
		s.list("comments").add(c);
		req.params.put("coverid", req.param("objectidentity"));
		Object singer = "1".equals(req.param("appid")) ? cover(req).get("CoverUserHashID") : null;
		if (singer != null && !singer.equals(req.param("userhashid"))) {
			push((String) singer, new JSONObject(true).fluentPut("TypeId", "1002").fluentPut("Content", req.param("content"))
					.fluentPut("CommentNick", req.param("nickname")).fluentPut("AppId", req.param("appid"))
					.fluentPut("OIdent", req.param("objectidentity")).fluentPut("OName", req.param("objectname")));
		}
		if (replied != null && !replied.getString("UserHashId").equals(req.param("userhashid"))) {
			push(replied.getString("UserHashId"), new JSONObject(true).fluentPut("TypeId", "1001").fluentPut("Content", req.param("content"))
					.fluentPut("RNick", req.param("nickname")).fluentPut("ParentId", c.getString("ParentId")).fluentPut("AppId", req.param("appid"))
					.fluentPut("OIdent", req.param("objectidentity")).fluentPut("OName", req.param("objectname")));
		}
		Map<String, Object> reply = ok();
		reply.put("Result", c);
		return reply;
	}

	/** The replies to one comment (commentid), oldest first, and the comment: Result[...], Parent, TotalCount. 0002: no such comment. */
	private Map<String, Object> commentReplies(StandIn.Request req) {
		JSONObject parent = s.find("comments", "ID", req.param("commentid"));
		if (parent == null) {
			return code("0002", "no such comment");
		}
		List<Object> replies = new ArrayList<Object>();
		for (Object o : s.list("comments")) {
			if (parent.getString("ID").equals(((JSONObject) o).getString("ParentId"))) {
				replies.add(o);
			}
		}
		Map<String, Object> reply = ok();
		reply.put("Result", replies);
		reply.put("Parent", parent);
		reply.put("TotalCount", replies.size());
		return reply;
	}

	/** Queues a push message, with a TagId of its own, for the user userHashId. */
	private synchronized void push(String userHashId, JSONObject message) {
		message.put("TagId", String.valueOf(ids.incrementAndGet()));
		pushes.computeIfAbsent(userHashId, k -> new JSONArray()).add(message);
	}

	/**
	 * Ends the running contests (Status 2) whose EndTime has passed (Status 1): the side with more
	 * votes wins (Result 1 the hoster, a tie included; 2 the kicker, who then hosts the song with
	 * his work), and both singers get the result pushed, the hoster as 903, the kicker as 904.
	 */
	private synchronized void endContests() {
		String now = time(System.currentTimeMillis());
		for (Object o : s.list("kickhalls")) {
			JSONObject hall = (JSONObject) o;
			if (!"2".equals(hall.getString("Status")) || now.compareTo(hall.getString("EndTime")) < 0) {
				continue;
			}
			boolean kicker = hall.getIntValue("KickerBevoteCount") > hall.getIntValue("HosterBevoteCount");
			hall.put("Status", "1");
			hall.put("Result", kicker ? "2" : "1");
			JSONObject hoster = s.find("hosters", "KickHosterID", hall.getString("KickHosterID"));
			if (kicker && hoster != null) {
				hoster.put("HosterHashID", hall.getString("KickerHashID"));
				hoster.put("CoverID", hall.getString("KickerCoverID"));
			}
			push(hall.getString("HosterHashID"), notice(hall, "903"));
			push(hall.getString("KickerHashID"), notice(hall, "904"));
		}
	}

	/** A contest's notice of a type (901-904), as a push or in the notice list: TypeId, KID, ResNo, ResName, HNick, KNick, Result. */
	private static JSONObject notice(JSONObject hall, String typeId) {
		return new JSONObject(true).fluentPut("TypeId", typeId).fluentPut("KID", hall.getString("ID"))
				.fluentPut("ResNo", hall.getString("ResourceNo")).fluentPut("ResName", hall.getString("ResourceName"))
				.fluentPut("HNick", hall.getString("HosterNickName")).fluentPut("KNick", hall.getString("KickerNickName"))
				.fluentPut("Result", hall.getString("Result"));
	}

	/**
	 * The kick notices of userhashid, else of the signed-in user, newest first, paged: one for each
	 * contest he hosts (901 while it runs, then 903 with its result) or kicks (902, then 904):
	 * Result{Total, List}.
	 */
	private Map<String, Object> notices(StandIn.Request req) {
		JSONObject user = s.find("users", "UserHashID", req.param("userhashid"));
		String uid = user != null ? user.getString("UserHashID") : req.user != null ? req.user.getString("UserHashID") : "";
		List<Object> found = new ArrayList<Object>();
		for (Object o : s.list("kickhalls")) {
			JSONObject hall = (JSONObject) o;
			boolean running = "2".equals(hall.getString("Status"));
			if (uid.equals(hall.getString("HosterHashID"))) {
				found.add(0, notice(hall, running ? "901" : "903"));
			} else if (uid.equals(hall.getString("KickerHashID"))) {
				found.add(0, notice(hall, running ? "902" : "904"));
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("Total", found.size());
		result.put("List", page(found, req, Math.max(1, req.page("pagesize", 10))));
		return result(result);
	}

	/** The push messages queued for userhashid since he last asked, each handed out once: Result[...]. */
	private synchronized Map<String, Object> pushMessages(StandIn.Request req) {
		JSONArray queued = pushes.remove(req.param("userhashid"));
		return result(queued == null ? new JSONArray() : queued);
	}

	private static long parseLong(String v) {
		try {
			return Long.parseLong(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Channels and rooms; every room's node server is the stand-in's live-room socket. */
	private Map<String, Object> rooms(StandIn.Request req) {
		JSONArray channels = new JSONArray();
		for (Object o : s.list("channels")) {
			JSONObject channel = (JSONObject) ((JSONObject) o).clone();
			JSONArray rooms = new JSONArray();
			for (Object r : channel.getJSONArray("Rooms")) {
				JSONObject room = (JSONObject) ((JSONObject) r).clone();
				room.put("ExtendsInfo", "{\"Logo\":\"\"}");
				room.put("FmsAddr", "null");
				room.put("ServerAddr", s.url("room.socket.port"));
				rooms.add(room);
			}
			channel.put("Rooms", rooms);
			channels.add(channel);
		}
		JSONObject result = new JSONObject(true);
		result.put("RoomChannelVersion", "1");
		for (String key : new String[] {"RtmpFmsAddr", "RtmpAddr", "Red5Addr", "Red5FmsAddr"}) {
			result.put(key, "");
		}
		result.put("RoomChannels", channels);
		Map<String, Object> reply = ok();
		reply.put("Result", result);
		return reply;
	}

	/** Orders and payments: status 11 (not paid) unless a test set StandIn.setPaid (10). */
	private Map<String, Object> order(StandIn.Request req) {
		JSONObject result = new JSONObject(true);
		result.put("No", req.param("orderno"));
		result.put("OperatorsProductNo", "");
		result.put("Operators", "");
		result.put("UserHashID", req.user == null ? "" : req.user.getString("UserHashID"));
		result.put("PhoneNo", req.param("phoneno"));
		result.put("Type", 1);
		result.put("Status", StandIn.paid() ? 10 : 11);
		result.put("IsOrdered", StandIn.paid() ? "1" : "0");
		result.put("CreatedTime", "/Date(1767225600000+0800)/");
		result.put("UpdatedTime", "/Date(1767225600000+0800)/");
		Map<String, Object> reply = ok();
		reply.put("Result", result);
		return reply;
	}

	/**
	 * A VIP order (operators: 1 mobile, 2 telecom, 3 unicom): a new order number and its billing
	 * text message to the operator's ChannelNo (operators in the data set). Nothing here charges
	 * it, so its result (order) stays unpaid. 12006: the operator has no billing.
	 */
	private Map<String, Object> productOrder(StandIn.Request req) {
		JSONObject operator = s.store.getJSONObject("operators").getJSONObject(new String[] {"ChinaMobile", "ChinaTelecom", "ChinaUnicom"}[
				Math.max(0, Math.min(2, (int) parseLong(req.param("operators")) - 1))]);
		if (!operator.getBooleanValue("Enable")) {
			return code("12006", "no billing for this operator");
		}
		JSONObject billing = JSON.parseObject(operator.getString("Extends"));
		String orderNo = "o" + ids.incrementAndGet();
		JSONObject result = new JSONObject(true);
		result.put("PhoneNo", billing.getString("ChannelNo"));
		result.put("Content", billing.getString("BillName"));
		result.put("OrderNo", orderNo);
		result.put("Unikey", billing.getString("BillCode") + orderNo);
		return result(result);
	}

	/** Carrier orders, trials, their confirmations and cancellations: refused (12006), as nothing here charges. */
	private Map<String, Object> unpaid(StandIn.Request req) {
		return code("12006", "not paid: the stand-in's carriers charge nothing");
	}

	/** The phone number the network gives this device: the signed-in user's; 12003: unknown. */
	private Map<String, Object> netInfo(StandIn.Request req) {
		String phone = req.user == null ? "" : req.user.getString("PhoneNumber");
		return phone.isEmpty() ? code("12003", "unknown number") : result(new JSONObject(true).fluentPut("PhoneNo", phone));
	}

	/**
	 * The ring-back state of a phone (phonenumber): its entry in diyRingPhones (RingStatus,
	 * DiyRingStatus "1": open), else none open, with the data set's prompts (diyRing); 4006: captchas
	 * is not the code texted to it.
	 */
	private Map<String, Object> diyRing(StandIn.Request req) {
		if (!codeSent(req.param("phonenumber"), req.param("captchas"))) {
			return code("4006", "wrong code");
		}
		JSONObject phone = s.find("diyRingPhones", "PhoneNo", req.param("phonenumber"));
		JSONObject result = (JSONObject) s.store.getJSONObject("diyRing").clone();
		result.put("RingStatus", phone == null ? "0" : phone.getString("RingStatus"));
		result.put("DiyRingStatus", phone == null ? "0" : phone.getString("DiyRingStatus"));
		return result(result);
	}

	/** Sets a work (coverid) as the ring-back tone of a phone (phoneno) whose DIY ring-back is open; 14012: not open. */
	private Map<String, Object> setDiyRing(StandIn.Request req) {
		JSONObject phone = s.find("diyRingPhones", "PhoneNo", req.param("phoneno"));
		if (phone == null || !"1".equals(phone.getString("DiyRingStatus"))) {
			return code("14012", "the phone's DIY ring-back tone is not open");
		}
		phone.put("CoverID", req.param("coverid"));
		return ok();
	}
}
