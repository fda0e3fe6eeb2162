package cn.weldabex.logic.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.logic.friend.model.FriendDetail;

import com.alibaba.fastjson.JSON;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.managercenter.ChallengeCache;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The PK list job: the scene socket connects, PkManager (reached as the invoker's listener)
 * enters scene 2001 and keeps the first page's items.
 */
@RunWith(RobolectricTestRunner.class)
public class PkManagerStandInTest {

	private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void firstPageOfTheSceneIsKept() throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));
		// the rooms that the items name are loaded first, as after the app's config request
		new PkRoomInfoRequest(null, RuntimeEnvironment.getApplication()).sendRequest();
		runUntil(() -> ChallengeCache.getInstance().getChallenge("5001") != null);
		PkManager pk = PkManager.getInstance();
		pk.setHandler(new Handler(Looper.getMainLooper()));
		assertTrue(WebSocketInvoker.getInstance().connect(server.url("pk.socket.port")));
		pk.entrySence(2001, null);
		runUntil(() -> PkManager.pkItems2001.size() > 0);
		assertEquals(server.list("pkItems").size(), PkManager.pkItems2001.size());
		assertTrue(PkManager.pkItems2001.containsKey("t1"));
		// two friends' activities in one event each keep their own entry
		pk.onEventMsg(JSON.parseObject("{\"name\":\"activityAdd\",\"args\":[{\"rid\":\"5001\",\"uid\":\"u1\",\"sn\":\"Tone A\",\"s\":1,\"pct\":50},"
				+ "{\"rid\":\"5001\",\"uid\":\"u2\",\"sn\":\"Tone B\",\"s\":1,\"pct\":60}]}"));
		assertEquals("Tone A", ((FriendDetail) pk.getActivityMap().get("u1")).getSongName());
		WebSocketInvoker.getInstance().setAutoReconnect(false);
		WebSocketInvoker.getInstance().disconnect();
	}
}
