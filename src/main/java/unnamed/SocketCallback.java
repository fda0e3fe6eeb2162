package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * Callbacks of a socket (SocketClient, SocketConnection). Two generations of callers name them
 * differently: SocketClient calls onConnect/onDisconnect/onJsonMessage/onObjectMessage/
 * onStringMessage/onError, SocketConnection calls onOpened/onClosed/enqueue/onMessage/onEvent/
 * onRawEvent; both call onStateChanged. Each implementer overrides the set it is called with.
 */
public interface SocketCallback {

	/**
	 * States: 1 connecting, 2 connected, 3 dropped.
	 */
	void onStateChanged(int newState, int oldState);

	/**
	 * Every default does nothing, so a callback sees nothing under the other socket's names. Only
	 * onStateChanged must be implemented.
	 */
	default void onConnect() {
	}

	default void onDisconnect() {
	}

	/**
	 * An event frame, whole: {"name":..., "args":[...]}.
	 */
	default void onJsonMessage(JSONObject event) {
	}

	default void onObjectMessage(org.json.JSONObject message, AckCallback ack) {
	}

	default void onStringMessage(String message, AckCallback ack) {
	}

	default void onError(SocketError error) {
	}

	default void onOpened() {
	}

	default void onClosed() {
	}

	default void enqueue(JSONObject event) {
	}

	default void onMessage(org.json.JSONObject message, MessageAck ack) {
	}

	default void onEvent(String message, MessageAck ack) {
	}

	default void onRawEvent(RawEvent event) {
	}
}
