package com.iflytek.ihou.live.control;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import cn.weldabex.logic.base.WebSocketInvoker;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.SelectSongBroadcaster;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.entity.RoomUser;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihou.live.nodejs.JsonMessageFactory;
import com.iflytek.ihou.live.nodejs.RequestBuilder;
import com.iflytek.ihou.live.nodejs.entity.ChatType;
import com.iflytek.ihoupkclient.R;
import com.iflytek.voicefx.RunConfig;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import host.Host;
import standin.StandIn;
import unnamed.SocketClient;

/**
 * Live room job: with the intent the PK lobby builds, the user enters a room on the stand-in room
 * server; the room's chat and user list arrive, and a chat message sent, a face from the emoji panel
 * after it, shows in the chat. Taking up one's own song is refused with its tip; another user's chat
 * in another room stays there, and his
 * coming in shows; a flower sent lowers the count and shows in the chat. A song picked there (the
 * room resumed again) is sung (the microphone gets a 440 Hz voice, the song's notes being mostly
 * A4), its sentences are scored on the published stream, and the PK with the stand-in's singer (60)
 * ends.
 */
@RunWith(RobolectricTestRunner.class)
public class PkLiveJobTest {

	/**
	 * Polls up to 750 rounds of 20 ms sleep plus 20 ms of looper time, about 15 s, to leave time
	 * for the room socket and the singing. There is no error on timeout, so the following assert
	 * reports it.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 750 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Enters Room one; with a challenge, taking up the song 1001 of that user as the PK lobby does. */
	@SuppressWarnings("unchecked")
	private static ActivityController<PkLiveActivity> enterRoom(String challengeUserHashId, Host host) throws Exception {
		// These are set before launch because the room's HTTP calls use this key and address.
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));
		host.device(); // on Wi-Fi, with a microphone that sings A4
		// as the runtime config sets it
		RunConfig.getInstance(RuntimeEnvironment.getApplication()).setProperty("useprop_url", server.url("http.port") + "/v10/user/prop/list");
		PkUserInfo user = new PkUserInfo();
		user.hashId = "1001";
		user.userId = "1001";
		user.nickname = "Alice";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PkLiveActivity.class);
		intent.putExtra(IntentKeys.roomInfo, new PkLiveParams("Room one", "5001"));
		intent.putExtra(IntentKeys.usrInfo, user);
		intent.putExtra(IntentKeys.roomNodeAddr, "http://" + StandIn.HOST + ":" + server.port("room.socket.port"));
		// The challenge extras are set only when a hash id is given. mChallengeResourceNo is a
		// static of App, so it stays set after the activity.
		if (challengeUserHashId != null) {
			intent.putExtra(IntentKeys.loginUserHashId, challengeUserHashId);
			App.mChallengeResourceNo = "1001";
		}
		return (ActivityController<PkLiveActivity>) host.launch(intent, -1);
	}

	/** Bob's own socket logs in to room no, as NodeJsInvoker.sendLogin does. */
	private static void bobEnters(SocketClient bob, String no) {
		// The room number goes under "r", and Bob's token, with hash id 1002, under "u".
		RequestBuilder login = new RequestBuilder(1);
		login.putObject("r", JsonMessageFactory.buildSongNo(no));
		login.putObject("u", JsonMessageFactory.buildLoginToken("1002", "Bob"));
		bob.emit("login", login.build());
	}

	@Test
	public void enterRoomGetsUsersAndChat() throws Exception {
		Host host = new Host();
		// 1001 is also the entering user's own hash id, which is what brings up the challenge-self
		// tip.
		final PkLiveActivity room = enterRoom("1001", host).get(); // Alice takes up her own song

		// The room's chat strip opens with the welcome line once the room's chat (initRoomTalkingInfo),
		// sent after the user list, has arrived.
		final ListView chat = (ListView) room.findViewById(R.id.pklive_chatshowlv);
		waitFor(() -> chat.getAdapter().getCount() > 0);
		assertTrue(chat.getAdapter().getItem(0).toString().contains("Alice"));
		final TextView tip = (TextView) room.findViewById(R.id.pklive_top_warnning);
		waitFor(() -> tip.getText().toString().equals(room.getString(R.string.pklive_tip_challenge_self)));
		assertEquals(room.getString(R.string.pklive_tip_challenge_self), tip.getText().toString());
		room.findViewById(R.id.pklive_chat_btn).performClick();
		room.findViewById(R.id.pklive_chat_members).dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		// There is no wait here because the user list comes before the chat, which has already
		// arrived.
		ListView users = (ListView) room.findViewById(R.id.pklive_chatmembers_listview);
		String names = "";
		for (int i = 0; i < users.getAdapter().getCount(); i++) {
			names += ((RoomUser) users.getAdapter().getItem(i)).nickname + ";";
		}
		assertTrue(names, names.contains("Alice;"));

		room.findViewById(R.id.pklive_chat_dynamic).dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		((EditText) room.findViewById(R.id.pklive_chat_bottom_edit)).setText("hello room");
		// the emoji panel shows its ten faces; the second, tapped, goes after the text
		host.pump().tap("pklive_chat_bottom_expression_btn");
		assertTrue(host.texts().toString(), host.texts().contains("[\u52a0\u6cb9]"));
		host.tap("expression_ll2");
		room.findViewById(R.id.pklive_chat_bottom_send_btn).performClick();
		// The face picked goes straight after the typed text, with no space.
		waitFor(() -> chat.getAdapter().getItem(chat.getAdapter().getCount() - 1).toString().contains("hello room[\u5927\u7b11]"));
		assertTrue(chat.getAdapter().getItem(chat.getAdapter().getCount() - 1).toString().contains("hello room[\u5927\u7b11]"));

		// Bob says something in Room two, then comes to Room one.
		SocketClient bob = new SocketClient(StandIn.running().url("room.socket.port"), (to, from) -> {});
		// Bob speaks in room 5002 before entering 5001, so by the time he shows in Room one, the
		// room-two line has had its chance to leak in.
		bobEnters(bob, "5002");
		RequestBuilder said = new RequestBuilder(2);
		said.putObject("m", JsonMessageFactory.buildChatMessage(ChatType.PUBLIC_CHAT, "hi room two"));
		said.putObject("r", JsonMessageFactory.buildSongNo("5002"));
		bob.emit("chatMessage", said.build());
		bobEnters(bob, "5001");
		waitFor(() -> chat.getAdapter().getItem(chat.getAdapter().getCount() - 1).toString().contains("Bob"));
		String shown = "";
		for (int i = 0; i < chat.getAdapter().getCount(); i++) {
			shown += chat.getAdapter().getItem(i) + ";";
		}
		assertTrue(shown, shown.contains("Bob") && !shown.contains("hi room two"));
		bob.disconnect();

		final TextView flowers = (TextView) room.findViewById(R.id.pklive_prop_flower_countTv);
		waitFor(() -> flowers.getText().toString().startsWith("x"));
		// The label reads like "x5", which gives 5, and after one flower it must read "x4".
		final int had = Integer.parseInt(flowers.getText().toString().substring(1));
		final int before = chat.getAdapter().getCount();
		room.findViewById(R.id.pklive_prop_btn).performClick();
		room.findViewById(R.id.pklive_prop_flower_layout).performClick();
		// Bob's leaving may show before or after the flower: the flower is looked for among the
		// lines that came after the send.
		Callable<String> sent = () -> {
			String lines = "";
			for (int i = before; i < chat.getAdapter().getCount(); i++) {
				lines += chat.getAdapter().getItem(i) + ";";
			}
			return lines;
		};
		// Both conditions share one wait because the count and the chat line change separately.
		waitFor(() -> flowers.getText().toString().equals("x" + (had - 1)) && sent.call().contains("Flower"));
		assertEquals("x" + (had - 1), flowers.getText().toString());
		assertTrue(sent.call(), sent.call().contains("Flower"));

		// The chat and member panel open again (the prop menu closed it): the back key closes the
		// panel and the user stays in the room.
		room.findViewById(R.id.pklive_chat_btn).performClick();
		View panel = room.findViewById(R.id.pklive_chat_layout);
		assertTrue(panel.isShown());
		host.back();
		assertFalse(panel.isShown());
		assertFalse(room.isFinishing());
		// the chat strip stays on the screen above the lyrics view that shows again
		int[] at = new int[2];
		chat.getLocationInWindow(at);
		// at[1] > 0 and a nonzero height show the strip was laid out on screen, not just marked
		// visible.
		assertTrue(at[1] + " " + chat.getHeight(), chat.isShown() && at[1] > 0 && chat.getHeight() > 0);
	}

	/** Signed out, a room taken in the PK lobby is entered as a guest, who is asked to sign in to chat and, signed in there, chats. */
	@Test
	public void guestFromTheLobbyIsAskedToSignInToChat() throws Exception {
		StandIn.running();
		// what the lobby socket got in earlier tests and never handed on (their looper went with them)
		((java.util.List<?>) ReflectionHelpers.getField(WebSocketInvoker.getInstance(), "pendingMessages")).clear();
		Host host = new Host().start(3000).tap("viewpager", 3).tap("btn_using").back(); // the README's start
		// This must come after start, which brings back an earlier sign-in.
		App.clearUserInfo(); // signed out (the start's config brings back an earlier test's sign-in)
		final ListView list = (ListView) host.tap("btn_toggle").tap("layout_anima_container", 1).find("detail_info_listview");
		// Waits until the list's own activity is on top with more than one row, since row 1 is
		// tapped next.
		waitFor(() -> host.pump().top() == list.getContext() && list.getChildCount() > 1);
		host.tap("detail_info_listview", 1);
		waitFor(() -> host.pump().top() instanceof PkLiveActivity);
		host.tap("pklive_chat_btn").type("pklive_chat_bottom_edit", "hello room").tap("pklive_chat_bottom_send_btn");
		assertTrue(host.texts().toString(), host.texts().contains("\u60a8\u7684\u64cd\u4f5c\u9700\u8981\u767b\u5f55\u540e\u8fdb\u884c\uff0c\u8bf7\u5148\u767b\u5f55"));
		// signed in from there, the room is joined again as Alice, and the chat is sent
		host.tap("pklive_rightButton").tap("list", 1).type("tv_user_name", "alice").type("et_user_password", "alice123").tap("tv_login").waitMs(2000);
		host.tap("pklive_chat_bottom_send_btn");
		waitFor(() -> host.pump().texts().contains("Alice\uff1ahello room"));
		assertTrue(host.texts().toString(), host.texts().contains("Alice\uff1ahello room"));
		host.tap("pklive_backbtn").waitMs(1000); // she leaves the room
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as on a device
	public void pickedSongIsSungScoredAndWon() throws Exception {
		ActivityController<PkLiveActivity> controller = enterRoom(null, new Host());
		final PkLiveActivity room = controller.get();
		final ListView chat = (ListView) room.findViewById(R.id.pklive_chatshowlv);
		waitFor(() -> chat.getAdapter().getCount() > 0);

		// The pause and resume come before the broadcast, as after the pick's screens, and the
		// pick must still be handled once.
		controller.pause().resume(); // as after the song pick's screens: the pick still comes once
		new SelectSongBroadcaster(room, "1001").sendSelectSuccess();
		final View screen = room.getWindow().getDecorView(); // drawn as a device draws it
		// Drawing the decor view on each poll runs what depends on drawing, as a device's frames
		// would.
		final Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		waitFor(() -> {
			screen.draw(canvas);
			return room.resultShowing;
		});
		// Only the last line naming both singers is kept, and it must name Alice first.
		String end = "";
		for (int i = 0; i < chat.getAdapter().getCount(); i++) {
			String line = chat.getAdapter().getItem(i).toString();
			end = line.contains("Alice") && line.contains("Bob") ? line : end;
		}
		assertTrue(end, end.indexOf("Alice") >= 0 && end.indexOf("Alice") < end.indexOf("Bob"));
	}
}
