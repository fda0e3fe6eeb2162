package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import standin.StandIn;

/**
 * The socket protocol against the stand-in: {name,args} event frames both ways, the replies that
 * acknowledge a request (with its seq in the live room), and the state changes a drop reports.
 */
public class SocketClientTest {

	static class Recorder implements SocketCallback {
		final BlockingQueue<JSONObject> events = new LinkedBlockingQueue<JSONObject>();
		final List<String> states = new CopyOnWriteArrayList<String>();
		/**
		 * volatile makes a write from the client's thread visible to the test thread.
		 */
		volatile SocketError error;

		@Override
		public void onStateChanged(int newState, int oldState) {
			// "2<1" reads as a change from state 1 to state 2.
			states.add(newState + "<" + oldState);
		}

		@Override
		public void onJsonMessage(JSONObject event) {
			events.add(event);
		}

		@Override
		public void onError(SocketError e) {
			error = e;
		}

		JSONObject next(String name) throws InterruptedException {
			// A missing event fails after five seconds, naming the event expected, instead of
			// hanging.
			JSONObject event = events.poll(5, TimeUnit.SECONDS);
			assertNotNull("no " + name, event);
			assertEquals(name, event.getString("name"));
			return event.getJSONArray("args").getJSONObject(0);
		}
	}

	@Test
	public void pkListSocketAnswersEachRequestWithItsEvent() throws Exception {
		Recorder rec = new Recorder();
		SocketClient client = new SocketClient(StandIn.running().url("pk.socket.port"), rec);
		assertTrue(client.isConnected());
		// The constructor returns already connected: the state goes 0 to 1, then 1 to 2.
		assertEquals("[1<0, 2<1]", rec.states.toString());
		// timeSyn arrives before any request is sent.
		assertNotNull(rec.next("timeSyn").getString("time"));

		// The scene number 2001 comes back in both the acknowledgement and the first page, which
		// ties each reply to its request.
		client.emit("enterScene", new org.json.JSONObject().put("sn", 2001).put("topCount", 10));
		JSONObject entered = rec.next("sceneEntered");
		assertEquals("0000", entered.getString("c"));
		assertEquals(2001, entered.getIntValue("sn"));
		JSONObject page = rec.next("firstPage");
		assertEquals(2001, page.getIntValue("sn"));
		// The first page holds all the items: total equals the number of PK items.
		assertEquals(page.getIntValue("total"), page.getJSONArray("PKItems").size());

		client.emit("getRoomAddress", new org.json.JSONObject().put("no", "5001"));
		// The PK socket hands out the live room's port, which the second test connects to.
		assertEquals(String.valueOf(StandIn.running().port("room.socket.port")), rec.next("roomAddress").getString("port"));
		// An unknown event name is answered with requestError and code 0001, where success is
		// 0000.
		client.emit("noSuchEvent", null);
		assertEquals("0001", rec.next("requestError").getString("c"));
		client.disconnect();
		assertFalse(client.isConnected());
	}

	@Test
	public void liveRoomRepliesCarryTheRequestSeqAndChatReachesTheRoom() throws Exception {
		Recorder rec = new Recorder();
		SocketClient client = new SocketClient(StandIn.running().url("room.socket.port"), rec);
		client.emit("login", new org.json.JSONObject("{\"seq\":7,\"d\":{\"r\":{\"no\":\"5001\"},\"u\":{\"tk\":\"0\"}}}"));
		JSONObject login = rec.next("login");
		// The reply echoes the request's seq 7, so the client can match it to the request.
		assertEquals(7, login.getIntValue("seq"));
		assertEquals("0000", login.getJSONObject("d").getJSONObject("rt").getString("cd"));
		assertNotNull(login.getJSONObject("d").getJSONObject("u").getString("sid"));
		// After a successful login the room pushes these four events in this order, and each must
		// be taken before the next reply can be read.
		for (String push : new String[] {"syncTime", "syncUserAll", "syncSongListAll", "initRoomTalkingInfo"}) {
			rec.next(push);
		}
		client.emit("login", new org.json.JSONObject("{\"seq\":9,\"d\":{\"r\":{\"no\":\"999\"},\"u\":{\"tk\":\"0\"}}}"));
		// Room 999 is unknown, so the login fails with 0001 in the same rt.cd field.
		assertEquals("0001", rec.next("login").getJSONObject("d").getJSONObject("rt").getString("cd"));

		client.emit("chatMessage", new org.json.JSONObject("{\"seq\":8,\"d\":{\"m\":{\"tp\":1,\"bd\":\"hi\"},\"r\":{\"no\":\"5001\"}}}"));
		JSONObject chat = rec.next("chatMessage");
		// seq 8 sent after 9 still comes back as 8, so replies echo the sent seq and do not count.
		assertEquals(8, chat.getIntValue("seq"));
		// The sender gets its own chat message back, with the body as sent.
		assertEquals("hi", chat.getJSONObject("d").getJSONObject("m").getString("bd"));
		client.disconnect();
	}

	@Test
	public void aRefusedConnectionIsReportedAsDropped() throws Exception {
		Recorder rec = new Recorder();
		// Port 1 on the local host refuses the connection, so the constructor returns unconnected.
		SocketClient client = new SocketClient("http://127.0.0.1:1", rec);
		assertFalse(client.isConnected());
		// The state goes from 1 to 3 and never reaches 2, and onError has been called.
		assertEquals("[1<0, 3<1]", rec.states.toString());
		assertNotNull(rec.error);
	}
}
