/*
 * A single instance owns the socket to the node server. Each client action becomes a named emit of
 * a RequestBuilder packet {"seq":…, "d":{…}}. As the socket's SocketCallback, it passes connection
 * events on to registered listeners. Incoming JSON is queued and delivered on the handler's
 * thread, one message per MSG_DISPATCH, to the listeners, the data listener and the
 * MessageDispatcher. The send methods emit on socket directly, so connect(addr) must first
 * succeed. Leaving state 3 starts a reconnect loop run by NodeJsHandler.
 */
package com.iflytek.ihou.live.nodejs;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.weldabex.framework.log.Logger;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.json.MessageFactory;
import com.iflytek.ihou.live.nodejs.entity.ChatType;
import com.iflytek.ihou.live.nodejs.msghandle.MessageDispatcher;
import com.iflytek.util.Util;

import java.util.ArrayList;

import unnamed.AckCallback;
import unnamed.JsonCallback;
import unnamed.NodeDataListener;
import unnamed.SocketCallback;
import unnamed.SocketClient;
import unnamed.SocketError;

public class NodeJsInvoker implements SocketCallback {

	private static NodeJsInvoker instance = null;
	/**
	 * Package-private so NodeJsHandler can check it; every connect() replaces it with a new
	 * SocketClient.
	 */
	SocketClient socket;
	/**
	 * Built as a no-argument Handler, so it runs on the Looper of the thread that first calls
	 * getInstance.
	 */
	Handler handler;
	/**
	 * addListener skips duplicates; each entry gets state changes, connect and disconnect events,
	 * and every dispatched JSON message.
	 */
	private ArrayList<SocketCallback> listeners;
	/**
	 * FIFO queue of incoming fastjson objects; onJsonMessage and dispatchPending both lock on this
	 * list.
	 */
	private ArrayList pendingMessages;
	private MessageDispatcher msgHandler;
	private String address;
	private NodeConnectListener connectListener;
	private NodeDataListener dataListener;

	private final long connectTimeout = 10L;

	private NodeJsInvoker() {
		pendingMessages = new ArrayList();
		listeners = new ArrayList(2);
		handler = new NodeJsHandler(this);
		msgHandler = new MessageDispatcher();
	}

	/**
	 * The first call also runs MessageFactory.initCache; later calls return the same instance
	 * without it.
	 */
	public static NodeJsInvoker getInstance() {

		if (instance == null) {
			instance = new NodeJsInvoker();
			MessageFactory.initCache();
		}
		return instance;
	}

	/**
	 * Takes only the head of the queue. Each onJsonMessage posts its own MSG_DISPATCH, so posts
	 * and queued messages stay one to one. Delivery order is listeners, then
	 * dataListener.onRecvJsonData, then msgHandler.dispatch with an empty event name. The lock is
	 * held through these callbacks, so a socket thread calling onJsonMessage waits until they
	 * finish.
	 */
	final void dispatchPending() {
		synchronized (pendingMessages) {
			if (pendingMessages.size() > 0) {
				JSONObject jsonObj = (JSONObject) pendingMessages.get(0);
				pendingMessages.remove(0);

				for (SocketCallback listener : listeners) {
					listener.onJsonMessage(jsonObj);
				}
				if (dataListener != null) {
					dataListener.onRecvJsonData(jsonObj);
				}

				msgHandler.dispatch("", jsonObj);
			}
		}
	}

	/**
	 * putArray stores "" for the null array, so sequence 7 sends {"seq":7,"d":{"ul":""}} as
	 * syncUserAll.
	 */
	public void syncUserList(int sequence) {
		RequestBuilder builder = new RequestBuilder(sequence);
		builder.putArray("ul", null);

		if (builder.build() != null) {
			socket.emit("syncUserAll", builder.build());
		}
	}

	@Override
	public void onStateChanged(int from, int to) {
		// Any move from state 3 to another state posts MSG_RECONNECT after 5000 ms, and
		// NodeJsHandler keeps retrying every 15 s after that. Listeners are told after the post is
		// scheduled.
		if (from == 3 && to != 3) {
			Message msg = handler.obtainMessage(NodeJsHandler.MSG_RECONNECT);
			handler.sendMessageDelayed(msg, 5000L);
		}

		for (SocketCallback listener : listeners) {
			listener.onStateChanged(from, to);
		}
		if (connectListener != null) {
			connectListener.onConnectStateChange(from, to);
		}
	}

