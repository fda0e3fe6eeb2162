package com.iflytek.ihou.live.managercenter;

/**
 * A room's stream settings: streamType 1 streams through the Red5 (RTMP) server and app named
 * here, any other type through the stream client.
 */
public class RoomConfig {
	/**
	 * Only 1 selects Red5; any other value, including the default 0, uses the stream client.
	 */
	public int streamType;
	public String server;
	public String app;
}
