/*
 * Stand-in for the game's servers: the two node sockets, as plain WebSocket servers on
 * 127.0.0.1 whose text frames carry JSON events {"name":evt,"args":[...]} (the protocol of the
 * app's unnamed.SocketClient).
 * - PK list (pk.socket.port): timeSyn on connect; auth -> authResp, and for a user (encStr: the
 *   app's token "hashId|time", as u.tk below) activityInit with what his friends do; enterScene ->
 *   sceneEntered + firstPage; leaveScene -> sceneLeft; syncRoomInfo -> roomInfoSyn; getRoomAddress
 *   -> roomAddress (the live-room socket); any other event -> requestError 0001.
 * - Live room (room.socket.port): frames {seq, d}; each reply carries the request's seq.
 *   login{r.no, u.tk} -> login{rt.cd: 0000, or 0001 for a room not in the data, u.sid}, then (on 0000)
 *   the pushes syncTime{t.tm}, syncUserAll, syncSongListAll and initRoomTalkingInfo{ml}; syncUserAll;
 *   syncSongListAll; chatMessage and addSong are passed to everyone in the room (addSong as songAdd);
 *   the client's syncTime is its answer to the push and gets none; leaveRoom takes the user out.
 *   The room's PK: addSong{s.no} -> songAdd{s, c{tid, tm}, u.hid} to everyone; when no challenge
 *   runs, the stand-in's own singer (the data set's first other user) takes the song at once:
 *   challengeChange{s, c{tid, tm "1", sta 1, id}, ua (the picker), ub (the stand-in's singer)}, and
 *   the picker sings. singEnd{c{cv, sc}} from the singer keeps sc as that side's score; after the
 *   champion (sta 1) comes challengeChange sta 2, and the stand-in's singer "sings" for 2 s with
 *   score 60; after the challenger comes challengeEnd{c{wf (1 champion, 2 challenger, 3 draw), id
 *   (the winner, "" on a draw), tid}, cra, crb{sc, psc 0, pop 0}}, and the PK is kept in the data
 *   set's pks. A picked song waits (c.tm "-1" in syncSongListAll) while another challenge runs.
 *   challengeSong{s.no, u.hid} (taking up the song that user picked, here or in the PK list's
 *   data) starts that challenge the same way, with its picker as champion (the stand-in's singer
 *   when not in the room) and the sender singing second.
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
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

class Sockets {
	private final StandIn s;
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	/** Everyone on the live-room socket: one room per stand-in. */
	private final List<Peer> room = new CopyOnWriteArrayList<Peer>();
	/** Songs picked in the room, as syncSongListAll's "cl" items. */
	private final JSONArray roomSongs = new JSONArray();
	/** The room's chat, as initRoomTalkingInfo's "ml" items {m, u}. */
	private final JSONArray roomChat = new JSONArray();
	/** The running challenge (an item of roomSongs with ua and ub), or null. */
	private JSONObject current;
	/** The room number of the last login (one room per stand-in), for the PKs it keeps. */
	private String roomNo = "";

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

	/** One connected client. */
	static class Peer {
		final Socket socket;
		/** The room's user entry ("u" of syncUserAll), set at login. */
		JSONObject user;

		Peer(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String name, Object arg) {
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
			room.remove(peer);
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
					info.put("oc", room.size());
					info.put("qc", 0);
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
		if ("login".equals(name)) {
			JSONObject rt = new JSONObject();
			boolean ok = hasRoom(d.getJSONObject("r") == null ? null : d.getJSONObject("r").getString("no"));
			rt.put("cd", ok ? "0000" : "0001");
			JSONObject u = new JSONObject();
			String sid = UUID.randomUUID().toString().replace("-", "");
			u.put("sid", sid);
			data.put("rt", rt);
			data.put("u", u);
			send(peer, name, seq, data);
			if (ok) {
				roomNo = d.getJSONObject("r").getString("no");
				peer.user = roomUser(d.getJSONObject("u") == null ? null : d.getJSONObject("u").getString("tk"), sid);
				room.add(peer);
				JSONObject time = new JSONObject();
				JSONObject t = new JSONObject();
				t.put("tm", String.valueOf(System.currentTimeMillis()));
				time.put("t", t);
				send(peer, "syncTime", 0, time);
				onRoomEvent(peer, "syncUserAll", 0, null);
				onRoomEvent(peer, "syncSongListAll", 0, null);
				JSONObject history = new JSONObject();
				history.put("ml", roomChat);
				send(peer, "initRoomTalkingInfo", 0, history);
			}
		} else if ("syncUserAll".equals(name)) {
			JSONArray users = new JSONArray();
			for (Peer p : room) {
				JSONObject item = new JSONObject();
				item.put("u", p.user);
				users.add(item);
			}
			data.put("ul", users);
			send(peer, name, seq, data);
		} else if ("syncSongListAll".equals(name)) {
			data.put("cl", roomSongs);
			send(peer, name, seq, data);
		} else if ("leaveRoom".equals(name)) {
			room.remove(peer);
		} else if ("chatMessage".equals(name) && peer.user != null) {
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
			synchronized (roomChat) {
				roomChat.add(said);
			}
			for (Peer p : room) {
				send(p, name, seq, data);
			}
		} else if ("addSong".equals(name) && peer.user != null) {
			JSONObject song = d.getJSONObject("s") == null ? new JSONObject() : d.getJSONObject("s");
			JSONObject known = s.find("songs", "ResourceNo", song.getString("no"));
			song.put("nm", known == null ? "" : known.getString("ResourceName"));
			String tid = String.valueOf(roomSongs.size() + 1);
			JSONObject challenge = new JSONObject(true);
			challenge.put("tid", tid);
			challenge.put("tm", String.valueOf(System.currentTimeMillis()));
			JSONObject picker = new JSONObject();
			picker.put("hid", peer.user.getString("hid"));
			JSONObject added = new JSONObject(true);
			added.put("s", song);
			added.put("c", challenge);
			added.put("u", picker);
			for (Peer p : room) {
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
			synchronized (roomSongs) {
				roomSongs.add(item);
				if (current == null) {
					for (Object o : s.list("users")) {
						JSONObject u = (JSONObject) o;
						if (!u.getString("UserHashID").equals(peer.user.getString("hid"))) {
							item.put("ub", scored(u.getString("UserHashID"), u.getString("NickName"), s.fileUrl(u.getString("Avatar"))));
							break;
						}
					}
					current = item;
					turn(1);
				}
			}
		} else if ("challengeSong".equals(name) && peer.user != null) {
			String no = d.getJSONObject("s") == null ? null : d.getJSONObject("s").getString("no");
			String hid = d.getJSONObject("u") == null ? null : d.getJSONObject("u").getString("hid");
			JSONObject host = s.find("users", "UserHashID", hid);
			JSONObject known = s.find("songs", "ResourceNo", no);
			synchronized (roomSongs) {
				if (current == null && host != null && known != null) {
					JSONObject item = null;
					for (Object o : roomSongs) {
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
						c.put("tid", String.valueOf(roomSongs.size() + 1));
						item = new JSONObject(true);
						item.put("s", song);
						item.put("c", c);
						item.put("ua", scored(hid, host.getString("NickName"), s.fileUrl(host.getString("Avatar"))));
						roomSongs.add(item);
					}
					item.put("ub", scored(peer.user.getString("hid"), peer.user.getString("nm"), peer.user.getString("pic")));
					current = item;
					turn(1);
				}
			}
		} else if ("singEnd".equals(name) && peer.user != null) {
			synchronized (roomSongs) {
				JSONObject c = current == null ? null : current.getJSONObject("c");
				if (c != null && peer.user.getString("hid").equals(c.getString("id"))) {
					int sc = d.getJSONObject("c") == null ? 0 : d.getJSONObject("c").getIntValue("sc");
					current.getJSONObject(c.getIntValue("sta") == 1 ? "ua" : "ub").put("sc", sc);
					if (c.getIntValue("sta") == 1) {
						turn(2);
					} else {
						end();
					}
				}
			}
		}
	}

	/** The challenge's side sta (1 champion, 2 challenger) sings; the stand-in's singer ends its turn itself. */
	private void turn(int sta) {
		final JSONObject item = current;
		JSONObject c = item.getJSONObject("c");
		c.put("tm", "1");
		c.put("sta", sta);
		c.put("id", item.getJSONObject(sta == 1 ? "ua" : "ub").getString("hid"));
		for (Peer p : room) {
			send(p, "challengeChange", 0, item);
		}
		for (Peer p : room) {
			if (c.getString("id").equals(p.user.getString("hid"))) {
				return;
			}
		}
		StandIn.daemon(() -> {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (roomSongs) {
				if (current == item) {
					item.getJSONObject(sta == 1 ? "ua" : "ub").put("sc", 60);
					if (sta == 1) {
						turn(2);
					} else {
						end();
					}
				}
			}
		}).start();
	}

	/** challengeEnd for the running challenge, which leaves the song list. */
	private void end() {
		float a = current.getJSONObject("ua").getFloatValue("sc");
		float b = current.getJSONObject("ub").getFloatValue("sc");
		JSONObject c = new JSONObject(true);
		c.put("wf", a > b ? 1 : b > a ? 2 : 3);
		c.put("id", a > b ? current.getJSONObject("ua").getString("hid") : b > a ? current.getJSONObject("ub").getString("hid") : "");
		c.put("tid", current.getJSONObject("c").getString("tid"));
		JSONObject result = new JSONObject(true);
		result.put("c", c);
		result.put("cra", result(a));
		result.put("crb", result(b));
		JSONObject pk = new JSONObject(true); // kept for the PK lists (the HTTP API's userpklist ...)
		pk.put("ID", "p" + System.currentTimeMillis());
		pk.put("RoomNo", roomNo);
		pk.put("RoomName", roomName(roomNo));
		pk.put("ResourceNo", current.getJSONObject("s").getString("no"));
		pk.put("HosterHashID", current.getJSONObject("ua").getString("hid"));
		pk.put("ChallengerHashID", current.getJSONObject("ub").getString("hid"));
		pk.put("HosterScore", String.valueOf((int) a));
		pk.put("ChallengerScore", String.valueOf((int) b));
		pk.put("Winner", String.valueOf(c.getIntValue("wf")));
		pk.put("CreatedTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		s.list("pks").add(pk);
		roomSongs.remove(current);
		current = null;
		for (Peer p : room) {
			send(p, "challengeEnd", 0, result);
		}
	}

	private static JSONObject result(float sc) {
		JSONObject r = new JSONObject(true);
		r.put("sc", (int) sc);
		r.put("psc", 0);
		r.put("pop", 0);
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
		JSONObject u = new JSONObject(true);
		u.put("hid", hid);
		u.put("id", sid);
		u.put("nm", nm);
		u.put("gd", 0);
		u.put("sta", 0);
		u.put("pic", known == null ? "" : s.fileUrl(known.getString("Avatar")));
		u.put("alb", "");
		return u;
	}

	private boolean hasRoom(String no) {
		return roomName(no) != null;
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