	/**
	 * build() runs twice: once for the null check and once for the emit. Each run makes a new
	 * packet from the same seq and data, so both have the same content. This sends singEnd with d
	 * {"c":{"cv","sc"}}.
	 */
	public void sendResult(int sequence, int cv, int sc) {

		RequestBuilder builder = new RequestBuilder(sequence);

		org.json.JSONObject dataObj = JsonMessageFactory.buildScoreMessage(cv, sc);
		builder.putObject("c", dataObj);

		if (builder.build() != null) {
			socket.emit("singEnd", builder.build());
		}
	}

	public void cancelChallenge(int sequence, String tid) {

		RequestBuilder builder = new RequestBuilder(sequence);

		org.json.JSONObject dataObj = JsonMessageFactory.buildTid(tid);
		builder.putObject("c", dataObj);

		if (builder.build() != null) {
			socket.emit("cancelChallenge", builder.build());
		}
	}
	
	/**
	 * The only sender that checks for a null part: if either builder returns null, nothing is
	 * emitted. Otherwise it sends useProp with p {"no":pno,"qua":qua} and u {"hid":hid}.
	 */
	public void useProp(int sequence, String pno, int qua, String hid) {

		RequestBuilder builder = new RequestBuilder(sequence);

		org.json.JSONObject dataObj = JsonMessageFactory.buildSongQuality(pno, qua);
		org.json.JSONObject userObj = JsonMessageFactory.buildHallId(hid);
		if (dataObj == null  || userObj == null) {			
			return;
		}

		builder.putObject("p", dataObj);
		builder.putObject("u", userObj);		

		if (builder.build() != null) {
			socket.emit("useProp", builder.build());
		}
	}

	/**
	 * Sends chatMessage with m {"tp":PUBLIC_CHAT value,"bd":bd} and r {"no":no}.
	 */
	public void sendChatMessage(int sequence, String bd, String no) {

		RequestBuilder builder = new RequestBuilder(sequence);

		org.json.JSONObject msgObj = JsonMessageFactory.buildChatMessage(
				ChatType.PUBLIC_CHAT, bd);
		builder.putObject("m", msgObj);

		org.json.JSONObject songObj = JsonMessageFactory.buildSongNo(no);
		builder.putObject("r", songObj);

		if (builder.build() != null) {
			socket.emit("chatMessage", builder.build());
		}
	}

	/**
	 * password becomes the tk token through buildLoginToken, so a password of "0" goes out
	 * unencrypted. The login emit carries r {"no"} and u {"tk","ip","channel"}.
	 */
	public void sendLogin(int sequence, String no, String password, String nickName) {

		RequestBuilder builder = new RequestBuilder(sequence);

		org.json.JSONObject songObj = JsonMessageFactory.buildSongNo(no);
		builder.putObject("r", songObj);

		org.json.JSONObject loginObj = JsonMessageFactory.buildLoginToken(password,
				nickName);
		builder.putObject("u", loginObj);

		if (builder.build() != null) {
			socket.emit("login", builder.build());
		}

	}

	/**
	 * The socket calls this on its own thread. Queuing and then posting MSG_DISPATCH 10 ms later
	 * moves delivery onto the handler's thread in arrival order.
	 */
	@Override
	public void onJsonMessage(JSONObject obj) {

		synchronized (pendingMessages) {
			pendingMessages.add(obj);
			Message msg = handler.obtainMessage(NodeJsHandler.MSG_DISPATCH);
			handler.sendMessageDelayed(msg, 10);
		}
	}

	/**
	 * Registered callbacks receive every message that dispatchPending passes to the
	 * MessageDispatcher; removeHandlers clears them all.
	 */
	public void addEventHandler(ResultCallback resultCallback) {
		msgHandler.addListener(resultCallback);
	}

