package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * Listener of a socket under the names PkManager uses. It is reached as a SocketCallback: the
 * connection's events, state changes, opens and closes are passed on to its own methods.
 */
public interface SocketListener extends SocketCallback {

	void onConnectStateChange(int prevState, int nowState);

	void onStringMessage(String message, MessageContext context);

	void onJsonMessage(org.json.JSONObject message, MessageContext context);

	void onPacket(Packet packet);

	void onEventMsg(JSONObject event);

	void onConnect();

	void onDisconnect();

	/**
	 * Only SocketConnection reports events through enqueue; SocketClient calls onJsonMessage
	 * instead.
	 */
	default void enqueue(JSONObject event) {
		onEventMsg(event);
	}

	/**
	 * The argument order flips: the socket reports (new, old), this listener takes (previous,
	 * now).
	 */
	default void onStateChanged(int newState, int oldState) {
		onConnectStateChange(oldState, newState);
	}

	default void onOpened() {
		onConnect();
	}

	default void onClosed() {
		onDisconnect();
	}
}
