package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Socket to a node server at http://host:port: a WebSocket (RFC 6455, unfragmented frames) whose
 * text frames carry JSON. An event is {"name":evt,"args":[data]}; a JSON object with "ack":id
 * asks to be answered with {"ack":id,"args":[...]}; other text is a plain message.
 * The constructor connects on the socket's own thread and waits up to 7 s for the handshake;
 * frames are read on that thread and written on a writer thread, never on the caller's.
 * State changes are reported as (newState, oldState): 1 connecting, 2 connected, 3 dropped;
 * a disconnect() asked for by the app is not a drop and is not reported.
 */
public class SocketClient {
	/**
	 * Package-private so SocketConnection's overrides can report under their own names.
	 */
	final SocketCallback callback;
	private final Socket socket = new Socket();
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private volatile OutputStream out;
	/**
	 * The value is 0 only until the constructor's first setState, so the first report is (1, 0).
	 */
	private volatile int state = 0;
	private volatile boolean closing = false;
	private final CountDownLatch constructed = new CountDownLatch(1);

	public SocketClient(String address, SocketCallback callback) {
		this.callback = callback;
		final URI uri = URI.create(address);
		final CountDownLatch handshake = new CountDownLatch(1);
		setState(1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				readLoop(uri, handshake);
			}
		}, "socket " + address).start();
		try {
			// A timeout is not an error. The constructor still returns, possibly while the connect
			// is under way, so check isConnected first.
			handshake.await(7, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// a caller with a looper has stored the client once the message that made it is done
		Looper caller = Looper.myLooper();
		// post returns false when the looper is quitting; counting down here keeps the read thread
		// from waiting forever.
		if (caller == null || !new Handler(caller).post(constructed::countDown)) {
			constructed.countDown();
		}
	}

	public boolean isConnected() {
		return state == 2;
	}

	public void emit(String event, Object data) {
		// With null data the args list is empty: emit("x", null) sends {"name":"x","args":[]}.
		send(1, "{\"name\":" + JSON.toJSONString(event) + ",\"args\":[" + (data == null ? "" : toJson(data)) + "]}");
	}

	public void disconnect() {
		closing = true;
		// The state is set directly, not through setState, so no change is reported. closing also
		// keeps readLoop from reporting an error or onDisconnect.
		state = 3;
		// The close frame is queued before close() on the single writer thread, so it is written
		// first.
		send(8, "");
		try {
			writer.execute(new Runnable() {
				@Override
				public void run() {
					close();
				}
			});
		} catch (java.util.concurrent.RejectedExecutionException e) {
			close();
		}
		// shutdown lets the queued frame and close run, then rejects later sends.
		writer.shutdown();
	}

	/**
	 * Stops the writer thread once what was queued is sent (a closed socket stops it too).
	 */
	void release() {
		writer.shutdown();
	}

	void opened() {
		callback.onConnect();
	}

	void closed() {
		callback.onDisconnect();
	}

	void event(JSONObject event) {
		callback.onJsonMessage(event);
	}

	void message(org.json.JSONObject message, Ack ack) {
		callback.onObjectMessage(message, ack);
	}

	void text(String message) {
		callback.onStringMessage(message, null);
	}

	void frame(RawPacket packet) {
	}

	void error(SocketError error) {
		callback.onError(error);
	}

	private void setState(int newState) {
		int oldState = state;
		state = newState;
		if (oldState != newState) {
			callback.onStateChanged(newState, oldState);
		}
	}

	private void readLoop(URI uri, CountDownLatch handshake) {
		try {
			// The port defaults to 80; connecting gives up after 7000 ms.
			socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort()), 7000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			out = socket.getOutputStream();
			byte[] nonce = new byte[16];
			new Random().nextBytes(nonce);
			String path = uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath();
			out.write(("GET " + path + " HTTP/1.1\r\nHost: " + uri.getHost() + ":" + uri.getPort()
					+ "\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Key: "
					+ Base64.encodeToString(nonce, Base64.NO_WRAP) + "\r\nSec-WebSocket-Version: 13\r\n\r\n").getBytes("UTF-8"));
			out.flush();
			String status = readLine(in);
			if (status == null || !status.contains(" 101")) {
				throw new IOException("handshake refused: " + status);
			}
			String header;
			while ((header = readLine(in)) != null && header.length() > 0) {
				// headers of the upgrade answer
			}
			// Connected is set before the latch opens, so the constructor returns with isConnected
			// true.
			setState(2);
			handshake.countDown();
			// onConnect waits until the caller keeps the client it emits on (the room's login)
			constructed.await();
			opened();
			RawPacket packet;
			// A close frame (8) or end of stream ends the loop. Every frame, binary and pong
			// included, reaches frame() first.
			while ((packet = readFrame(in)) != null && packet.opcode != 8) {
				frame(packet);
				if (packet.opcode == 9) {
					// A ping (9) is answered with a pong (10) carrying the same payload.
					send(10, new String(packet.data, "UTF-8"));
				} else if (packet.opcode == 1) {
					received(new String(packet.data, "UTF-8"));
				}
			}
		} catch (IOException | RuntimeException | InterruptedException e) {
			if (!closing) {
				error(new SocketError(e.getMessage(), e));
			}
		}
		close();
		writer.shutdown();
		if (!closing) {
			// onDisconnect only follows a connection that was up; a failed connect reports the
			// error and (3, 1) only.
			boolean wasConnected = state == 2;
			setState(3);
			if (wasConnected) {
				closed();
			}
		}
		// The latch also opens on failure, so the constructor does not wait the full 7 s.
		handshake.countDown();
	}

	private void received(String text) {
		Object value;
		try {
			value = JSON.parse(text);
		} catch (RuntimeException e) {
			value = text;
		}
		// {"name":"join","args":[]} is an event, and {"ack":5,"x":1} is a message answerable
		// through Ack(5). [1,2], a number or unparsable text goes to text().
		if (value instanceof JSONObject && ((JSONObject) value).containsKey("name")) {
			event((JSONObject) value);
		} else if (value instanceof JSONObject) {
			try {
				Object id = ((JSONObject) value).get("ack");
				// The text is parsed again with org.json for the callbacks; if that fails it is
				// passed as plain text.
				message(new org.json.JSONObject(text), id == null ? null : new Ack(id));
			} catch (org.json.JSONException e) {
				text(text);
			}
		} else {
			text(text);
		}
	}

	private void send(final int opcode, final String text) {
		try {
			writer.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// Until the handshake sets out, frames are dropped. A write failure closes
						// the socket, which ends the read loop.
						if (out != null) {
							writeFrame(out, opcode, text.getBytes("UTF-8"), true);
						}
					} catch (IOException e) {
						close();
					}
				}
			});
		} catch (java.util.concurrent.RejectedExecutionException e) {
			// released: nothing more is sent
		}
	}

	private void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	static String toJson(Object value) {
		// org.json values print as JSON through toString; everything else goes through fastjson.
		if (value instanceof org.json.JSONObject || value instanceof org.json.JSONArray) {
			return value.toString();
		}
		return JSON.toJSONString(value);
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != '\n') {
			if (c < 0) {
				// At end of stream a partial last line is returned, or null if nothing was read.
				// Dropping \r lets CRLF and LF lines both work.
				return line.length() > 0 ? line.toString() : null;
			}
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	/**
	 * Writes one final frame; a client masks its frames, a server does not.
	 */
	static void writeFrame(OutputStream out, int opcode, byte[] data, boolean mask) throws IOException {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		// 0x80 is the FIN bit: every frame is sent whole.
		frame.write(0x80 | opcode);
		int bit = mask ? 0x80 : 0;
		// 300 bytes, masked, give 0xFE, 0x01, 0x2C. 126 marks a 16-bit length, high byte first,
		// and write(int) keeps only the low 8 bits.
		if (data.length < 126) {
			frame.write(bit | data.length);
		} else if (data.length < 65536) {
			frame.write(bit | 126);
			frame.write(data.length >> 8);
			frame.write(data.length);
		} else {
			frame.write(bit | 127);
			for (int i = 7; i >= 0; i--) {
				// The upper four bytes of the 64-bit length are zero, since an int length never
				// needs them.
				frame.write(i < 4 ? data.length >>> (8 * i) : 0);
			}
		}
		// Unmasked, the key stays zero and the XOR below leaves the data unchanged.
		byte[] key = new byte[4];
		if (mask) {
			new Random().nextBytes(key);
			frame.write(key, 0, 4);
		}
		for (int i = 0; i < data.length; i++) {
			frame.write(data[i] ^ key[i & 3]);
		}
		out.write(frame.toByteArray());
		out.flush();
	}

	/**
	 * Reads one frame, unmasking it; null at the end of the stream.
	 */
	static RawPacket readFrame(InputStream in) throws IOException {
		// Only the low four bits (the opcode) of the first byte are kept; FIN and the reserved
		// bits are ignored.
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
		return new RawPacket(first & 0x0f, payload);
	}

	/**
	 * Answers one message that carried "ack":id.
	 */
	class Ack implements MessageAck, MessageContext, JsonCallback {
		private final Object id;

		Ack(Object id) {
			this.id = id;
		}

		@Override
		public void ack(Object... args) {
			StringBuilder list = new StringBuilder();
			for (Object arg : args) {
				list.append(list.length() > 0 ? "," : "").append(toJson(arg));
			}
			// The id keeps its JSON type: ack(1, "ok") for id 5 sends {"ack":5,"args":[1,"ok"]}.
			send(1, "{\"ack\":" + toJson(id) + ",\"args\":[" + list + "]}");
		}
	}
}
