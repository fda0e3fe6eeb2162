/*
 * Singleton owning one SocketConnection. It connects to an address, rewritten through
 * Util.replaceUrl when needed, emits scene, room and auth events as JSON objects, and retries
 * after disconnects through WebSocketHandler. Messages passed to enqueue are queued in
 * pendingMessages, and each one is handed to every listener's enqueue and to a MessageDispatcher,
 * one per DISPATCH handler message. State changes, opens and closes are forwarded to listeners;
 * entering state 3 tears the socket down and schedules a reconnect 5 s later unless a loop is
 * already running.
 */
package cn.weldabex.logic.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.pk.PkManager;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.CryptoUtil;
import com.iflytek.ihou.live.json.MessageFactory;
import com.iflytek.ihou.live.nodejs.msghandle.MessageDispatcher;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.MessageAck;
import unnamed.RawEvent;
import unnamed.SocketCallback;
import unnamed.SocketConnection;

/**
 * 网络连接管理.
 */
public class WebSocketInvoker implements SocketCallback {

    /**
     * Created lazily under the class lock in getInstance().
     */
    private static WebSocketInvoker instance = null;
    /**
     * Used as the 10 ms delay of each DISPATCH message posted by enqueue; the reconnect loop uses
     * its own fixed delays.
     */
    private final long reconnectDelay = 10;
    Handler handler;
    /**
     * 等待处理的消息列表，接收到消息后需要放入此队列再挨个处理.
     */
    private ArrayList<JSONObject> pendingMessages = new ArrayList<JSONObject>();
    /**
     * Each listener receives queued messages, state changes, opens and closes; addListener rejects
     * duplicates.
     */
    private ArrayList<SocketCallback> listeners = new ArrayList<SocketCallback>(2);
    /**
     * 网络连接对象.
     */
    SocketConnection socket;
    /**
     * socket是否进行断网重连.
     */
    boolean autoReconnect = true;
    /**
     * True while WebSocketHandler's reconnect loop is active; onStateChanged checks it so that a
     * second loop is not started.
     */
    boolean reconnecting = false;
    private MessageDispatcher nodeMsgHandler;
    /**
     * Stored by connect(); reconnect() returns false without connecting while it is null or empty.
     */
    private String address;
    /**
     * Counts failed attempts since the last successful open; at 5 the handler switches from 5 s to
     * 60 s retries.
     */
    int reconnectCount = 0; // 重连次数

    /**
     * 构造函数.
     */
    private WebSocketInvoker() {
        // The Handler binds to the Looper of the thread that first calls getInstance(), so
        // dispatch and reconnects run on that thread, which must have a Looper.
        handler = new WebSocketHandler(this);
        nodeMsgHandler = new MessageDispatcher();
    }

    /**
     * 取得实例.
     *
     * @return 实例
     */
    public static WebSocketInvoker getInstance() {
        synchronized (WebSocketInvoker.class) {
            if (instance == null) {
                instance = new WebSocketInvoker();
                // Runs only once, together with creating the instance.
                MessageFactory.initCache();
            }
        }
        return instance;
    }

    /**
     * With no socket the event is dropped with a warning, not queued for later.
     */
    private void emit(String event, Object data) {
        if (socket != null) {
            socket.emit(event, data);
        } else {
            Logger.w("WebSocketInvoker", "emit>>>>>>>>> mWebsocket is null");
        }
    }

    /**
     * 处理下一个等待处理的消息.
     */
    final void dispatchNext() {
        JSONObject msg = null;
        // Removal and delivery both happen under the queue lock, so concurrent enqueue calls wait
        // until the current message has reached every listener and the dispatcher. An empty queue
        // makes the call a no-op.
        synchronized (pendingMessages) {
            if (pendingMessages.size() > 0) {
                msg = pendingMessages.get(0);
                pendingMessages.remove(0);
                // Listeners get the message through their own enqueue before MessageDispatcher
                // sees it with an empty event name.
                for (SocketCallback listener : listeners) {
                    listener.enqueue(msg);
                }
                nodeMsgHandler.dispatch("", msg);
            }
        }
    }

