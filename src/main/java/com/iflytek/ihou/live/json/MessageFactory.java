/*
 * Turns an incoming JSON event into a typed entity. createMessage reads the event's name, a static
 * Hashtable maps that name to an EventType, and a switch picks the BaseEntity subclass to build.
 * That entity is then tagged with the type and parsed from the same JSON. initCache must run
 * before any createMessage call, because the table stays null until then. A null JSON, a name not
 * in the table, or a type without a case all yield null.
 */
package com.iflytek.ihou.live.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.live.entity.BaseEntity;
import com.iflytek.ihou.live.entity.MessageEntity;
import com.iflytek.ihou.live.nodejs.entity.BattleMessage;
import com.iflytek.ihou.live.nodejs.entity.ChallengeListMessage;
import com.iflytek.ihou.live.nodejs.entity.ChallengeResultMessage;
import com.iflytek.ihou.live.nodejs.entity.ChatHistoryMessage;
import com.iflytek.ihou.live.nodejs.entity.ChatNotifyMessage;
import com.iflytek.ihou.live.nodejs.entity.ContentMessage;
import com.iflytek.ihou.live.nodejs.entity.ItemUseMessage;
import com.iflytek.ihou.live.nodejs.entity.ResultMessage;
import com.iflytek.ihou.live.nodejs.entity.RoomEventMessage;
import com.iflytek.ihou.live.nodejs.entity.RoomUserMessage;
import com.iflytek.ihou.live.nodejs.entity.TimeMessage;
import com.iflytek.ihou.live.nodejs.entity.UserErrorMessage;
import com.iflytek.ihou.live.nodejs.entity.UserIdMessage;
import com.iflytek.ihou.live.nodejs.entity.UserListMessage;

import java.util.Hashtable;

public class MessageFactory {
    /**
     * Filled only by initCache and not changed after that. Keys are event names and values are
     * EventType constants.
     */
    private static Hashtable cache = null;

    @SuppressWarnings("unchecked")
    public static BaseEntity createMessage(JSONObject json) {

        // A null argument returns null before any lookup, so the cache is not consulted.
        if (null == json)
            return null;
        String eventName = json.getString(JsonKeys.keyName);

        return createMessageByType(eventName, json);
    }

    private static BaseEntity createMessageByType(String eventName, JSONObject json) {
        BaseEntity messageObj = null;

        // The lookup is exact on the name text. For {"name":"syncTime"} it yields EVENT_SYNC_TIME,
        // which the switch turns into a TimeMessage; an unknown name returns null just below.
        EventType messageType = (EventType) cache.get(eventName);

        if (null == messageType)
            return null;

        switch (messageType) {
            case EVENT_TYPE_LOGIN:
                messageObj = new ResultMessage();
                break;
            case EVENT_SYNC_SONGLISTALL:
                messageObj = new ChallengeListMessage();
                break;
            case EVENT_SYNC_USERALL:
                messageObj = new UserListMessage();
                break;
            case EVENT_INITROOM_TALKINGINFO:
                messageObj = new ChatHistoryMessage();
                break;
            case EVENT_CHAT_MESSAGE:
                messageObj = new ChatNotifyMessage();
                break;
            case EVENT_SYNC_TIME:
                messageObj = new TimeMessage();
                break;
            case EVENT_SHOWPROPEFFECT:
                messageObj = new ItemUseMessage();
                break;
            case EVENT_CHALLENGE_CHANGE:
                messageObj = new BattleMessage();
                break;
            case EVENT_CHALLENGE_END:
                messageObj = new ChallengeResultMessage();
                break;
            case EVENT_CHALLENGE_CANCEL:
                messageObj = new ContentMessage();
                break;
            case EVENT_JOINUSER:
                messageObj = new RoomUserMessage();
                break;
            case EVENT_LEAVEUSER:
                messageObj = new UserIdMessage();
                break;
            case EVENT_SONGADD:
                messageObj = new RoomEventMessage();
                break;
            case EVENT_ERRORSHOW:
                messageObj = new UserErrorMessage();
                break;
            // System and user messages share MessageEntity. The event type set below is what tells
            // them apart.
            case EVENT_TYPE_SYSTEMMESSAGE:
                messageObj = new MessageEntity();
                break;
            case EVENT_TYPE_USERMESSAGE:
                messageObj = new MessageEntity();
                break;
            default:
                break;
        }

        if (messageObj != null) {
            // The type is set before parse, so getEventType already answers while the subclass's
            // onParsed runs.
            messageObj.setEventType(messageType);
            // Parsing reads seq and d from the event's args array, then runs the subclass's
            // onParsed.
            messageObj.parse(json);
        }
        return messageObj;
    }

    public static void initCache() {
        // Repeat calls return at once, so the table is built a single time.
        if (null != cache)
            return;

        cache = new Hashtable();
        // Each name must equal the event's name field exactly. A name missing from this list makes
        // createMessage return null even if the switch has a case for its type.
        cache.put("login", EventType.EVENT_TYPE_LOGIN);
        cache.put("syncSongListAll", EventType.EVENT_SYNC_SONGLISTALL);
        cache.put("syncUserAll", EventType.EVENT_SYNC_USERALL);
        cache.put("initRoomTalkingInfo", EventType.EVENT_INITROOM_TALKINGINFO);
        cache.put("chatMessage", EventType.EVENT_CHAT_MESSAGE);
        cache.put("syncTime", EventType.EVENT_SYNC_TIME);
        cache.put("showPropEffect", EventType.EVENT_SHOWPROPEFFECT);
        cache.put("challengeChange", EventType.EVENT_CHALLENGE_CHANGE);
        cache.put("challengeEnd", EventType.EVENT_CHALLENGE_END);
        cache.put("joinUser", EventType.EVENT_JOINUSER);
        cache.put("leaveUser", EventType.EVENT_LEAVEUSER);
        cache.put("songAdd", EventType.EVENT_SONGADD);
        cache.put("challengeCancel", EventType.EVENT_CHALLENGE_CANCEL);
        cache.put("errorShow", EventType.EVENT_ERRORSHOW);
        cache.put("systemMessage", EventType.EVENT_TYPE_SYSTEMMESSAGE);
        cache.put("userMessage", EventType.EVENT_TYPE_USERMESSAGE);
    }
}
