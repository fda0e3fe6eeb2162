package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * The socket of SocketClient, reporting to the callbacks under the names WebSocketInvoker uses:
 * onOpened, onClosed, enqueue (events), onMessage, onEvent (text) and onRawEvent (every frame).
 */
public class SocketConnection extends SocketClient {

	public SocketConnection(String url, SocketCallback callback) {
		super(url, callback);
	}

	/**
	 * Widened to public so holders outside the package can stop the writer thread.
	 */
	@Override
	public void release() {
		super.release();
	}

	@Override
	void opened() {
		callback.onOpened();
	}

	@Override
	void closed() {
		callback.onClosed();
	}

	@Override
	void event(JSONObject event) {
		callback.enqueue(event);
	}

	@Override
	void message(org.json.JSONObject message, Ack ack) {
		callback.onMessage(message, ack);
	}

	@Override
	void text(String message) {
		callback.onEvent(message, null);
	}

	/**
	 * Every frame read, pings and binary ones included, is passed on before any other handling.
	 */
	@Override
	void frame(RawPacket packet) {
		callback.onRawEvent(packet);
	}
}
