package com.iflytek.ihou.live.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.SelectSongBroadcaster;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.entity.RoomUser;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihoupkclient.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import host.Host;
import standin.StandIn;

/**
 * Live room job: with the intent the PK lobby builds, the user enters a room on the stand-in room
 * server; the room's chat and user list arrive, and a chat message sent shows in the chat. A song
 * picked there is sung (the microphone gets a 440 Hz voice, the song's notes being mostly A4), its
 * sentences are scored on the published stream, and the PK with the stand-in's singer (60) ends.
 */
@RunWith(RobolectricTestRunner.class)
public class PkLiveJobTest {

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 750 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static PkLiveActivity enterRoom(Host host) throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));
		host.device(); // on Wi-Fi, with a microphone that sings A4
		PkUserInfo user = new PkUserInfo();
		user.hashId = "1001";
		user.userId = "1001";
		user.nickname = "Alice";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PkLiveActivity.class);
		intent.putExtra(IntentKeys.roomInfo, new PkLiveParams("Room one", "5001"));
		intent.putExtra(IntentKeys.usrInfo, user);
		intent.putExtra(IntentKeys.roomNodeAddr, "http://" + StandIn.HOST + ":" + server.port("room.socket.port"));
		host.launch(intent, -1);
		return (PkLiveActivity) host.top();
	}

	@Test
	public void enterRoomGetsUsersAndChat() throws Exception {
		Host host = new Host();
		PkLiveActivity room = enterRoom(host);

		// The room's chat strip opens with the welcome line once the room's chat (initRoomTalkingInfo),
		// sent after the user list, has arrived.
		final ListView chat = (ListView) room.findViewById(R.id.pklive_chatshowlv);
		waitFor(() -> chat.getAdapter().getCount() > 0);
		assertTrue(chat.getAdapter().getItem(0).toString().contains("Alice"));
		room.findViewById(R.id.pklive_chat_btn).performClick();
		room.findViewById(R.id.pklive_chat_members).dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		ListView users = (ListView) room.findViewById(R.id.pklive_chatmembers_listview);
		String names = "";
		for (int i = 0; i < users.getAdapter().getCount(); i++) {
			names += ((RoomUser) users.getAdapter().getItem(i)).nickname + ";";
		}
		assertTrue(names, names.contains("Alice;"));

		room.findViewById(R.id.pklive_chat_dynamic).dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		((EditText) room.findViewById(R.id.pklive_chat_bottom_edit)).setText("hello room");
		room.findViewById(R.id.pklive_chat_bottom_send_btn).performClick();
		waitFor(() -> chat.getAdapter().getItem(chat.getAdapter().getCount() - 1).toString().contains("hello room"));
		assertTrue(chat.getAdapter().getItem(chat.getAdapter().getCount() - 1).toString().contains("hello room"));

		// With the chat and member panel open (the chat button opens it if the layout showed it at
		// first), the back key closes the panel and the user stays in the room.
		View panel = room.findViewById(R.id.pklive_chat_layout);
		if (!panel.isShown()) {
			room.findViewById(R.id.pklive_chat_btn).performClick();
		}
		assertTrue(panel.isShown());
		host.back();
		assertFalse(panel.isShown());
		assertFalse(room.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as on a device
	public void pickedSongIsSungScoredAndWon() throws Exception {
		final PkLiveActivity room = enterRoom(new Host());
		final ListView chat = (ListView) room.findViewById(R.id.pklive_chatshowlv);
		waitFor(() -> chat.getAdapter().getCount() > 0);

		new SelectSongBroadcaster(room, "1001").sendSelectSuccess();
		final View screen = room.getWindow().getDecorView(); // drawn as a device draws it
		final Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		waitFor(() -> {
			screen.draw(canvas);
			return room.resultShowing;
		});
		String end = chat.getAdapter().getItem(chat.getAdapter().getCount() - 1).toString();
		assertTrue(end, end.indexOf("Alice") >= 0 && end.indexOf("Alice") < end.indexOf("Bob"));
	}
}
