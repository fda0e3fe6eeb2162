/*
 * Stand-in for the game's servers: the two node sockets, as plain WebSocket servers on
 * 127.0.0.1 whose text frames carry JSON events {"name":evt,"args":[...]} (the protocol of the
 * app's unnamed.SocketClient).
 * - PK list (pk.socket.port): timeSyn on connect; auth -> authResp, and for a user (encStr: the
 *   app's token "hashId|time", as u.tk below) activityInit with what his friends do; enterScene ->
 *   sceneEntered + firstPage; leaveScene -> sceneLeft; syncRoomInfo -> roomInfoSyn; getRoomAddress
 *   -> roomAddress (the live-room socket); any other event -> requestError 0001.
 * - Live room (room.socket.port): frames {seq, d}; each reply carries the request's seq. Each room of
 *   the data set has its own users, songs, chat and challenge.
 *   login{r.no, u.tk} -> login{rt.cd: 0000, or 0001 for a room not in the data, u.sid}, then (on 0000)
 *   the pushes syncTime{t.tm}, syncUserAll, syncSongListAll and initRoomTalkingInfo{ml}; the others
 *   in the room get joinUser{u}, and leaveUser{u.hid} when the user leaves (leaveRoom, another login,
 *   or the socket closes); syncUserAll; syncSongListAll; chatMessage and addSong are passed to
 *   everyone in the room (addSong as songAdd); the client's syncTime is its answer to the push and
 *   gets none. useProp{p{no, qua}, u.hid} spends qua of the sender's props (store.json "props") and
 *   sends the room showPropEffect{us{hid, nm}, ur.hid, eff{pop, pdf}, p{no, nm, qua}}, the prop's
 *   popularity going to the receiver if it sings (pdf qua, pop its total), else pdf and pop 0.
 *   The room's PK: addSong{s.no} -> songAdd{s, c{tid, tm}, u.hid} to everyone; when no challenge
 *   runs, the stand-in's own singer (the data set's first other user) enters the room (joinUser) and
 *   takes the song at once: challengeChange{s, c{tid, tm "1", sta 1, id}, ua (the picker), ub (the
 *   stand-in's singer)}, and the picker sings. singEnd{c{cv, sc}} from the singer keeps sc as that
 *   side's score; after the champion (sta 1) comes challengeChange sta 2, and the stand-in's singer
 *   "sings" for 2 s with score 60; after the challenger comes challengeEnd{c{wf (1 champion, 2
 *   challenger, 3 draw), id (the winner, "" on a draw), tid}, cra, crb{sc, psc 0, pop}}, and the PK is
 *   kept in the data set's pks; each player in the room has then done the PK mission (store.json
 *   "missions" 9): userMessage{m{tp J001, bd, tm}} to them and
 *   systemMessage{m{tp wp01 (the marquee), bd, tm}} to the room; the stand-in's singer leaves. A
 *   player leaving ends the challenge. A picked song waits (c.tm "-1" in syncSongListAll) while
 *   another challenge runs; cancelChallenge{c.tid} from its picker -> challengeCancel{c.tid} to the
 *   room (else errorShow 9005). challengeSong{s.no, u.hid} (taking up the song that user picked, here
 *   or in the PK list's data) starts that challenge the same way, with its picker as champion (the
 *   stand-in's singer, entering the room, when not in it) and the sender singing second; the
 *   sender's own song -> errorShow{u.hid, err.cd 9001}. Challenge ids (tid) count up from 1 over the
 *   stand-in's run.
 *   The user comes from u.tk ("0" for a guest, else the app's token "hashId|nickname|time",
 *   DES with des.key + the prefix after its last "|", Base64).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

class Sockets {
	private final StandIn s;
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	/** The live rooms by number, each made when first entered. */
	private final Map<String, Room> rooms = new ConcurrentHashMap<String, Room>();
	/** The last challenge id (tid) given. */
	private final AtomicInteger tids = new AtomicInteger();

	Sockets(StandIn s) {
		this.s = s;
	}

	void start() throws IOException {
		listen(s.port("pk.socket.port"), false);
		listen(s.port("room.socket.port"), true);
	}

	void stop() {
		for (ServerSocket server : servers) {
			try {
				server.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void listen(int port, final boolean liveRoom) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(StandIn.HOST));
		servers.add(server);
		StandIn.daemon(() -> {
			while (!server.isClosed()) {
				try {
					final Socket socket = server.accept();
					StandIn.daemon(() -> serve(new Peer(socket), liveRoom)).start();
				} catch (IOException e) {
					// closed
				}
			}
		}).start();
	}

	/** One live room: its users, the songs picked there, its chat and its running challenge. */
	static class Room {
		final List<Peer> peers = new CopyOnWriteArrayList<Peer>();
		/** Songs picked in the room, as syncSongListAll's "cl" items. */
		final JSONArray songs = new JSONArray();
		/** The room's chat, as initRoomTalkingInfo's "ml" items {m, u}. */
		final JSONArray chat = new JSONArray();
		/** The running challenge (an item of songs with ua and ub), or null. */
		JSONObject current;
		/** The stand-in's singer while it is in the room for the running challenge, or null. */
		Peer singer;
	}

	/** One connected client, or (socket null) the stand-in's singer. */
	static class Peer {
		final Socket socket;
		/** The room's user entry ("u" of syncUserAll), set at login. */
		JSONObject user;
		/** The live room the user is in, or null. */
		Room room;

		Peer(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String name, Object arg) {
			if (socket == null) {
				return;
			}
			try {
				writeFrame(socket.getOutputStream(), 1, ("{\"name\":\"" + name + "\",\"args\":[" + JSON.toJSONString(arg, SerializerFeature.DisableCircularReferenceDetect) + "]}").getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				// gone
			}
		}
	}

	private void serve(Peer peer, boolean liveRoom) {
		try {
			InputStream in = new BufferedInputStream(peer.socket.getInputStream());
			String key = null;
			String line;
			while ((line = readLine(in)) != null && line.length() > 0) {
				if (line.toLowerCase().startsWith("sec-websocket-key:")) {
					key = line.substring(18).trim();
				}
			}
			// The handshake checks only that Sec-WebSocket-Key is present. The request line and
			// the Upgrade and Sec-WebSocket-Version headers go unread, unlike RFC 6455, where the
			// server checks them and refuses a handshake that lacks them.
			if (key == null) {
				peer.socket.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes(StandardCharsets.UTF_8));
				peer.socket.close();
				return;
			}
			String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
					.digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
			peer.socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
					+ "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			if (!liveRoom) {
				JSONObject time = new JSONObject();
				time.put("time", String.valueOf(System.currentTimeMillis()));
				peer.send("timeSyn", time);
			}
			byte[][] frame;
			// A close frame (opcode 8) ends the loop without a close frame sent back, unlike RFC
			// 6455, where the endpoint answers a close with a close. Frames of other opcodes, such
			// as continuation frames (0) and pongs (10), are dropped, so a text message split over
			// several frames loses its later parts.
			while ((frame = readFrame(in)) != null && frame[0][0] != 8) {
				if (frame[0][0] == 9) {
					synchronized (peer) {
						writeFrame(peer.socket.getOutputStream(), 10, frame[1]);
					}
				} else if (frame[0][0] == 1) {
					JSONObject event = JSON.parseObject(new String(frame[1], StandardCharsets.UTF_8));
					JSONArray args = event.getJSONArray("args");
					JSONObject arg = args == null || args.isEmpty() ? new JSONObject() : args.getJSONObject(0);
					if (liveRoom) {
						onRoomEvent(peer, event.getString("name"), arg.getIntValue("seq"), arg.getJSONObject("d"));
					} else {
						onPkEvent(peer, event.getString("name"), arg);
					}
				}
			}
		} catch (Exception e) {
			// the client went away or sent what this stand-in doesn't read
		} finally {
			leave(peer);
			try {
				peer.socket.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void onPkEvent(Peer peer, String name, JSONObject arg) {
		JSONObject reply = new JSONObject(true);
		if ("auth".equals(name)) {
			reply.put("c", "0000");
			peer.send("authResp", reply);
			JSONObject user = s.find("users", "UserHashID", roomUser(arg.getString("encStr"), "").getString("hid"));
			if (user != null) {
				peer.send("activityInit", new JSONObject(true).fluentPut("ActivityItems", friendActs(user)));
			}
		} else if ("enterScene".equals(name)) {
			reply.put("c", "0000");
			reply.put("sn", arg.getIntValue("sn"));
			peer.send("sceneEntered", reply);
			JSONObject page = new JSONObject(true);
			page.put("sn", arg.getIntValue("sn"));
			page.put("total", s.list("pkItems").size());
			page.put("PKItems", s.list("pkItems"));
			peer.send("firstPage", page);
		} else if ("leaveScene".equals(name)) {
			reply.put("c", "0000");
			reply.put("sn", arg.getIntValue("sn"));
			peer.send("sceneLeft", reply);
		} else if ("syncRoomInfo".equals(name)) {
			JSONArray rooms = new JSONArray();
			for (Object o : s.list("channels")) {
				for (Object r : ((JSONObject) o).getJSONArray("Rooms")) {
					JSONObject info = new JSONObject(true);
					info.put("n", ((JSONObject) r).getString("RoomID"));
					Room room = this.rooms.get(info.getString("n"));
					info.put("oc", room == null ? 0 : room.peers.size());
					info.put("qc", room == null ? 0 : room.songs.size() - (room.current == null ? 0 : 1)); // picked songs waiting
					rooms.add(info);
				}
			}
			reply.put("rooms", rooms);
			peer.send("roomInfoSyn", reply);
		} else if ("getRoomAddress".equals(name)) {
			reply.put("ip", StandIn.HOST);
			reply.put("port", String.valueOf(s.port("room.socket.port")));
			peer.send("roomAddress", reply);
		} else {
			reply.put("c", "0001");
			peer.send("requestError", reply);
		}
	}

	/**
	 * What the users whom the user follows do in the PK list: an item for each PK-list challenge
	 * they host: t 0, r (1 when he follows the user too), rid (the room), uid, un, sid and sn (the
	 * song), tid, s (the challenge's status) and pct 2 (0 would take the friend off the panel, 1
	 * would only tell he entered the room).
	 */
	private JSONArray friendActs(JSONObject user) {
		JSONArray acts = new JSONArray();
		for (Object o : s.list("pkItems")) {
			JSONObject item = (JSONObject) o, host = item.getJSONObject("hosterInfo");
			JSONObject friend = s.find("users", "UserHashID", host.getString("hashID"));
			if (friend != null && Api.follows(user, friend.getString("UserHashID"))) {
				JSONObject act = new JSONObject(true);
				act.put("t", 0);
				act.put("r", Api.follows(friend, user.getString("UserHashID")) ? 1 : 0);
				act.put("rid", item.getString("rn"));
				act.put("uid", friend.getString("UserHashID"));
				act.put("un", friend.getString("NickName"));
				act.put("sid", item.getString("songNo"));
				act.put("sn", item.getString("songName"));
				act.put("tid", item.getString("tempID"));
				act.put("s", item.getIntValue("status"));
				act.put("pct", 2);
				acts.add(act);
			}
		}
		return acts;
	}

	private void onRoomEvent(Peer peer, String name, int seq, JSONObject d) {
		JSONObject data = new JSONObject(true);
		if (d == null) {
			d = new JSONObject();
		}
		Room room = peer.room;
		if ("login".equals(name)) {
			JSONObject rt = new JSONObject();
			Room entered = room(d.getJSONObject("r") == null ? null : d.getJSONObject("r").getString("no"));
			rt.put("cd", entered != null ? "0000" : "0001");
			JSONObject u = new JSONObject();
			String sid = UUID.randomUUID().toString().replace("-", "");
			u.put("sid", sid);
			data.put("rt", rt);
			data.put("u", u);
			send(peer, name, seq, data);
			if (entered != null) {
				leave(peer);
				peer.user = roomUser(d.getJSONObject("u") == null ? null : d.getJSONObject("u").getString("tk"), sid);
				join(entered, peer);
				JSONObject time = new JSONObject();
				JSONObject t = new JSONObject();
				t.put("tm", String.valueOf(System.currentTimeMillis()));
				time.put("t", t);
				send(peer, "syncTime", 0, time);
				onRoomEvent(peer, "syncUserAll", 0, null);
				onRoomEvent(peer, "syncSongListAll", 0, null);
				JSONObject history = new JSONObject();
				history.put("ml", entered.chat);
				send(peer, "initRoomTalkingInfo", 0, history);
			}
		} else if ("syncUserAll".equals(name) && room != null) {
			JSONArray users = new JSONArray();
			for (Peer p : room.peers) {
				JSONObject item = new JSONObject();
				item.put("u", p.user);
				users.add(item);
			}
			data.put("ul", users);
			send(peer, name, seq, data);
		} else if ("syncSongListAll".equals(name) && room != null) {
			data.put("cl", room.songs);
			send(peer, name, seq, data);
		} else if ("leaveRoom".equals(name)) {
			leave(peer);
		} else if ("chatMessage".equals(name) && room != null) {
			JSONObject m = d.getJSONObject("m") == null ? new JSONObject() : d.getJSONObject("m");
			m.put("tm", String.valueOf(System.currentTimeMillis()));
			JSONObject sender = new JSONObject();
			sender.put("hid", peer.user.getString("hid"));
			sender.put("nm", peer.user.getString("nm"));
			data.put("m", m);
			data.put("us", sender);
			data.put("ur", new JSONObject());
			JSONObject said = new JSONObject();
			said.put("m", m);
			said.put("u", sender);
			synchronized (room.chat) {
				room.chat.add(said);
			}
			for (Peer p : room.peers) {
				send(p, name, seq, data);
			}
		} else if ("addSong".equals(name) && room != null) {
			JSONObject song = d.getJSONObject("s") == null ? new JSONObject() : d.getJSONObject("s");
			JSONObject known = s.find("songs", "ResourceNo", song.getString("no"));
			song.put("nm", known == null ? "" : known.getString("ResourceName"));
			String tid = String.valueOf(tids.incrementAndGet());
			JSONObject challenge = new JSONObject(true);
			challenge.put("tid", tid);
			challenge.put("tm", String.valueOf(System.currentTimeMillis()));
			JSONObject picker = new JSONObject();
			picker.put("hid", peer.user.getString("hid"));
			JSONObject added = new JSONObject(true);
			added.put("s", song);
			added.put("c", challenge);
			added.put("u", picker);
			for (Peer p : room.peers) {
				send(p, "songAdd", seq, added);
			}
			JSONObject waiting = new JSONObject(true);
			waiting.put("tid", tid);
			waiting.put("tm", "-1");
			waiting.put("sta", 0);
			waiting.put("id", peer.user.getString("hid"));
			JSONObject item = new JSONObject(true);
			item.put("s", song);
			item.put("c", waiting);
			item.put("ua", scored(peer.user.getString("hid"), peer.user.getString("nm"), peer.user.getString("pic")));
			synchronized (room) {
				room.songs.add(item);
				if (room.current == null) {
					for (Object o : s.list("users")) {
						JSONObject u = (JSONObject) o;
						if (!u.getString("UserHashID").equals(peer.user.getString("hid"))) {
							item.put("ub", scored(u.getString("UserHashID"), u.getString("NickName"), s.fileUrl(u.getString("Avatar"))));
							if (player(room, u.getString("UserHashID")) == null) {
								singerJoins(room, u);
							}
							break;
						}
					}
					room.current = item;
					turn(room, 1);
				}
			}
		} else if ("challengeSong".equals(name) && room != null) {
			String no = d.getJSONObject("s") == null ? null : d.getJSONObject("s").getString("no");
			String hid = d.getJSONObject("u") == null ? null : d.getJSONObject("u").getString("hid");
			JSONObject host = s.find("users", "UserHashID", hid);
			JSONObject known = s.find("songs", "ResourceNo", no);
			if (peer.user.getString("hid").equals(hid)) {
				error(peer, seq, "9001");
				return;
			}
			synchronized (room) {
				if (room.current == null && host != null && known != null) {
					JSONObject item = null;
					for (Object o : room.songs) {
						JSONObject w = (JSONObject) o;
						if (no.equals(w.getJSONObject("s").getString("no")) && hid.equals(w.getJSONObject("ua").getString("hid"))) {
							item = w;
						}
					}
					if (item == null) {
						JSONObject song = new JSONObject(true);
						song.put("no", no);
						song.put("nm", known.getString("ResourceName"));
						JSONObject c = new JSONObject(true);
						c.put("tid", String.valueOf(tids.incrementAndGet()));
						item = new JSONObject(true);
						item.put("s", song);
						item.put("c", c);
						item.put("ua", scored(hid, host.getString("NickName"), s.fileUrl(host.getString("Avatar"))));
						room.songs.add(item);
					}
					item.put("ub", scored(peer.user.getString("hid"), peer.user.getString("nm"), peer.user.getString("pic")));
					if (player(room, hid) == null) {
						singerJoins(room, host);
					}
					room.current = item;
					turn(room, 1);
				}
			}
		} else if ("cancelChallenge".equals(name) && room != null) {
			String tid = d.getJSONObject("c") == null ? null : d.getJSONObject("c").getString("tid");
			synchronized (room) {
				JSONObject cancelled = null;
				for (Object o : room.songs) {
					JSONObject w = (JSONObject) o;
					if (w != room.current && w.getJSONObject("c").getString("tid").equals(tid)
							&& peer.user.getString("hid").equals(w.getJSONObject("ua").getString("hid"))) {
						cancelled = w;
					}
				}
				if (cancelled == null) {
					error(peer, seq, "9005");
					return;
				}
				room.songs.remove(cancelled);
				JSONObject c = new JSONObject();
				c.put("tid", tid);
				data.put("c", c);
				for (Peer p : room.peers) {
					send(p, "challengeCancel", seq, data);
				}
			}
		} else if ("useProp".equals(name) && room != null) {
			JSONObject p = d.getJSONObject("p") == null ? new JSONObject() : d.getJSONObject("p");
			String to = d.getJSONObject("u") == null ? "-1" : d.getJSONObject("u").getString("hid");
			JSONObject prop = s.find("props", "No", p.getString("no"));
			int qua = p.getIntValue("qua");
			String hid = peer.user.getString("hid");
			synchronized (s.list("props")) {
				if (prop == null || qua <= 0 || prop.getJSONObject("Counts").getIntValue(hid) < qua) {
					return;
				}
				prop.getJSONObject("Counts").put(hid, prop.getJSONObject("Counts").getIntValue(hid) - qua);
			}
			JSONObject eff = new JSONObject(true);
			eff.put("pop", 0);
			eff.put("pdf", 0);
			synchronized (room) {
				for (String side : new String[] {"ua", "ub"}) {
					JSONObject u = room.current == null ? null : room.current.getJSONObject(side);
					if (u != null && u.getString("hid").equals(to)) {
						u.put("pop", u.getIntValue("pop") + qua);
						eff.put("pop", u.getIntValue("pop"));
						eff.put("pdf", qua);
					}
				}
			}
			JSONObject sender = new JSONObject(true);
			sender.put("hid", hid);
			sender.put("nm", peer.user.getString("nm"));
			JSONObject receiver = new JSONObject();
			receiver.put("hid", to);
			JSONObject used = new JSONObject(true);
			used.put("no", prop.getString("No"));
			used.put("nm", prop.getString("Name"));
			used.put("qua", qua);
			data.put("us", sender);
			data.put("ur", receiver);
			data.put("eff", eff);
			data.put("p", used);
			for (Peer q : room.peers) {
				send(q, "showPropEffect", seq, data);
			}
		} else if ("singEnd".equals(name) && room != null) {
			synchronized (room) {
				JSONObject c = room.current == null ? null : room.current.getJSONObject("c");
				if (c != null && peer.user.getString("hid").equals(c.getString("id"))) {
					int sc = d.getJSONObject("c") == null ? 0 : d.getJSONObject("c").getIntValue("sc");
					room.current.getJSONObject(c.getIntValue("sta") == 1 ? "ua" : "ub").put("sc", sc);
					if (c.getIntValue("sta") == 1) {
						turn(room, 2);
					} else {
						end(room);
					}
				}
			}
		}
	}

	/** The user enters the room: the others there get joinUser{u}. */
	private static void join(Room room, Peer peer) {
		JSONObject joined = new JSONObject();
		joined.put("u", peer.user);
		for (Peer p : room.peers) {
			send(p, "joinUser", 0, joined);
		}
		peer.room = room;
		room.peers.add(peer);
	}

	/**
	 * The user leaves their room: the others get leaveUser{u.hid}, and a challenge they play in ends
	 * (unless they are still in the room on another socket).
	 */
	private void leave(Peer peer) {
		Room room = peer.room;
		if (room == null || !room.peers.remove(peer)) {
			return;
		}
		peer.room = null;
		JSONObject u = new JSONObject();
		u.put("hid", peer.user.getString("hid"));
		JSONObject left = new JSONObject();
		left.put("u", u);
		for (Peer p : room.peers) {
			send(p, "leaveUser", 0, left);
		}
		synchronized (room) {
			if (room.current != null && player(room, u.getString("hid")) == null
					&& (u.getString("hid").equals(room.current.getJSONObject("ua").getString("hid"))
					|| u.getString("hid").equals(room.current.getJSONObject("ub").getString("hid")))) {
				end(room);
			}
		}
	}

	/** The stand-in's singer, user u of the data set, enters the room for the challenge. */
	private void singerJoins(Room room, JSONObject u) {
		room.singer = new Peer(null);
		room.singer.user = entry(u.getString("UserHashID"), u.getString("NickName"), UUID.randomUUID().toString().replace("-", ""));
		room.singer.user.put("pic", s.fileUrl(u.getString("Avatar")));
		join(room, room.singer);
	}

	/** The app's user of that hash id in the room, or null. */
	private static Peer player(Room room, String hid) {
		for (Peer p : room.peers) {
			if (p.socket != null && hid.equals(p.user.getString("hid"))) {
				return p;
			}
		}
		return null;
	}

	/** errorShow{u.hid, err.cd} to the user. */
	private static void error(Peer peer, int seq, String cd) {
		JSONObject u = new JSONObject();
		u.put("hid", peer.user.getString("hid"));
		JSONObject err = new JSONObject();
		err.put("cd", cd);
		JSONObject data = new JSONObject(true);
		data.put("u", u);
		data.put("err", err);
		send(peer, "errorShow", seq, data);
	}

	/** The challenge's side sta (1 champion, 2 challenger) sings; the stand-in's singer ends its turn itself. */
	private void turn(Room room, int sta) {
		final JSONObject item = room.current;
		JSONObject c = item.getJSONObject("c");
		c.put("tm", "1");
		c.put("sta", sta);
		c.put("id", item.getJSONObject(sta == 1 ? "ua" : "ub").getString("hid"));
		for (Peer p : room.peers) {
			send(p, "challengeChange", 0, item);
		}
		if (player(room, c.getString("id")) != null) {
			return;
		}
		StandIn.daemon(() -> {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (room) {
				if (room.current == item) {
					item.getJSONObject(sta == 1 ? "ua" : "ub").put("sc", 60);
					if (sta == 1) {
						turn(room, 2);
					} else {
						end(room);
					}
				}
			}
		}).start();
	}

	/**
	 * challengeEnd for the room's running challenge, which leaves the song list; its players in the
	 * room have done the PK mission, and the stand-in's singer leaves.
	 */
	private void end(Room room) {
		JSONObject ended = room.current;
		float a = ended.getJSONObject("ua").getFloatValue("sc");
		float b = ended.getJSONObject("ub").getFloatValue("sc");
		JSONObject c = new JSONObject(true);
		c.put("wf", a > b ? 1 : b > a ? 2 : 3);
		c.put("id", a > b ? ended.getJSONObject("ua").getString("hid") : b > a ? ended.getJSONObject("ub").getString("hid") : "");
		c.put("tid", ended.getJSONObject("c").getString("tid"));
		JSONObject result = new JSONObject(true);
		result.put("c", c);
		result.put("cra", result(ended.getJSONObject("ua")));
		result.put("crb", result(ended.getJSONObject("ub")));
		room.songs.remove(ended);
		room.current = null;
		for (Peer p : room.peers) {
			send(p, "challengeEnd", 0, result);
		}
		String no = "";
		for (Map.Entry<String, Room> e : rooms.entrySet()) {
			no = e.getValue() == room ? e.getKey() : no;
		}
		JSONObject pk = new JSONObject(true); // for the HTTP API's PK lists
		pk.put("ID", "p" + System.currentTimeMillis());
		pk.put("RoomNo", no);
		pk.put("RoomName", roomName(no));
		pk.put("ResourceNo", ended.getJSONObject("s").getString("no"));
		pk.put("HosterHashID", ended.getJSONObject("ua").getString("hid"));
		pk.put("ChallengerHashID", ended.getJSONObject("ub").getString("hid"));
		pk.put("HosterScore", String.valueOf((int) a));
		pk.put("ChallengerScore", String.valueOf((int) b));
		pk.put("Winner", String.valueOf(c.getIntValue("wf")));
		pk.put("CreatedTime", Api.time(System.currentTimeMillis()));
		s.list("pks").add(pk);
		for (String side : new String[] {"ua", "ub"}) {
			Peer player = player(room, ended.getJSONObject(side).getString("hid"));
			if (player != null) {
				JSONArray done = s.find("missions", "ID", "9").getJSONArray("Done");
				if (!done.contains(player.user.getString("hid"))) {
					done.add(player.user.getString("hid"));
				}
				send(player, "userMessage", 0, message("J001", "PK mission done"));
				for (Peer p : room.peers) {
					send(p, "systemMessage", 0, message("wp01", player.user.getString("nm") + " has done the PK mission"));
				}
			}
		}
		if (room.singer != null) {
			Peer singer = room.singer;
			room.singer = null;
			leave(singer);
		}
	}

	/** userMessage's and systemMessage's {m{tp, bd, tm}}. */
	private static JSONObject message(String tp, String bd) {
		JSONObject m = new JSONObject(true);
		m.put("tp", tp);
		m.put("bd", bd);
		m.put("tm", String.valueOf(System.currentTimeMillis()));
		JSONObject data = new JSONObject();
		data.put("m", m);
		return data;
	}

	private static JSONObject result(JSONObject side) {
		JSONObject r = new JSONObject(true);
		r.put("sc", side.getIntValue("sc"));
		r.put("psc", 0);
		r.put("pop", side.getIntValue("pop"));
		return r;
	}

	/** A challenge side (ua, ub) before it has sung. */
	private static JSONObject scored(String hid, String nm, String pic) {
		JSONObject u = new JSONObject(true);
		u.put("hid", hid);
		u.put("nm", nm);
		u.put("pic", pic);
		u.put("sc", 0);
		u.put("pop", 0);
		return u;
	}

	/** The user entry for a login token: the data set's user of the token's hash id, or a guest. */
	private JSONObject roomUser(String tk, String sid) {
		String hid = "0";
		String nm = "guest";
		if (tk != null && !"0".equals(tk) && tk.lastIndexOf('|') > 0) {
			try {
				int cut = tk.lastIndexOf('|');
				byte[] plain = s.des(javax.crypto.Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(tk.substring(0, cut)),
						s.settings.getProperty("des.key") + tk.substring(cut + 1));
				String[] parts = new String(plain, StandardCharsets.UTF_8).split("\\|");
				hid = parts[0];
				nm = parts.length > 1 ? parts[1] : hid;
			} catch (Exception e) {
				// not a token of the app's key: a guest
			}
		}
		JSONObject known = s.find("users", "UserHashID", hid);
		JSONObject u = entry(hid, nm, sid);
		u.put("pic", known == null ? "" : s.fileUrl(known.getString("Avatar")));
		return u;
	}

	/** A room's user entry ("u" of syncUserAll and joinUser). */
	private static JSONObject entry(String hid, String nm, String sid) {
		JSONObject u = new JSONObject(true);
		u.put("hid", hid);
		u.put("id", sid);
		u.put("nm", nm);
		u.put("gd", 0);
		u.put("sta", 0);
		u.put("pic", "");
		u.put("alb", "");
		return u;
	}

	/** The live room of that number in the data set, made when first entered, or null. */
	private Room room(String no) {
		return roomName(no) == null ? null : rooms.computeIfAbsent(no, k -> new Room());
	}

	/** The name of the data set's room of that number, null for none. */
	private String roomName(String no) {
		for (Object o : s.list("channels")) {
			for (Object r : ((JSONObject) o).getJSONArray("Rooms")) {
				if (((JSONObject) r).getString("RoomID").equals(no)) {
					return ((JSONObject) r).getString("RoomName");
				}
			}
		}
		return null;
	}

	private static void send(Peer peer, String name, int seq, JSONObject data) {
		JSONObject arg = new JSONObject(true);
		arg.put("seq", seq);
		arg.put("d", data);
		peer.send(name, arg);
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != '\n') {
			if (c < 0) {
				return null;
			}
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	/** A server's frame: final, unmasked. */
	static void writeFrame(OutputStream out, int opcode, byte[] data) throws IOException {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(0x80 | opcode);
		if (data.length < 126) {
			frame.write(data.length);
		} else if (data.length < 65536) {
			frame.write(126);
			frame.write(data.length >> 8);
			frame.write(data.length);
		} else {
			frame.write(127);
			for (int i = 7; i >= 0; i--) {
				frame.write(i < 4 ? data.length >>> (8 * i) : 0);
			}
		}
		frame.write(data, 0, data.length);
		out.write(frame.toByteArray());
		out.flush();
	}

	/** {{opcode}, unmasked payload}, or null at the end of the stream. */
	static byte[][] readFrame(InputStream in) throws IOException {
		int first = in.read();
		if (first < 0) {
			return null;
		}
		DataInputStream data = new DataInputStream(in);
		int second = data.readUnsignedByte();
		long length = second & 0x7f;
		if (length == 126) {
			length = data.readUnsignedShort();
		} else if (length == 127) {
			length = data.readLong();
		}
		byte[] key = new byte[4];
		// A client frame without the mask bit is read as it stands, unlike RFC 6455, where a
		// server closes the connection on an unmasked client frame.
		if ((second & 0x80) != 0) {
			data.readFully(key);
		}
		byte[] payload = new byte[(int) length];
		data.readFully(payload);
		for (int i = 0; i < payload.length; i++) {
			payload[i] ^= key[i & 3];
		}
		return new byte[][] {{(byte) (first & 0x0f)}, payload};
	}
}
