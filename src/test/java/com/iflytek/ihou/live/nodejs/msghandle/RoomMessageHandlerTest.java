/*
 * Feeds room socket events through a MessageDispatcher to the shared RoomMessageHandler and
 * ChatMessageHandler singletons and keeps what each one hands to its test listener. setUp clears
 * the message cache and resets the room handler before replacing the listeners, so a test sees no
 * records from another. receive wraps each payload in the name and args envelope that the
 * dispatcher parses.
 */
package com.iflytek.ihou.live.nodejs.msghandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.live.entity.BaseEntity;
import com.iflytek.ihou.live.entity.ChallengeSong;
import com.iflytek.ihou.live.json.EventType;
import com.iflytek.ihou.live.json.MessageFactory;
import com.iflytek.ihou.live.nodejs.entity.ItemUseMessage;
import com.iflytek.ihou.live.nodejs.entity.TimeMessage;

/** The live room's rules for socket events, fed as the room server sends them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomMessageHandlerTest {
	private final MessageDispatcher dispatcher = new MessageDispatcher();
	/**
	 * Every RoomMessage the room handler reports, in order. buffer holds the room's message list
	 * as it was last handed over.
	 */
	private final ArrayList<RoomMessage> records = new ArrayList<RoomMessage>();
	private ArrayList buffer;
	private ChallengeSong endedSong;
	private ItemUseMessage propEvent;
	private final ArrayList<BaseEntity> events = new ArrayList<BaseEntity>();

	@Before
	public void setUp() {
		MessageFactory.initCache();
		RoomMessageHandler.getInstance().reset();
		RoomMessageHandler.getInstance().setListener(new RoomEventListener() {
			public void onTalkingListUpdated(ArrayList messages) {
				buffer = messages;
			}

			public void onMessage(RoomMessage message, ArrayList messages) {
				records.add(message);
				buffer = messages;
			}

			// Only u1 has a known nickname, so a leave for any other id has no name to show.
			public String getUserNickname(String userId) {
				return "u1".equals(userId) ? "Ann" : null;
			}

			// Only challenge t1 resolves, to endedSong, which challengeEndNamesTheWinnerFirst sets
			// before sending.
			public ChallengeSong onGetChallengeEndItem(String challengeId) {
				return "t1".equals(challengeId) ? endedSong : null;
			}
		});
		ChatMessageHandler.getInstance().setListener(new ChatMessageListener() {
			public void onPropEffect(ItemUseMessage event) {
				propEvent = event;
			}

			public void onEventMessage(EventType type, BaseEntity event) {
				events.add(event);
			}
		});
		dispatcher.addListener(RoomMessageHandler.getInstance());
		dispatcher.addListener(ChatMessageHandler.getInstance());
	}

	private void receive(String name, String data) {
		dispatcher.dispatch(name, JSONObject.parseObject("{\"name\":\"" + name + "\",\"args\":[{\"seq\":1,\"d\":" + data + "}]}"));
	}

	@Test
	public void joinAndLeaveRecordsKeepTheLast100() {
		receive("joinUser", "{\"u\":{\"hid\":\"u2\",\"gd\":1,\"nm\":\"Bob\",\"sta\":0,\"id\":\"s2\",\"pic\":\"\"}}");
		assertTrue(records.get(0).parseArgs().contains("Bob"));
		// A leave from an unknown user adds no record, because no nickname is found for it.
		receive("leaveUser", "{\"u\":{\"hid\":\"nobody\"}}");
		assertEquals(1, records.size());
		receive("leaveUser", "{\"u\":{\"hid\":\"u1\"}}");
		assertTrue(records.get(1).parseArgs().contains("Ann"));
		// 122 records are reported in all, but the list handed to the listener is capped at 100.
		for (int i = 0; i < 120; i++) {
			receive("leaveUser", "{\"u\":{\"hid\":\"u1\"}}");
		}
		assertEquals(100, buffer.size());
		receive("initRoomTalkingInfo", "{\"ml\":[]}");
		assertEquals(0, buffer.size());
	}

	@Test
	public void challengeEndNamesTheWinnerFirst() {
		endedSong = new ChallengeSong();
		endedSong.championName = "Ann";
		endedSong.challengerName = "Bob";
		// With wf 2 the record names Bob, the challenger, before Ann, the champion. The next
		// event's unknown tid yields no record.
		receive("challengeEnd", "{\"c\":{\"wf\":2,\"id\":\"u2\",\"tid\":\"t1\"}}");
		assertTrue(records.get(0).parseArgs().indexOf("Bob") < records.get(0).parseArgs().indexOf("Ann"));
		receive("challengeEnd", "{\"c\":{\"wf\":1,\"id\":\"u1\",\"tid\":\"t9\"}}");
		assertEquals(1, records.size());
	}

	@Test
	public void propEffectsAndOtherEventsReachTheRoom() {
		receive("showPropEffect", "{\"us\":{\"hid\":\"u2\",\"nm\":\"Bob\"},\"ur\":{\"hid\":\"u1\"},\"eff\":{\"pop\":12.5,\"pdf\":3},\"p\":{\"no\":\"1\",\"nm\":\"flower\",\"qua\":1}}");
		assertEquals("u1", propEvent.receiver.id);
		// The added popularity comes from pdf (3), not from pop (12.5). The prop use also adds one
		// room record but no chat event.
		assertEquals(3, propEvent.popularity.added);
		assertEquals(1, records.size());
		assertTrue(events.isEmpty());
		receive("syncTime", "{\"t\":{\"tm\":\"1700000000\"}}");
		assertEquals("1700000000", ((TimeMessage) events.get(0)).time);
		// An event name that no handler knows reaches neither listener.
		receive("noSuchEvent", "{}");
		assertEquals(1, events.size());
		assertSame(EventType.EVENT_SYNC_TIME, events.get(0).getEventType());
	}
}