    /**
     * 离开场景.
     *
     * @param sceneNo 场景号
     */
    public void leaveScene(int sceneNo) {
        org.json.JSONObject parama = new org.json.JSONObject();
        try {
            // _sn is PkManager's current scene and is added only when it is not -1. For example,
            // with current scene 3, leaving scene 7 emits _sn 3 and sn 7; with no current scene
            // only sn is sent. A JSONException is printed and the partial object is still emitted.
            if (PkManager.getInstance().getSenceNo() != -1) {
                parama.put("_sn", PkManager.getInstance().getSenceNo());
            }
            parama.put("sn", sceneNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emit("leaveScene", parama);
    }

    @Override
    public void onStateChanged(int newState, int oldState) {
        // Only the transition into state 3 counts, so repeated reports of it do not stack
        // reconnects.
        if (newState == 3 && oldState != 3) {// 连接断开后尝试重连
            disconnect();
            if (!reconnecting) {
                handler.sendMessageDelayed(handler.obtainMessage(WebSocketHandler.WEBSOCKET_RECONNECT), 5000);
            }
        }
        for (SocketCallback listener : listeners) {
            listener.onStateChanged(newState, oldState);
        }
    }

    /**
     * 进入场景.
     *
     * @param sceneNo 场景号
     * @param usercount
     * @param region
     */
    public void enterScene(int sceneNo, int usercount, String region) {
        org.json.JSONObject parama = new org.json.JSONObject();
        try {
            if (PkManager.getInstance().getSenceNo() != -1) {
                parama.put("_sn", PkManager.getInstance().getSenceNo());
            }
            parama.put("sn", sceneNo);
            // topCount carries usercount; region is added only when non-empty.
            parama.put("topCount", usercount);
            if (!StringUtil.isNullOrEmpty(region)) {
                parama.put("region", region);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emit("enterScene", parama);
    }

    @Override
    public void enqueue(JSONObject msg) {
        // Each queued message posts its own DISPATCH message, so messages are handled one per
        // handler message, in arrival order.
        synchronized (pendingMessages) {
            pendingMessages.add(msg);
            Message sendMsg = handler.obtainMessage(WebSocketHandler.WEBSOCKET_DISPATCH);
            handler.sendMessageDelayed(sendMsg, reconnectDelay);
        }
    }
    
    /**
     * The check uses equals, so a listener registered twice still gets each event once.
     */
    public void addListener(SocketCallback listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public void onEvent(String event, MessageAck ack) {

    }

    /**
     * 同步房间信息
     *
     * @param rooms 房间信息
     */
    public void syncRoomInfo(JSONArray rooms) {
        org.json.JSONObject parama = new org.json.JSONObject();
        try {
            if (PkManager.getInstance().getSenceNo() != -1) {
                parama.put("_sn", PkManager.getInstance().getSenceNo());
            }
            parama.put("rooms", rooms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emit("syncRoomInfo", parama);

    }

    @Override
    public void onMessage(org.json.JSONObject message, MessageAck ack) {

    }

    @Override
    public void onRawEvent(RawEvent event) {
    }

    /**
     * socket是否自动重连.
     *
     * @param autoReconnect 是否自动重连
     */
    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * 构建连接.
     *
     * @param url 连接url
     * @return true:连接成功，false：连接失败
     */
    public boolean connect(String url) {
        // The address, rewritten or not, is kept so later reconnects reuse it.
        if (Util.isNeedRepalceUrl()) {
            address = Util.replaceUrl(url, App.getDomainDics());
        } else {
            address = url;
        }
        return reconnect();
    }

    /**
     * 授权校验.
     */
    public void auth(String auth) {
        org.json.JSONObject parama = new org.json.JSONObject();
        try {
            String userHashId = ChallengeApplication.getApp().getConfigEntity().mUserHashID;
            // Same "-1" fallback as HTTP requests when no user id is set; encStr combines the id
            // with the given auth string through CryptoUtil.encryptPair.
            if (StringUtil.isNullOrEmpty(userHashId)) {
                userHashId = "-1";
            }
            Logger.d("WebSocketInvoker", "auth >>>>>>>>>>> UserHashID:" + userHashId);
            parama.put("encStr", CryptoUtil.encryptPair(userHashId, auth));
            parama.put("type", 1);
        } catch (JSONException e) {
        }
        emit("auth", parama);
    }

    /**
     * 构建连接.
     *
     * @return true:连接成功，false：连接失败
     */
    public boolean reconnect() {
        // Always tears down the current socket first, so calling this while connected drops that
        // connection. Returns false for an empty address or a constructor exception; otherwise
        // returns whether the new socket reports connected right after construction, which the
        // handler uses to decide on a retry.
        boolean result = false;
        try {
            disconnect();
            Logger.d("WebSocketInvoker", "connect to nodejs mAddr = " + address);
            if (TextUtils.isEmpty(address)) {
                return result;
            }
            socket = new SocketConnection(address, this);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        result = socket.isConnected();
        return result;
    }

    /**
     * 销毁链接.
     */
    public void disconnect() {
        // A connected socket is disconnected first; release() runs in every case.
        if (socket != null) {
            if (socket.isConnected()) {
                socket.disconnect();
            }

            socket.release();

        }
    }

    /**
     * 获取房间地址：
     *
     * @param roomNo 房间号
     */
    public void getRoomAddress(String roomNo) {
        org.json.JSONObject parama = new org.json.JSONObject();
        try {
            // Sends the room number as "no", with the same optional _sn.
            if (PkManager.getInstance().getSenceNo() != -1) {
                parama.put("_sn", PkManager.getInstance().getSenceNo());
            }
            parama.put("no", roomNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emit("getRoomAddress", parama);
    }

    @Override
    public void onClosed() {
        for (SocketCallback listener : listeners) {
            listener.onClosed();
        }
    }

    @Override
    public void onOpened() {
        // A successful open ends the reconnect loop. Clearing reconnecting lets the next drop
        // schedule a new loop, and the counter restarts so retries begin at 5 s again.
        Logger.d("WebSocketInvoker", String.format("websocket第%d连接成功", reconnectCount));
        reconnecting = false;
        reconnectCount = 0;
        for (SocketCallback listener : listeners) {
            listener.onOpened();
        }
    }
}
