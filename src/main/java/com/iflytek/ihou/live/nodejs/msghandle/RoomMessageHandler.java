/*
 * Keeps a rolling history of room records and turns incoming room events into new entries. For
 * chat, prop-effect, challenge-end, join and leave events, onResult builds a record, appends it
 * through addRecord, which caps the list, and passes the new record and the whole list to the
 * RoomEventListener. A room-history event replaces the list instead. The instance is a shared
 * singleton, and reset empties the history.
 */
package com.iflytek.ihou.live.nodejs.msghandle;

import com.iflytek.ihou.live.entity.ArgsMessage;
import com.iflytek.ihou.live.entity.BaseEntity;
import com.iflytek.ihou.live.entity.ChallengeSong;
import com.iflytek.ihou.live.entity.KeyValueMessage;
import com.iflytek.ihou.live.entity.StringMessage;
import com.iflytek.ihou.live.entity.TextMessage;
import com.iflytek.ihou.live.json.EventType;
import com.iflytek.ihou.live.nodejs.ResultCallback;
import com.iflytek.ihou.live.nodejs.entity.ChallengeResultMessage;
import com.iflytek.ihou.live.nodejs.entity.ChatHistoryMessage;
import com.iflytek.ihou.live.nodejs.entity.ChatNotifyMessage;
import com.iflytek.ihou.live.nodejs.entity.ItemUseMessage;
import com.iflytek.ihou.live.nodejs.entity.RoomUserMessage;
import com.iflytek.ihou.live.nodejs.entity.UserIdMessage;
import com.iflytek.util.MusicLog;

import java.util.ArrayList;

/**
 * Description: 用于接收小房间离开、进入等消息
 */
public class RoomMessageHandler implements ResultCallback {

	private RoomEventListener listener;
	/**
	 * The same list object is passed on every callback, so the listener sees later additions and
	 * trims.
	 */
	private ArrayList messages = new ArrayList();
	
	private static RoomMessageHandler instance = null;

	public static RoomMessageHandler getInstance() {
		if (instance == null)
			instance = new RoomMessageHandler();
		return instance;
	}

	private RoomMessage addRecord(RoomMessage record) {
		final int DEFAULT_COUNT = 100;
		int size = messages.size();
		// Drops the oldest entries so the list holds at most 100 after the add. Example: at 100
		// entries overflows is 1, so one is removed and one added; at 150, after a history load,
		// 51 are removed, leaving 100; below 100 the value is zero or negative and nothing is
		// removed.
		int overflows = (size - DEFAULT_COUNT) + 1;
		for (int i = 0; i < overflows; i++) {
			messages.remove(0);
		}
		messages.add(record);
		return record;
	}

	private RoomMessage addJoinMessage(final String userName) {
		return addRecord(new StringMessage(userName));
	}

	private RoomMessage addLeaveMessage(String userName) {
		return addRecord(new TextMessage(userName));
	}

	private RoomMessage addChallengeResult(String championName, String challengerName) {
		return addRecord(new KeyValueMessage(championName, challengerName));
	}

	private RoomMessage addPropEffect(String fromUser, String toUser, String effectType) {
		return addRecord(new ArgsMessage(fromUser, effectType, toUser));
	}

	@Override
	public void onResult(EventType eventType, BaseEntity result) {
		RoomMessage record = null;
		switch (eventType) {

		case EVENT_INITROOM_TALKINGINFO: {
			ChatHistoryMessage history = (ChatHistoryMessage) result;
            // The loaded history replaces the current list without trimming; the next addRecord
            // brings it back down to 100.
            messages.clear();
			messages.addAll(history.getMessages());
			if (listener != null)
				listener.onTalkingListUpdated(messages);
			break;
		}
		
		case EVENT_CHAT_MESSAGE:{
			ChatNotifyMessage chatMessage = (ChatNotifyMessage) result;
			record = addRecord(chatMessage);
			if (listener != null) {
				listener.onMessage(record, messages);
			}
			break;
		}

		case EVENT_SHOWPROPEFFECT: {
			ItemUseMessage propUsed = (ItemUseMessage) result;
			// ArgsMessage receives the sender's nickname, the prop id and the prop name, in that
			// order.
			record = addPropEffect(propUsed.sender.nickname, propUsed.prop.name, propUsed.prop.id);

			if (listener != null) {
				listener.onMessage(record, messages);
			}
			break;
		}

		case EVENT_CHALLENGE_END:
			MusicLog.printLog("zzwang2", "NodeTalkMsgUnit : EVENT_CHALLENGE_END");
			ChallengeResultMessage message4 = (ChallengeResultMessage) result;
			// Without a listener the item cannot be resolved and no record is added.
			ChallengeSong item = listener != null ? listener.onGetChallengeEndItem((message4).result.challengeId) : null;

			if (item == null) {
				MusicLog.printLog("zzwang2", "NodeTalkMsgUnit : EVENT_CHALLENGE_END: item null");
				break;
			}
			String nameChampion = null;
			String nameChallenger = null;
			// A CHAMPION win keeps the item's names as stored, and a CHALLENGER win swaps them so
			// the winner comes first; any other value leaves both names null, and the record is
			// still added.
			switch (((ChallengeResultMessage) result).result.winner) {
			case CHAMPION:
				nameChampion = item.championName;
				nameChallenger = item.challengerName;
				break;

			case CHALLENGER:
				nameChampion = item.challengerName;
				nameChallenger = item.championName;
				break;

			default:
				break;
			}

			record = addChallengeResult(nameChampion, nameChallenger);
			if (listener != null) {
				listener.onMessage(record, messages);
			}
			break;

		case EVENT_JOINUSER: {
			RoomUserMessage messageUser = (RoomUserMessage) result;
			record = addJoinMessage(messageUser.user.nickname);
			if (listener != null) {
				listener.onMessage(record, messages);
			}
			break;
		}
		case EVENT_LEAVEUSER: {

			UserIdMessage messageUser = (UserIdMessage) result;
			// The leave event carries only a user id; the nickname comes from the listener, and
			// with no listener or a null nickname nothing is recorded.
			String nameUser = listener != null ? listener.getUserNickname(messageUser.user.id) : null;
			if (nameUser != null) {
				record = addLeaveMessage(nameUser);
				if (listener != null) {
					listener.onMessage(record, messages);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	public void setListener(RoomEventListener listener) {
		this.listener = listener;
	}

	public void reset() {
		messages.clear();
	}
}