	public void addListener(SocketCallback listener) {

		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void onError(SocketError ack) {

	}

	@Override
	public void onObjectMessage(org.json.JSONObject arg0, AckCallback arg1) {
		if (dataListener != null) {
			dataListener.onJsonData(arg0, (JsonCallback) arg1);
		}
	}

	@Override
	public void onStringMessage(String evt, AckCallback ackh) {
		if (dataListener != null) {
			dataListener.onStringData(evt, (JsonCallback) ackh);
		}
	}

	/**
	 * When Util.isNeedRepalceUrl is true, addr is rewritten through Util.replaceUrl with App's
	 * domain table. The address is stored so that reconnect() and the handler's retries reuse it.
	 */
	public boolean connect(String addr) {
		if (Util.isNeedRepalceUrl()) {
			this.address = Util.replaceUrl(addr, App.getDomainDics());
		} else {
			this.address = addr;
		}
		return connect();
	}

	/**
	 * Nothing is put in the builder, so the packet is only {"seq":sequence}, with no d.
	 */
	public void syncSongList(int sequence) {

		RequestBuilder builder = new RequestBuilder(sequence);

		if (builder.build() != null) {
			socket.emit("syncSongListAll", builder.build());
		}
	}

	/**
	 * Sends clientListenError with u {"hid":hid}.
	 */
	public void reportListenError(int sequence, String hid) {

		RequestBuilder builder = new RequestBuilder(sequence);

		org.json.JSONObject dataObj = JsonMessageFactory.buildHallIdOnly(hid);
		builder.putObject("u", dataObj);

		if (builder.build() != null) {
			socket.emit("clientListenError", builder.build());
		}
	}

	/**
	 * Sends challengeSong with s {"no":no} and u {"hid":hid}.
	 */
	public void acceptChallenge(int sequence, String no, String hid) {

		RequestBuilder builder = new RequestBuilder(sequence);

		org.json.JSONObject dataObj = JsonMessageFactory.buildSongRef(no);
		builder.putObject("s", dataObj);

		org.json.JSONObject userObj = JsonMessageFactory.buildHallId(hid);
		builder.putObject("u", userObj);

		if (builder.build() != null) {
			socket.emit("challengeSong", builder.build());
		}
	}

	public boolean isConnected() {
		return socket != null ? socket.isConnected() : false;
	}

	public void removeAllListeners() {
		listeners.clear();
	}

	/**
	 * Sends addSong with s {"pno":pno,"no":no}.
	 */
	public void selectSong(int sequence, String no, String pno) {

		RequestBuilder builder = new RequestBuilder(sequence);

		org.json.JSONObject dataObj = JsonMessageFactory.buildPropMessage(no, pno);
		builder.putObject("s", dataObj);

		if (builder.build() != null) {
			socket.emit("addSong", builder.build());
		}
	}

	@Override
	public void onDisconnect() {

		for (SocketCallback listener : listeners) {
			listener.onDisconnect();
		}
		if (connectListener != null) {
			connectListener.onDisconnect();
		}
	}

	@Override
	public void onConnect() {

		for (SocketCallback listener : listeners) {
			listener.onConnect();
		}
		if (connectListener != null) {
			connectListener.onConnect();
		}
	}

	public void removeHandlers() {
		msgHandler.clearListeners();
	}

	/**
	 * A connected socket is disconnected first; one that is not connected is simply replaced. The
	 * method returns true only when address is non-empty and the SocketClient constructor did not
	 * throw. true means a client was created, not that it is already connected.
	 */
	public boolean connect() {
		boolean ret = false;
		if ((socket != null) && socket.isConnected()) {
			socket.disconnect();
		}
		try {
			Logger.d("NodeJsInvoker", "connect to nodejs  mAddr = " + address);
			if (!TextUtils.isEmpty(address)) {
				socket = new SocketClient(address, this);
				ret = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public void disconnect() {
		if (socket != null) {
			socket.disconnect();
		}
	}

	public void setConnectListener(NodeConnectListener listener) {
		connectListener = listener;
	}

	public void setDataListener(NodeDataListener listener) {
		dataListener = listener;
	}

	/**
	 * Connects again to the last address.
	 */
	public boolean reconnect() {
		return connect();
	}

	/**
	 * Tells the room the user's clock: {r:{no}, u:{hid}, t:{tm}}.
	 */
	public void syncTime(int sequence, String no, String hid, String time) {

		RequestBuilder builder = new RequestBuilder(sequence);
		builder.putObject("r", JsonMessageFactory.buildSongNo(no));
		builder.putObject("u", JsonMessageFactory.buildHallIdOnly(hid));
		try {
			org.json.JSONObject timeObj = new org.json.JSONObject();
			timeObj.put("tm", time);
			builder.putObject("t", timeObj);
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}

		if (builder.build() != null) {
			socket.emit("syncTime", builder.build());
		}
	}

	/**
	 * Leaves the room on a live connection, before it is dropped.
	 */
	public void leaveRoom() {
		if (isConnected()) {
			// The packet carries only seq 0 and no d.
			socket.emit("leaveRoom", new RequestBuilder(0).build());
		}
	}
}
