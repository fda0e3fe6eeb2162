/*
 * Lists the event kinds an incoming message can carry. Each constant is bound to the fixed name
 * string passed to its constructor, and getEventName returns that string unchanged.
 */
package cn.weldabex.logic.pk;

/**
 * 标示接收消息的内容
 */

public enum PkEventType {
	TIME_SYN("timeSyn"), AUTH("authResp"), ENTRY_SENCE("sceneEntered"), FIRST_PAGE("firstPage"), OTHER_PAGE(
			"otherPage"), ITEM_ADD("itemAdd"), ITEM_DELETE("itemDelete"), ROOM_INFO_SYNC("roomInfoSyn"),REGION_ROOM("regionRoom"), ROOM_ADDRESS("roomAddress"), SENCE_LEFT(
			"sceneLeft"),ACTIVITY_ADD("activityAdd"),ACTIVITY_INIT("activityInit"),
	SYS_ERROR("sysError"), REQUEST_ERROR("requestError"),NOTICE_ADD("noticeAdd");

	private final String eventName;

	private PkEventType(String name) {
		eventName = name;
	}

	public String getEventName() {
		return eventName;
	}

}
